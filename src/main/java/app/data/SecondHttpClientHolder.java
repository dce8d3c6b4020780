package app.data;

import app.network.ApiClient;

/**
 * Holds one ApiClient; loading this class also initializes ApiClient.
 */
public final class SecondHttpClientHolder {
    public final ApiClient client;

    public SecondHttpClientHolder(ApiClient client) {
        this.client = client;
    }

    // Reading the field forces ApiClient's static initialization.
    static {
        na.w_2 jsonMediaType = ApiClient.JSON_MEDIA_TYPE;
    }
}

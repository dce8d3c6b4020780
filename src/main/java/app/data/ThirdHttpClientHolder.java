package app.data;

import app.network.ApiClient;

/**
 * Holds one ApiClient; loading this class also initializes ApiClient.
 */
public final class ThirdHttpClientHolder {
    public final ApiClient client;

    public ThirdHttpClientHolder(ApiClient client) {
        this.client = client;
    }

    // Reading the field forces ApiClient's static initialization.
    static {
        okhttp3.MediaType jsonMediaType = ApiClient.JSON_MEDIA_TYPE;
    }
}

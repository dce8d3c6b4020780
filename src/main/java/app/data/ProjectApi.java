/*
 * Builds project requests on a shared ApiClient. fetchStatus reads a project's status with get,
 * and updateStep posts to its step path. Both decode the reply with the StepResult serializer and
 * pass the collector on, returning the client's result as Object.
 */
package app.data;

import app.network.ApiClient;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ProjectApi {
    public final ApiClient client;

    public ProjectApi(ApiClient client) {
        this.client = client;
    }

    public final Object fetchStatus(String id, c9.c_2 collector) {
        String path = s.g0_2.h("/api/projects/", id, "/status");
        fa.a_2 elementSerializer = StepResult.Companion.serializer();
        return this.client.get(path, elementSerializer, x8.t_2.f, false, collector);
    }

    // Default-argument variant: bit 2 of the mask means budgetHintMs was omitted.
    public static Object updateStep(ProjectApi api, String id, long budgetHintMs, c9.c_2 collector, int seen) {
        // When bit 2 is set, the passed budgetHintMs is discarded and replaced by 0.
        if ((seen & 2) != 0) budgetHintMs = 0L;
        ApiClient apiClient = api.client;
        String path = s.g0_2.h("/api/projects/", id, "/step");
        Map body = new LinkedHashMap();
        // A hint of zero or less is left out, so a call using the default posts an empty body map.
        if (budgetHintMs > 0L) {
            body.put("budgetHintMs", ka.m_2.a(Long.valueOf(budgetHintMs)));
        }
        fa.a_2 elementSerializer = StepResult.Companion.serializer();
        return apiClient.post(path, new ka.y_2(body), elementSerializer, true, collector);
    }

    // Reading the field forces ApiClient's static initialization.
    static {
        na.w_2 jsonMediaType = ApiClient.JSON_MEDIA_TYPE;
    }
}

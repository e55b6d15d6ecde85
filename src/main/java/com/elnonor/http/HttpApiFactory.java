/*
 * Static helpers that turn a base URL and an API interface into a Retrofit proxy. createBasicApi
 * and createSimpleApi each make a fresh client, set its base URL and let create build it, so no
 * client or connection pool is shared between calls.
 */
package com.elnonor.http;

import com.elnonor.http.client.BasicRetrofitClient;
import com.elnonor.http.client.SimpleRetrofitClient;

public abstract class HttpApiFactory {

    public static void createDownloadApi() {

    }

    /**
     * Uses the Gson converter, so endpoint return types are mapped from JSON.
     */
    public static <T> T createBasicApi(String baseUrl, Class<T> apiClass) {
        BasicRetrofitClient retrofitClient = new BasicRetrofitClient();
        retrofitClient.setBaseUrl(baseUrl);
        return retrofitClient.create(apiClass);
    }

    /**
     * Uses the scalars converter, so endpoints return raw String or primitive bodies.
     */
    public static <T> T createSimpleApi(String baseUrl, Class<T> apiClass) {
        SimpleRetrofitClient retrofitClient = new SimpleRetrofitClient();
        retrofitClient.setBaseUrl(baseUrl);
        return retrofitClient.create(apiClass);
    }

    public static <T> T createSecurityApi(Class<T> apiClass) {
        return null;
    }
}

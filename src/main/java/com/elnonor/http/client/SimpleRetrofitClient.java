/*
 * Builds the same OkHttp setup as its parent, with logging and 30-second timeouts. Retrofit gets
 * the scalars converter instead of Gson, so endpoints receive plain strings or primitives.
 */
package com.elnonor.http.client;

import com.elnonor.http.interceptor.LogInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SimpleRetrofitClient extends RetrofitClient {

    /**
     * Replaces the parent's build entirely without calling super, so timeout or interceptor
     * changes made in the parent must be copied here too.
     */
    @Override
    public void build() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 添加日志拦截器
        builder.addInterceptor(new LogInterceptor());
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        mHttpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(mBaseUrl);
        retrofitBuilder.client(mHttpClient);
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        mRetrofit = retrofitBuilder.build();
    }
}

/*
 * Keeps a base URL and builds an OkHttp client with a logging interceptor and 30-second timeouts,
 * then a Gson-converting Retrofit on top of it. create runs build before every proxy, so
 * setBaseUrl must come first, and subclasses change the converter by overriding build.
 */
package com.elnonor.http.client;

import com.elnonor.http.interceptor.LogInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitClient {
    protected String mBaseUrl;
    protected OkHttpClient mHttpClient;
    protected Retrofit mRetrofit;

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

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
        // Retrofit rejects a null or unparseable base URL here, so a missing setBaseUrl call fails
        // at create time.
        retrofitBuilder.baseUrl(mBaseUrl);
        retrofitBuilder.client(mHttpClient);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        mRetrofit = retrofitBuilder.build();
    }

    public <T> T create(Class<T> apiClass) {
        // Each call replaces mHttpClient and mRetrofit; proxies made earlier keep their own older
        // instances.
        build();
        return mRetrofit.create(apiClass);
    }

}

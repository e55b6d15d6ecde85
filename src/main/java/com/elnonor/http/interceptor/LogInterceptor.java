package com.elnonor.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request (method and URL) and its response (code and URL); the body is not read.
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, "request " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d(TAG, "response " + response.code() + " " + request.url());
        return response;
    }
}

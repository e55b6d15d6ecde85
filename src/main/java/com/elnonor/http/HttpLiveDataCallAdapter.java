/*
 * Retrofit call adapter that turns a Call into an HttpLiveData which starts the request when it
 * first gains an active observer and posts LOADING, then SUCCESS with the body or ERROR with the
 * response code.
 */
package com.elnonor.http;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpLiveDataCallAdapter<R> implements CallAdapter<R, HttpLiveData<R>> {
    private final Type responseType;

    public HttpLiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public HttpLiveData<R> adapt(final Call<R> call) {
        return new HttpLiveData<R>() {
            // Makes onActive enqueue the call at most once per adapted instance, even when
            // observers go inactive and later return.
            AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                super.onActive();
                if (started.compareAndSet(false, true)) {
                    // LOADING is posted before enqueueing so observers see onStart before any
                    // result.
                    postValue(null, new HttpResponseStatus(Status.LOADING));
                    call.enqueue(new Callback<R>() {
                        @Override
                        public void onResponse(Call<R> call, Response<R> response) {
                            HttpResponseStatus status;
                            // A successful code with a null body, for example 204, is reported as
                            // ERROR with that code.
                            if (response.isSuccessful() && response.body() != null) {
                                R value = response.body();
                                status = new HttpResponseStatus(Status.SUCCESS, response.code());
                                postValue(value, status);
                            } else {
                                status = new HttpResponseStatus(Status.ERROR, response.code());
                                postValue(null, status);
                            }
                        }

                        @Override
                        public void onFailure(Call<R> call, Throwable t) {
                            HttpResponseStatus status;
                            // Transport or conversion failures have no response, so this status is
                            // built without a code.
                            status = new HttpResponseStatus(Status.ERROR);
                            postValue(null, status);
                        }
                    });
                }
            }
        };
    }
}

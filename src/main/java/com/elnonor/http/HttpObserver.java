/*
 * Observer that reads the status supplied by its subclass on each change and maps it onto the
 * request callback: LOADING calls onStart, SUCCESS calls onRespose then onFinish, ERROR calls
 * onFailure then onFinish.
 */
package com.elnonor.http;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

public abstract class HttpObserver<T> implements Observer<T> {
    private HttpReqeustCallback<T> mCallback;

    public HttpObserver() {
    }

    public void setHttpReqeustCallback(HttpReqeustCallback<T> callback) {
        mCallback = callback;
    }

    public HttpObserver(HttpReqeustCallback<T> callback) {
        mCallback = callback;
    }


    @Override
    public void onChanged(@Nullable T value) {
        if (getResponseStatus().getStatus() == Status.LOADING) {
            // The callback must be set before any value is delivered.
            mCallback.onStart();
        } else if (getResponseStatus().getStatus() == Status.SUCCESS) {
            mCallback.onRespose(value);
            mCallback.onFinish();
        } else if (getResponseStatus().getStatus() == Status.ERROR) {
            mCallback.onFailure(getResponseStatus().getCode(), getResponseStatus().getErrorMessage());
            mCallback.onFinish();
        }

    }

    /**
     * Must return the status that belongs to the value being delivered.
     */
    public abstract HttpResponseStatus getResponseStatus();
}

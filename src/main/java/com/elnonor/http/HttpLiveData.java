/*
 * Pairs each posted value with an HttpResponseStatus held in a field, so the single built-in
 * observer can read that status when the value arrives and route it to a request callback.
 */
package com.elnonor.http;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class HttpLiveData<T> extends MutableLiveData<T> {
    private HttpResponseStatus mStatus;
    private HttpObserver<T> observer = new HttpObserver<T>() {
        @Override
        public HttpResponseStatus getResponseStatus() {
            return mStatus;
        }
    };

    public void observe(Context context, HttpReqeustCallback<T> callback) {
        // The one shared observer keeps only the latest callback, so a second observe call
        // replaces the first.
        observer.setHttpReqeustCallback(callback);
        if (context instanceof FragmentActivity)
            super.observe((FragmentActivity) context, observer);
    }

    public void observeForever(HttpReqeustCallback<T> callback) {
        observer.setHttpReqeustCallback(callback);
        super.observeForever(observer);
    }

    public void postValue(T value, HttpResponseStatus status) {
        mStatus = status;
        super.postValue(value);
    }

    public void removeHttpReqeustCallback() {
        removeObserver(observer);
    }

}

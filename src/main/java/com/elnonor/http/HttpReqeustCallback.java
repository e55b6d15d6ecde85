/*
 * Request lifecycle hooks; only onRespose must be overridden, the others do nothing by default.
 */
package com.elnonor.http;

public abstract class HttpReqeustCallback<T> {
    public void onStart() {
    }

    public abstract void onRespose(T response);

    public void onFailure(int code, String errorMsg) {
    }

    public void onFinish() {
    }
}

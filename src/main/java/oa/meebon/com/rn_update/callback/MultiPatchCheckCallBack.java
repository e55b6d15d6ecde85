/*
 * Callback for start, success, or failure with a code and message.
 */
package oa.meebon.com.rn_update.callback;

/**
 * 更新回调
 *
 */
public interface MultiPatchCheckCallBack {
    void onStart();

    void onSuccess();

    void onFailure(int code, String msg);
}

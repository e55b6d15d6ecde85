/*
 * Reports the outcome of a patch run to the patch server without blocking, sending a log request
 * that carries the PatchStatus and only logging the answer. setBaseUrl must run before
 * uploadPatchException, because the API is built from whatever baseUrl holds at that moment.
 */
package oa.meebon.com.rn_update;

import android.util.Log;

import com.elnonor.http.HttpApiFactory;

import oa.meebon.com.rn_update.http.BaseResponse;
import oa.meebon.com.rn_update.http.HttpPatchApi;
import oa.meebon.com.rn_update.http.LogUploadRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 补丁日志上报
 */
public class PatchLogManager {

    private static String baseUrl;

    /**
     * 补丁服务器地址，上报前由调用方设置
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * 异步上报补丁执行结果
     */
    public static void uploadPatchException(final PatchStatus status) {
        LogUploadRequest request = new LogUploadRequest();
        request.setStatus(status);
        // A new API object is built for each upload, and enqueue runs the call off the calling
        // thread. Neither callback retries.
        HttpApiFactory.createBasicApi(baseUrl, HttpPatchApi.class).uploadLog(request).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.d("PatchSDK", "upload patch log " + status + " response " + response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.d("PatchSDK", "upload patch log " + status + " failure " + t.getMessage());
            }
        });
    }
}

package oa.meebon.com.rn_update.http;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 补丁网络接口
 */
public interface HttpPatchApi {
    /**
     * 校验是否需要下载补丁
     *
     * @return: oa.meebon.com.rn_update.http.PatchUpdateCheckResponse
     */
    @GET("app/config")
    Call<PatchUpdateCheckResponse> config(@Query("versionCode") String versionCode, @Query("bundleVersionCode") int bundleVersionCode, @Query("platform") int platform);


    /**
     * 上传补丁日志
     */
    @POST("hotUpload/uploadLog")
    Call<BaseResponse> uploadLog(@Body LogUploadRequest request);
}

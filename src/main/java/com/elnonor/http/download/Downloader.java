/*
 * Downloads one URL to local storage. The URL is split into a server base and a last path segment.
 * A one-off OkHttp client wraps each response in a ProgressResponseBody that carries the file name
 * and save path. A Retrofit with FileConverterFactory then writes the body out asynchronously.
 * Listener calls arrive in the order start, progress, then success or failure, and only the most
 * recent call is kept for cancel.
 */
package com.elnonor.http.download;

import com.elnonor.http.api.DownloadApi;
import com.elnonor.http.coverter.FileConverterFactory;
import com.elnonor.http.coverter.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * <p>
 * 文件下载器
 * <p>
 */

public class Downloader {

    private Retrofit.Builder mRetrofit = new Retrofit.Builder();

    /**
     * Holds the most recently enqueued call; each download replaces it, so cancel stops only the
     * last one started.
     */
    private Call mCall = null;

    public Downloader() {
    }

    public void download(String fileUrl,
                         String savePath,
                         final DownloadListener fileDownloadListener) {

        // onStart fires before the URL is checked, so an empty URL still gives onStart followed by
        // onFailure.
        fileDownloadListener.onStart();

        final DownloadInfo downloadInfo = generateDownloadInfo(fileUrl, savePath);
        if (downloadInfo == null) {
            fileDownloadListener.onFailure(0, "创建下载任务失败");
            return;
        }

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Only the connect timeout is raised, to 100000 seconds; read and write keep OkHttp's
        // defaults.
        httpClient.connectTimeout(100000, TimeUnit.SECONDS);

        // 拦截响应，包装响应体以监听下载进度
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Progress from the wrapped body is forwarded to the listener, and its done flag
                // is dropped.
                Response originalResponse = chain.proceed(chain.request());
                // 注册监听器
                ProgressResponseBody responseBody = new ProgressResponseBody(originalResponse.body(),
                        new ProgressListener() {
                            @Override
                            public void onProgress(long progress, long total, boolean done) {
                                fileDownloadListener.onProgress(progress, total);
                            }
                        });
                // 配置需要保存的文件名和存储路径
                responseBody.setFileName(downloadInfo.getFileName());
                // FileConverter reads these two values back from this body to choose the target
                // file.
                responseBody.setSavePath(downloadInfo.getFileSavePath());
                return originalResponse.newBuilder().body(responseBody).build();
            }
        });

        DownloadApi downloadApi = new Retrofit.Builder()
                .baseUrl(downloadInfo.getServer())
                .client(httpClient.build())
                .addConverterFactory(FileConverterFactory.create())
                .build().create(DownloadApi.class);

        // Only the file name is sent as the relative URL, resolved against the base above, so the
        // request reaches the original address.
        mCall = downloadApi.download(downloadInfo.getFileName(), downloadInfo.getFileSavePath());
        mCall.enqueue(new Callback<File>() {
            @Override
            public void onResponse(Call<File> call, retrofit2.Response<File> response) {
                // For a non-2xx response Retrofit does not run the converter, and the converter
                // gives null when the copy fails, so a null body is a failure.
                File file = response.body();
                if (file == null) {
                    fileDownloadListener.onFailure(response.code(), "下载失败");
                } else {
                    fileDownloadListener.onSuccess(file);
                }
            }

            @Override
            public void onFailure(Call<File> call, Throwable t) {
                // Network errors and cancellation arrive here and are reported with code 0.
                fileDownloadListener.onFailure(0, "下载失败");
            }
        });
    }

    /**
     * Does nothing before the first download has started.
     */
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * Returns null for a null or empty URL; otherwise it splits the URL at its last slash.
     */
    public DownloadInfo generateDownloadInfo(String url, String savePath) {
        if (url == null || url.length() == 0) {
            return null;
        }
        int subStartIndex = url.lastIndexOf("/");
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(url);
        downloadInfo.setFileName(url.substring(subStartIndex + 1));
        downloadInfo.setServer(url.substring(0, subStartIndex) + "/");
        downloadInfo.setFileSavePath(savePath);
        return downloadInfo;
    }
}

/*
 * Callbacks Downloader fires for start, byte progress, the saved file, or a failure with code and
 * message.
 */
package com.elnonor.http.download;

import java.io.File;

/**
 * <p>
 * 文件下载监听器
 * <p>
 */

public interface DownloadListener {

    void onStart();

    void onProgress(long currentLength, long totalLength);

    void onSuccess(File file);

    void onFailure(int errCode, String errMsg);

}

/*
 * Wraps an OkHttp response body so that each read from its source reports progress to a
 * ProgressListener: the running byte count, the content length and whether the end was reached.
 * Media type and length come straight from the wrapped body. The file name and save path are only
 * carried along for whoever consumes the body.
 */
package com.elnonor.http.download;

import com.elnonor.http.coverter.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * <p>
 * 带下载进度的响应体，同时携带要保存的文件名和路径
 * <p>
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;
    private String fileName;
    private String savePath;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is built on the first call and returned from then on, so all reads share one
        // running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A read of -1 marks the end of the stream and adds nothing, so the final
                    // callback reports the full count with done set to true; for example, 20000
                    // bytes read in chunks ends with (20000, length, true). The length is the
                    // wrapped body's value, which OkHttp gives as -1 when it is unknown.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    progressListener.onProgress(totalBytesRead, contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}

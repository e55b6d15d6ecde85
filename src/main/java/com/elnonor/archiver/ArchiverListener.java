package com.elnonor.archiver;

import java.io.File;

/**
 * 解压监听
 */
public interface ArchiverListener {

    /**
     * 解压开始回调
     */
    void onStart();

    /**
     * 解压进度回调
     *
     * @param total 总长度
     */
    void onProgress(long progress, long total);


    /**
     * 解压完成
     */
    void onSuccess(File targetFile);

    /**
     * 失败
     */
    void onFailure(Exception e);
}

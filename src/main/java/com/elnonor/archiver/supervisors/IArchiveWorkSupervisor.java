package com.elnonor.archiver.supervisors;

import com.elnonor.archiver.workers.Archiver;

/**
 * 监听接口
 */
@SuppressWarnings("unused")
public interface IArchiveWorkSupervisor {

    /**
     * 任务开始工作
     */
    void onTaskBegin();

    /**
     * 解压器开始工作,一个解压过程包含了多个解压器对文件尝试解压的过程
     *
     * @param archiver 开始工作的解压器
     */
    void onStart(Archiver archiver);

    /**
     * 解压进度回调
     *
     * @param archiver  解压器
     * @param progress 进度
     * @param total    总大小或总文件数
     */
    void onProgress(Archiver archiver, long progress, long total);

    /**
     * 解压成功
     *
     * @param archiver 解压器
     */
    void onSuccess(Archiver archiver);

    /**
     * 解压失败，同时解压中产生的文件将被抹杀
     *
     * @param archiver 解压器
     * @param message  错误信息
     * @param e        异常
     */
    void onFailure(Archiver archiver, String message, Exception e);

    /**
     * 任务结束,无论是否成功都会回调
     *
     * @param isSuccess 是否任务成功
     */
    void onTaskEnd(boolean isSuccess);
}

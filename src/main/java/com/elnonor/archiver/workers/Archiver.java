/*
 * Contract for one extraction strategy as the manager drives it. getReady runs before unzip, unzip
 * returns the output or null on failure, and wipeAss deletes partial output after a failure.
 * getTargetFile and getUnzipTargetFileType then read what unzip recorded.
 */
package com.elnonor.archiver.workers;

import androidx.annotation.NonNull;

import com.elnonor.archiver.UnzipTask;
import com.elnonor.archiver.supervisors.IArchiveWorkSupervisor;

import java.io.File;

/**
 * 解压工人
 */
@SuppressWarnings("unused")
public interface Archiver {

    /**
     * 准备工作
     */
    boolean getReady(@NonNull UnzipTask task, @NonNull IArchiveWorkSupervisor supervisor);

    /**
     * 解压操作
     *
     * @param task       解压任务
     * @param supervisor 解压监听器
     * @return 解压后的文件夹File
     */
    File unzip(@NonNull UnzipTask task, @NonNull IArchiveWorkSupervisor supervisor);

    /**
     * unzip结束后的扫尾操作
     */
    boolean wipeAss(@NonNull UnzipTask task);

    /**
     * 最后获取到的解压目标文件
     */
    File getTargetFile();


    /**
     * 解压的目标文件类型
     */
    UnzipTargetFileType getUnzipTargetFileType();

    //解压目标文件类型
    enum UnzipTargetFileType {
        DIRECTORY,
        FILE,
    }
}

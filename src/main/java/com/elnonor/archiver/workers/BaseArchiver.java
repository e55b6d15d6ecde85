/*
 * Shared base for the zip workers that supplies readiness checks, failure cleanup, timing fields
 * and the target getters. It leaves unzip to subclasses, which fill in mTargetFile and
 * mUnzipTargetFileType.
 */
package com.elnonor.archiver.workers;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elnonor.archiver.UnzipTask;
import com.elnonor.archiver.supervisors.IArchiveWorkSupervisor;
import com.elnonor.utils.FileUtil;

import java.io.File;

@SuppressWarnings("unused")
public abstract class BaseArchiver implements Archiver {
    /**
     * Set by logStart and logEnd and read only by the subclasses' toString.
     */
    protected long startTime = 0;

    protected long finishTime = 0;

    protected File mTargetFile;

    protected UnzipTargetFileType mUnzipTargetFileType;

    @Override
    public boolean getReady(@NonNull UnzipTask task, @NonNull IArchiveWorkSupervisor iArchiveWorkSupervisor) {
        File file = new File(task.getZipFilePath());
        if (!file.exists()) {
            iArchiveWorkSupervisor.onFailure(this, "压缩文件不存在！", new Exception("压缩文件不存在！"));
            return false;
        } else {

            // TextUtils.isEmpty is also true for null, so a task built without a rename uses
            // bundle; for example, target /sdcard/out gives /sdcard/out/bundle.
            String directoryName = TextUtils.isEmpty(task.getDirectoryRename()) ? "bundle" : task.getDirectoryRename();
            File directory = new File(task.getTargetDirectory() + File.separator + directoryName);
            if (directory.exists()) {
                // Clears leftovers from an earlier run; both branches report the worker as ready.
                FileUtil.delete(directory);
                return true;
            } else {
                return true;
            }
        }
    }

    /**
     * 清理解压文件
     */
    @Override
    public boolean wipeAss(@NonNull UnzipTask task) {
        // Deletes both the rename directory and the bundle default, since getReady may have used
        // either one; the method always reports true.
        FileUtil.delete(new File(task.getTargetDirectory() + File.separator + task.getDirectoryRename()));
        FileUtil.delete(new File(task.getTargetDirectory() + File.separator + "bundle"));
        return true;

    }

    /**
     * 记录开始时间
     */
    protected void logStart() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * 记录结束时间
     */
    protected void logEnd() {
        this.finishTime = System.currentTimeMillis();
    }

    @Override
    public File getTargetFile() {
        return mTargetFile;
    }

    @Override
    public UnzipTargetFileType getUnzipTargetFileType() {
        return mUnzipTargetFileType;
    }
}

/*
 * Carries the inputs of one extraction: the archive path, the destination directory, and an
 * optional subdirectory name that BaseArchiver uses when it deletes leftovers before a run and
 * after a failure. It is a plain mutable holder and does no validation.
 */
package com.elnonor.archiver;

import androidx.annotation.NonNull;

import com.elnonor.archiver.intdefs.ArchiveType;

public class UnzipTask {

    @NonNull
    private String mZipFilePath;

    @NonNull
    //解压到的目标路径
    private String mTargetDirectory = "";

    /**
     * Stays null when the two-argument constructor is used, and getReady then falls back to the
     * name bundle.
     */
    @NonNull
    //解压目标文件的重命名
    private String mDirectoryRename;

    /**
     * Only carried along; no worker reads it.
     */
    @ArchiveType
    public Integer mArchiveType = ArchiveType.TYPE_ZIP;


    /**
     * Leaves mDirectoryRename unset.
     */
    public UnzipTask(@NonNull String zipFilePath, @NonNull String targetDirectory) {
        this.mZipFilePath = zipFilePath;
        this.mTargetDirectory = targetDirectory;
    }

    public UnzipTask(@NonNull String zipFilePath, @NonNull String targetDirectory, @NonNull String directoryRename) {
        // Delegates so the two path fields are assigned in one place.
        this(zipFilePath, targetDirectory);
        this.mDirectoryRename = directoryRename;
    }

    @NonNull
    public String getZipFilePath() {
        return mZipFilePath;
    }

    public void setZipFilePath(@NonNull String mZipFilePath) {
        this.mZipFilePath = mZipFilePath;
    }

    @NonNull
    public String getTargetDirectory() {
        return mTargetDirectory;
    }

    public void setTargetDirectory(@NonNull String mTargetDirectory) {
        this.mTargetDirectory = mTargetDirectory;
    }

    @NonNull
    public String getDirectoryRename() {
        return mDirectoryRename;
    }

    public void setDirectoryRename(@NonNull String mDirectoryRename) {
        this.mDirectoryRename = mDirectoryRename;
    }

    public Integer getArchiveType() {
        return mArchiveType;
    }

    public void setArchiveType(Integer mArchiveType) {
        this.mArchiveType = mArchiveType;
    }
}

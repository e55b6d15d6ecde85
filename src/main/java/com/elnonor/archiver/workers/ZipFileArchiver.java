/*
 * Extracts a zip with java.util.zip.ZipFile and walks the entries it lists in order. Directory
 * entries become folders, and file entries are streamed to disk in 8 KiB chunks. Every path is
 * first resolved and checked against the target directory. The first entry handled, folder or
 * file, fixes mUnzipTargetFileType and mTargetFile. Any exception is reported through onFailure
 * and gives null, and the finally block closes the open entry stream and the zip file.
 */
package com.elnonor.archiver.workers;

import androidx.annotation.NonNull;

import com.elnonor.archiver.UnzipTask;
import com.elnonor.archiver.supervisors.IArchiveWorkSupervisor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Workers -> ZipFile
 */
@SuppressWarnings("unused")
public class ZipFileArchiver extends BaseArchiver {
    /**
     * Size of the copy buffer, 8 KiB, allocated once per file entry.
     */
    public static final int BUFFER_SIZE = 8 * 1024;

    @Override
    public File unzip(@NonNull UnzipTask task, @NonNull IArchiveWorkSupervisor supervisor) {
        this.logStart();
        InputStream is = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(task.getZipFilePath());
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    String tmp = entry.getName();
                    // Drops the trailing slash of a directory entry before resolving it; for
                    // example, assets/ becomes assets.
                    final String dir = tmp.substring(0, tmp.length() - 1);
                    File folder = resolveEntry(task.getTargetDirectory(), dir);
                    folder.mkdirs();
                    // Only the first entry sets the type and target, because later entries find
                    // the field already set.
                    if (mUnzipTargetFileType == null) {
                        mUnzipTargetFileType = UnzipTargetFileType.DIRECTORY;
                        mTargetFile = new File(folder.getPath());
                    }
                } else {
                    //文件
                    is = new BufferedInputStream(zipFile.getInputStream(entry));
                    File targetFile = resolveEntry(task.getTargetDirectory(), entry.getName());
                    // FileOutputStream throws if the parent folder does not exist yet, which
                    // happens when no directory entry came before this file, and the catch below
                    // reports it.
                    FileOutputStream fos = new FileOutputStream(targetFile);
                    try {
                        byte[] buf = new byte[BUFFER_SIZE];
                        int len = 0;
                        // read returns -1 at the end of this entry's data and may fill only part
                        // of the buffer, so only len bytes are written each time.
                        while ((len = is.read(buf, 0, buf.length)) != -1) {
                            fos.write(buf, 0, len);
                        }
                    } finally {
                        fos.close();
                    }
                    is.close();
                    if (mUnzipTargetFileType == null) {
                        mUnzipTargetFileType = UnzipTargetFileType.FILE;
                        mTargetFile = new File(targetFile.getPath());
                    }
                }
            }
        } catch (IOException e) {
            supervisor.onFailure(this, e.getMessage(), e);
            return null;
        } catch (Exception e) {
            supervisor.onFailure(this, e.getMessage(), e);
            return null;
        } finally {
            // is holds the most recent entry stream, so an exception in the middle of a copy still
            // closes it here.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        this.logEnd();
        // An archive with no entries leaves mTargetFile null, so null is returned without an
        // onFailure call and the manager moves on.
        return mTargetFile;
    }

    /**
     * Uses the same containment rule as Zip4JArchiver's checkEntry but returns the non-canonical
     * File for writing; for example, entry ../x under /data/out resolves to /data/x and throws.
     */
    private static File resolveEntry(String targetDirectory, String entryName) throws IOException {
        String base = new File(targetDirectory + File.separator).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        File file = new File(targetDirectory + File.separator + entryName);
        String path = file.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target directory: " + entryName);
        }
        return file;
    }

    @Override
    public String toString() {
        return "ZipFileArchiver{" +
                "startTime=" + startTime +
                ", finishTime=" + finishTime +
                '}';
    }

}

/*
 * Extracts a zip by reading it from front to back through ZipInputStream, so entries arrive in the
 * order their local headers appear in the file. Each directory entry becomes a folder, and each
 * file entry is copied in 1 KiB chunks to a path that has been checked against the target
 * directory. The first entry handled fixes mUnzipTargetFileType and mTargetFile. Any exception
 * goes to onFailure with a null result, and the stream is closed in finally.
 */
package com.elnonor.archiver.workers;

import androidx.annotation.NonNull;

import com.elnonor.archiver.UnzipTask;
import com.elnonor.archiver.supervisors.IArchiveWorkSupervisor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Workers -> ZipStream
 */
@SuppressWarnings("unused")
public class ZipStreamArchiver extends BaseArchiver {

    /**
     * Size of the copy buffer, 1 KiB, smaller than ZipFileArchiver's 8 KiB.
     */
    public static final int BUFFER_SIZE = 1024;

    @Override
    public File unzip(@NonNull UnzipTask task, @NonNull IArchiveWorkSupervisor supervisor) {
        this.logStart();
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(task.getZipFilePath()));
            ZipEntry entry = null;
            // getNextEntry closes the previous entry before moving on and returns null after the
            // last one.
            while ((entry = zipInputStream.getNextEntry()) != null) {
                String entryName = entry.getName();
                if (entry.isDirectory()) {
                    // Strips the trailing slash from a directory entry; for example, lib/ becomes
                    // lib.
                    final String dir = entryName.substring(0, entryName.length() - 1);
                    File file = resolveEntry(task.getTargetDirectory(), dir);
                    file.mkdirs();
                    // Only the first entry sets the type and target, because later ones find the
                    // field already set.
                    if (mUnzipTargetFileType == null) {
                        mUnzipTargetFileType = UnzipTargetFileType.DIRECTORY;
                        mTargetFile = new File(file.getPath());
                    }
                } else {
                    //文件
                    File file = resolveEntry(task.getTargetDirectory(), entryName);
                    // createNewFile throws an IOException when the parent folder is missing, and
                    // the catch reports it through onFailure.
                    file.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        int len;
                        byte buffer[] = new byte[BUFFER_SIZE];
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so this loop copies exactly one entry.
                        while ((len = zipInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                            fileOutputStream.flush();
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                    if (mUnzipTargetFileType == null) {
                        mUnzipTargetFileType = UnzipTargetFileType.FILE;
                        mTargetFile = new File(file.getPath());
                    }
                }
            }
        } catch (FileNotFoundException e) {
            supervisor.onFailure(this, e.getMessage(), e);
            return null;
        } catch (IOException e) {
            supervisor.onFailure(this, e.getMessage(), e);
            return null;
        } catch (Exception e) {
            supervisor.onFailure(this, e.getMessage(), e);
            return null;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        this.logEnd();
        // Null for an archive with no entries, and in that case onFailure is not called.
        return mTargetFile;
    }

    /**
     * Rejects an entry whose canonical path leaves the target, such as ../../x under /data/out;
     * the trailing separator on prefix keeps /data/outx from matching.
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
        return "ZipStreamArchiver{" +
                "startTime=" + startTime +
                ", finishTime=" + finishTime +
                '}';
    }

}

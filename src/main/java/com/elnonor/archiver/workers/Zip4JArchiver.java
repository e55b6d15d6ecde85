/*
 * Extracts a zip with the Zip4J library and decodes entry names as GBK. It validates the archive,
 * then checks every entry path against the target directory before writing anything. After that it
 * extracts the entries one by one and reports progress after each. The first header's path becomes
 * the target file, and any exception is reported through onFailure and gives null.
 */
package com.elnonor.archiver.workers;

import androidx.annotation.NonNull;

import com.elnonor.archiver.UnzipTask;
import com.elnonor.archiver.supervisors.IArchiveWorkSupervisor;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * Workers -> Zip4J
 */
@SuppressWarnings({"unused"})
public class Zip4JArchiver extends BaseArchiver {

    @Override
    public File unzip(@NonNull UnzipTask task, @NonNull IArchiveWorkSupervisor supervisor) {
        this.logStart();
        try {
            ZipFile zipFile = new ZipFile(task.getZipFilePath());
            zipFile.setFileNameCharset("GBK");
            // An invalid archive returns null without calling onFailure, and the manager then
            // wipes and tries the next worker.
            if (!zipFile.isValidZipFile()) {
                return null;
            }
            File destDir = new File(task.getTargetDirectory());
            if (!destDir.exists()) {
                // mkdir creates only the last path segment and no missing parents.
                destDir.mkdir();
            }

            // count is the header total minus one, the last index. A single-entry archive gives 0
            // and is treated as FILE; an archive with no entries gives -1 and is rejected.
            int count = zipFile.getFileHeaders().size() - 1;

            if (count < 0) {
                return null;
            } else if (count == 0) {
                mUnzipTargetFileType = UnzipTargetFileType.FILE;
            } else {
                mUnzipTargetFileType = UnzipTargetFileType.DIRECTORY;
            }
            // The target is always the first header's name joined to the target directory; for
            // example, /sdcard/out with a first entry docs/ gives /sdcard/out/docs.
            mTargetFile = new File(task.getTargetDirectory() + File.separator + ((FileHeader) zipFile.getFileHeaders().get(0)).getFileName());
            // Every entry is validated first, so an entry that escapes the target aborts the run
            // before any file is written.
            for (int i = 0; i < zipFile.getFileHeaders().size(); i++) {
                checkEntry(task.getTargetDirectory(), ((FileHeader) zipFile.getFileHeaders().get(i)).getFileName());
            }
            for (int i = 0; i < zipFile.getFileHeaders().size(); i++) {

                zipFile.extractFile((FileHeader) zipFile.getFileHeaders().get(i), task.getTargetDirectory());
                // Progress runs from 0 to count, so with 3 entries the calls are (0,2), (1,2) and
                // (2,2), and the last one reports progress equal to total.
                supervisor.onProgress(this, i, count);
            }
        } catch (ZipException e) {
            supervisor.onFailure(this, e.getMessage(), e);
            return null;
        } catch (Exception e) {
            supervisor.onFailure(this, e.getMessage(), e);
            return null;
        }
        this.logEnd();
        return mTargetFile;
    }

    // Throws when the canonical entry path is neither the base directory nor inside it;
    // canonicalizing resolves parts like ../, and the separator on prefix stops base /data/out
    // from accepting /data/outside/x.
    private static void checkEntry(String targetDirectory, String entryName) throws IOException {
        String base = new File(targetDirectory + File.separator).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        String path = new File(targetDirectory + File.separator + entryName).getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target directory: " + entryName);
        }
    }

    @Override
    public String toString() {
        return "Zip4JArchiver{" +
                "startTime=" + startTime +
                ", finishTime=" + finishTime +
                '}';
    }
}

/*
 * Tests ArchiverManager.unzip on small archives that Zips builds in memory and that are written to
 * a JUnit temporary folder. The unzip helper keeps the last file passed to onSuccess and counts
 * the onFailure calls. Because the assertions follow the call directly, they expect the callbacks
 * to have run by the time unzip returns. The cases show the manager handing an archive to one
 * worker after another, with one failure for each worker that rejects it, and a success naming the
 * top entry that was unpacked.
 */
package com.elnonor.archiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArchiverManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File success;
    private int failures;

    private void unzip(File zip, File target) {
        // These are reset before each call, because one test runs several unzips and must not see
        // the previous run's result.
        success = null;
        failures = 0;
        new ArchiverManager().unzip(zip.getPath(), target.getPath(), new ArchiverListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onSuccess(File targetFile) {
                success = targetFile;
            }

            @Override
            public void onFailure(Exception e) {
                failures++;
            }
        });
    }

    private File write(String name, byte[] bytes) throws IOException {
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static void assertHolds(File file, String content) throws IOException {
        assertArrayEquals(content.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void unzipsBundleFolder() throws IOException {
        File target = tmp.newFolder("out");
        unzip(write("a.zip", Zips.zip("bundle/", "bundle/index.js", "bundle/main.json")), target);

        // Success names the archive's top folder inside the target, not the target folder itself.
        assertEquals(new File(target, "bundle"), success);
        assertHolds(new File(target, "bundle/index.js"), "bundle/index.js");
        assertHolds(new File(target, "bundle/main.json"), "bundle/main.json");
    }

    @Test
    public void laterWorkersTakeWhatEarlierOnesReject() throws IOException {
        // A file before its folder entry: ZipFileArchiver cannot write it, Zip4JArchiver can.
        File target = tmp.newFolder("fileFirst");
        unzip(write("fileFirst.zip", Zips.zip("bundle/a.js", "bundle/", "bundle/b.js")), target);
        // There is exactly one failure: the first worker rejects a file that comes before its
        // folder entry, and a later one unpacks both files, so the count shows that the fallback
        // took place.
        assertEquals(1, failures);
        assertHolds(new File(target, "bundle/a.js"), "bundle/a.js");
        assertHolds(new File(target, "bundle/b.js"), "bundle/b.js");

        // No central directory: only ZipStreamArchiver reads the local headers. The end record
        // (the last 22 bytes) gives the central directory's offset at its byte 16.
        byte[] whole = Zips.zip("bundle/", "bundle/a.js");
        // The end record starts 22 bytes from the end, so its byte 16 sits at length minus 6. It
        // is read as a little-endian int, as zip stores it. Copying only the bytes before that
        // offset drops both the central directory and the end record.
        int centralDirectory = ByteBuffer.wrap(whole, whole.length - 6, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        target = tmp.newFolder("cut");
        unzip(write("cut.zip", Arrays.copyOf(whole, centralDirectory)), target);
        assertEquals(new File(target, "bundle"), success);
        assertHolds(new File(target, "bundle/a.js"), "bundle/a.js");

        // One file and no folder entry: only Zip4JArchiver makes the missing folder.
        target = tmp.newFolder("single");
        unzip(write("single.zip", Zips.zip("bundle/a.js")), target);
        // With no folder entry, success names the single file itself.
        assertEquals(new File(target, "bundle/a.js"), success);
        assertHolds(success, "bundle/a.js");
    }

    @Test
    public void missingArchiveFails() throws IOException {
        // The archive is never written. The test only requires no success and at least one
        // failure, without pinning how many.
        unzip(new File(tmp.getRoot(), "missing.zip"), tmp.newFolder("out"));

        assertNull(success);
        assertTrue(failures > 0);
    }

    @Test
    public void entryOutsideTargetIsRefusedByEveryWorker() throws IOException {
        File target = tmp.newFolder("out");
        unzip(write("evil.zip", Zips.zip("bundle/", "bundle/a.js", "../evil.txt")), target);

        assertNull(success);
        // There are three failures, one per worker. The bundle folder that the good entries before
        // the bad one would have made does not remain in the target.
        assertEquals(3, failures);
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertFalse(new File(target, "bundle").exists());
    }
}

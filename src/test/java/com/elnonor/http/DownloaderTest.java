/*
 * Tests Downloader.download against a MockWebServer in three cases: a full body, a connection
 * dropped mid-body, and an empty URL. The shared listener puts the saved File on success, or the
 * Integer error code on failure, into a blocking queue. Each test therefore waits on that queue
 * with a timeout rather than on the download thread. Progress callbacks only keep the last values
 * in volatile fields, which are read after the result has arrived.
 */
package com.elnonor.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnonor.http.download.DownloadListener;
import com.elnonor.http.download.Downloader;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private volatile long lastProgress;
    private volatile long lastTotal;

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long currentLength, long totalLength) {
            lastProgress = currentLength;
            lastTotal = totalLength;
        }

        @Override
        public void onSuccess(File file) {
            results.add(file);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            results.add(errCode);
        }
    };

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadsFileWithProgress() throws Exception {
        // Fills 20000 bytes whose values cycle through 0..255 through the byte cast, so a
        // misordered or truncated write shows up in the array comparison.
        byte[] body = new byte[20000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        // The files subfolder does not exist yet, so success also shows that the downloader
        // creates missing parent folders.
        File savePath = new File(tmp.getRoot(), "files/app.zip");

        new Downloader().download(server.url("/dl/app.zip").toString(), savePath.getPath(), listener);

        assertEquals(savePath, results.poll(10, TimeUnit.SECONDS));
        assertArrayEquals(body, Files.readAllBytes(savePath.toPath()));
        // The last progress and the total both equal the body length: every byte was counted, and
        // the server's Content-Length reached the listener as the total.
        assertEquals(body.length, lastProgress);
        assertEquals(body.length, lastTotal);
        assertEquals("/dl/app.zip", server.takeRequest().getPath());
    }

    @Test
    public void connectionLostMidBodyFails() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20000]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        File savePath = new File(tmp.getRoot(), "app.zip");

        new Downloader().download(server.url("/app.zip").toString(), savePath.getPath(), listener);

        // Only the type is checked, since any Integer means onFailure ran. The partial file must
        // not be left behind.
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof Integer);
        assertFalse(savePath.exists());
    }

    @Test
    public void emptyUrlFailsWithoutRequest() throws Exception {
        new Downloader().download("", tmp.getRoot().getPath() + "/x.zip", listener);

        // Code 0 arrives within a second, no request reaches the server, and no second result is
        // queued afterwards.
        assertEquals(0, results.poll(1, TimeUnit.SECONDS));
        assertEquals(0, server.getRequestCount());
        assertTrue(results.isEmpty());
    }
}

/*
 * End-to-end tests of the patch flow against one MockWebServer that acts as both the config
 * service and the file host. InitPatchExecuter is built from the parsed config answer and run, and
 * its outcome is read from the log upload that PatchLogManager posts to the same server. The
 * dispatcher routes by path and serves the bundle from the volatile field that each test sets
 * before executing. Progress values from the observer go into a copy-on-write list, which the test
 * thread can read while callbacks add to it.
 */
package oa.meebon.com.rn_update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnonor.archiver.Zips;
import com.elnonor.http.HttpApiFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import oa.meebon.com.rn_update.executer.InitPatchExecuter;
import oa.meebon.com.rn_update.http.HttpPatchApi;
import oa.meebon.com.rn_update.http.PatchUpdateCheckResponse;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PatchTest {

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Float> progress = new CopyOnWriteArrayList<>();
    private volatile MockResponse bundle;

    @Before
    public void setUp() throws Exception {
        // The dispatcher is set before start, so even the first request follows these routes. The
        // config body embeds the server's own bundle URL, so the download comes back to this
        // server; any other path gets an empty JSON object.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/app/config")) {
                    return new MockResponse().setBody("{\"data\":{\"bundleUrl\":\"" + server.url("/files/bundle.zip") + "\"}}");
                }
                return request.getPath().equals("/files/bundle.zip") ? bundle : new MockResponse().setBody("{}");
            }
        });
        server.start();
        // Points the log upload at this server so that uploadedLog can catch it; this must happen
        // before any executer finishes.
        PatchLogManager.setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private File bundleDir() {
        return new File(PatchResource.getPatchDownloadDir(context), "bundle");
    }

    private InitPatchExecuter executer() throws Exception {
        // The executer is given the real parsed config, so each test also exercises the HTTP check
        // and the JSON mapping.
        PatchUpdateCheckResponse.PatchUpdateInfo info = HttpApiFactory.createBasicApi(server.url("/").toString(), HttpPatchApi.class)
                .config("2.1.0", 7, 1).execute().body().getData();
        InitPatchExecuter executer = new InitPatchExecuter(context, info);
        executer.setObserver(new PatchObserver() {
            @Override
            public void onProgress(int type, int code, float value, String message) {
                progress.add(value);
            }
        });
        return executer;
    }

    /** Waits for the log upload and returns its body. */
    private String uploadedLog() throws Exception {
        RecordedRequest request;
        do {
            request = server.takeRequest(10, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().equals("/hotUpload/uploadLog"));
        assertEquals("POST", request.getMethod());
        return request.getBody().readUtf8();
    }

    @Test
    public void checkForPatchGivesBundleUrl() throws Exception {
        PatchUpdateCheckResponse.PatchUpdateInfo info = executer().getPatchUpdateInfo();

        assertEquals(server.url("/files/bundle.zip").toString(), info.getBundleUrl());
        // The three config arguments become the query parameters versionCode, bundleVersionCode
        // and platform, in that order.
        assertEquals("/app/config?versionCode=2.1.0&bundleVersionCode=7&platform=1", server.takeRequest().getPath());
    }

    @Test
    public void applyPatchDownloadsUnzipsAndReportsSuccess() throws Exception {
        bundle = new MockResponse().setBody(new Buffer().write(Zips.zip("bundle/", "bundle/index.js", "bundle/a.png")));

        executer().execute();

        assertTrue(uploadedLog().contains("SUCCESS"));
        assertArrayEquals("bundle/index.js".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(bundleDir(), "index.js").toPath()));
        assertTrue(new File(bundleDir(), "a.png").exists());
        // Progress starts at exactly 0 and ends at exactly 1.
        assertEquals(0f, progress.get(0), 0f);
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
    }

    @Test
    public void missingBundleReportsDownloadFailed() throws Exception {
        // A 404 for the bundle counts as a download failure and leaves no bundle folder behind.
        bundle = new MockResponse().setResponseCode(404);

        executer().execute();

        assertTrue(uploadedLog().contains("DOWNLOAD_FAILED"));
        assertFalse(bundleDir().exists());
    }

    @Test
    public void bodyThatIsNoZipReportsUnzipFailed() throws Exception {
        // A body that downloads fine but is not a zip fails at unpacking, and no bundle folder
        // remains.
        bundle = new MockResponse().setBody("not a zip");

        executer().execute();

        assertTrue(uploadedLog().contains("UNZIP_FAILED"));
        assertFalse(bundleDir().exists());
    }

    @Test
    public void cancelStopsDownloadAndReportsDownloadFailed() throws Exception {
        bundle = new MockResponse().setBody(new Buffer().write(Zips.zip("bundle/", "bundle/index.js")))
                .setHeadersDelay(3, TimeUnit.SECONDS);
        InitPatchExecuter executer = executer();

        executer.execute();
        executer.cancel();

        assertTrue(uploadedLog().contains("DOWNLOAD_FAILED"));
        // Waiting past the 3-second delay shows that nothing is unpacked late, once the cancelled
        // download's response would have arrived.
        Thread.sleep(3500);
        assertFalse(bundleDir().exists());
    }
}

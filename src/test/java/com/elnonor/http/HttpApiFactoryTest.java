/*
 * Checks both factory variants against a MockWebServer: createBasicApi maps a JSON body onto an
 * object, and createSimpleApi hands the raw body back as a String. Both are expected to log the
 * request line. Log lines are found through Robolectric's ShadowLog, which captures
 * android.util.Log calls.
 */
package com.elnonor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class HttpApiFactoryTest {

    /**
     * Both methods hit the same path, so one interface serves both the JSON case and the
     * raw-string case.
     */
    interface ItemApi {
        @GET("item")
        Call<Item> item();

        @GET("item")
        Call<String> text();
    }

    static class Item {
        String name;
        int count;
    }

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns true when any captured message contains the text. Matching on a substring lets the
     * checks ignore the tag and the leading request or response word.
     */
    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void basicApiParsesJsonAndLogs() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"bundle\",\"count\":3}"));

        Item item = HttpApiFactory.createBasicApi(server.url("/api/").toString(), ItemApi.class).item().execute().body();

        assertEquals("bundle", item.name);
        assertEquals(3, item.count);
        // The relative path item resolves against the base URL ending in /api/, which gives
        // /api/item.
        assertEquals("/api/item", server.takeRequest().getPath());
        assertTrue(logged("GET " + server.url("/api/item")));
        assertTrue(logged("200 " + server.url("/api/item")));
    }

    @Test
    public void simpleApiReturnsStringAndLogs() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"bundle\"}"));

        String text = HttpApiFactory.createSimpleApi(server.url("/api/").toString(), ItemApi.class).text().execute().body();

        assertEquals("{\"name\":\"bundle\"}", text);
        assertTrue(logged("GET " + server.url("/api/item")));
    }
}

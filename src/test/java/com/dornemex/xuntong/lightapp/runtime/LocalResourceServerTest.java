package com.dornemex.xuntong.lightapp.runtime;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.dornemex.xuntong.lightapp.runtime.builder.ResourceBuilder;
import com.dornemex.xuntong.lightapp.runtime.handler.HandlerManager;
import com.dornemex.xuntong.lightapp.runtime.handler.SdCardPathHanlder;
import com.dornemex.xuntong.lightapp.runtime.localserver.WkLocalWebViewServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The light-app local resource server: a request under the offline package's virtual path is
 * answered from the package zip by the registered path handler; other requests go to the network.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalResourceServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void servesFileOfOfflinePackage() throws Exception {
        // The builder gets this path without ".zip", while the archive itself is written at the
        // same path with ".zip" added.
        File app = new File(tmp.getRoot(), "101091520");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(app.getPath() + ".zip"));
        // The entry is named as the part of the URL after the virtual path:
        // ".../offline-pkg/js/app.js" maps to "js/app.js".
        zip.putNextEntry(new ZipEntry("js/app.js"));
        zip.write("var a = 1;".getBytes("UTF-8"));
        zip.close();

        ResourceBuilder builder = new ResourceBuilder();
        builder.setPathInAndroidLocation(app.getPath());
        builder.setUrlVirtualPath("offline-pkg");
        SdCardPathHanlder handler = new SdCardPathHanlder(RuntimeEnvironment.getApplication());
        handler.setBuilder(builder);
        // The handler is removed in the finally block, so a failing assertion still takes it off
        // the manager before the next test.
        HandlerManager manager = HandlerManager.getInstance(RuntimeEnvironment.getApplication());
        manager.register(handler);
        try {
            WkLocalWebViewServer server = new WkLocalWebViewServer(RuntimeEnvironment.getApplication());
            // This is the String overload. A null view is passed because the view is not used on
            // this path.
            WebResourceResponse resp = server.shouldInterceptRequest(null, "http://127.0.0.1/offline-pkg/js/app.js");
            assertEquals("UTF-8", resp.getEncoding());
            assertEquals("var a = 1;", read(resp.getData()));
            // Null means the request is not intercepted, so the web view fetches a path outside
            // "offline-pkg" itself.
            assertNull(server.shouldInterceptRequest(null, "http://127.0.0.1/other/app.js"));
            // A file the package doesn't have is not found.
            assertEquals(200, server.shouldInterceptRequest(null, request("http://127.0.0.1/offline-pkg/js/app.js")).getStatusCode());
            // In the request overload, a missing entry under the virtual path gets a 404 response
            // rather than null, so it is never passed on to the network.
            WebResourceResponse missing = server.shouldInterceptRequest(null, request("http://127.0.0.1/offline-pkg/js/none.js"));
            assertEquals(404, missing.getStatusCode());
            assertEquals("Not Found", missing.getReasonPhrase());
        } finally {
            manager.unregister(handler);
        }
    }

    /** A page's request for url, as the web view hands it to its client. */
    public static WebResourceRequest request(final String url) {
        // This is a plain GET for a sub-resource: not the main frame, no redirect, no gesture and
        // no headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Reads the stream in chunks until -1, so content longer than the 256-byte buffer still comes
     * out whole.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}

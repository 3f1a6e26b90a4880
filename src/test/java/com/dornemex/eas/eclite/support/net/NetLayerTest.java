package com.dornemex.eas.eclite.support.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dornemex.emp.net.message.mcloud.DeleteLabelRequest;
import com.dornemex.emp.net.message.mcloud.DeleteLabelResponse;
import com.melvenix.android.config.MelvenixConfiguration;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenleMex.checkin.message.CreateDirectoryRequest;
import com.zenleMex.checkin.message.CreateDirectoryResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The net layer against a loopback server: what the given requests send and read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetLayerTest {

    private HttpServer server;
    private final Map<String, String> seen = new HashMap<String, String>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so repeated runs don't collide; backlog 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        // The net layer builds its URLs from this base, so it must point at the chosen port before
        // any request is made.
        MelvenixConfiguration.setServer("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Delay 0 stops at once rather than waiting for exchanges still open.
        server.stop(0);
    }

    /**
     * Serves the given JSON at the path and records the query, openToken header, content type and
     * body of the request that reached it.
     */
    private void answer(String path, final String json) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // The raw query keeps its percent-encoding, so the checks match what was on the
                // wire.
                seen.put("query", ex.getRequestURI().getRawQuery());
                seen.put("token", ex.getRequestHeaders().getFirst("openToken"));
                seen.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
                seen.put("body", new String(readAll(ex.getRequestBody()), "UTF-8"));
                byte[] out = json.getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                // The exact length is given because 0 would switch the server to chunked encoding
                // and -1 would send no body.
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void requestIsSentAndResponseDecoded() throws Exception {
        answer("/docrest/v1/group/folder/add",
                "{\"success\":true,\"error\":\"\",\"errorCode\":0,\"data\":{\"fileId\":\"f1\",\"createTime\":\"2026-01-02\"}}");
        // The token is static: it is the value the net layer sends as the openToken header.
        HttpRemoter.openToken = "tok";
        CreateDirectoryRequest req = new CreateDirectoryRequest();
        req.groupId = "g1";
        req.name = "Plans";
        CreateDirectoryResponse resp = new CreateDirectoryResponse("Plans");

        HttpRemoter.doRemote(req, resp);

        assertTrue(resp.isOk());
        assertEquals("f1", resp.fileId);
        assertEquals("2026-01-02", resp.createTime);
        assertEquals("tok", seen.get("token"));
        assertTrue(seen.get("query").contains("groupId=g1"));
        assertTrue(seen.get("type").startsWith("application/json"));
        assertTrue(seen.get("body").contains("\"name\":\"Plans\""));
    }

    @Test
    public void serverErrorReachesResponse() throws Exception {
        answer("/ecLite/convers/delTags.action",
                "{\"success\":false,\"error\":\"login expired\",\"errorCode\":2,\"data\":null}");
        DeleteLabelRequest req = new DeleteLabelRequest();
        req.setTagId("t9");
        DeleteLabelResponse resp = new DeleteLabelResponse();

        HttpRemoter.doRemote(req, resp);

        assertFalse(resp.isOk());
        // Error code 2 is the one isSessionTimeout reports as an ended session here.
        assertEquals(2, resp.getErrorCode());
        assertTrue(resp.isSessionTimeout());
        assertEquals("login expired", resp.getError());
        assertTrue(seen.get("body").contains("\"tagId\":\"t9\""));
    }
}

package com.dornemex.eas.eclite.support.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dornemex.emp.net.message.mcloud.DeleteLabelRequest;
import com.dornemex.emp.net.message.mcloud.DeleteLabelResponse;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenleMex.checkin.message.CreateDirectoryRequest;
import com.zenleMex.checkin.message.CreateDirectoryResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.http.HttpParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The net layer against a loopback server: what the given requests and packets send and read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetLayerTest {

    private HttpServer server;
    private final Map<String, String> seen = new HashMap<String, String>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        MelvenixConfiguration.setServer("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void answer(String path, final String json) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                seen.put("query", ex.getRequestURI().getRawQuery());
                seen.put("token", ex.getRequestHeaders().getFirst("openToken"));
                seen.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
                seen.put("body", new String(readAll(ex.getRequestBody()), "UTF-8"));
                byte[] out = json.getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
        assertEquals(2, resp.getErrorCode());
        assertTrue(resp.isSessionTimeout());
        assertEquals("login expired", resp.getError());
        assertTrue(seen.get("body").contains("\"tagId\":\"t9\""));
    }

    @Test
    public void multipartPacketIsUploaded() throws Exception {
        answer("/docrest/doc/file/uploadfile", "{\"success\":true,\"data\":{\"fileId\":\"up1\"}}");
        File file = File.createTempFile("photo", ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        fos.write("JPEGDATA".getBytes("UTF-8"));
        fos.close();
        HttpClientKDCommonPostPacket packet = new HttpClientKDCommonPostPacket(false, true);
        packet.mInterfaceUrl = "/docrest/doc/file/uploadfile";
        packet.setBranchType("");
        packet.mHttpParameters.put("networkId", "n7");
        HttpParameters.FileParameter fp = new HttpParameters.FileParameter();
        fp.key = "pic0";
        fp.path = file.getAbsolutePath();
        fp.fileType = "image/jpeg";
        packet.mHttpParameters.putFile(fp.key, fp);
        final HttpClientKDCommonPostPacket[] done = new HttpClientKDCommonPostPacket[1];

        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, RuntimeEnvironment.getApplication(),
                new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
                    @Override
                    public void onSuccess(int id, HttpClientKDCommonPostPacket p) {
                        done[0] = p;
                    }

                    @Override
                    public void onFail(int id, HttpClientKDCommonPostPacket p, AbsException e) {
                        throw new AssertionError(e);
                    }
                });
        for (int i = 0; i < 100 && done[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(done[0]);
        assertEquals("up1", done[0].mJsonObject.getJSONObject("data").getString("fileId"));
        String body = seen.get("body");
        assertTrue(seen.get("type").startsWith("multipart/form-data; boundary="));
        assertTrue(body.contains("name=\"networkId\"\r\n\r\nn7\r\n"));
        assertTrue(body.contains("name=\"pic0\"; filename=\"pic0\"\r\nContent-Type: image/jpeg\r\n\r\nJPEGDATA\r\n"));
    }
}

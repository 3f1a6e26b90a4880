package com.dornemex.eas.eclite.support.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dornemex.eas.eclite.message.DelAnnouncementRequest;
import com.dornemex.eas.eclite.message.DelAnnouncementResponse;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.login.ECRegisterActivity;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.stub.server.StubServer;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** NetInterface's requests through the loopback server and its common error rules. */
@RunWith(RobolectricTestRunner.class)
public class NetInterfaceTest {

    private HttpServer server;

    /**
     * Both servers are stopped after every test. server stays null in the stub-server test.
     */
    @After
    public void stop() {
        StubServer.stop();
        if (server != null) {
            server.stop(0);
        }
    }

    private Response delete(Activity activity, final AtomicReference<Response> got) throws Exception {
        DelAnnouncementRequest req = new DelAnnouncementRequest();
        // The id does not exist on the server, so the delete fails.
        req.setParam("no-such-notice", "t");
        req.genMetaData();
        NetInterface.doHttpRemote(activity, req, new DelAnnouncementResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response resp) {
                got.set(resp);
            }
        }, null);
        // Waits for up to 100 × 50 ms = 5 s, idling the main looper so the callback can run.
        // Returns null if it never does.
        for (int i = 0; i < 100 && got.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get();
    }

    @Test
    public void serverErrorReachesCallbackAfterAlert() throws Exception {
        MelvenixConfiguration.setServer(StubServer.start());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Response resp = delete(activity, new AtomicReference<Response>());
        assertNotNull(resp);
        // A server error reaches the callback as CODE_ERROR, and an alert dialog has been shown.
        assertEquals(Response.CODE_ERROR, resp.getErrorCode());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sessionTimeoutWithoutSavedUserGoesToRegistration() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // success false with errorCode 2 is the session-timeout reply.
            byte[] out = "{\"success\":false,\"errorCode\":2,\"error\":\"session timeout\"}".getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        MelvenixConfiguration.setServer("http://127.0.0.1:" + server.getAddress().getPort());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Response> got = new AtomicReference<Response>();
        // The callback's result is not checked here. The dialog is what matters.
        delete(activity, got);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no saved user, confirming the timeout alert must start the registration screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ECRegisterActivity.class.getName(), next.getComponent().getClassName());
    }
}

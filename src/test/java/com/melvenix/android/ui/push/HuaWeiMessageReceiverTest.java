package com.melvenix.android.ui.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.huawei.hms.support.api.push.PushReceiver;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push service's broadcasts reach the app's receiver: a token is registered with the server,
 * a message goes to the command dispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiMessageReceiverTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void tokenReachesTheServerAndMessageTheDispatcher() throws Exception {
        String server = StubServer.start();
        MelvenixConfiguration.setServer(server);
        Me me = new Me();
        me.id = "p1";
        me.openId = "p1";
        me.open_eid = "10109";
        // Registration is read back below under personId p1, the id set here.
        Me.putOpenInfo(me);
        AppSPConfigModule.getInstance().putString("openToken", "open-1");
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN)
                .putExtra(PushReceiver.EXTRA_TOKEN, "hw-token-1").putExtra("belongId", "1"));
        // Runs the main looper so the broadcast reaches the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        String token = "";
        // The upload has not finished when the broadcast returns: poll up to 200 × 25 ms = 5 s,
        // stopping as soon as the token shows.
        for (int i = 0; i < 200 && !"hw-token-1".equals(token); i++) {
            Thread.sleep(25);
            try (InputStream in = new URL(server + "/ecLite/convers/personInfo.action?personId=p1").openStream()) {
                JSONObject person = new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next())
                        .getJSONObject("data");
                // A person with no device yet reads as an empty token, so the loop keeps polling
                // instead of failing.
                token = person.has("device") ? person.getJSONObject("device").getString("device_token") : "";
            }
        }
        assertEquals("hw-token-1", token);

        // The app's start has started its own services; only the one the message starts counts.
        shadowOf(app).clearStartedServices();
        String command = "{\"cmd\":\"kickOut\",\"deviceid\":\"desktop-7\"}";
        // The payload is the bytes of a JSON object whose key2 holds the command; the dispatcher
        // must get that string unchanged.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_MESSAGE).putExtra(PushReceiver.EXTRA_MESSAGE,
                new JSONObject().put("key2", command).toString().getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent dispatched = shadowOf(app).getNextStartedService();
        assertEquals("com.melvenix.android.push.GetCommonMsgService", dispatched.getComponent().getClassName());
        assertEquals(command, dispatched.getStringExtra("message"));
    }
}

package com.melvenix.android.push;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push command is dispatched by its cmd: kickOut from another device logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class GetCommonMsgServiceTest {

    @Test
    public void kickOutFromAnotherDeviceBroadcastsLogout() {
        GetCommonMsgService service = Robolectric.buildService(GetCommonMsgService.class).create().get();
        // onHandleIntent is called directly on the test thread, so its broadcast is recorded
        // before the assertions run.
        service.onHandleIntent(new Intent().putExtra("message",
                "{\"cmd\":\"kickOut\",\"lastUpdateTime\":\"1765600000000\",\"deviceid\":\"desktop-7\"}"));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Exactly one broadcast is expected: the logout. No other intent is sent for kickOut.
        assertEquals(1, sent.size());
        assertEquals("com.dornemex.xt.user.logout", sent.get(0).getAction());
    }
}

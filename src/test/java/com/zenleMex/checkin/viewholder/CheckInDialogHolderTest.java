package com.zenleMex.checkin.viewholder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.google.gson.Gson;
import com.melvenix.client.R;
import com.zenleMex.checkin.dao.SignAdHelper;
import com.zenleMex.checkin.domain.Sign;
import com.zenleMex.checkin.domain.SignAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A late check-in whose leader already dealt with it: the late dialog, then the cannot-feedback one, with their words. */
@RunWith(RobolectricTestRunner.class)
public class CheckInDialogHolderTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void lateSignWithLeaderShowsWhyNoFeedback() {
        Me me = new Me();
        me.id = "p1";
        Me.putOpenInfo(me);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Sign sign = new Sign();
        sign.id = "sign1";
        // 75 minutes is shown in hours and minutes, as the 1小时15分钟 asserted below.
        sign.exceptionMinitues = 75;
        sign.exceptionType = "LATE";
        // Marks the sign as having a leader, which makes 提交 open the cannot-submit dialog asserted
        // below.
        sign.hasLeader = 1;

        assertTrue(new CheckInDialogHolder(activity).checkSignDialog(sign));
        Dialog late = ShadowDialog.getLatestDialog();
        assertEquals("你迟到了", text(late, R.id.title));
        assertEquals("1小时15分钟", text(late, R.id.time));
        assertEquals("知道了", text(late, R.id.btn_left));
        assertEquals("提交", text(late, R.id.btn_right));

        late.findViewById(R.id.btn_right).performClick();
        // Runs what the click posted to the main looper, so the latest dialog is the new one and
        // not the late dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog cannot = ShadowDialog.getLatestDialog();
        assertTrue(cannot.isShowing());
        assertEquals("无法提交说明", text(cannot, R.id.title));
        assertEquals("上级已处理这条签到记录，无法再提交说明", text(cannot, R.id.desc));
        assertEquals("我知道了", text(cannot, R.id.btn));
    }

    @Test
    public void adMoreButtonOpensItsAddressWithTheSignPosition() throws Exception {
        Me me = new Me();
        me.id = "p1";
        Me.putOpenInfo(me);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One ad whose start and end times enclose the sign's datetime below; the escaped %2F in
        // its address is checked later.
        new SignAdHelper("").bulkInsert(new Gson().fromJson("{\"id\":\"ad1\",\"openActivity\":true,\"alertCount\":-1,"
                + "\"startTime\":\"2026-01-01 00:00:00\",\"endTime\":\"2026-12-31 00:00:00\","
                + "\"accessAddress\":\"https://ads.example/spring%2Fsale\"}", SignAd.class));
        Sign sign = new Sign();
        sign.id = "sign2";
        sign.datetime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-06-01 09:00:00").getTime();
        sign.latitude = 31.2305;
        sign.longitude = 121.4738;
        sign.featureName = "Harbour Tower";
        sign.featureNameDetail = "1 Harbour Road";

        assertTrue(new CheckInDialogHolder(activity).checkSignDialog(sign));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        // Null here, when the click started nothing, which fails the test at the next line.
        Intent page = shadowOf(activity).getNextStartedActivity();
        String url = page.getStringExtra("webviewUrl");
        assertTrue(url, url.startsWith("https://ads.example/spring%2Fsale?"));
        // Both coordinates sit between other query parameters and are written with the same digits
        // as the sign's fields.
        assertTrue(url, url.contains("&clockInlat=31.2305&") && url.contains("&clockInlng=121.4738&"));
    }
}

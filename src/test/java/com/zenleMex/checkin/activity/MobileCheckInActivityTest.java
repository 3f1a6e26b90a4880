package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.activity.MobileSignAddRemarkDialog;
import com.melvenix.client.R;
import com.melvenix.stub.server.StubServer;
import com.zenleMex.checkin.dao.SignDaoHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Check-ins at the current position (the first one late, with its feedback dialog), one amend with the
 * remark asked in its dialog, and a photo check-in at the office, each seen in the screen's list;
 * check-ins within the grace after the start and before the end bring no dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileCheckInActivityTest {

    /**
     * The server keeps work times as HH:mm strings.
     */
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MelvenixConfiguration.setServer(StubServer.start());
        Me me = new Me();
        me.id = "p1";
        me.openId = "p1";
        me.open_eid = "10109";
        Me.putOpenInfo(me);
        // Each test starts with no stored check-ins and no record file, so checkInsRecorded counts
        // only this test's check-ins.
        new SignDaoHelper("").deleteAll();
        record().delete();
        // The screen reads the front task when it resumes.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MobileCheckInActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // GPS is enabled so the positions given by at() are used.
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void at(double lat, double lng) {
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Holds the rows read last, which waitFor prints when it fails.
     */
    private static List<String> lastRows;

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        lastRows = rows;
        return rows;
    }

    /** Each check-in the server answered is appended to the app's check-in record, one line each. */
    private int checkInsRecorded() {
        try {
            // Counts newline characters, one per check-in.
            return (int) new String(Files.readAllBytes(record().toPath())).chars().filter(c -> c == '\n').count();
        } catch (java.io.IOException e) {
            // A missing or unreadable record counts as no check-ins.
            return 0;
        }
    }

    private File record() {
        return new File(ImageLoaderUtils.getLocalFile(app, "check"), "record.txt");
    }

    private static String read(String url) throws java.io.IOException {
        try (InputStream in = new URL(url).openStream()) {
            // With "\\A" as the delimiter the whole body is one token. An empty body has no token,
            // and next() throws.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The head office's work day, from start to end, as the admin sets it on the server. */
    private static void workDay(LocalTime start, LocalTime end) throws Exception {
        // The groups are read with operateType 3 and sent back with operateType 1 and jsonParam.
        // Only the first group is changed.
        String groups = StubServer.start() + "/attendance/attSetGroup.json?operateType=";
        JSONObject group = new JSONObject(read(groups + "3")).getJSONArray("data").getJSONObject(0);
        group.put("startWorkTime", start.format(HH_MM)).put("endWorkTime", end.format(HH_MM));
        read(groups + "1&jsonParam=" + URLEncoder.encode(group.toString(), "UTF-8"));
    }

    /** Minutes from start to the time (HH:mm) the list shows for the newest check-in, past midnight too. */
    private static int minutesFrom(LocalTime start, ListView list) {
        // The result is taken modulo a day. For example, start 23:50 and a row at 00:05 give 5 -
        // 1430 = -1425, and floorMod gives 15.
        return Math.floorMod(LocalTime.parse(rows(list).get(0).substring(0, 5)).toSecondOfDay() / 60 - start.toSecondOfDay() / 60, 1440);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Tries up to 400 times at 25 ms, about 10 s, idling the main looper each time.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(lastRows), done.getAsBoolean());
    }

    /** Within the setup's grace (5 minutes) after the start and before the end, a check-in brings no dialog. */
    @Test
    public void checkInsWithinTheGraceAreNeitherLateNorEarly() throws Exception {
        MobileCheckInActivity activity = Robolectric.buildActivity(MobileCheckInActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_checkin_today);
        // The dialog shown after setup. Any dialog raised by a check-in would replace it as the
        // latest.
        Dialog tips = ShadowDialog.getLatestDialog();
        at(31.2305, 121.4738);
        LocalTime now = LocalTime.now();
        // A start 4 minutes ago is inside the 5-minute grace, and the end is 8 hours away.
        workDay(now.minusMinutes(4), now.plusHours(8));
        activity.findViewById(R.id.btn_checkin).performClick();
        waitFor(() -> rows(list).size() == 1);
        // An end 4 minutes ahead is inside the grace before the end.
        workDay(now.minusHours(8), now.plusMinutes(4));
        activity.findViewById(R.id.btn_checkin).performClick();
        waitFor(() -> rows(list).size() == 2);
        // No dialog came after the first-use tips.
        assertSame(tips, ShadowDialog.getLatestDialog());
    }

    @Test
    public void twoCheckInsAndAnAmendShowInTheList() throws Exception {
        MobileCheckInActivity activity = Robolectric.buildActivity(MobileCheckInActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_checkin_today);

        // Work began 75 minutes ago (the check-in may fall a minute later): late by the minutes past the start.
        LocalTime start = LocalTime.now().minusMinutes(75);
        workDay(start, start.plusHours(9));
        at(31.2305, 121.4738);
        activity.findViewById(R.id.btn_checkin).performClick();
        // The row of an in-range check-in ends with the point's name.
        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).endsWith("Harbour Tower"));
        Dialog late = ShadowDialog.getLatestDialog();
        assertEquals("你迟到了", ((TextView) late.findViewById(R.id.title)).getText().toString());
        // Minutes are counted from the time shown in the list, not from now, since the check-in
        // may land after 75. For example, 76 gives 1 h 16 min.
        int minutes = minutesFrom(start, list);
        assertEquals(app.getString(R.string.sign_feedback_XX_hour_XX_min, minutes / 60, minutes % 60),
                ((TextView) late.findViewById(R.id.time)).getText().toString());

        // Out of range: the server keeps it unnamed, and the list shows it once the amend names it.
        at(31.30, 121.60);
        activity.findViewById(R.id.btn_checkin).performClick();
        // An unnamed check-in is not listed, so it is seen only as a second line in the record.
        waitFor(() -> checkInsRecorded() == 2);

        ((EditText) activity.findViewById(R.id.et_checkin_place)).setText("Client office");
        // The amend uses the place typed just above.
        activity.findViewById(R.id.btn_checkin_amend).performClick();
        // The remark is asked in its dialog, which hands it back.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        MobileSignAddRemarkDialog remark = Robolectric.buildActivity(MobileSignAddRemarkDialog.class, ask).setup().get();
        assertEquals("Client office", ((TextView) remark.findViewById(R.id.add_remark_tv_location)).getText().toString());
        ((EditText) remark.findViewById(R.id.add_remark_et_remark)).setText("Met the buyer");
        remark.findViewById(R.id.add_remark_btn_commit).performClick();
        // Robolectric does not return the dialog's result on its own, so it is passed on with the
        // dialog's code and intent.
        shadowOf(activity).receiveResult(ask, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        // The amend completes the unnamed check-in rather than adding a row, so there are still 2
        // rows. The newest comes first, with place and remark joined by two spaces.
        waitFor(() -> rows(list).size() == 2 && rows(list).get(0).endsWith("Client office  Met the buyer"));
        assertTrue(rows(list).get(1).endsWith("Harbour Tower"));
        // Both check-ins are in the database.
        assertEquals(2, new SignDaoHelper("").queryTodayAll().size());

        // Back at the office, where the check-in type is 1.
        at(31.2305, 121.4738);
        activity.findViewById(R.id.btn_checkin).performClick();
        waitFor(() -> rows(list).size() == 3 && rows(list).get(0).endsWith("Harbour Tower"));

        // A photo check-in: the camera hands its picture back, and the check-in is listed under the remark.
        ((EditText) activity.findViewById(R.id.et_checkin_place)).setText("At the client");
        activity.findViewById(R.id.btn_checkin_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera hands its picture back as a Bitmap in the "data" extra. An 8x8 picture is
        // enough here.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitFor(() -> rows(list).size() == 4 && rows(list).get(0).endsWith("At the client"));
        // It was sent as made in the company (inCompany 1), the type got at the office.
        JSONArray signs = new JSONObject(read(StubServer.start() + "/attendance/list_sign.json"))
                .getJSONObject("data").getJSONArray("signs");
        // The last sign on the server is the photo check-in.
        assertEquals(1, signs.getJSONObject(signs.length() - 1).getInt("inCompany"));
    }
}

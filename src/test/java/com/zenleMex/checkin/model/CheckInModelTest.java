/*
 * Robolectric tests that run CheckInModel against StubServer. Before each test the server is
 * started and both sign tables are emptied. A callback appends each report as an array whose first
 * element names the report kind. The model reports asynchronously, so waitFor sleeps and idles the
 * main looper until a condition holds, and next takes the oldest report and checks its kind. The
 * tests cover a sign in range, an out-of-range sign that is then amended, a photo sign kept
 * offline and then uploaded, and the sending of a single offline amend record.
 */
package com.zenleMex.checkin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.domain.DataSignInfoOffLine;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.packet.HttpClientAmendCheckInPacket;
import com.melvenix.stub.server.StubServer;
import com.zenleMex.checkin.dao.SignDaoHelper;
import com.zenleMex.checkin.dao.SignOfflineDaoHelper;
import com.zenleMex.checkin.domain.Sign;
import com.zenleMex.checkin.util.OfflineSignUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Check-ins through CheckInModel against the stand-in server: sign, amend, and the offline rule. */
@RunWith(RobolectricTestRunner.class)
public class CheckInModelTest {

    /**
     * Reports in arrival order: a kind string followed by the callback's arguments.
     */
    private final List<Object[]> events = new ArrayList<>();

    /** Held here: the model keeps only a weak reference. */
    private final CheckInModel.ICheckInCallback callback = new CheckInModel.ICheckInCallback() {
        public void checkInSuccess(boolean isOffLineState, Sign newSign) {
            events.add(new Object[]{"checkIn", isOffLineState, newSign});
        }

        public void checkInFail(boolean isNetWorkNormal) {
            events.add(new Object[]{"fail", isNetWorkNormal});
        }

        public void amendCheckInSuccess(boolean isOffLineState, Sign newSign) {
            events.add(new Object[]{"amend", isOffLineState, newSign});
        }

        public void photoCheckInSuccess(Sign newSign) {
            events.add(new Object[]{"photo", newSign});
        }

        public void checkInFailDataSave(Sign newSign) {
            events.add(new Object[]{"saved", newSign});
        }

        // Ignored, so it never adds a report that next could take by mistake.
        public void checkInTypeGet(int checkInType) {
        }
    };

    private final Context context = RuntimeEnvironment.getApplication();
    private CheckInModel model;

    @Before
    public void setUp() {
        // Each test points the configuration at the address this start call returns.
        MelvenixConfiguration.setServer(StubServer.start());
        // The app's database outlives one test here; each starts with no check-ins.
        new SignDaoHelper("").deleteAll();
        new SignOfflineDaoHelper("").deleteAll();
        model = new CheckInModel(context);
        model.register(callback);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls up to 400 times at 25 ms each, about 10 s in all, idling the main looper each round so
     * posted callbacks can run. The final assertion fails the test if the condition never held.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reports are taken first in, first out. Checking the kind makes an unexpected report, such as
     * a fail, stop the test at once.
     */
    private Object[] next(String kind) throws InterruptedException {
        waitFor(() -> !events.isEmpty());
        Object[] event = events.remove(0);
        assertEquals(kind, event[0]);
        return event;
    }

    @Test
    public void signAtAttendancePointIsStoredAndReported() throws Exception {
        model.checkIn(31.2305, 121.4738, false, context);

        Object[] event = next("checkIn");
        // The first flag is false and the sign has status 1, which is the in-range outcome here.
        assertFalse((Boolean) event[1]);
        Sign sign = (Sign) event[2];
        assertEquals(1, sign.status);
        assertEquals("Harbour Tower", sign.featureName);
        assertEquals(sign.id, new SignDaoHelper("").queryTodayAll().get(0).id);
    }

    @Test
    public void signOutOfRangeIsAmendedWithThePlaceGiven() throws Exception {
        // At these coordinates the callback's first flag is true and nothing is stored yet.
        model.checkIn(31.30, 121.60, false, context);
        Object[] first = next("checkIn");
        assertTrue((Boolean) first[1]);
        assertTrue(new SignDaoHelper("").queryTodayAll().isEmpty());

        // The amended sign keeps the first sign's id, takes status 1, and is stored with the place
        // name given.
        model.amendCheckIn(31.30, 121.60, 31.30, 121.60, "Client office", "visit", "8 Bund Road", context);
        Sign amended = (Sign) next("amend")[2];
        assertEquals(((Sign) first[2]).id, amended.id);
        assertEquals(1, amended.status);
        assertEquals("Client office", amended.featureName);
        assertEquals("Client office", new SignDaoHelper("").query(amended.id).featureName);
    }

    @Test
    public void photoSignMadeOfflineIsKeptThenUploaded() throws Exception {
        // A second server is started and its address kept, while the configuration is pointed
        // elsewhere. The photo sign therefore ends in the checkInFailDataSave report.
        String server = StubServer.start();
        MelvenixConfiguration.setServer("http://127.0.0.1:9");
        File photo = File.createTempFile("sign", ".jpg");
        // A few bytes are written so the attachment file exists and is not empty.
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        // Both the thumbnail and the original of the attachment point at the same temporary file.
        StatusAttachment attachment = new Gson().fromJson(
                "{\"thumbUrl\":\"" + photo.getPath() + "\",\"originalUrl\":\"" + photo.getPath() + "\"}", StatusAttachment.class);
        ArrayList<StatusAttachment> attachments = new ArrayList<>();
        attachments.add(attachment);

        model.photoCheckIn("at the client", "", 1, attachments, context);
        waitFor(() -> events.stream().anyMatch(e -> "saved".equals(e[0])));
        SignOfflineDaoHelper offline = new SignOfflineDaoHelper("");
        // One offline record is kept for today, and the stored sign is flagged as offline.
        assertEquals(1, offline.queryAllByDate(new Date()).size());
        assertTrue(new SignDaoHelper("").queryTodayAll().get(0).isOffLine);

        MelvenixConfiguration.setServer(server);
        // With the configuration back on the kept server, the upload runs until the offline table
        // is empty. The sign then loses its offline flag but keeps its photo type and remark.
        new OfflineSignUtil(context).sendOfflineSign();
        waitFor(() -> offline.queryAllByDate(new Date()).isEmpty());
        Sign uploaded = new SignDaoHelper("").queryTodayAll().get(0);
        assertFalse(uploaded.isOffLine);
        assertEquals("photo", uploaded.clockInType);
        assertEquals("at the client", uploaded.extraRemark);
    }

    @Test
    public void singleOfflineAmendReportsTheSignTheServerReturns() throws Exception {
        model.checkIn(31.30, 121.60, false, context);
        Sign first = (Sign) next("checkIn")[2];
        DataSignInfoOffLine record = DataSignInfoOffLine.saveDataSignInfoOffline(new HttpClientAmendCheckInPacket.AmendCheckInParams(
                first.id, 31.30, 121.60, 31.30, 121.60, "Client office", "8 Bund Road", "visit", "manual"));
        // The listener's reports go into the same list, so a failure shows up as a "fail" kind and
        // makes next("sent") fail.
        new OfflineSignUtil(context).sendOfflineSign(record, new OfflineSignUtil.AutoSendOfflineListener() {
            public void OnSuccess(Sign sign) {
                events.add(new Object[]{"sent", sign});
            }

            public void OnFail(int code) {
                events.add(new Object[]{"fail", code});
            }
        });
        assertEquals("Client office", ((Sign) next("sent")[1]).featureName);
    }
}

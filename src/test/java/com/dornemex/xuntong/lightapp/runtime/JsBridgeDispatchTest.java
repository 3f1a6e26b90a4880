package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.CollectionContactActivity;
import com.dornemex.eas.eclite.ui.NavOrgNewActivity;
import com.dornemex.eas.eclite.ui.PersonContactsSelectActivity;
import com.dornemex.xuntong.lightapp.runtime.androidwk.WkWebView;
import com.dornemex.xuntong.lightapp.runtime.common.activity.WorkTableActivity;
import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.js.ProcessUrlUtil;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.google.zxing.preview.QrCodeCameraPreviewActivity;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.client.R;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.stub.server.StubServer;
import com.zenleMex.checkin.activity.SelectLocationActivity;
import com.zenleMex.checkin.activity.SignActivity;
import com.zenleMex.checkin.domain.KDLocation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JS bridge in the light-app web screen: a bridge URL is parsed, dispatched by name to the Js
 * implementation, and its answer goes back to the page as the callback script.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeDispatchTest {

    private ActivityController<NewsWebViewActivity> controller;
    private NewsWebViewActivity activity;
    /**
     * Counts the callback ids handed out by send; each test starts again at 0.
     */
    private int callbackId;

    @Before
    public void setUp() {
        MelvenixConfiguration.setServer(StubServer.start());
        Me me = new Me();
        me.id = "p1";
        me.openId = "oid1";
        me.open_eid = "10109";
        // The signed-in user: getAdminOpenId is expected to answer this open id.
        Me.putOpenInfo(me);
        // The screen looks at the front task when it resumes, as a device always has one.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, NewsWebViewActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The opener names the app; the page may still set its own title.
        Intent intent = new Intent().putExtra("webviewUrl", "http://127.0.0.1/app/index.html").putExtra("titleName", "Apps");
        // setup() runs create, start and resume, so the task list and the signed-in user must be
        // in place before this line.
        controller = Robolectric.buildActivity(NewsWebViewActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void bridgeCallReachesOperationAndAnswersPage() throws Exception {
        JsImpl js = new JsImpl(activity);
        ProcessUrlUtil processUrlUtil = new ProcessUrlUtil(activity, js);

        LightAppNativeRequest req = new LightAppNativeRequest();
        // Bridge URL form: "xuntong:<method>:<callback id>:<URL-encoded JSON params>"; the id 3
        // comes back in the answer script.
        req.parse("xuntong:setWebViewTitle:3:" + URLEncoder.encode("{\"title\":\"审批\"}", "UTF-8"));
        LightAppNativeResponse resp = new LightAppNativeResponse();
        processUrlUtil.process(req, resp);
        // process alone writes nothing to the page; this sends the answer, which reaches the web
        // view only after the main looper runs.
        processUrlUtil.AsynloadResult(req, resp, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("审批", activity.getIJsTitleBar().getTopTitle());
        String script = shadowOf(webView()).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:XuntongJSBridge.handleMessageFromXT(3,"));
        // Takes the text between the first comma, right after the id, and the final ");", e.g.
        // "...(3,{\"success\":true});" gives {"success":true}.
        assertTrue(new JSONObject(script.substring(script.indexOf(",") + 1, script.length() - 2)).getBoolean("success"));

        // A method with nothing behind it in the app answers the bridge's error response.
        LightAppNativeRequest other = new LightAppNativeRequest();
        other.parse("cloudhub://bridge:5/localFunction?" + URLEncoder.encode("{}", "UTF-8"));
        LightAppNativeResponse otherResp = new LightAppNativeResponse();
        processUrlUtil.process(other, otherResp);
        assertFalse(new JSONObject(otherResp.encode()).getBoolean("success"));
    }

    @Test
    public void cloudhubCallWithoutParamsIsAnswered() throws Exception {
        // A cloudhub: call may come with no query at all; it runs with no params.
        LightAppNativeRequest req = new LightAppNativeRequest();
        req.parse("cloudhub://bridge:9/getPhoneOSInfo");
        LightAppNativeResponse resp = new LightAppNativeResponse();
        new ProcessUrlUtil(activity, new JsImpl(activity)).process(req, resp);
        JSONObject answer = new JSONObject(resp.encode());
        assertTrue(answer.getBoolean("success"));
        assertEquals("android", answer.getJSONObject("data").getString("os"));
    }

    @Test
    public void pickerAndScannerResultsAnswerThePage() throws Exception {
        int persons = send("selectPersons", "{}");
        Intent started = nextStarted();
        assertEquals(PersonContactsSelectActivity.class.getName(), started.getComponent().getClassName());
        PersonDetail ada = new PersonDetail();
        ada.id = "p1";
        ada.oid = "oid1";
        ada.name = "Ada Brook";
        ArrayList<PersonDetail> chosen = new ArrayList<PersonDetail>(Collections.singletonList(ada));
        IntentExtraData.getInstance().putExtra(chosen);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("select_ids", chosen));
        JSONObject answer = answer(persons);
        // The page gets the person's oid as openId, not the id.
        assertEquals("oid1", answer.getJSONObject("data").getJSONArray("persons").getJSONObject(0).getString("openId"));

        int scan = send("scanQRCode", "{}");
        started = nextStarted();
        assertEquals(QrCodeCameraPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(QrCodeCameraPreviewActivity.IS_FROM_LIGHTAPP,
                started.getStringExtra(QrCodeCameraPreviewActivity.INTENT_IS_FROM_TYPE_KEY));
        // A cancelled result with no intent must still answer the page, with success false and the
        // cancel message.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        answer = answer(scan);
        assertFalse(answer.getBoolean("success"));
        assertEquals("用户取消操作", answer.getString("error"));
    }

    @Test
    public void personPickerListsTheCachedPersonsAndAnswersThePick() throws Exception {
        PersonCacheItem.insertOrUpdate(Collections.singletonList(ben()));
        int pick = send("selectPerson", "{}");
        Intent started = nextStarted();
        CollectionContactActivity picker = Robolectric.buildActivity(CollectionContactActivity.class, started).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.collection_person_list_view);
        int ben = -1;
        // There is no break, so the last row named Ben Carter wins; with no such row the click
        // goes to position -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Ben Carter".equals(((PersonDetail) list.getAdapter().getItem(i)).name)) {
                ben = i;
            }
        }
        list.performItemClick(null, ben, ben);
        picker.findViewById(R.id.confirm_btn).performClick();
        // Waits up to 200 rounds of about 100 ms for the picker to finish; the loop itself never
        // fails.
        for (int i = 0; i < 200 && !picker.isFinishing(); i++) {
            waitIdle();
        }
        // The picker's result is not sent back to the web screen on its own, so it is handed over
        // with the intent the web screen started.
        shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("oid2", answer(pick).getJSONObject("data").getJSONArray("persons").getJSONObject(0).getString("openId"));
    }

    @Test
    public void orgTreeOkAnswersThePickedDepartments() throws Exception {
        // With the network org tree set, selectDepts starts two screens in order: the org tree,
        // then the person picker.
        AppPrefs.setIsNetworkOrgTreeInfo(true);
        int pick = send("selectDepts", "{}");
        waitIdle();
        // The org tree opens over the person picker, which its OK hands the pick to.
        Intent tree = nextStarted();
        Intent picker = nextStarted();
        assertEquals(PersonContactsSelectActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is built before the tree, so it exists when the tree's OK hands it the pick;
        // both must then be finishing.
        PersonContactsSelectActivity persons = Robolectric.buildActivity(PersonContactsSelectActivity.class, picker).setup().get();
        NavOrgNewActivity org = Robolectric.buildActivity(NavOrgNewActivity.class, tree).setup().get();
        ListView list = (ListView) org.findViewById(R.id.org_list);
        // A click on the row's view opens the department; Ben is then selected by an item click.
        // row waits for each level to load.
        list.getAdapter().getView(row(list, "Engineering"), null, list).performClick();
        list.getAdapter().getView(row(list, "Mobile Team"), null, list).performClick();
        int ben = row(list, "Ben Carter");
        list.performItemClick(null, ben, ben);
        org.findViewById(R.id.confirm_btn).performClick();
        assertTrue(persons.isFinishing());
        assertTrue(org.isFinishing());
        shadowOf(activity).receiveResult(picker, shadowOf(persons).getResultCode(), shadowOf(persons).getResultIntent());
        assertEquals("o4", answer(pick).getJSONObject("data").getJSONArray("depts").getJSONObject(0).getString("orgId"));
    }

    @Test
    public void pageRequestReachesTheServerWithItsJsonData() throws Exception {
        // The page adds a check-in point some 200 m north of the seeded one through the server.
        JSONObject point = new JSONObject().put("positionName", "Harbour Annex").put("address", "9 Harbour Road")
                .put("lat", 31.2322).put("lng", 121.4737);
        JSONObject group = new JSONObject().put("attendanceSetGroupName", "Annex")
                .put("attendanceSets", new org.json.JSONArray().put(point));
        // jsonParam carries the group as a JSON string inside the JSON data, not as a nested
        // object.
        JSONObject params = new JSONObject().put("operateType", 0).put("jsonParam", group.toString());
        JSONObject added = call("request", new JSONObject().put("url", "attendance/attSetGroup.json").put("method", "POST").put("data", params).put("serializer", "json").toString());
        // The bridge wraps the server's reply in its own data, so the group name sits at
        // data.data.
        assertEquals("Annex", added.getJSONObject("data").getJSONObject("data").getString("attendanceSetGroupName"));
    }

    @Test
    public void screenOpensWithTheExtrasOfThePage() throws Exception {
        assertTrue(call("chat", "{\"userId\":\"p2\",\"title\":\"Ben\"}").getBoolean("success"));
        Intent started = nextStarted();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p2", started.getStringExtra("userId"));
        assertEquals("Ben", started.getStringExtra("title"));

        assertFalse(call("personInfo", "{}").getBoolean("success"));
        // A page knows colleagues by open id: the card shows the cached person who has it.
        PersonCacheItem.insertOrUpdate(Collections.singletonList(ben()));
        assertTrue(call("personInfo", "{\"openId\":\"oid2\"}").getBoolean("success"));
        assertEquals("p2", ((PersonDetail) nextStarted().getSerializableExtra("personDetail")).id);
        assertFalse(call("personInfo", "{\"openId\":\"nobody\"}").getBoolean("success"));

        // The general route opens the screen the runtime's protocol map names.
        assertTrue(call("commonRoute", "{\"url\":\"cloudhub://workTable\"}").getBoolean("success"));
        assertEquals(WorkTableActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void titleBarAndBackFollowThePage() throws Exception {
        assertTrue(call("hideNavigationBar", "{}").getBoolean("success"));
        assertEquals(View.GONE, activity.getIJsTitleBar().getVisibility());

        // The page's menu opens from the title bar's more button; a tapped item answers the page.
        int pop = send("createPop", "{\"items\":[{\"text\":\"Refresh\",\"callBackId\":\"r1\"}]}");
        waitIdle();
        activity.getIJsTitleBar().getPopUpBtn().performClick();
        // The menu the more button showed; calling its listener with item 0 stands in for a tap.
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals("r1", answer(pop).getJSONObject("data").getString("callBackId"));

        // After defback the back key goes to the page, which is answered, and the screen stays.
        int back = send("defback", "{}");
        waitIdle();
        activity.onBackPressed();
        // The back key answers the defback call's own callback id, not a new one.
        assertTrue(shadowOf(webView()).getLastLoadedUrl().startsWith("javascript:XuntongJSBridge.handleMessageFromXT(" + back + ","));
        assertFalse(activity.isFinishing());

        call("resetDefback", "{}");
        // After resetDefback the back key finishes the screen again.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverQueriesAnswerThePage() throws Exception {
        JSONObject admin = call("getAdminOpenId", "{}");
        assertTrue(admin.getJSONObject("data").getBoolean("isAdmin"));
        assertEquals("oid1", admin.getJSONObject("data").getString("openId"));

        assertTrue(call("checkAppAuth", "{\"appId\":\"a1\"}").getJSONObject("data").getBoolean("isAuth"));
        assertFalse(call("checkAppAuth", "{\"appId\":\"a2\"}").getJSONObject("data").getBoolean("isAuth"));
    }

    @Test
    public void pageGetRequestSendsItsDataInTheQueryAndErrorsAnswerThePage() throws Exception {
        JSONObject groups = call("request", "{\"url\":\"attendance/attSetGroup.json\",\"method\":\"GET\",\"data\":{\"operateType\":3}}");
        assertEquals("Head office", groups.getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("attendanceSetGroupName"));
        // An action the server doesn't know answers its 404; a call without url the bad-params error.
        assertEquals("服务器请求异常：404", call("request", "{\"url\":\"no/such.action\"}").getString("error"));
        assertEquals("解析参数异常", call("request", "{\"method\":\"GET\"}").getString("error"));
    }

    @Test
    public void positionComesFromTheLocationLibraryAndNearbyPlaces() throws Exception {
        givenFix();

        JSONObject data = call("getCurrentLatLon", "{}").getJSONObject("data");
        // A tolerance of 1e-6 degrees is about 0.1 m.
        assertEquals(31.2304, data.getDouble("latitude"), 1e-6);
        assertEquals(121.4737, data.getDouble("longitude"), 1e-6);

        // The nearest of the nearby places the check-in pieces find: the seeded attendance point.
        data = call("getCurrentPosition", "{}").getJSONObject("data");
        assertEquals("Harbour Tower", data.getString("name"));
        assertEquals("1 Harbour Road", data.getString("address"));
    }

    @Test
    public void selectedNearbyPlaceAnswersThePage() throws Exception {
        givenFix();

        int select = send("selectLocation", "{}");
        Intent started = nextStarted();
        assertEquals(SelectLocationActivity.class.getName(), started.getComponent().getClassName());
        SelectLocationActivity screen = Robolectric.buildActivity(SelectLocationActivity.class, started).setup().get();
        // The screen's list is the first child of its content frame.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The nearby places fill the list later; waits up to 200 rounds of about 100 ms.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            waitIdle();
        }
        assertEquals("Harbour Tower", ((KDLocation) list.getAdapter().getItem(0)).getFeatureName());
        list.performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        JSONObject data = answer(select).getJSONObject("data");
        assertEquals("Harbour Tower", data.getString("name"));
        assertEquals("1 Harbour Road", data.getString("address"));
        assertEquals(31.2304, data.getDouble("latitude"), 1e-6);
    }

    @Test
    public void signingEndsInTheEngineRefusal() throws Exception {
        int sign = send("iAppRevision", "{\"maxWidth\":300,\"maxHeight\":200}");
        Intent started = nextStarted();
        assertEquals(SignActivity.class.getName(), started.getComponent().getClassName());

        // The user signs on the handwriting view and taps Done: the engine refused its licence, so
        // the view holds no handwriting and the page gets that.
        SignActivity sign_ = Robolectric.buildActivity(SignActivity.class, started).setup().get();
        // The handwriting view is the first child of the root layout and the Done button the
        // second, so a change in that layout order breaks these lookups.
        View pad = ((android.view.ViewGroup) ((android.view.ViewGroup) sign_.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        // One stroke from (50, 50) to (120, 90), events 10 ms apart.
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 120, 90, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 120, 90, 0));
        ((android.view.ViewGroup) ((android.view.ViewGroup) sign_.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        ShadowActivity shadowSign = shadowOf(sign_);
        assertTrue(sign_.isFinishing());
        shadowOf(activity).receiveResult(started, shadowSign.getResultCode(), shadowSign.getResultIntent());

        JSONObject answer = answer(sign);
        assertFalse(answer.getBoolean("success"));
        assertEquals("保存内容为空", answer.getString("error"));
    }

    @Test
    public void pageHearsAppearAndDisappear() throws Exception {
        // Pausing loads the 'disappear' trigger and resuming loads 'appear'; each is read as the
        // last loaded script.
        controller.pause();
        waitIdle();
        assertEquals("javascript:CloudHubJSBridge.trigger('disappear',null);", shadowOf(webView()).getLastLoadedUrl());
        controller.resume();
        waitIdle();
        assertEquals("javascript:CloudHubJSBridge.trigger('appear',null);", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void uploadedVoiceDownloadsAgain() throws Exception {
        File voice = new File(activity.getFilesDir(), "voice.amr");
        byte[] bytes = "#!AMR\n voice frames of the recording".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(voice);
        out.write(bytes);
        out.close();

        JSONObject uploaded = call("uploadVoice", new JSONObject().put("localId", voice.getAbsolutePath()).toString());
        assertTrue(uploaded.toString(), uploaded.getBoolean("success"));
        String serverId = uploaded.getJSONObject("data").getString("serverId");

        JSONObject downloaded = call("downloadVoice", new JSONObject().put("serverId", serverId).toString());
        assertTrue(downloaded.toString(), downloaded.getBoolean("success"));
        File local = new File(downloaded.getJSONObject("data").getString("localId"));
        assertTrue(local.getName().startsWith(serverId));
        // A voice file is kept encrypted in blocks of 16 bytes: the whole recording arrived.
        assertEquals((bytes.length / 16 + 1) * 16, local.length());
    }

    @Test
    public void stoppedRecordingWhoseUploadFailsAnswersThePage() throws Exception {
        send("startRecord", "{}");
        // Waits up to 40 rounds of about 100 ms for recording to begin before stopping it.
        for (int i = 0; i < 40 && !com.Zensavan.RecordService.getInstance().isRecording; i++) {
            waitIdle();
        }
        // The recorder here writes no file, so the upload of the stopped recording fails.
        JSONObject stopped = call("stopRecord", "{}");
        assertFalse(stopped.getBoolean("success"));
        // Even when the upload fails, the answer's data still names the format.
        assertEquals("amr", stopped.getJSONObject("data").getString("format"));
    }

    @Test
    public void stoppedVoiceTellsThePageItsPlayStatus() throws Exception {
        File voice = new File(activity.getFilesDir(), "voice.amr");
        // An empty file is enough for the stop call.
        new FileOutputStream(voice).close();
        JSONObject stopped = call("stopVoice", new JSONObject().put("localId", voice.getAbsolutePath()).toString());
        assertEquals(1, stopped.getJSONObject("data").getInt("playStatus"));
    }

    @Test
    public void seededPictureDownloadsThroughTheImageLoader() throws Exception {
        JSONObject answer = call("downloadPic", "{\"fileId\":\"pic1\"}");
        assertTrue(answer.toString(), answer.getBoolean("success"));
        File local = new File(answer.getJSONObject("data").getString("localPath"));
        // The seeded picture is 8 by 8.
        assertEquals(8, android.graphics.BitmapFactory.decodeFile(local.getAbsolutePath()).getWidth());
    }

    @Test
    public void addedAppJoinsTheAppList() throws Exception {
        assertTrue(call("addCloudApp", "{\"appId\":\"a2\",\"appName\":\"Leave Request\"}").getBoolean("success"));
        JSONObject apps = call("getExistApps", "{}").getJSONObject("data");
        assertEquals("a2", apps.getJSONArray("apps").getJSONObject(0).getString("appId"));

        // An app the server doesn't know is refused and stays out of the list.
        assertFalse(call("addCloudApp", "{\"appId\":\"a9\",\"appName\":\"Nothing\"}").getBoolean("success"));
        assertFalse(call("getExistApps", "{}").toString().contains("a9"));
    }

    // ---- the page's side ----

    private WebView webView() {
        return (WebView) activity.getIjsWebView().getWebView();
    }

    /** Loads a bridge URL as the page does; returns its callback id. */
    private int send(String method, String params) throws Exception {
        // Pre-increment: ids start at 1 and never repeat within a test.
        int id = ++callbackId;
        ((WkWebView) activity.getIjsWebView()).getWebViewClient()
                .paserJSBirdgeSchema("xuntong:" + method + ":" + id + ":" + URLEncoder.encode(params, "UTF-8"));
        return id;
    }

    private JSONObject call(String method, String params) throws Exception {
        return answer(send(method, params));
    }

    /** The response the page's callback id receives. */
    private JSONObject answer(int id) throws Exception {
        // The comma after the id keeps id 1 from matching the answer to 12.
        String prefix = "javascript:XuntongJSBridge.handleMessageFromXT(" + id + ",";
        // Gives up after 400 polls of 25 ms plus looper time, about 10 s.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only the last loaded script is seen, so an answer must be read before another script
            // is loaded.
            String script = shadowOf(webView()).getLastLoadedUrl();
            if (script != null && script.startsWith(prefix)) {
                // lastIndexOf(')') drops the closing parenthesis and the semicolon after it.
                return new JSONObject(script.substring(prefix.length(), script.lastIndexOf(')')));
            }
            Thread.sleep(25);
        }
        fail("the page got no answer to call " + id);
        return null;
    }

    private Intent nextStarted() throws Exception {
        // Up to 200 polls of 25 ms, about 5 s.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each call takes the intent off the queue, so repeated calls return the screens in
            // the order they were started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(25);
        }
        fail("no screen started");
        return null;
    }

    /** The row of the org or person with that name, once the list shows it. */
    private static int row(ListView list, String name) throws Exception {
        for (int i = 0; i < 200; i++) {
            Thread.sleep(25);
            // idleFor moves the looper clock 150 ms so delayed posts run; the sleep gives
            // background loads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                Object item = list.getAdapter().getItem(row);
                // && binds tighter than ||, so each instanceof is paired with its own name check.
                if (item instanceof PersonDetail && name.equals(((PersonDetail) item).name)
                        || item instanceof com.dornemex.eas.eclite.model.OrgInfo && name.equals(((com.dornemex.eas.eclite.model.OrgInfo) item).getName())) {
                    return row;
                }
            }
        }
        fail(name + " is not listed");
        return -1;
    }

    private static PersonDetail ben() {
        PersonDetail ben = new PersonDetail();
        ben.id = "p2";
        ben.oid = "oid2";
        ben.name = "Ben Carter";
        ben.hasOpened = 1;
        return ben;
    }

    /** The device's GPS knows a fix at the seeded attendance point. */
    private void givenFix() {
        LocationManager system = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // Only a last known GPS fix is set; no location updates are sent.
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private void waitIdle() throws Exception {
        // The sleep lets background threads post their work first; idle then runs it on the main
        // looper.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

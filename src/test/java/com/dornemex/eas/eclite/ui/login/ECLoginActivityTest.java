package com.dornemex.eas.eclite.ui.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.DelAnnouncementRequest;
import com.dornemex.eas.eclite.message.DelAnnouncementResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.service.EcLite;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.R;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.push.GetCommonMsgService;
import com.melvenix.android.ui.activity.NewMsgFragmentActivity;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.adapter.CompanyAdapter;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.stub.server.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in from the app's start: a fresh start asks for the number, the login screen signs in
 * against the server (a wrong password shows the server's error) and the home screen greets the
 * user by name; a signed-in start goes home; an ended session opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ECLoginActivityTest {

    private Context app;

    @Before
    public void setUp() {
        // StubServer.start() gives the base URL the app calls; tearDown stops it.
        MelvenixConfiguration.setServer(StubServer.start());
        // The app's database outlives a test here; the group cache starts empty as on a new install.
        MelvenixDbBuilder.getDBHelper().getWritableDatabase().delete(GroupCacheItem.TABLE_NAME, null, null);
        app = RuntimeEnvironment.getApplication();
        // Each test is a fresh install: the settings module keeps no earlier test's context (nor
        // leaves one, see tearDown).
        AppSPConfigModule.instance = null;
        // The screens look at the front task when they resume, as a device always has one.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The screens read the front task when they resume, so one task is set with the login
        // screen on top.
        task.topActivity = new ComponentName(app, ECLoginActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() {
        // Sign-in starts background work; it is stopped so none runs into the next test.
        EcLite.stop();
        StubServer.stop();
        // HttpRemoter's state is static, so the token and its running flag are put back for the
        // next test.
        HttpRemoter.openToken = null;
        HttpRemoter.setCanRunning(true);
        AppSPConfigModule.instance = null;
    }

    /** The screen an intent opens: its class, or the one the manifest gives its action. */
    private Intent resolved(Intent intent) {
        // A null intent means nothing was started, which fails here rather than later.
        assertNotNull(intent);
        // An intent given only an action gets the class the manifest resolves it to, so callers
        // can compare class names.
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no screen answers " + intent, info);
            intent.setClassName(app, info.activityInfo.name);
        }
        return intent;
    }

    /**
     * Polls up to 200 × 25 ms = 5 s, idling the main looper between tries; null if no screen was
     * started.
     */
    private Intent nextStarted(Activity from) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return resolved(next);
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    /**
     * Collects the text of the visible views depth-first; a hidden view's whole subtree is
     * skipped, so the checks see only what is shown.
     */
    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void freshStartSignsInThroughLoginScreenAndGreetsUserAtHome() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = nextStarted(start);
        // With no saved user, the start screen opens the number entry screen.
        assertEquals(ECRegisterActivity.class.getName(), next.getComponent().getClassName());

        ECRegisterActivity register = Robolectric.buildActivity(ECRegisterActivity.class, next).setup().get();
        ((EditText) register.findViewById(R.id.et_register_phone)).setText("13800000001");
        register.findViewById(R.id.btn_register_next).performClick();
        next = nextStarted(register);
        assertEquals(ECLoginActivity.class.getName(), next.getComponent().getClassName());

        ECLoginActivity login = Robolectric.buildActivity(ECLoginActivity.class, next).setup().get();
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_login_phone)).getText().toString());
        EditText password = (EditText) login.findViewById(R.id.et_login_password);
        password.setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The error dialog appears only after the server's answer is posted to the main looper.
        AlertDialog alert = null;
        for (int i = 0; i < 200 && alert == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            alert = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        assertNotNull(alert);
        StringBuilder shown = new StringBuilder();
        texts(alert.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("wrong mobile number or password"));
        // A failed sign-in opens no screen and stores no token.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", AppSPConfigModule.getInstance().getOpenToken());
        alert.dismiss();

        password.setText("harbour1");
        login.findViewById(R.id.btn_login).performClick();
        next = nextStarted(login);
        // A good sign-in opens home and closes the login screen.
        assertEquals(HomeMainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("Ada Brook", Me.get().name);
        assertEquals("p1", Me.get().id);
        // The token is kept both in memory and in the saved settings.
        assertEquals("tok-p1", HttpRemoter.openToken);
        assertEquals("tok-p1", AppSPConfigModule.getInstance().fetchString("openToken"));
        assertEquals("a1", ShellSPConfigModule.getInstance().getImportantAppID());
        assertTrue(AppPrefs.getIsNetworkOrgTreeInfo());
        assertTrue(Me.get().isAdmin());
        assertTrue(ShellSPConfigModule.getInstance().getWpsOpenMode());

        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder screen = new StringBuilder();
        texts(home.getWindow().getDecorView(), screen);
        assertTrue(screen.toString(), screen.toString().contains("Ada Brook"));
        // Fails if any field is shown as the literal text "null".
        assertFalse(screen.toString(), screen.toString().contains("null"));
        home.finish();

        // started again, the signed-in user goes straight home
        HttpRemoter.openToken = null;
        // The in-memory token is cleared, so the start screen has to restore it from the saved
        // settings (checked below).
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        next = nextStarted(start);
        assertEquals(HomeMainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tok-p1", HttpRemoter.openToken);
    }

    @Test
    public void authPushEndsSessionOnLoginScreenAndRelaunchWhereTheUserSignsInAgain() throws Exception {
        // A signed-in user is set directly in the saved settings, as a previous session would
        // leave it.
        AppSPConfigModule.getInstance().putString("login_user_name", "13800000002");
        AppSPConfigModule.getInstance().setOpenToken("tok-p2");
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup().get();
        // The push message handled below: a failed auth command with erase set to false.
        GetCommonMsgService service = Robolectric.buildService(GetCommonMsgService.class, new Intent().putExtra("message",
                "{\"cmd\":\"auth\",\"success\":false,\"error\":\"signed in elsewhere\",\"data\":{\"erase\":false}}"))
                .create().startCommand(0, 1).get();
        // the command is handled on the service's own thread
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        // The home screen opens the login screen and finishes.
        Intent next = nextStarted(home);
        assertEquals(ECLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // a relaunch opens the login screen too
        assertEquals(ECLoginActivity.class.getName(),
                nextStarted(Robolectric.buildActivity(StartActivity.class).setup().get()).getComponent().getClassName());

        ECLoginActivity login = Robolectric.buildActivity(ECLoginActivity.class, next).setup().get();
        // The push's error text is shown on the login screen.
        assertEquals("signed in elsewhere", ((TextView) login.findViewById(R.id.tv_login_error)).getText().toString());
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.et_login_phone)).getText().toString());
        ((EditText) login.findViewById(R.id.et_login_password)).setText("harbour2");
        login.findViewById(R.id.btn_login).performClick();
        next = nextStarted(login);
        assertEquals(HomeMainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ben Carter", Me.get().name);
    }

    /** Signs in the seeded user as the login screen does with a number and password handed on. */
    private Intent signIn() throws InterruptedException {
        // Given number and password as extras, the login screen signs in without any taps.
        ECLoginActivity login = Robolectric.buildActivity(ECLoginActivity.class,
                new Intent().putExtra("mPhone", "13800000001").putExtra("password", "harbour1")).setup().get();
        return nextStarted(login);
    }

    @Test
    public void pollBringsAGroupTheServerGainedAfterSignInIntoMyGroups() throws Exception {
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class, signIn()).setup().get();
        String cust3gNo = ShellContextParamsModule.getInstance().getCurCust3gNo();
        // The background group fetch records its time when done; there is no main looper to idle
        // for it, so only sleep.
        for (int i = 0; i < 200 && Cache.getGroupLastFetchTime(cust3gNo).isEmpty(); i++) {
            Thread.sleep(25);
        }
        assertFalse(Cache.getGroupLastFetchTime(cust3gNo).isEmpty());

        // the user starts a group elsewhere: only the server knows it
        CreateGroupRequest create = new CreateGroupRequest();
        // Two other users make this a group of three with the signed-in user.
        create.addUserId("p2");
        create.addUserId("p4");
        // The body is left undecoded, as the test reads the raw JSON from getJson.
        Response made = new Response() {
            @Override
            protected void decodeBody(JSONObject json) {
            }
        };
        // Made straight through the net layer, so only the server knows the group until the next
        // poll.
        HttpRemoter.doRemote(create, made);
        JSONObject group = made.getJson().getJSONObject("data");
        // the poll's next round, without its 10 s wait
        EcLite.delayNeedUpdate(0);
        // Waits up to 5 s for the poll to store the group in the cache.
        for (int i = 0; i < 200 && GroupCacheItem.loadGroup(group.getString("groupId"), null) == null; i++) {
            Thread.sleep(25);
        }

        // These ids live in com.melvenix.client.R, not in the R imported above.
        home.findViewById(com.melvenix.client.R.id.home_tab_colleague).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(com.melvenix.client.R.id.my_group_layout).performClick();
        NewMsgFragmentActivity groups = Robolectric.buildActivity(NewMsgFragmentActivity.class, nextStarted(home)).setup().get();
        ListView list = (ListView) groups.findViewById(com.melvenix.client.R.id.lv_person_choose);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(list.getAdapter().getItem(i)).append('\n');
        }
        // The trailing newline stops a name that merely starts with the group's name from
        // matching.
        assertTrue(names.toString(), names.toString().contains(group.getString("groupName") + "\n"));
    }

    @Test
    public void bridgeSwitchCompanyListsTheUsersCompaniesAndATapSignsInToTheChosenOne() throws Exception {
        signIn();
        NewsWebViewActivity web = Robolectric.buildActivity(NewsWebViewActivity.class,
                new Intent().putExtra("webviewUrl", "http://127.0.0.1/app/index.html")).setup().get();
        // Calls the bridge method as a page's script would.
        new JsImpl(web).switchCompany(new LightAppNativeRequest(), new LightAppNativeResponse());
        Intent next = nextStarted(web);
        assertEquals(ECSelectCompanyActivity.class.getName(), next.getComponent().getClassName());

        ECSelectCompanyActivity chooser = Robolectric.buildActivity(ECSelectCompanyActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) chooser.findViewById(R.id.lv_company_list);
        assertTrue(list.getAdapter() instanceof CompanyAdapter);
        // The user belongs to one company.
        assertEquals(1, list.getAdapter().getItemCount());
        StringBuilder row = new StringBuilder();
        texts(list.getChildAt(0), row);
        assertTrue(row.toString(), row.toString().contains("Harbour Trading Co."));

        list.getChildAt(0).performClick();
        next = nextStarted(chooser);
        assertEquals(ECLoginActivity.class.getName(), next.getComponent().getClassName());
        // The chosen company's id is handed to the login screen.
        assertEquals("10109", next.getStringExtra(ECLoginActivity.EXTRA_EID));
        ECLoginActivity login = Robolectric.buildActivity(ECLoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_login_password)).setText("harbour1");
        // The number is kept from the earlier sign-in, so only the password is typed.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(HomeMainFragmentActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void sessionTimeoutWithSavedUserOpensLoginScreen() throws Exception {
        AppSPConfigModule.getInstance().putString("login_user_name", "13800000001");
        // A second server that answers every request with the session-timeout error code 2.
        HttpServer expired = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        expired.createContext("/", ex -> {
            byte[] out = "{\"success\":false,\"errorCode\":2,\"error\":\"session timeout\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            // Closing the response body completes the exchange.
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        expired.start();
        // The finally stops this server even when an assert fails; the next setUp points the app
        // back at StubServer.
        try {
            MelvenixConfiguration.setServer("http://127.0.0.1:" + expired.getAddress().getPort());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            DelAnnouncementRequest req = new DelAnnouncementRequest();
            req.setParam("n1", "t");
            // The session-timeout answer makes the net layer ask, in a dialog, whether to sign in
            // again.
            NetInterface.doHttpRemote(activity, req, new DelAnnouncementResponse(), null);
            AlertDialog alert = null;
            for (int i = 0; i < 200 && alert == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                alert = (AlertDialog) ShadowDialog.getLatestDialog();
            }
            // If no dialog came within 5 s, alert is null and this throws.
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent next = nextStarted(activity);
            assertEquals(ECLoginActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            expired.stop(0);
        }
    }

    @Test
    public void startWithSavedUserButNoSessionOpensLoginScreen() throws Exception {
        // A saved user name without a token leads to the login screen, not to number entry.
        AppSPConfigModule.getInstance().putString("login_user_name", "13800000001");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = nextStarted(start);
        assertEquals(ECLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

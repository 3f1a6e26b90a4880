/*
 * Runs the home screen for a signed-in user against the stub server and checks what it sets going.
 * Setup empties the person and group caches, signs in p1 with enterprise id 10109 and fakes the
 * front task. Teardown cancels loads tied to the app context, destroys the screen and stops the
 * server, in that order. Caches and pages fill asynchronously, so most tests wait on polled
 * conditions. Page tests run the served scripts in a Rhino scope built by openPage, where
 * window.prompt records outgoing bridge calls. Those calls are fed to the web view client, and the
 * scripts it loads back are evaluated in the same scope.
 */
package com.melvenix.android.ui.fragment;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.PersonInfoActivity;
import com.dornemex.eas.eclite.ui.PublicSubscriptionActivity;
import com.dornemex.eas.eclite.ui.ColleagueLabelActivity;
import com.dornemex.eas.eclite.ui.PersonContactsSelectActivity;
import com.dornemex.eas.eclite.ui.XtApplicationActivity;
import com.dornemex.xuntong.lightapp.runtime.LocalResourceServerTest;
import com.dornemex.xuntong.lightapp.runtime.androidwk.WkWebView;
import com.dornemex.xuntong.lightapp.runtime.androidwk.WkWebViewClient;
import com.dornemex.xuntong.lightapp.runtime.handler.HandlerManager;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;
import com.dornemex.xuntong.lightapp.runtime.view.HybridAppActivity;
import com.dornemex.xuntong.lightapp.runtime.view.JobFragment;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.dao.MelvenixDbBuilder;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.ui.activity.MyDialogActivity;
import com.melvenix.android.ui.activity.NewMsgFragmentActivity;
import com.melvenix.android.ui.activity.SearchContantsActivity;
import com.melvenix.android.ui.adapter.SearchTypeCommonAdapter;
import com.melvenix.client.R;
import com.melvenix.stub.server.StubServer;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the home screen sets going for a signed-in user: the caches, the workbench page, the intro. */
@RunWith(RobolectricTestRunner.class)
public class HomeContentTest {

    /**
     * The stub server's base address, handed to the configuration before any screen starts.
     */
    private String server;
    /**
     * Kept so that tearDown, and the intro test's restart, can destroy the running home screen.
     */
    private ActivityController<HomeMainFragmentActivity> controller;

    @Before
    public void setUp() {
        // The app's database outlives a test here; the caches start empty as on a new install.
        SQLiteDatabase db = MelvenixDbBuilder.getDBHelper().getWritableDatabase();
        // Whole-table deletes, so counts such as the three cached groups start from zero.
        db.delete(PersonCacheItem.TABLE_NAME, null, null);
        db.delete(GroupCacheItem.TABLE_NAME, null, null);
        server = StubServer.start();
        MelvenixConfiguration.setServer(server);
        // The signed-in user; the enterprise id 10109 set here is what pages later read as
        // person.data.eid.
        Me me = new Me();
        me.id = "p1";
        me.name = "Ada Brook";
        me.open_eid = "10109";
        Me.putOpenInfo(me);
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, HomeMainFragmentActivity.class);
        // One running task topped by the home screen, as in the other screen tests.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() {
        // Loads still running belong to this test's screens: they must not call back into the next test's.
        TaskManager.getInstance().getConcurrentEngineManager().cancelByContext(MelvenixApplication.getContext(), false);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Stopped last, after the loads are cancelled and the screen is destroyed.
        StubServer.stop();
    }

    private HomeMainFragmentActivity startHome() {
        // setup drives create, start, resume and visible; the controller is kept for teardown.
        controller = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup();
        return controller.get();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Up to 400 rounds of a 25 ms sleep plus a looper idle, about 10 s; the final assert turns
        // a timeout into a failure.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String read(InputStream in) throws Exception {
        try {
            // Reads the whole stream as UTF-8 and closes it even when reading throws.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    @Test
    public void startFillsTheCachesAndTheWorkbenchLoadsItsPackagedPage() throws Exception {
        HomeMainFragmentActivity home = startHome();
        waitFor(UserPrefs::getReleatedPersonsCircle);
        // Three groups must reach the cache from the stub server's data.
        waitFor(() -> GroupCacheItem.query(null, null, null).size() == 3);

        // The fragment clears the unzip flag right after it hands the page's address to its WebView.
        waitFor(() -> !AppPrefs.getNeedUnzip("101091520"));
        // The packaged page's address under the configured xt url, served by the app's own path
        // handler.
        Uri index = Uri.parse(MelvenixConfiguration.getXtHttpUrl() + "/cloud-office/index.html");
        // The handler is looked up for the path and asked to serve it; the page must reference the
        // qingjs script.
        String html = read(HandlerManager.getInstance(home).invokePathHandler(index).handle(index));
        assertTrue(html.contains("/yzjpublic/qingjs.js"));

        ActivityController<SearchContantsActivity> searchScreen = Robolectric.buildActivity(SearchContantsActivity.class).setup();
        SearchContantsActivity search = searchScreen.get();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_result);
        ((EditText) search.findViewById(R.id.txtSearchedit)).setText("ben");
        // Advances the clock 2 s so that delayed work from the text change can run before the
        // poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("Ben Carter", ((SearchTypeCommonAdapter) results.getAdapter()).getSearchInfos().get(0).person.name);
        // Leaving the search ends its worker thread.
        Thread searcher = ReflectionHelpers.getField(search, "t9SearchThread");
        searchScreen.pause().stop().destroy();
        // Waits at most 5 s for the thread to return.
        searcher.join(5000);
        assertFalse(searcher.isAlive());

        PersonContactsSelectActivity picker = Robolectric.setupActivity(PersonContactsSelectActivity.class);
        // With the caches filled, the picker's list holds nine entries.
        assertEquals(9, ((ListView) picker.findViewById(R.id.lv_person_choose)).getAdapter().getCount());
    }

    @Test
    public void myGroupsAndTheLabelSettingOpenTheirScreens() throws Exception {
        HomeMainFragmentActivity home = startHome();
        waitFor(() -> GroupCacheItem.query(null, null, null).size() == 3);
        // Switches to the colleague tab and idles so that its views exist before they are clicked.
        home.findViewById(R.id.home_tab_colleague).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.my_group_layout).performClick();
        // getNextStartedActivity consumes the intent, so a later call sees only later starts.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewMsgFragmentActivity.class.getName(), next.getComponent().getClassName());
        NewMsgFragmentActivity groups = Robolectric.buildActivity(NewMsgFragmentActivity.class, next).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.lv_person_choose);
        // The entries are plain names: two groups and one person, in no fixed order, hence the
        // containsAll check.
        assertEquals(3, list.getAdapter().getCount());
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(list.getAdapter().getItem(i));
        }
        assertTrue(names.containsAll(Arrays.asList("Mobile Team", "Sales", "Ben Carter")));
        // A group's chat names its members.
        list.performItemClick(null, names.indexOf("Mobile Team"), 0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        // The chat info joins the members' names with a comma and a space.
        assertEquals("Ada Brook, Ben Carter, Chen Dong", ((TextView) chat.findViewById(R.id.tv_chat_info)).getText().toString());

        com.melvenix.android.util.ActivityIntentTools.gotoSettingFragmentActivity(home, "personal_label_colleague");
        assertEquals(ColleagueLabelActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A message forwarded to one colleague (the picker's confirm dialog) opens the chat with that colleague, named as its title. */
    @Test
    public void forwardToOneColleagueOpensTheChatTitledByTheName() throws Exception {
        startHome();
        // Waits until colleague p2 is cached, since the forward targets that id.
        waitFor(() -> PersonCacheItem.getPersonDetail("p2") != null);
        // An empty message with exactly one selected person id, p2.
        Intent forward = new Intent().putExtra(MyDialogActivity.SHARED_MESSAGE_ITEM, new SendMessageItem())
                .putExtra(MyDialogActivity.SELECTED_PERSON_IDS, new ArrayList<String>(Collections.singletonList("p2")));
        MyDialogActivity dialog = Robolectric.buildActivity(MyDialogActivity.class, forward).setup().get();
        dialog.findViewById(R.id.mydialog_btn_right).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(dialog).getNextStartedActivity()).setup().get();
        assertEquals("Ben Carter", chat.getTitleBar().getTopTitle());
        assertEquals("Ben Carter", ((TextView) chat.findViewById(R.id.tv_chat_info)).getText().toString());
    }

    private static WorkBenchFragment workbench(HomeMainFragmentActivity home) {
        // Returns the first WorkBenchFragment among the home screen's fragments, and fails the
        // test if there is none.
        for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WorkBenchFragment) {
                return (WorkBenchFragment) fragment;
            }
        }
        throw new AssertionError("no workbench");
    }

    /** The script the workbench's web view was given last. */
    private static String lastScript(WorkBenchFragment workbench) {
        // Scripts sent to the web view appear as its last loaded url, prefixed with "javascript:".
        return shadowOf((WebView) workbench.getWebview().getWebView()).getLastLoadedUrl();
    }

    /** The page's call as the web view hands it to the bridge. */
    private static void pageCalls(WorkBenchFragment workbench, String call) {
        ((WkWebView) workbench.getWebview()).getWebViewClient().paserJSBirdgeSchema(call);
    }

    @Test
    public void workbenchPageHearsTheAppThroughTheShippedScripts() throws Exception {
        HomeMainFragmentActivity home = startHome();
        WorkBenchFragment workbench = workbench(home);
        // The extra script counts appear events and then asks for the user, whose answer fills
        // person.
        Scriptable page = openPage(workbench.getWebview(), MelvenixConfiguration.getXtHttpUrl() + "/cloud-office/index.html",
                "var shown = 0; qing.on('appear', function () { shown++; });" + ASK_PERSON);
        assertEquals("10109", eval(page, "person.data.eid"));

        home.findViewById(R.id.home_tab_colleague).performClick();
        home.findViewById(R.id.home_tab_workbench).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last script the web view got is run, so the tab switch must leave the appear
        // trigger last; shown then rises to 1.
        eval(page, lastScript(workbench).substring("javascript:".length()));
        assertEquals(1, ((Number) eval(page, "shown")).intValue());
    }

    @Test
    public void lightAppOpenedFromTheWorkbenchHandsThePageItsIdWhenClosed() throws Exception {
        HomeMainFragmentActivity home = startHome();
        WorkBenchFragment workbench = workbench(home);
        // A bridge call: the scheme, the method gotoLightApp, a number, and the URL-encoded JSON
        // arguments naming app a1.
        pageCalls(workbench, "xuntong:gotoLightApp:2:" + java.net.URLEncoder.encode("{\"appId\":\"a1\",\"appName\":\"Expense Claims\"}", "UTF-8"));
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(HybridAppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Expense Claims", started.getStringExtra(HybridAppActivity.EXTRA_TITLE_NAME));
        // The app's page, loaded once the server has given its address, hears the app.
        HybridAppActivity app = Robolectric.buildActivity(HybridAppActivity.class, started).create().start().get();
        IWebView page = lightApp(app, HybridAppFragment.class);
        assertEquals("10109", personHeard(page, page.getUrl()));
        app.finish();
        // Feeds the app's result back to the home screen as the system would after it finishes.
        shadowOf(home).receiveResult(started, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
        // On that result the workbench tells the page which app closed, by its appID a1.
        assertEquals("javascript:CloudHubJSBridge.trigger('appBack',{\"appID\":\"a1\"});", lastScript(workbench));
    }

    @Test
    public void appOpenedFromTheAppCentreHearsTheApp() throws Exception {
        HomeMainFragmentActivity home = startHome();
        // The workbench title's top right button opens the app centre.
        workbench(home).getIJsTitleBar().getTopRightBtn().performClick();
        XtApplicationActivity centre = Robolectric.buildActivity(XtApplicationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView apps = (ListView) centre.findViewById(R.id.xt_application_list);
        waitFor(() -> apps.getAdapter().getCount() > 0);
        // Taps the add button on the first app row's view.
        apps.getAdapter().getView(0, null, apps).findViewById(R.id.list_add_app_btn).performClick();
        waitFor(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent open = shadowOf(centre).getNextStartedActivity();
        NewsWebViewActivity web = Robolectric.buildActivity(NewsWebViewActivity.class, open).setup().get();
        // The page address comes from the webviewUrl extra of the intent that opened the web
        // screen.
        assertEquals("10109", personHeard(web.getIjsWebView(), open.getStringExtra("webviewUrl")));
    }

    @Test
    public void appsTabPageHearsTheApp() throws Exception {
        // Sign-in keeps the enterprise's important apps, the first of which the tab shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("EMP_SHELL_SP_CONFIG", Context.MODE_PRIVATE)
                .edit().putString("importantAppID", "a2").commit();
        HomeMainFragmentActivity home = startHome();
        home.findViewById(R.id.home_tab_job).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IWebView page = lightApp(home, JobFragment.class);
        assertEquals("10109", personHeard(page, page.getUrl()));
    }

    /** The web view of the screen's light-app fragment of that class, once it has loaded its page. */
    private static IWebView lightApp(android.support.v4.app.FragmentActivity screen, Class<?> type) throws Exception {
        for (android.support.v4.app.Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Every light-app fragment here is a JsFragment, whose web view counts as loaded
                // once its url starts with http.
                IWebView webview = ((com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsFragment) fragment).getWebview();
                waitFor(() -> webview.getUrl() != null && webview.getUrl().startsWith("http"));
                return webview;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A page's script: it asks the app for the user and keeps the answer in person. */
    private static final String ASK_PERSON = "var person; qing.call('getPersonInfo', {}, function (a) { person = a; });";

    /** Runs the script in the page (Rhino) and returns its value. */
    private static Object eval(Scriptable page, String script) {
        return ContextFactory.getGlobal().call(js -> {
            // Level -1 runs Rhino in interpreted mode, so no Java classes are compiled for the
            // script.
            js.setOptimizationLevel(-1);
            return js.evaluateString(page, script, "page", 1, null);
        });
    }

    /**
     * The web view's page at url, run as the device runs it: its /yzjpublic/qingjs.js, which loads
     * the bridge script beside the page; the page's own script; and, once the page has finished, the
     * bridge script the app injects. Each comes as the web view serves it. The page's first call
     * then goes to the app, and the app's answer back to the page.
     */
    private static Scriptable openPage(IWebView webview, String url, String script) throws Exception {
        WebView view = (WebView) webview.getWebView();
        WkWebViewClient client = ((WkWebView) webview).getWebViewClient();
        // A fresh scope with only the standard objects, one per page.
        Scriptable page = (Scriptable) ContextFactory.getGlobal().call(js -> js.initStandardObjects());
        // Minimal browser globals: window is the scope itself, prompt records each message in
        // sent, document.write records the src of a written script tag, and appendChild records an
        // appended script's src. A write that holds no src attribute fails on the regex result.
        eval(page, "var window = this, sent = [], scripts = [];"
                + "window.prompt = function (m) { sent.push(m); };"
                + "var document = {write: function (h) { scripts.push(/src=\"([^\"]*)\"/.exec(h)[1]); },"
                + "createElement: function () { return {}; },"
                + "getElementsByTagName: function () { return [{appendChild: function (s) { scripts.push(s.src); }}]; }};");
        // qingjs runs first; its document.write puts the bridge script's src at scripts[0].
        run(page, client, view, URI.create(url).resolve("/yzjpublic/qingjs.js"));
        // That src is resolved against the page's url before being served and run.
        run(page, client, view, URI.create(url).resolve(eval(page, "scripts[0]").toString()));
        eval(page, script);
        // Finishing the page makes the client load its injected script, which is read back and run
        // next.
        client.onPageFinished(view, url);
        eval(page, shadowOf(view).getLastLoadedUrl().substring("javascript:".length()));
        // The second recorded script, appended to the page, is served and run after the injected
        // one.
        run(page, client, view, URI.create(url).resolve(eval(page, "scripts[1]").toString()));
        // The page's first prompt message is the call that goes to the app.
        client.paserJSBirdgeSchema(eval(page, "sent[0]").toString());
        // Waits until the app's reply has been loaded back into the web view; running it invokes
        // the page's callback.
        waitFor(() -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:XuntongJSBridge.handleMessageFromXT(1,"));
        eval(page, shadowOf(view).getLastLoadedUrl().substring("javascript:".length()));
        return page;
    }

    /** Runs the script the web view serves (200) for url in the page. */
    private static void run(Scriptable page, WkWebViewClient client, WebView view, URI url) throws Exception {
        // The request goes through the client's interceptor, as the web view would send it;
        // anything other than a 200 response fails.
        WebResourceResponse served = client.shouldInterceptRequest(view, LocalResourceServerTest.request(url.toString()));
        assertTrue(url + " is not served", served != null && served.getStatusCode() == 200);
        eval(page, read(served.getData()));
    }

    /** The enterprise id the web view's page at url hears from the app, asking for the user. */
    private static String personHeard(IWebView webview, String url) throws Exception {
        return eval(openPage(webview, url, ASK_PERSON), "person.data.eid").toString();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Skips header and footer views: with one header, no footer and a count of 2, only index 1
        // is read.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not people are named by their string form.
            names.add(item instanceof PersonDetail ? ((PersonDetail) item).name : String.valueOf(item));
        }
        return names;
    }

    /**
     * The colleagues list holds the favourites only (not the deregistered Gus Hale); a public
     * account there, and each one on the public accounts screen, opens its information.
     */
    @Test
    public void favouritesAndPublicAccountsOpenTheirInformation() throws Exception {
        HomeMainFragmentActivity home = startHome();
        waitFor(UserPrefs::getReleatedPersonsCircle);
        home.findViewById(R.id.home_tab_colleague).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView colleagues = (ListView) home.findViewById(R.id.colleague_list);
        waitFor(() -> !names(colleagues).isEmpty());
        // Only the public account Harbour News is listed, not the deregistered Gus Hale.
        assertEquals(Arrays.asList("Harbour News"), names(colleagues));
        // Position equal to the header count is the first data row.
        colleagues.performItemClick(null, colleagues.getHeaderViewsCount(), 0);
        Intent info = shadowOf(home).getNextStartedActivity();
        PersonInfoActivity screen = Robolectric.buildActivity(PersonInfoActivity.class, info).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_chat_info)).getText().toString().startsWith("Harbour News"));

        home.findViewById(R.id.public_account_layout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ListView accounts = (ListView) Robolectric.buildActivity(PublicSubscriptionActivity.class, next).setup().get()
                .findViewById(R.id.lv_person_choose);
        assertEquals(Arrays.asList("Harbour News", "IT Helpdesk"), names(accounts));
        accounts.performItemClick(null, 1, 0);
        // The accounts list's context is its activity, whose started intent is read from there.
        info = shadowOf((android.app.Activity) accounts.getContext()).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("EXT_20002", info.getStringExtra("userId"));
    }

    /** A press and release on a role picture, as a finger gives it. */
    private static void touch(View role) {
        // A press at time 0 and a release 100 ms later, both at point (1,1), so the view sees a
        // full tap.
        role.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        role.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void introWaitsForARoleThenEndsOnItsOpenButtonAndReplays() throws Exception {
        HomeMainFragmentActivity home = startHome();
        View intro = home.findViewById(R.id.root_view);
        View roles = home.findViewById(R.id.anim_first_frame);
        View open = home.findViewById(R.id.anim_third_frame);
        // The intro shows as soon as the home screen starts.
        assertEquals(View.VISIBLE, intro.getVisibility());
        waitFor(UserPrefs::getReleatedPersonsCircle);
        // The page loads behind the role choice, which waits for a touch.
        waitFor(() -> !AppPrefs.getNeedUnzip("101091520"));
        // Ten seconds of looper time pass with no touch, and the role frame is still showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, roles.getVisibility());
        assertEquals(View.GONE, open.getVisibility());

        // A touched role shows the loading frame; its end (the page being ready) shows the third.
        // The loading loop's frames move the test clock on, so only the end is looked at.
        touch(home.findViewById(R.id.iv_i_am_manager));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, roles.getVisibility());
        assertEquals(View.VISIBLE, open.getVisibility());
        home.findViewById(R.id.btn_open_v9).performClick();
        // The open button ends the intro and clears the stored flag, which the next start reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, intro.getVisibility());
        assertFalse(AppPrefs.getEnabledV9InitAnim());

        // The title's left button replays it: the role choice waits again, then the third frame.
        home.findViewById(R.id.titlebar).findViewById(R.id.titlebar_btn_left).performLongClick();
        assertEquals(View.VISIBLE, intro.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, roles.getVisibility());
        touch(home.findViewById(R.id.iv_i_am_boss));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, open.getVisibility());

        // Once passed, a later start shows the home screen without it.
        controller.pause().stop().destroy();
        assertEquals(View.GONE, startHome().findViewById(R.id.root_view).getVisibility());
    }
}

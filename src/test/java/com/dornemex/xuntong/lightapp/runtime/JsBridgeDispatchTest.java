package com.dornemex.xuntong.lightapp.runtime;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.js.ProcessUrlUtil;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JS bridge in the light-app web screen: a bridge URL is parsed, dispatched by name to the Js
 * implementation, and its answer goes back to the page as the callback script.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeDispatchTest {

    @Test
    public void bridgeCallReachesOperationAndAnswersPage() throws Exception {
        // The screen looks at the front task when it resumes, as a device always has one.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, NewsWebViewActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Intent intent = new Intent().putExtra("webviewUrl", "http://127.0.0.1/app/index.html");
        NewsWebViewActivity activity = Robolectric.buildActivity(NewsWebViewActivity.class, intent).setup().get();
        JsImpl js = new JsImpl(activity);
        ProcessUrlUtil processUrlUtil = new ProcessUrlUtil(activity, js);

        LightAppNativeRequest req = new LightAppNativeRequest();
        req.parse("xuntong:setWebViewTitle:3:" + URLEncoder.encode("{\"title\":\"审批\"}", "UTF-8"));
        LightAppNativeResponse resp = new LightAppNativeResponse();
        processUrlUtil.process(req, resp);
        processUrlUtil.AsynloadResult(req, resp, true);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("审批", activity.getIJsTitleBar().getTopTitle());
        WebView webView = (WebView) activity.getIjsWebView().getWebView();
        String script = shadowOf(webView).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:XuntongJSBridge.handleMessageFromXT(3,"));
        assertTrue(new JSONObject(script.substring(script.indexOf(",") + 1, script.length() - 2)).getBoolean("success"));

        // A method with nothing behind it in the app answers the bridge's error response.
        LightAppNativeRequest other = new LightAppNativeRequest();
        other.parse("cloudhub://bridge:5/request?" + URLEncoder.encode("{}", "UTF-8"));
        LightAppNativeResponse otherResp = new LightAppNativeResponse();
        processUrlUtil.process(other, otherResp);
        assertFalse(new JSONObject(otherResp.encode()).getBoolean("success"));
    }
}

/*
 * Builds javascript: URLs that call the page's bridge objects and loads them into an IWebView, so
 * native code can answer JS requests or raise events. Each public method fills one template with
 * its arguments and passes the load to webView.post as a Runnable. Arguments are inserted
 * verbatim, so data must already be a valid JavaScript expression, such as JSON text.
 */
package com.dornemex.xuntong.lightapp.runtime.jsenent;

import android.os.Handler;
import android.os.Looper;

import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;

/**
 * 主动call js接口
 *
 */
public class JavaCallJs {
    private final String TAG = "JavaCallJs";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static JavaCallJs sInstance;


    private final static String CALLBACK_JS_FORMAT = "javascript:CloudHubJSBridge.callback(%s,%s);";
    private final static String CALLBACK_JS_FORMAT_XUNTONG =
            "javascript:XuntongJSBridge.handleMessageFromXT(%s,%s)";
    private final static String TRIGGER_JS_FORMAT = "javascript:CloudHubJSBridge.trigger('refresh%s',%s);";
    private final static String TRIGGER_EVENT_JS_FORMAT = "javascript:CloudHubJSBridge.trigger('%s',%s);";


    private JavaCallJs() {

    }

    public static JavaCallJs getInstance() {
        if (sInstance == null) {
            synchronized (JavaCallJs.class) {
                if (sInstance == null) {
                    sInstance = new JavaCallJs();
                }
            }
        }

        return sInstance;
    }


    // 回调接口
    public void call(final IWebView webView, final String callbackId, final String data) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // For callbackId 12 and data {"ok":1}, this loads
                // javascript:CloudHubJSBridge.callback(12,{"ok":1});, so callbackId is not quoted
                // and must itself be a JS literal.
                webView.loadUrl(String.format(CALLBACK_JS_FORMAT, callbackId, data));
            }
        });
    }

    public void callOld(final IWebView webView, final String callbackId, final String data) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(String.format(CALLBACK_JS_FORMAT_XUNTONG, callbackId, data));
            }
        });
    }

    /**
     * 一对多推送刷新前台接口
     *
     * @param webView
     * @param callbackId
     * @param data
     */
    public void trigger(final IWebView webView, final String callbackId, final String data) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // The name is quoted and prefixed, so callbackId "list" becomes
                // trigger('refreshlist',data).
                webView.loadUrl(String.format(TRIGGER_JS_FORMAT, callbackId, data));
            }
        });
    }

    /**
     * 调用Js事件
     *
     * @param webView
     * @param event
     * @param data
     */
    public void trigger(final IWebView webView, final JsEventManager.Event event, final String data) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // toString gives the enum's text, so ANIMATION_READY with null data loads
                // CloudHubJSBridge.trigger('animationReady',null);.
                webView.loadUrl(String.format(TRIGGER_EVENT_JS_FORMAT, event.toString(), data));
            }
        });
    }


    private Handler mUIHandler = new Handler(Looper.getMainLooper());

}

/*
 * Makes a hybrid web view inject a bridge script each time a page finishes loading: after any
 * caller callbacks, a script element pointing at cloudhub-js-bridge-android.js is appended to the
 * page head. The injected JavaScript is built once and kept in a static string that all web views
 * share.
 */
package com.dornemex.xuntong.lightapp.runtime.common;

import android.graphics.Bitmap;

import com.dornemex.xuntong.lightapp.runtime.iinterface.ILightAppListener;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;

public class BridgeUtil {
	
    /**
     * Built on the first initJSBridgeEnvironment call and reused by every later call, since the
     * text does not depend on the web view.
     */
    private static String mJS = null;

    /**
     * 轻应用WebView的设置: 本地资源(qingjs.js等)由本地服务提供, 页面加载完后注入JS桥;
     * listener(可为null)另收页面的开始和结束
     */
    public static void initLightAppWebView(final IWebView webview, final ILightAppListener listener) {
        webview.enableHybrid(true);
        webview.setLightAppListener(new ILightAppListener() {
            @Override
            public void onPageStarted(Object view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(Object view, String url) {
                // The caller's callback runs first and the bridge script is injected afterwards,
                // on every finished load, so each new page gets its own copy.
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
                // 初始化JsBridge对应关系
                initJSBridgeEnvironment(webview);
            }
        });
    }
    
    /**
     * 初始化js环境
     * 注意<script>标签要在head内
     */
    public static void initJSBridgeEnvironment(IWebView webview){
        if (mJS == null)
        {
        	// The src is relative, so the browser resolves it against the page URL. The request's
        	// last path segment is then this file name, which AssetPathHanlder.isMyProtocol
        	// matches on.
        	String jsUri = "cloudhub-js-bridge-android.js";
            mJS = "var scriptBlock = document.createElement('script');";
            mJS =	mJS + "scriptBlock.src='" + jsUri + "';";
            mJS = mJS + "scriptBlock.type = 'text/javascript';";
            mJS = mJS + "scriptBlock.language = 'javascript';";
            mJS = mJS + "scriptBlock.onload=function(){console.log('--- jsBridgeClient onLoad ---');};";
            mJS = mJS + "document.getElementsByTagName('head')[0].appendChild(scriptBlock);";
        }
        webview.loadUrl("javascript:" + mJS);
    }
}

package com.dornemex.xuntong.lightapp.runtime.common;

import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;

public class BridgeUtil {
	
    private static String mJS = null;
    
    /**
     * 初始化js环境
     * 注意<script>标签要在head内
     */
    public static void initJSBridgeEnvironment(IWebView webview){
        // The script text is built once and cached in mJS. Later calls only inject it again into
        // the given web view, which needs a head element.
        if (mJS == null)
        {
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

/*
 * Serves a few fixed script URLs from bundled assets instead of the network. A lazily created
 * singleton fills a static map from exact URL strings to asset file names. For the Tencent X5
 * WebView and for the platform WebView, interceptRequestX5 and interceptRequest look the requested
 * URL up, open the matching file under the "yzjpublic/" asset folder and wrap it in a response
 * whose MIME type comes from the file extension. An unmatched URL or an asset that fails to open
 * yields null, which leaves the WebView to load the resource normally.
 */
package com.dornemex.xuntong.lightapp.runtime.tencentX5;

import android.os.Build;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.MelvenixConfiguration;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WebClientRequestInterceptor {

    /**
     * The map is static but is filled only by the private constructor, which getInstance runs
     * once.
     */
    private static Map<String, String> mInterceptMap = new HashMap<String, String>();
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile WebClientRequestInterceptor mInstance = null;

    private void init() {
        mInterceptMap.put("http://do.workhub.example/pub/js/qingjs.js", "qingjs.js");
        mInterceptMap.put("https://do.workhub.example/pub/js/qingjs.js", "qingjs.js");
        mInterceptMap.put("http://portal.example/pub/js/qingjs.js", "qingjs.js");
        mInterceptMap.put("https://portal.example/pub/js/qingjs.js", "qingjs.js");
        // This key is built from the runtime configuration when the singleton is created: the
        // address when the port is 80, otherwise the IP, plus the script path. Later configuration
        // changes do not update it.
        mInterceptMap.put(MelvenixConfiguration.port == 80 ? MelvenixConfiguration
                .getMelveNixAddress() + "/res/js/qingjs.js" :MelvenixConfiguration.getMelveNixIp() + "/res/js/qingjs.js", "qingjs.js");
    }

    public static WebClientRequestInterceptor getInstance() {
        if (mInstance == null) {
            synchronized (WebClientRequestInterceptor.class) {
                if (mInstance == null) {
                    mInstance = new WebClientRequestInterceptor();
                }
            }
        }
        return mInstance;
    }

    private WebClientRequestInterceptor() {
        init();
    }

    public WebResourceResponse interceptRequestX5(String url) {
        WebResourceResponse resourceResponse = null;
        // Matching is by exact string, so the same script with a query string or fragment appended
        // is not intercepted.
        if (mInterceptMap.containsKey(url)) {
            String filePath = "yzjpublic/" + mInterceptMap.get(url);
            InputStream inputStream;
            try {
                inputStream = MelvenixApplication.getContext().getAssets().open(filePath);
                // The open stream is handed to the response for the WebView to read, and the text
                // encoding is declared as UTF-8.
                resourceResponse = new WebResourceResponse(getMimeType(filePath), "utf-8", inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resourceResponse;
    }

    public android.webkit.WebResourceResponse interceptRequest(String url) {
        android.webkit.WebResourceResponse resourceResponse = null;
        if (mInterceptMap.containsKey(url)) {
            String filePath = "yzjpublic/" + mInterceptMap.get(url);
            InputStream inputStream;
            try {
                inputStream = MelvenixApplication.getContext().getAssets().open(filePath);
                // The platform response constructor needs API 11, so on older versions this
                // returns null and the request goes to the network.
                if (Build.VERSION.SDK_INT >= 11)
                    resourceResponse = new android.webkit.WebResourceResponse(getMimeType(filePath), "utf-8", inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resourceResponse;
    }

    /**
     * Returns the text after the last dot, or the whole input when there is no dot or the dot is
     * the last character. For example, "yzjpublic/qingjs.js" gives "js" and "a." gives "a.".
     */
    private String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    private String getMimeType(String filePath) {
        String mimeType = null;
        String extensionName = getExtensionName(filePath);
        // Extensions other than js, png and jpg leave the MIME type null. filePath is never null
        // here because callers build it by concatenation.
        switch (extensionName) {
            case "js":
                mimeType = "application/x-javascript";
                break;
            case "png":
                mimeType = "image/png";
                break;
            case "jpg":
                mimeType = "image/jpeg";
        }
        return mimeType;
    }
}

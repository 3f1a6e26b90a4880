/*
 * Serves a fixed set of script files from the app's bundled assets to a hybrid web view.
 * isMyProtocol accepts a URL whose last path segment is one of the registered file names,
 * getRealPath turns that URL into an asset path under the builder's local location, and handle
 * opens it as a stream. One instance is shared through getInstance, and the name table is static,
 * so every instance sees the same keys.
 */
package com.dornemex.xuntong.lightapp.runtime.handler;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于资源路径为资源包
 */

public class AssetPathHanlder extends PathHandler {

    /*  单例  */
    private static Map<String, String> mInterceptMap = new HashMap<>();
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance; the
     * Context kept is the one from the first call.
     */
    private static volatile AssetPathHanlder mInstance = null;
    private Context context;

    public static AssetPathHanlder getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AssetPathHanlder.class) {
                if (mInstance == null) {
                    mInstance = new AssetPathHanlder(context);
                }
            }
        }
        return mInstance;
    }

    public AssetPathHanlder(Context context) {
        this.context = context;
        init();
    }
    

    
    /**
     * 初始化拦截了哪些路径
     */
    private void init() {
    	mInterceptMap.put("zepto-1.1.4.min.js", "yzjpublic/zepto-1.1.4.min.js");
    	mInterceptMap.put("vue-1.0.27.min.js", "yzjpublic/vue-1.0.27.min.js");
    	mInterceptMap.put("qingjs.js", "yzjpublic/qingjs.js");
    	mInterceptMap.put("cloudhub-js-bridge-android.js", "yzjpublic/cloudhub-js-bridge-android.js");
    }
    
    @Override
    public InputStream handle(String realPath) {
    	InputStream stream = null;
        try {
            stream = context.getAssets().open(realPath,
                    AssetManager.ACCESS_STREAMING);
        } catch (IOException e) {
            // A missing asset is logged, and null is returned instead of an exception being
            // thrown.
            e.printStackTrace();
        }
        return stream;
    }

    
    @Override
    public InputStream handleFromZip(Uri realpath) {
        return null;
    }

    /**
     * Assets are read from the app's package, never from a file or zip: handle(realPath) opens
     * them.
     */
    @Override
    public boolean exists(Uri url) {
        return true;
    }
    
    
    /**
     * 获取资源路径
     * @param url，请求路径
     * @return
     */
    @Override
    public String getRealPath(Uri url) {

        if (builder == null) {
            throw new IllegalArgumentException(
                    "PathHandler msst init a com.dornemex.xuntong.lightapp.runtime.builder.Builder.");
        }

        /*调用该方法的前提，已经确认该请求路径是需要拦截的，规则在isMyProtocol()方法中*/

        // 设置请求路径映射到本地路径，与配置的本地路径组合
        String path = url.getLastPathSegment();

        if (path.startsWith("/")) {
            path = path.replaceFirst("/", "");
        }


        /* 去除virtualPath前缀 */
        if (path.startsWith(builder.getUrlVirtualPath())) {
            path = path.replaceFirst(builder.getUrlVirtualPath(), "");
        }

        // Example: a location of 'yzjpublic' and a last segment of 'qingjs.js' give
        // 'yzjpublic/qingjs.js'. The slash is added only when the remaining path does not already
        // start with one.
        StringBuilder localPathBuilder = new StringBuilder();
        localPathBuilder.append(builder.getPathInAndroidLocation());
        if(!path.startsWith("/"))
            localPathBuilder.append("/");
        localPathBuilder.append(path);
        return localPathBuilder.toString();
    }
    
    @Override
    public boolean isMyProtocol(Uri url) {
    	boolean result = false;
     	if(url != null ){
    		// Only the file name is compared, so a URL with any host or directory that ends in
    		// qingjs.js is answered from assets. A URL without path segments gives null, which the
    		// map does not contain.
    		String lastPathSegment = url.getLastPathSegment();
    		
    		// 拦截mInterceptMap中登记的文件
    		result = (mInterceptMap.containsKey(lastPathSegment));
    	}

        return result;
    }
}

/*
 * Serves a light app's entry page, the index.html under the builder's virtual path, either from a
 * file on local storage or from an entry inside a zip archive beside the builder's local location.
 * isMyProtocol selects the request and handle reads a plain file path. handleFromZip maps the URL
 * path to an archive entry name, opening the archive once and keeping it in the inherited
 * mZipFile.
 */
package com.dornemex.xuntong.lightapp.runtime.handler;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * 微应用首页，从SDcard中进行获取
 */
public class HomePagePathHanlder extends PathHandler {

    private static Map<String, String> mInterceptMap = new HashMap<>();
    private static volatile HomePagePathHanlder mInstance = null;
    private Context context;

    public static HomePagePathHanlder getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HomePagePathHanlder.class) {
                if (mInstance == null) {
                    mInstance = new HomePagePathHanlder(context);
                }
            }
        }
        return mInstance;
    }

    public HomePagePathHanlder(Context context) {
        this.context = context;
        init();
    }


    /**
     * 初始化拦截哪些路径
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
			stream = new FileInputStream(realPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
        return stream;
    }
    
    @Override
    public InputStream handleFromZip(Uri realPath) {
    	InputStream stream = null;
        try {
				// The archive is opened on first use and reused for later requests; its name is
				// the local location with .zip appended.
				if (mZipFile == null){
					String strFile = builder.getPathInAndroidLocation() + ".zip";
					mZipFile = new ZipFile(strFile);
				}
				
				String path = realPath.getPath();
				if (path.startsWith("/")) {
		        	path = path.replaceFirst("/", "");
		        }
		        
		        if (path.startsWith(builder.getUrlVirtualPath())) {
		        	path = path.replaceFirst(builder.getUrlVirtualPath(), "");
		        }
		        
		        // This second strip removes the slash left behind by the virtual path. Example:
		        // with virtual path 'app', '/app/index.html' becomes 'app/index.html', then
		        // '/index.html', then the entry name 'index.html'.
		        if (path.startsWith("/")) {
		        	path = path.replaceFirst("/", "");
		        }
				
				// An entry missing from the archive leaves the stream null, as does a ZipException
				// below.
				FileHeader fileHeader = mZipFile.getFileHeader(path);
				if(fileHeader != null){
					stream = mZipFile.getInputStream(fileHeader);
				}
				
			} catch (ZipException e) {
				e.printStackTrace();
			}
        
        return stream;
    }

    @Override
    public boolean isMyProtocol(Uri url) {
    	boolean result = false;
     	if(url != null ){
    		String path = url.getPath();
    		// This is a substring test, so the virtual path followed by /index.html may appear
    		// anywhere in the URL path.
    		result = (path.contains(builder.getUrlVirtualPath() + "/index.html"));
    	}

        return result;
    }
    
    @Override
    public boolean isEntry() {
    	return true;
    }
}

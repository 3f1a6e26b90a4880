/*
 * Serves any request whose URL path contains the builder's virtual path, reading it from a local
 * file via handle or from a zip entry via handleFromZip. The zip side works like
 * HomePagePathHanlder: the archive at the local location plus .zip is opened once into the
 * inherited mZipFile. The URL path, stripped of its leading slash and virtual path, names the
 * entry.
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
 * 从SDcard中进行获取本地资源
 */
public class SdCardPathHanlder extends PathHandler {

    private static Map<String, String> mInterceptMap = new HashMap<>();
    private static volatile SdCardPathHanlder mInstance = null;
    private Context context;

    public static SdCardPathHanlder getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SdCardPathHanlder.class) {
                if (mInstance == null) {
                    mInstance = new SdCardPathHanlder(context);
                }
            }
        }
        return mInstance;
    }

    public SdCardPathHanlder(Context context) {
        this.context = context;
        init();
    }


    private void init() {
    }
    
    @Override
    public InputStream handle(String realpath) {
    	// A missing or unreadable file is logged, and null is returned.
    	FileInputStream stream = null;
        try {
			stream = new FileInputStream(realpath);
		} catch (IOException e) {
			e.printStackTrace();
		}
        return stream;
    }

    @Override
    public InputStream handleFromZip(Uri realPath) {
    	InputStream stream = null;
        try {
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
		        
		        if (path.startsWith("/")) {
		        	path = path.replaceFirst("/", "");
		        }
				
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
    		// Because this is a plain substring test, an empty virtual path matches every path,
    		// and a path like /app/index.html is accepted here as well as by HomePagePathHanlder.
    		result = (path.contains(builder.getUrlVirtualPath() ));
    	}

        return result;
    }
    
    /**
     * Reports false for every URL, whereas AssetPathHanlder reports true for every URL.
     */
    @Override
    public boolean exists(Uri url) {
    	return false;
    }
}

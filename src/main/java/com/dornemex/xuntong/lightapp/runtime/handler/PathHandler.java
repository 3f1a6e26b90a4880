package com.dornemex.xuntong.lightapp.runtime.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.dornemex.xuntong.lightapp.runtime.builder.ResourceBuilder;
import com.dornemex.xuntong.lightapp.runtime.utils.MimeUtils;

import net.lingala.zip4j.core.ZipFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One kind of local resource: which requests it claims, and where their data comes from
 * (a local file, or the entry of the package zip).
 */
public abstract class PathHandler {

    protected ResourceBuilder builder;
    protected ZipFile mZipFile;

    public void setBuilder(ResourceBuilder builder) {
        this.builder = builder;
    }

    public abstract InputStream handle(String realPath);

    public abstract InputStream handleFromZip(Uri realPath);

    public abstract boolean isMyProtocol(Uri url);

    /** The data of a claimed request: the local file where it exists, else the zip entry. */
    public InputStream handle(Uri url) {
        // A local file wins over a zip entry with the same path.
        if (exists(url)) {
            return handle(getRealPath(url));
        }
        return handleFromZip(url);
    }

    /** The local path: the request path less its virtual-path prefix, under the builder's location. */
    public String getRealPath(Uri url) {
        // Example: location "base", virtual path "www" and request path "/www/js/../app.js" give
        // "/js/../app.js", then "/app.js", then "base/app.js".
        String path = url.getPath();
        if (path.startsWith("/")) {
            path = path.replaceFirst("/", "");
        }
        if (path.startsWith(builder.getUrlVirtualPath())) {
            path = path.replaceFirst(builder.getUrlVirtualPath(), "");
        }
        path = removeDotSegments(path);
        StringBuilder localPathBuilder = new StringBuilder(builder.getPathInAndroidLocation());
        if (!path.startsWith("/")) {
            localPathBuilder.append("/");
        }
        return localPathBuilder.append(path).toString();
    }

    private static String removeDotSegments(String path) {
        List<String> segments = new ArrayList<>();
        // Limit -1 keeps trailing empty segments, so "dir/" keeps its slash.
        for (String segment : path.split("/", -1)) {
            if ("..".equals(segment)) {
                // A ".." past the start is dropped, so "../a" becomes "a".
                if (!segments.isEmpty()) {
                    segments.remove(segments.size() - 1);
                }
            } else if (!".".equals(segment)) {
                segments.add(segment);
            }
        }
        return TextUtils.join("/", segments);
    }

    public boolean exists(Uri url) {
        return new File(getRealPath(url)).exists();
    }

    public boolean isEntry() {
        return false;
    }

    public String getMimeType() {
        return MimeUtils.getMimeType(null);
    }

    public String getEncoding() {
        return "UTF-8";
    }

    /** 200 where the handler has the request's data, 404 where it has none. */
    public int getStatusCode(Uri url) {
        // Opens the data just to test presence, which costs a full open. Any non-null stream gives
        // 200, even an empty one.
        InputStream in = handle(url);
        if (in == null) {
            return 404;
        }
        try {
            in.close();
        } catch (IOException e) {
            // An unread zip entry fails its CRC check on close; only its presence was asked.
        }
        return 200;
    }

    public String getReasonPhrase(int statusCode) {
        return statusCode == 200 ? "OK" : "Not Found";
    }

    public Map<String, String> getResponseHeaders() {
        // A new map on each call, so callers may add their own headers.
        Map<String, String> headers = new HashMap<>();
        // Lets a page from any origin read these responses.
        headers.put("Access-Control-Allow-Origin", "*");
        return headers;
    }
}

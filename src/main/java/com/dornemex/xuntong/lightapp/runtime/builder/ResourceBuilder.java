package com.dornemex.xuntong.lightapp.runtime.builder;

/**
 * Where a PathHandler finds its files: the local location, and the virtual path that requests carry.
 */
public class ResourceBuilder {

    private String pathInAndroidLocation;
    /**
     * Compared with the request path after one leading slash is removed, so give it without a
     * leading slash.
     */
    private String urlVirtualPath;

    public String getPathInAndroidLocation() {
        return pathInAndroidLocation;
    }

    public void setPathInAndroidLocation(String pathInAndroidLocation) {
        this.pathInAndroidLocation = pathInAndroidLocation;
    }

    public String getUrlVirtualPath() {
        return urlVirtualPath;
    }

    public void setUrlVirtualPath(String urlVirtualPath) {
        this.urlVirtualPath = urlVirtualPath;
    }
}

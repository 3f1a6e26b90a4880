package com.melvenix.android.config;

/**
 * Where the app's server is. It is one setting: setServer changes it for the whole app
 * (start-up and tests point it at their server before any request).
 */
public class MelvenixConfiguration {

    /**
     * Group ids of external (cross-enterprise) groups end with this.
     */
    public static final String OUTER_ENDING = "_ext";

    private static final String DEFAULT_HOST = "do.workhub.example";

    /**
     * Host, with ":port" when the port is not the scheme's default.
     */
    public static String ip = DEFAULT_HOST;

    public static int port = 80;

    public static boolean isHttps = false;

    /**
     * Sets the server from a URL such as "http://127.0.0.1:8080" (a path is ignored).
     */
    public static synchronized void setServer(String url) {
        // URI.create throws IllegalArgumentException on a malformed URL before anything is
        // assigned, so the old setting stays.
        java.net.URI uri = java.net.URI.create(url);
        isHttps = "https".equalsIgnoreCase(uri.getScheme());
        // getPort() is -1 when the URL has no port, so the scheme's default is used.
        port = uri.getPort() > 0 ? uri.getPort() : (isHttps ? 443 : 80);
        boolean defaultPort = port == (isHttps ? 443 : 80);
        ip = defaultPort ? uri.getHost() : uri.getHost() + ":" + port;
    }

    /**
     * Scheme, host and port: "http://host:port".
     */
    public static String getMelveNixIp() {
        return (isHttps ? "https://" : "http://") + ip;
    }

    /**
     * Root URL of the app's web pages on the server; the same server as getMelveNixIp().
     */
    public static String getXtHttpUrl() {
        return getMelveNixIp();
    }

    /**
     * Scheme, host and port of the server; the same server as getMelveNixIp().
     */
    public static String getMelveNixAddress() {
        return getMelveNixIp();
    }
}

package com.dornemex.eas.eclite.support.net;

import android.os.Build;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.StatusLine;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.entity.ByteArrayEntity;
import ch.boye.httpclientandroidlib.message.BasicHeader;

import com.melvenix.android.config.MelvenixConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Sends a Request to the server and hands the reply to its Response.
 * <p>
 * The URL is the server address, "/" and the request's action, whatever the request type.
 * A JSON body is sent as application/json, anything else as a url-encoded form, with the
 * request's method; a GET sends its params in the query string instead.
 * The server address is the app's one setting, MelvenixConfiguration.
 */
public class HttpRemoter {

    /**
     * Declares UTF-8 in the Content-Type header of every JSON body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** The session token; requests and raw calls send it as their callers decide. */
    public static String openToken;

    /** Cleared when the account is kicked out: later calls fail without reaching the network. */
    private static volatile boolean canRunning = true;

    private static OkHttpClient client;

    private static HttpRemoter empServerRemoter;

    /**
     * Only calls that reach the check afterwards are affected. A call already past it goes on.
     */
    public static void setCanRunning(boolean running) {
        canRunning = running;
    }

    public static String genUserAgentHeader() {
        // For example, release "10" gives "Melvenix/Android 10 (" + Build.MODEL + ")".
        return "Melvenix/Android " + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
    }

    /**
     * The remoter of the ecLite (EMP) server, for calls outside the Request/Response pairs.
     */
    public static HttpRemoter getEMPServerRemoter() {
        if (empServerRemoter == null) {
            empServerRemoter = new HttpRemoter();
        }
        return empServerRemoter;
    }

    /**
     * Synchronized so every caller shares one client and its connection pool. It uses a 30 s
     * connect timeout and a 60 s read timeout.
     */
    static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** The server address: scheme, host and port. */
    public String getURL() {
        return MelvenixConfiguration.getMelveNixIp();
    }

    /** A client that posts an entity to a URL and returns the status and body. */
    public HttpClient getHttpClient() {
        return new HttpClient() {
            @Override
            public ch.boye.httpclientandroidlib.HttpResponse execute(HttpPost request) throws IOException {
                // The whole entity is buffered in memory. The type stays application/octet-stream
                // when there is no entity or it declares no type.
                HttpEntity entity = request.getEntity();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                String contentType = "application/octet-stream";
                if (entity != null) {
                    entity.writeTo(body);
                    if (entity.getContentType() != null) {
                        contentType = entity.getContentType().getValue();
                    }
                }
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                        .url(request.getURI().toString())
                        .header("User-Agent", genUserAgentHeader())
                        .post(RequestBody.create(MediaType.parse(contentType), body.toByteArray()));
                okhttp3.Response response = getClient().newCall(builder.build()).execute();
                try {
                    final int code = response.code();
                    // The body is read in full here because the response is closed in finally, and
                    // the returned entity must outlive it.
                    final ByteArrayEntity replyEntity = new ByteArrayEntity(response.body().bytes());
                    return new ch.boye.httpclientandroidlib.HttpResponse() {
                        @Override
                        public StatusLine getStatusLine() {
                            return new StatusLine() {
                                @Override
                                public int getStatusCode() {
                                    return code;
                                }
                            };
                        }

                        @Override
                        public HttpEntity getEntity() {
                            return replyEntity;
                        }
                    };
                } finally {
                    response.close();
                }
            }
        };
    }

    /**
     * Runs synchronously on the caller's thread. A transport failure or a status other than 200
     * marks resp with raiseException (and the status code); otherwise the body goes to
     * resp.decode.
     */
    public static void doRemote(Request req, Response resp) {
        // Fails fast with user-facing text and no network call.
        if (!canRunning) {
            resp.raiseException("账号已下线，请重新登录");
            return;
        }
        okhttp3.Response response = null;
        try {
            response = getClient().newCall(buildHttpRequest(req)).execute();
            int statusCode = response.code();
            // Any status but 200, even another 2xx, counts as failure. Headers and body are then
            // not read.
            if (statusCode != 200) {
                resp.raiseException("服务器请求异常：" + statusCode);
                resp.setExceptionStatusCode(statusCode);
                return;
            }
            Headers headers = response.headers();
            // Copies the headers into the Header type that Response takes. A repeated header name
            // keeps each value, in order.
            Header[] respHeaders = new Header[headers.size()];
            for (int i = 0; i < headers.size(); i++) {
                respHeaders[i] = new BasicHeader(headers.name(i), headers.value(i));
            }
            resp.setHeaders(respHeaders);
            resp.decode(response.body().bytes());
        } catch (Exception e) {
            // Failures in building the URL, parsing the URL and decoding also land here, reported
            // as a connection error.
            resp.raiseException("网络连接异常：" + e.getMessage());
        } finally {
            // Closed on every path, including the early return for a non-200 status.
            if (response != null) {
                response.close();
            }
        }
    }

    static okhttp3.Request buildHttpRequest(Request req) throws Exception {
        String base = getEMPServerRemoter().getURL();
        String action = req.getAction() == null ? "" : req.getAction();
        // Leading slashes are stripped so the joined URL has one slash. For example, "//a/b"
        // becomes base + "/a/b".
        while (action.startsWith("/")) {
            action = action.substring(1);
        }
        // A malformed result throws IllegalArgumentException, which doRemote reports as a failure.
        HttpUrl.Builder url = HttpUrl.get(base + "/" + action).newBuilder();
        Pair[] params = req.getParams();
        // Locale.US keeps uppercasing independent of the device locale, so "get" always becomes
        // "GET".
        String method = req.getMethod().toUpperCase(Locale.US);
        boolean get = "GET".equals(method);

        RequestBody body;
        if (get) {
            // A GET must carry no body; OkHttp rejects one.
            body = null;
        } else if (req.isJSONBody()) {
            // A pure JSON object wins. The params then stay out of the body.
            JSONObject json = req.getPureJSON();
            if (json == null) {
                json = new JSONObject();
                if (params != null) {
                    for (Pair pair : params) {
                        // A null value becomes JSON null here, whereas the form and the query
                        // string drop it.
                        json.put(pair.getKey(), pair.getValue() == null ? JSONObject.NULL : pair.getValue());
                    }
                }
            }
            body = RequestBody.create(JSON, json.toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Pair pair : params) {
                    if (pair.getValue() != null) {
                        form.add(pair.getKey(), pair.getValue());
                    }
                }
            }
            // The form is built even with no params, so a POST still has the body OkHttp requires.
            body = form.build();
        }
        // MODE_JSON_AND_QUERY also puts the params into the query string, in addition to any body.
        if ((get || req.getMode() == Request.MODE_JSON_AND_QUERY) && params != null) {
            for (Pair pair : params) {
                if (pair.getValue() != null) {
                    url.addQueryParameter(pair.getKey(), pair.getValue());
                }
            }
        }

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(url.build())
                .header("User-Agent", genUserAgentHeader())
                .method(method, body);
        Pair[] headerParams = req.getHeaderParams();
        if (headerParams != null) {
            for (Pair pair : headerParams) {
                if (pair.getValue() != null) {
                    // header() replaces an earlier value of the same name, User-Agent included.
                    builder.header(pair.getKey(), pair.getValue());
                }
            }
        }
        return builder.build();
    }
}

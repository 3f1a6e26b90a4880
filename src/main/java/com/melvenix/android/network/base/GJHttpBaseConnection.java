package com.melvenix.android.network.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.message.BasicHeader;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.melvenix.android.network.UtilClass.GJProgressListener;
import com.melvenix.android.network.exception.AbsException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import oauth.signpost.http.HttpParameters;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one packet over HTTP and hands the reply to packet.httpResponse; the reply headers stay
 * readable through getHeaders.
 */
public class GJHttpBaseConnection {

    /**
     * One client for every connection, built on first use. The 30 s connect and 60 s read and
     * write timeouts apply to every packet.
     */
    private static OkHttpClient client;

    private final GJOutPacket packet;
    /**
     * Set by the worker in execute and read by cancel on another thread.
     */
    private volatile Call call;
    /**
     * Null until a reply arrives; kept for non-success replies too.
     */
    private Header[] headers;

    public GJHttpBaseConnection(GJOutPacket packet) {
        this.packet = packet;
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Headers of the reply. */
    public Header[] getHeaders() {
        return headers;
    }

    /** Sends the packet; a failure of any kind is thrown as AbsException. */
    public void execute(Context context, GJProgressListener listener) throws AbsException {
        // Skipped when the packet sets removeNetworkType. A null context or a missing
        // ConnectivityManager counts as connected.
        if (!packet.isRemoveNetworkType() && !isNetworkAvailable(context)) {
            throw new AbsException(AbsException.NO_NETWORK, "网络不可用");
        }
        Response response = null;
        try {
            call = getClient().newCall(buildRequest(context, listener));
            response = call.execute();
            Headers h = response.headers();
            // Copied before the status check so callers can read the headers of an HTTP error too.
            headers = new Header[h.size()];
            for (int i = 0; i < h.size(); i++) {
                headers[i] = new BasicHeader(h.name(i), h.value(i));
            }
            if (!response.isSuccessful()) {
                // Any non-2xx status is thrown with that status as the code, and the packet never
                // sees the body.
                throw new AbsException(response.code(), "HTTP " + response.code() + " " + response.message());
            }
            // The whole body is held in memory. The same bytes go to the cache file and to the
            // packet.
            byte[] bytes = response.body().bytes();
            MediaType type = response.body().contentType();
            Charset charset = type == null ? null : type.charset();
            File cacheFile = packet.getCacheFile();
            if (cacheFile != null) {
                // Written before parsing, so the cache file is replaced even when httpResponse
                // then throws.
                FileOutputStream out = new FileOutputStream(cacheFile);
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            // ByteBuffer.wrap gives an array of exactly the reply length. The charset comes from
            // Content-Type, or UTF-8 when absent.
            packet.httpResponse(ByteBuffer.wrap(bytes), charset == null ? "UTF-8" : charset.name(), this, null);
        } catch (IOException e) {
            throw new AbsException(e);
        } finally {
            if (response != null) {
                // Closed on every path so the connection goes back to the pool.
                response.close();
            }
        }
    }

    /** Aborts a running request; execute then throws. */
    public void cancel() {
        // Local copy so the field is read once. A cancel before execute has created the call does
        // nothing.
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    private Request buildRequest(Context context, GJProgressListener listener) throws IOException {
        // A malformed URL throws IllegalArgumentException, which is not an IOException and leaves
        // execute unwrapped.
        HttpUrl.Builder url = HttpUrl.get(packet.getUrl()).newBuilder();
        HttpParameters urlParams = packet.getUrlParams();
        if (urlParams != null) {
            for (String key : urlParams.keySet()) {
                for (String value : urlParams.get(key)) {
                    // Keys and values are URL-encoded and added after any query already in getUrl.
                    url.addQueryParameter(key, value);
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(url.build())
                .header("User-Agent", HttpRemoter.genUserAgentHeader());
        Map<String, String> heads = packet.getHeads();
        if (heads != null) {
            for (Map.Entry<String, String> head : heads.entrySet()) {
                // Entries with a null key or value are skipped.
                if (head.getKey() != null && head.getValue() != null) {
                    builder.header(head.getKey(), head.getValue());
                }
            }
        }
        if (packet.getMethod() == GJOutPacket.Method.POST) {
            HttpParameters postParams = packet.getPostParams();
            HttpEntity entity = packet.getPostEntity(context, postParams, listener);
            RequestBody body;
            // A packet entity wins over postParams; the params then reach the body only through
            // that entity.
            if (entity != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The entity is written into memory before sending, so its progress listener fires
                // while buffering, not while the bytes cross the network.
                entity.writeTo(out);
                Header contentType = entity.getContentType();
                // An entity with no content type gives a body without Content-Type.
                body = RequestBody.create(contentType == null ? null : MediaType.parse(contentType.getValue()),
                        out.toByteArray());
            } else {
                FormBody.Builder form = new FormBody.Builder();
                if (postParams != null) {
                    for (String key : postParams.keySet()) {
                        for (String value : postParams.get(key)) {
                            form.add(key, value);
                        }
                    }
                }
                // No params give an empty form body.
                body = form.build();
            }
            builder.post(body);
        } else {
            // GET never consults getPostParams or getPostEntity.
            builder.get();
        }
        return builder.build();
    }

    private static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network counts as unavailable and leads to NO_NETWORK.
        return info != null && info.isConnected();
    }
}

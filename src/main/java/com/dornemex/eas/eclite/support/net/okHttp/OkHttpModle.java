package com.dornemex.eas.eclite.support.net.okHttp;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's okhttp client for downloads and file uploads. The heads added here go with every
 * later call until clearHeads; ClockInterceptor records the server clock from each reply.
 */
public class OkHttpModle {

    /**
     * It is created lazily under getSingleton's class lock and lives for the process.
     */
    private static OkHttpModle singleton;

    private final OkHttpClient client;
    /**
     * Insertion order is kept. Access is guarded by this object's lock.
     */
    private final Map<String, String> heads = new LinkedHashMap<String, String>();

    private OkHttpModle() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new ClockInterceptor())
                .build();
    }

    /**
     * Synchronized, so two first callers cannot build two clients.
     */
    public static synchronized OkHttpModle getSingleton() {
        if (singleton == null) {
            singleton = new OkHttpModle();
        }
        return singleton;
    }

    public synchronized void clearHeads() {
        heads.clear();
    }

    public synchronized void addHeads(String name, String value) {
        // A null name or value is ignored rather than stored.
        if (name != null && value != null) {
            heads.put(name, value);
        }
    }

    /**
     * Synchronized, so it reads heads under the same lock as addHeads and clearHeads. The per-call
     * heads come after the shared ones, and header() replaces, so a per-call head of the same name
     * overrides the shared one.
     */
    private synchronized Request.Builder newBuilder(String url, Map<String, String> extraHeads) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> head : heads.entrySet()) {
            builder.header(head.getKey(), head.getValue());
        }
        if (extraHeads != null) {
            for (Map.Entry<String, String> head : extraHeads.entrySet()) {
                if (head.getKey() != null && head.getValue() != null) {
                    builder.header(head.getKey(), head.getValue());
                }
            }
        }
        return builder;
    }

    /**
     * Sends the request and fills response with the status, the body length and the open body
     * stream. A failure leaves fileStream null.
     */
    public void downLoadFiel(HttpRequest request, HttpResponse response) throws IOException {
        Request.Builder builder = newBuilder(request.getUrl(), request.getHeaders());
        // Any method but POST goes out as a GET, okhttp's default, with no body.
        if (request.getMethed() == HttpRequest.Methed.POST) {
            if (request.getPostWay() == HttpRequest.FORM_JSON.JSON) {
                String json = request.getJsonDate();
                // A null JSON string posts an empty JSON body.
                builder.post(RequestBody.create(HttpRequest.JSON, json == null ? "" : json));
            } else {
                FormBody.Builder form = new FormBody.Builder();
                Map<String, String> formData = request.getFormDate();
                if (formData != null) {
                    for (Map.Entry<String, String> field : formData.entrySet()) {
                        // Fields with a null value are left out of the form.
                        if (field.getValue() != null) {
                            form.add(field.getKey(), field.getValue());
                        }
                    }
                }
                builder.post(form.build());
            }
        }
        // This blocks until the reply headers arrive. An exception leaves response untouched, so
        // fileStream stays null. A non-2xx reply still fills all three fields.
        Response reply = client.newCall(builder.build()).execute();
        response.code = reply.code();
        response.contentLenght = reply.body().contentLength();
        response.fileStream = reply.body().byteStream();
    }

    /**
     * Posts a multipart form of the parameters and the files (each under its key) and returns the
     * reply, whose body the caller reads.
     */
    public Response sendFile(String url, Map<String, String> headers, Map<String, String> parameters,
            Map<String, File> files) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (parameters != null) {
            for (Map.Entry<String, String> field : parameters.entrySet()) {
                if (field.getValue() != null) {
                    body.addFormDataPart(field.getKey(), field.getValue());
                }
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                // Each file is sent as octet-stream under its own file name.
                body.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
            }
        }
        // The caller owns the returned Response and must close it, or its body.
        return client.newCall(newBuilder(url, headers).post(body.build()).build()).execute();
    }
}

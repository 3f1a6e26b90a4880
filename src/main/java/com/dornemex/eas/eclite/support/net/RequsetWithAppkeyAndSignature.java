package com.dornemex.eas.eclite.support.net;

import com.melvenix.android.config.MelvenixApplication;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * A request to the open API (type 3): the JSON body from getPureJSON, signed in the query string
 * with the app key (the app's package name), the time in milliseconds and the SHA-1 hex of
 * appkey + timestamp + body.
 */
public abstract class RequsetWithAppkeyAndSignature extends Request {

    public RequsetWithAppkeyAndSignature() {
        super();
        // This runs after genMetaData, so any mode a subclass sets there is replaced.
        setMode(MODE_JSON_AND_QUERY);
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public Pair[] getParams() {
        String appKey = MelvenixApplication.getContext().getPackageName();
        // The timestamp is taken on each call, so two getParams calls give two different
        // signatures.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String body;
        try {
            JSONObject json = getPureJSON();
            // A null or failing getPureJSON is signed as "{}".
            body = json == null ? "{}" : json.toString();
        } catch (Exception e) {
            body = "{}";
        }
        return Pair.p("appkey", appKey).p("timestamp", timestamp)
                .p("signature", sha1(appKey + timestamp + body)).get();
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives two lowercase hex digits per byte, so the 20-byte digest becomes
                // 40 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

/**
 * A request to the server. Subclasses name their action and type in genMetaData, which runs when
 * the request is created, and give their parameters in getParams or, for a JSON body, getPureJSON.
 * <p>
 * Body: a JSON body (getPureJSON, or the params as a JSON object when that is null) when the mode
 * is 1 or 2 or isPureJSONRequestMode is true; otherwise the params as a url-encoded form. Mode 1
 * also sends the params in the query string.
 * <p>
 * Type: -1 fake (nothing is sent), 0/1 ecLite server, 2 app centre, 3 open API (with app key and
 * signature), 6 document service. Every type is sent to the one server address, see HttpRemoter.
 */
public abstract class Request {

    /** Form body. */
    public static final int MODE_FORM = 0;
    /** JSON body plus the params in the query string. */
    public static final int MODE_JSON_AND_QUERY = 1;
    /** JSON body. */
    public static final int MODE_JSON = 2;

    /**
     * Subclasses may change this in genMetaData; the field is already set when the constructor
     * calls it.
     */
    private int mode = MODE_FORM;
    private int type;
    private String action;

    public Request() {
        // This runs before any subclass field initialiser or constructor body, so genMetaData must
        // not rely on subclass fields. It is expected to call setTypeAndAction.
        genMetaData();
    }

    public abstract void genMetaData();

    public abstract Pair[] getParams();

    /**
     * The JSON body; null means the params are sent as a JSON object.
     */
    public JSONObject getPureJSON() throws Exception {
        return null;
    }

    public boolean isPureJSONRequestMode() {
        return false;
    }

    /**
     * Extra HTTP headers of this request.
     */
    public Pair[] getHeaderParams() {
        return null;
    }

    /**
     * The HTTP method; a GET sends the params in the query string and no body.
     */
    public String getMethod() {
        return "POST";
    }

    /**
     * When false, a 404 for the action is only logged and the callback is not called.
     */
    public boolean isServerEndPointMandatory() {
        return true;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public boolean isJSONBody() {
        // Pure-JSON mode wins over the mode: a request still in MODE_FORM sends JSON when
        // isPureJSONRequestMode is true.
        return isPureJSONRequestMode() || mode == MODE_JSON || mode == MODE_JSON_AND_QUERY;
    }

    /**
     * For the type values, see the class comment.
     */
    public void setTypeAndAction(int type, String action) {
        this.type = type;
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public String getAction() {
        return action;
    }
}

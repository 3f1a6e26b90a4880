package com.dornemex.eas.eclite.service;

import java.util.HashMap;
import java.util.Map;

/**
 * One job for the ecLite worker: its code (what) and its string arguments.
 */
public class EcLiteServiceMessage {

    public int what;

    /**
     * Keys are unique: putting a key again replaces its value. getString of an unset key gives
     * null.
     */
    private final Map<String, String> args = new HashMap<String, String>();

    public EcLiteServiceMessage(int what) {
        this.what = what;
    }

    public EcLiteServiceMessage put(String key, String value) {
        args.put(key, value);
        return this;
    }

    public String getString(String key) {
        return args.get(key);
    }
}

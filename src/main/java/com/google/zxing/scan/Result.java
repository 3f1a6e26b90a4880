package com.google.zxing.scan;

/**
 * A decoded code as the app hands it on: the text, the name of its barcode format and the time it
 * was decoded.
 */
public class Result {

    private final String text;
    private final String formatName;
    /**
     * None of the values is checked. timestamp is whatever the caller passes; no clock is read
     * here.
     */
    private final long timestamp;

    public Result(String text, String formatName, long timestamp) {
        this.text = text;
        this.formatName = formatName;
        this.timestamp = timestamp;
    }

    public String getText() {
        return text;
    }
}

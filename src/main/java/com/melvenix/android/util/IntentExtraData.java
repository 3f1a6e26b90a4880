package com.melvenix.android.util;

/**
 * Hands objects too large for an Intent from one screen to the next: the main extra (the
 * preselection) and another extra (a person list). The receiver reads and then clears them.
 */
public class IntentExtraData {

    /**
     * Values are held in this process's memory only, not in any Intent, so they are gone if the
     * process is recreated.
     */
    private static final IntentExtraData INSTANCE = new IntentExtraData();

    private Object extra;

    private Object anotherExtra;

    public static IntentExtraData getInstance() {
        return INSTANCE;
    }

    public void putExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

    public void clear() {
        // Only the main extra is reset; the other extra stays until clearAnother.
        extra = null;
    }

    public void putAnotherObject(Object another) {
        this.anotherExtra = another;
    }

    public Object getAnotherExtra() {
        return anotherExtra;
    }

    public void clearAnother() {
        anotherExtra = null;
    }
}

/*
 * Holds a dialog builder and/or a group id; show builds the dialog against an activity and hide
 * passes through to the builder.
 */
package com.melvenix.android.event;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;

import com.melvenix.android.dailog.DialogBuilder;

public class DialogEvent {
    private DialogBuilder dialog;
    private String groupId;

    public DialogEvent(DialogBuilder dlg) {
        dialog = dlg;
    }

    public DialogEvent(DialogBuilder dlg, String id) {
        this.dialog = dlg;
        this.groupId = id;
    }

    /**
     * Leaves dialog null; show and hide dereference dialog, so they need an event built with one
     * of the other constructors.
     */
    public DialogEvent(String id) {
        this.groupId = id;
    }

    /**
     * Returns whatever dialog.build makes for this activity; the event keeps no reference to the
     * returned Dialog.
     */
    public Dialog show(@NonNull final Activity act) {
        return dialog.build(act);
    }

    public void hide() {
        dialog.hide();
    }

    public DialogBuilder getDialog() {
        return dialog;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}

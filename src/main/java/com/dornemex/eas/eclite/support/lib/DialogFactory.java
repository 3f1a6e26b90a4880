package com.dornemex.eas.eclite.support.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;

import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the app's standard dialogs: system alerts, progress dialogs, the two intro dialogs, and
 * the app's own one- and two-button dialogs (MyDialogRelay, which also shows the people a message
 * goes to).
 */
public class DialogFactory {

    public static AlertDialog.Builder getAlertDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Alert with an OK button and, only when cancel is given, a Cancel button.
     */
    public static AlertDialog showAlert(Context context, String msg, DialogInterface.OnClickListener ok,
                                        DialogInterface.OnClickListener cancel, boolean cancelable) {
        // These overloads differ only in parameter order. Only this one and the one at 459 take
        // cancelable.
        return showAlert(context, null, msg, ok, cancel, cancelable);
    }

    public static AlertDialog showAlert(Context context, String title, String msg,
                                        DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        // Always cancelable.
        return showAlert(context, title, msg, ok, cancel, true);
    }

    public static AlertDialog showAlert(Context context, boolean cancelable, String msg,
                                        DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        return showAlert(context, null, msg, ok, cancel, cancelable);
    }

    private static AlertDialog showAlert(Context context, String title, String msg, DialogInterface.OnClickListener ok,
                                         DialogInterface.OnClickListener cancel, boolean cancelable) {
        AlertDialog.Builder builder = getAlertDialogBuilder(context);
        // A null or empty title shows no title bar text.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        // The OK button is always present. With a null listener, it just closes the alert.
        builder.setPositiveButton(android.R.string.ok, ok);
        if (cancel != null) {
            builder.setNegativeButton(android.R.string.cancel, cancel);
        }
        builder.setCancelable(cancelable);
        // show() displays the alert at once, so this must run on the main thread with a live
        // activity context.
        return builder.show();
    }

    /**
     * A progress dialog with the message; the caller shows it.
     */
    public static ProgressDialog getProgressDlg(Activity activity, String msg) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        // Back cannot dismiss it, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The intro to group announcements; the caller shows it.
     */
    public static Dialog showAnnouncementDialog(Activity activity, String title) {
        // Despite the name, this only creates the dialog; nothing here shows it.
        return getIntroDialog(activity, title, R.string.coreui_announcement_intro);
    }

    /**
     * The intro to department groups; the caller shows it.
     */
    public static Dialog showDepartMentGroupDialog(Activity activity, String title) {
        return getIntroDialog(activity, title, R.string.coreui_dept_group_intro);
    }

    private static Dialog getIntroDialog(Activity activity, String title, int textResId) {
        return getAlertDialogBuilder(activity)
                .setTitle(title)
                .setMessage(textResId)
                .setPositiveButton(R.string.coreui_got_it, null)
                .create();
    }

    /**
     * Shows a dialog with a title (none when empty), a message and two buttons. Each button closes
     * the dialog and then calls its listener; an empty left label leaves only the right button.
     */
    public static Dialog showMyDialog2Btn(Activity activity, String title, String msg,
                                          String leftStr, MyDialogBase.onBtnClickListener leftListener,
                                          String rightStr, MyDialogBase.onBtnClickListener rightListener) {
        MyDialogRelay dialog = new MyDialogRelay(activity);
        // An empty person list, size -1 and null details give the plain two-button form with no
        // people shown.
        dialog.setMyDialogRelay(title, new ArrayList<PersonDetail>(), -1, null, msg, leftStr, leftListener,
                rightStr, rightListener);
        return dialog;
    }

    public static Dialog showMyDialogNormal(Activity activity, String title, String msg,
                                            String leftStr, MyDialogBase.onBtnClickListener leftListener,
                                            String rightStr, MyDialogBase.onBtnClickListener rightListener,
                                            boolean cancelable, boolean canceledOnTouchOutside) {
        // The flags are applied to the dialog that showMyDialog2Btn returns.
        Dialog dialog = showMyDialog2Btn(activity, title, msg, leftStr, leftListener, rightStr, rightListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * Like showMyDialog2Btn, with the message centred.
     */
    public static Dialog showMyDialogNormalWithCenterTextView(Activity activity, String title, String msg,
                                                              String leftStr, MyDialogBase.onBtnClickListener leftListener,
                                                              String rightStr, MyDialogBase.onBtnClickListener rightListener) {
        // This cast holds because showMyDialog2Btn always returns a MyDialogRelay.
        MyDialogRelay dialog = (MyDialogRelay) showMyDialog2Btn(activity, title, msg, leftStr, leftListener,
                rightStr, rightListener);
        dialog.confirm_content.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Shows a dialog with a title, a message and one button, which closes it and calls listener.
     */
    public static Dialog showMyDialog1Btn(Activity activity, String title, String msg, String btnStr,
                                          MyDialogBase.onBtnClickListener listener,
                                          boolean cancelable, boolean canceledOnTouchOutside) {
        // The single button is the right one; the left label and listener are null.
        return showMyDialogNormal(activity, title, msg, null, null, btnStr, listener, cancelable,
                canceledOnTouchOutside);
    }

    /**
     * Shows the confirmation with the people it concerns; see MyDialogRelay.setMyDialogRelay.
     */
    public static Dialog showMyDialogRelay(Activity activity, String title, List<PersonDetail> users, int size,
                                           List<PersonDetail> personDetails, String content,
                                           String leftStr, MyDialogBase.onBtnClickListener leftListener,
                                           String rightStr, MyDialogBase.onBtnClickListener rightListener) {
        MyDialogRelay dialog = new MyDialogRelay(activity);
        dialog.setMyDialogRelay(title, users, size, personDetails, content, leftStr, leftListener, rightStr,
                rightListener);
        return dialog;
    }
}

/*
 * Wraps DialogFactory to show alerts whose message falls back to the error_msg_tip string when
 * blank, and a non-cancelable dialog that collects text and hands it to an InputCallBack. Each
 * positive button dismisses its dialog before passing the click on to the caller's listener.
 */
package com.dornemex.eas.eclite.support.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

public class ShellDialogUtils {
	
	/**
	 * Shows two buttons: the positive one dismisses and then calls okListener if one was given,
	 * the other only dismisses.
	 */
	public static void showVersionLimitDialog(Activity ctx, String msg, final DialogInterface.OnClickListener okListener) {
		
		DialogFactory.showAlert(ctx, false, StringUtils.isStickBlank(msg) ? ctx.getResources().getString(R.string.error_msg_tip) : msg,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						paramDialogInterface.dismiss();
						if (okListener != null) {
							okListener.onClick(paramDialogInterface, paramInt);
						}
					}
				},
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						paramDialogInterface.dismiss();
					}
				});
	}

	public static void alert(Activity ctx, String msg) {
		// With a null listener the OK button only dismisses the dialog.
		alert(ctx, msg, null);
	}

	/**
	 * Same blank-message fallback as above, but the null negative listener leaves a single OK
	 * button.
	 */
	public static void alert(Activity ctx, String msg, final DialogInterface.OnClickListener okListener) {
		DialogFactory.showAlert(ctx, false, StringUtils.isStickBlank(msg) ? ctx.getResources().getString(R.string.error_msg_tip) : msg,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						paramDialogInterface.dismiss();
						if (okListener != null) {
							okListener.onClick(paramDialogInterface, paramInt);
						}
					}
				}, null);
	}
	
	/**
	 * inputCallBack is called without a null check, so it must not be null; setCancelable(false)
	 * means the back key and outside taps do not close the dialog, only its two buttons.
	 */
	public static void showDeviceApplyInputDialog(Activity context, final InputCallBack inputCallBack) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialoginput, null);
		TextView text_message =  (TextView) view.findViewById(R.id.text_message);
		text_message.setText(AndroidUtils.s(R.string.custom_dialog_device_popedom_msg));
				
		// This id comes from the com.melvenix.lib R class, and the dialoginput layout must contain
		// it or text_input is null.
		final EditText text_input = (EditText) view.findViewById(com.melvenix.lib.R.id.text_input);
		AlertDialog adb =DialogFactory.getAlertDialogBuilder(context).create();
		adb.setTitle(context.getResources().getString(R.string.msg_tip));
		String regPosBtnText = context.getResources().getString(R.string.custom_dialog_reg_device_positive);
		adb.setButton(regPosBtnText , new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The text is read when the button is pressed, so an empty field passes an empty
				// string.
				inputCallBack.inputEditText(text_input.getText().toString());
				arg0.dismiss();
			}
		});
		String regNegBtnText = context.getResources().getString(R.string.custom_dialog_reg_device_negative);
		adb.setButton2(regNegBtnText , new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		adb.setView(view);
		adb.setCancelable(false);
		adb.show();
	}
	
	/**
	 * Called only from the positive button, with the field's text as typed.
	 */
	public static interface InputCallBack{
		public void inputEditText(String text);
	}

}

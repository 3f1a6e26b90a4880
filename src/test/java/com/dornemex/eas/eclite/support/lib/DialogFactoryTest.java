package com.dornemex.eas.eclite.support.lib;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The confirm button of a two-button dialog (a MyDialogRelay) closes it and runs the caller's
 * action, as the delete and update confirmations rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    @Test
    public void confirmButtonClosesDialogAndCallsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] confirmed = {false};
        Dialog dialog = DialogFactory.showMyDialog2Btn(activity, "", "Delete it?", "Cancel", null, "OK",
                new MyDialogBase.onBtnClickListener() {
                    @Override
                    public void onBtnClick(View v) {
                        confirmed[0] = true;
                    }
                });
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.mydialog_btn_right).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}

package com.melvenix.android.unlockgesture;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * Gesture lock: covers the app when it comes back after the unlocked period while the gesture
 * password is on. The gesture is the order of the dots 1 to 9; the first one entered is kept as
 * the user's gesture. A matching gesture opens the app again; back leaves it covered.
 */
public class UnlockGesturePasswordActivity extends Activity {

    private static final String SP_NAME = "unlock_gesture";
    private static final String KEY_GESTURE = "gesture";
    /**
     * A gesture to be saved needs 4 to 9 digits 1 to 9: "12345" is taken, "123" is refused.
     */
    private static final int MIN_POINTS = 4;

    private EditText mGestureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_unlock_gesture);
        // The tip differs for a saved gesture and for one still to be set.
        final SharedPreferences sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_unlock_gesture_tip)).setText(sp.contains(KEY_GESTURE)
                ? R.string.kdbase_unlock_tip : R.string.kdbase_unlock_set_tip);
        mGestureView = (EditText) findViewById(R.id.et_unlock_gesture);
        findViewById(R.id.btn_unlock_gesture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gesture = mGestureView.getText().toString().trim();
                String saved = sp.getString(KEY_GESTURE, null);
                // With none saved, the first gesture that fits the pattern is kept and unlocks at
                // once.
                if (saved == null && gesture.matches("[1-9]{" + MIN_POINTS + ",9}")) {
                    // commit writes before the screen closes.
                    sp.edit().putString(KEY_GESTURE, gesture).commit();
                } else if (saved == null || !saved.equals(gesture)) {
                    mGestureView.setText("");
                    ToastUtils.showMessage(UnlockGesturePasswordActivity.this, R.string.kdbase_unlock_wrong);
                    return;
                }
                // Marks the unlocked period begun before the lock closes.
                AppPrefs.setLockInDuration(true);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task back instead of finishing, so the app stays covered.
        moveTaskToBack(true);
    }
}

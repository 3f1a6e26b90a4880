package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The office settings the office callback decides by: whether an action is allowed (by the
 * action's name), the path the settings hold for ("at_path") and the document user ("UserName").
 */
public class SettingPreference {

    private final SharedPreferences mPreferences;

    public SettingPreference(Context context) {
        // Every setting lives in the private "office_setting" file. A key that was never stored
        // yields the caller's default.
        mPreferences = context.getSharedPreferences("office_setting", Context.MODE_PRIVATE);
    }

    public boolean getSettingParam(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public String getSettingParam(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}

package com.melvenix.android.util;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

/**
 * The signed-in account.
 */
public class AccountUtil {

    /** True when a user has signed in (the saved Me has an id). */
    public static boolean hasLoginedAccount() {
        // Only the id of Me decides; no other field is checked.
        return !StringUtils.isBlank(Me.get().id);
    }
}

/*
 * Checks under Robolectric that the floating call toast sits in a window whose layout params carry
 * TYPE_TOAST once it is created with the application context and then shown.
 */
package com.dornemex.eas.eclite.support.lib;

import static org.junit.Assert.assertEquals;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The floating call toast is added with the window type picked for the SDK level. */
@RunWith(RobolectricTestRunner.class)
public class PhoneWindowManagerTest {

    @Test
    public void floatToastKeepsTheTypeOfItsSdkLevel() {
        PhoneWindowManager.createFloatToast(RuntimeEnvironment.getApplication());
        PhoneWindowManager.showFloatToast();
        // The window params are read off the root view of the shown image, so this depends on
        // showFloatToast having added that view to a window.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) PhoneWindowManager.imageView.getRootView().getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_TOAST, params.type);
    }
}

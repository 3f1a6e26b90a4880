package com.melvenix.android.ui.fragment;

import android.widget.TextView;

import com.dornemex.eas.eclite.ui.EContactApplication;
import com.velsaza.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeMainFragmentActivityTest {

    @Test
    public void launcherStartsWithItsTabBar() {
        // The application's static instance is set before any screen is built.
        assertNotNull(EContactApplication.getInstance());
        HomeMainFragmentActivity home = Robolectric.setupActivity(HomeMainFragmentActivity.class);
        // getSelfAct returns the home screen created last.
        assertSame(home, HomeMainFragmentActivity.getSelfAct());
        assertEquals("Colleagues", ((TextView) home.findViewById(R.id.home_tab_colleague)).getText().toString());
        home.findViewById(R.id.home_tab_job).performClick();
        assertEquals(HomeMainFragmentActivity.TAB_JOB, home.getCurrentTab());
        assertTrue(home.findViewById(R.id.home_tab_job).isSelected());
    }
}

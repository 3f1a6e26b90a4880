/*
 * Hosts XTApplicationFragment in fragment_container and hands back presses to it. onBackPressed
 * never calls super, so what happens on back depends entirely on the fragment's onBackPress.
 */
package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.fragment.XTApplicationFragment;
import com.melvenix.client.R;

public class XtApplicationActivity extends SwipeBackActivity2 {
    Fragment fragment; //应用中心


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_application_table);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment = XTApplicationFragment.newInstance();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // The field is assigned in onCreate, so the cast to XTApplicationFragment holds.
        if(fragment!=null){
            ((XTApplicationFragment)fragment).onBackPress();
        }
    }
}

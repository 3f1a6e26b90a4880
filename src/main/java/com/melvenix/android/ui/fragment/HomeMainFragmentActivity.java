package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velsaza.melvenix.client.R;

/**
 * The launcher: a footer tab bar over the tab the user picked.
 */
public class HomeMainFragmentActivity extends FragmentActivity implements View.OnClickListener {

    public static final int TAB_WORKBENCH = 0;
    public static final int TAB_COLLEAGUE = 1;
    public static final int TAB_JOB = 2;

    private static Activity selfAct;

    private final int[] tabIds = {R.id.home_tab_workbench, R.id.home_tab_colleague, R.id.home_tab_job};
    private final Fragment[] tabs = new Fragment[tabIds.length];
    private View footerView;
    private int currentTab = -1;

    public static Activity getSelfAct() {
        return selfAct;
    }

    public static void finishSelf() {
        if (selfAct != null) {
            selfAct.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfAct = this;
        setContentView(R.layout.act_home_main);
        footerView = findViewById(R.id.home_footer);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(TAB_WORKBENCH);
    }

    @Override
    protected void onDestroy() {
        if (selfAct == this) {
            selfAct = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    /** The fragment of each tab; a tab whose fragment is not in the build shows only its footer entry. */
    private Fragment createTab(int index) {
        return null;
    }

    public void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && tabs[currentTab] != null) {
            ft.hide(tabs[currentTab]);
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            if (tabs[index] != null) {
                ft.add(R.id.home_content, tabs[index]);
            }
        } else {
            ft.show(tabs[index]);
        }
        ft.commitAllowingStateLoss();
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
        currentTab = index;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** After a group chat is started from a label: back to the contacts tab, where labels are. */
    public void gotoMsgLabel() {
        showTab(TAB_COLLEAGUE);
    }

    public int getFooterViewHeight() {
        return footerView.getHeight();
    }

    public void showInitAnimationTest() {
    }
}

package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.dornemex.eas.eclite.message.RelatedPersonsRequest;
import com.dornemex.eas.eclite.message.RelatedPersonsResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.service.EcLite;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.view.animate.V9AnimationFrameLayout;
import com.dornemex.xuntong.lightapp.runtime.view.JobFragment;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsFragment;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.KDBaseFragment;
import com.velsaza.melvenix.client.R;

/**
 * The launcher: a footer tab bar over the tab the user picked (workbench, colleagues, apps), under the intro animation.
 */
public class HomeMainFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Indexes into tabIds and tabs; the order must match both arrays.
     */
    public static final int TAB_WORKBENCH = 0;
    public static final int TAB_COLLEAGUE = 1;
    public static final int TAB_JOB = 2;

    /**
     * The live launcher, for getSelfAct and finishSelf; cleared in onDestroy.
     */
    private static Activity selfAct;

    private final int[] tabIds = {R.id.home_tab_workbench, R.id.home_tab_colleague, R.id.home_tab_job};
    /**
     * Filled lazily: an entry stays null until its tab is first shown.
     */
    private final Fragment[] tabs = new Fragment[tabIds.length];
    private View footerView;
    private V9AnimationFrameLayout v9AnimationLayout;
    /**
     * -1 means no tab is shown yet, so the first showTab is not skipped.
     */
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
        v9AnimationLayout = (V9AnimationFrameLayout) findViewById(R.id.home_v9_animation);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(TAB_WORKBENCH);
        // EcLite starts and related persons sync only when a user id is present.
        if (!TextUtils.isEmpty(Me.get().id)) {
            EcLite.start();
            syncRelatedPersons();
        }
    }

    /**
     * Fetches the user's related persons into the person cache, page after page. Once all are
     * there the workbench may load its page; the first time that happens it loads it now.
     */
    private void syncRelatedPersons() {
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            @Override
            public void run(Object o) throws AbsException {
                RelatedPersonsRequest req = new RelatedPersonsRequest();
                RelatedPersonsResponse resp;
                do {
                    // A fresh response for each page, so no field carries over from the previous
                    // page.
                    resp = new RelatedPersonsResponse();
                    HttpRemoter.doRemote(req, resp);
                    // The last score of this page is the cursor for the next request.
                    req.setLastPersonScore(resp.lastPersonScore);
                } while (resp.isOk() && resp.hasMore);
                // A failed page ends in fail, not success.
                if (!resp.isOk()) {
                    throw new AbsException(resp.getErrorCode(), resp.getError());
                }
            }

            @Override
            public void success(Object o) {
                // The switch is read before it is set, so only the first successful sync ever
                // loads the workbench page here.
                boolean loaded = UserPrefs.getReleatedPersonsCircle();
                UserPrefs.setReleatedPersonsCircle(true);
                Fragment workbench = tabs[TAB_WORKBENCH];
                // If the workbench has not been created or has no view yet, nothing loads here,
                // although the switch is already set.
                if (!loaded && workbench instanceof WorkBenchFragment && workbench.getView() != null) {
                    ((WorkBenchFragment) workbench).loadContentH5();
                }
            }

            @Override
            public void fail(Object o, AbsException e) {
                // The switch stays unset, so the next start syncs again.
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        // Only the instance still registered clears selfAct and stops EcLite. An older instance
        // destroyed after a newer one was created leaves both alone.
        if (selfAct == this) {
            selfAct = null;
            EcLite.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks on ids not in tabIds do nothing.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private Fragment createTab(int index) {
        switch (index) {
            case TAB_WORKBENCH:
                return WorkBenchFragment.newInstance(v9AnimationLayout);
            case TAB_COLLEAGUE:
                return new XTColleagueFragment();
            // Any other index, TAB_JOB included, gives the job tab.
            default:
                return new JobFragment();
        }
    }

    public void showTab(int index) {
        // Reselecting the shown tab does nothing: no reload and no onShowInParentActivity.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Tabs are hidden, not removed, so each keeps its state and views between switches.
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
        // Does not throw after the state is saved, but then the change can be lost on restore. The
        // commit runs later, so the new tab's view may not exist yet when it is notified below.
        ft.commitAllowingStateLoss();
        // Notified on every switch to the tab, including the first one.
        if (tabs[index] instanceof KDBaseFragment) {
            ((KDBaseFragment) tabs[index]).onShowInParentActivity(this);
        } else if (tabs[index] instanceof JsFragment) {
            ((JsFragment) tabs[index]).onShowInParentActivity(this);
        }
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
        // Set last, because the hide step above needs the previous tab.
        currentTab = index;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** After a group chat is started from a label: back to the contacts tab, where labels are. */
    public void gotoMsgLabel() {
        showTab(TAB_COLLEAGUE);
    }

    /**
     * 0 until the footer has been laid out.
     */
    public int getFooterViewHeight() {
        return footerView.getHeight();
    }

    /** Plays the intro animation again, whatever its switch says. */
    public void showInitAnimationTest() {
        v9AnimationLayout.startAnimate(true);
    }

    @Override
    public void onBackPressed() {
        // onCreate always shows a tab, so currentTab is at least 0 here. A JS tab may consume the
        // key, for example by going back in its page.
        if (tabs[currentTab] instanceof JsFragment && ((JsFragment) tabs[currentTab]).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}

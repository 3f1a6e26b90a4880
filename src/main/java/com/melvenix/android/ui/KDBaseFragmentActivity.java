/*
 * Base activity for portrait screens, adding shared lifecycle work, fragment helpers and session
 * handling to BaseFragmentActivity. onCreate registers a receiver that reacts to the logout
 * broadcast and adds the activity to the app-wide dissolve-group list; onDestroy undoes both.
 * onResume and onPause register and unregister an Otto subscriber, so bus dialogs appear only
 * while the screen is in front. onResume may open the gesture unlock screen, and onStop starts the
 * unlock timer and updates the icon badges once the app leaves the foreground.
 */
package com.melvenix.android.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.melvenix.android.badge.ShortcutBadger;
import com.melvenix.android.base.BaseFragmentActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.Count;
import com.melvenix.android.event.DialogEvent;
import com.melvenix.android.event.UnreadChangedEvent;
import com.melvenix.android.service.GetMsgManager;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.fragment.AddIconBadge;
import com.melvenix.android.ui.push.NotificationManagerUtil;
import com.melvenix.android.unlockgesture.UnlockGesturePasswordActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.RegisterFlowUtil;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.squareup.otto.Subscribe;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 把公共functions抽象出来。统一管理
 */
public class KDBaseFragmentActivity extends BaseFragmentActivity implements DissolveGroupInterface {

    /**
     * Read by EventClass, so clearing it stops bus-driven dialogs on this screen.
     */
    public boolean canShowDialog = true;
    EventClass eventClass;
    /**
     * Starts true and is cleared by the first logout broadcast, so more broadcasts are ignored
     * until the dialog's button sets it back to true and only one logout alert is shown at a time.
     */
    private AtomicBoolean ReceiverRunning = new AtomicBoolean(true);
    /**
     * Set by the dissolve-group callbacks; finish checks it to skip the slide-out animation.
     */
    public boolean isDissolveGroup = false;

    @Override
    protected void onCreate(Bundle arg0) {
        // Built before super.onCreate, so it exists by the first onResume that registers it.
        eventClass = new EventClass(this);
        super.onCreate(arg0);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        IntentFilter Myfilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        Myfilter.addAction("com.dornemex.xt.user.logout");
        // The logout action is the app's own: no other app may send it.
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and above, the flag stops other apps from reaching this receiver.
            registerReceiver(myBroadcastReceiver, Myfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33, the receiver only accepts broadcasts from senders holding this
            // package-scoped permission.
            registerReceiver(myBroadcastReceiver, Myfilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        addDissolveGroupInterface();
    }

    public void addDissolveGroupInterface() {
        // Only joins the list while GetMsgManager holds a non-blank current group id;
        // removeDissolveGroupInterface checks the same condition.
        if (!StringUtils.isBlank(GetMsgManager.getInstance().getCurGroupId())) {
            MelvenixApplication.dissolveGroupInterfaces.add(this);
        }
    }

    public void removeDissolveGroupInterface() {
        if (!StringUtils.isBlank(GetMsgManager.getInstance().getCurGroupId())) {
            MelvenixApplication.dissolveGroupInterfaces.remove(this);
        }
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the logout action is acted on; any other action in the filter falls through
            // with no effect.
            if (intent.getAction().equals("com.dornemex.xt.user.logout")) {
                /**
                 * 这里弹出一个提示框、清除UI缓存数据、清除本地缓存、跳入登录页面
                 */
                if (ReceiverRunning.get()) {
                    ReceiverRunning.set(false);
                } else {
                    return;
                }
                // A Count flagged as token-expired is posted on the bus and stored in
                // RuntimeConfig, so other screens learn that the session has ended before the
                // alert appears.
                Count c = new Count();
                c.setTokenExpired(true);
                BusProvider.getInstance().post(new UnreadChangedEvent(c));
                RuntimeConfig.setCount(c);
                RegisterFlowUtil.getInstance().setIsLoginMelveNixSuccess(false);

                String msg = getResources().getString(R.string.pwd_permission_update);

                // The trailing false is passed to the dialog factory, and the only way on is the
                // button, which clears data and logs out.
                DialogFactory.showAlert(KDBaseFragmentActivity.this, msg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Re-arms the gate before cleanup so a later logout broadcast is
                                // handled again.
                                ReceiverRunning.set(true);

                                dialog.dismiss();
                                ECUtils.clreanData(KDBaseFragmentActivity.this);
                                RegisterFlowUtil.getInstance().userLogout(KDBaseFragmentActivity.this);
                            }
                        }, null, false);
            }
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
        TrackUtil.traceActivityrPause(this);
        EContactApplication.activityPaused();
        // Paired with the register in onResume, so a backgrounded activity does not show bus
        // dialogs.
        BusProvider.unregister(eventClass);

    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.register(eventClass);
        TrackUtil.traceActivityrResume(this);
        EContactApplication.activityResumed();
        NotificationManagerUtil.cancelIconOnStatus();

        // 进入应用的时候，需要取消计时的器
        Utils.cancelGestureTimer();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the top task's top activity and checks its package against a fixed package name
        // before showing the lock screen.
        ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
        String packname = info.topActivity.getPackageName();
        // Asks for the gesture unlock only when the lock is enabled and the grace period started
        // in onStop has run out.
        if ("com.velsaza.melvenix.client".equals(packname) && AppPrefs.islock() && !AppPrefs.islockinduration()) {
            // Skipped when this activity's local class name matches the unlock screen's class
            // name.
            if (!UnlockGesturePasswordActivity.class.getName().equals(getLocalClassName())) {
                Log.i("ww2222ww", UnlockGesturePasswordActivity.class.getName());
                Log.i("wwwwwww", getLocalClassName());
                ActivityIntentTools.gotoActivityNotFinish(this, UnlockGesturePasswordActivity.class);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackUtil.traceCountlyOnStop();
        // When this activity is no longer on top, the app is treated as gone to the background.
        boolean isClientTop = ActivityIntentTools.isClientTopActivy(this);

        // 如果当前的activity不是最上层的activity，那么开始手势解锁的计时并更新角标
        if (!isClientTop) {
            Utils.startGestureCountDuration(Utils.UNLOCKDURATIONTIME);
            // The unread count is cast from RuntimeConfig to int and sent both to the
            // launcher-specific badge helper and to ShortcutBadger.
            AddIconBadge.xiaoMiIconBadge(KDBaseFragmentActivity.this,
                    StartActivity.class, (int) RuntimeConfig.getUnreadMessage());
            ShortcutBadger.with(getApplicationContext()).count(
                    (int) RuntimeConfig.getUnreadMessage());

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver in onCreate; leaving it registered would leak the
        // receiver.
        unregisterReceiver(myBroadcastReceiver);
        removeDissolveGroupInterface();
    }

    @Override
    public void finish() {
        super.finish();
        // Screens closed by a group dissolve exit without the right-to-left slide.
        if (!isDissolveGroup) {
            overridePendingTransition(R.anim.right_to_left_in, R.anim.left_to_right_out);
        }
    }

    /**
     * Adds to the container with no tag and no back-stack entry, so Back does not undo it.
     */
    public void addAndShowFragment(Fragment f, int res) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(res, f);
        ft.commit();
    }

    /**
     * Adds a fragment with no container, findable only through the tag.
     */
    public void addFragment(Fragment f, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(f, tag);
        ft.commit();
    }

    /**
     * Same as the untagged add but records a back-stack entry, so Back removes the fragment.
     */
    public void addAndShowFragment(int res, Fragment f, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(res, f, tag);
        ft.addToBackStack(null);
        ft.commit();

    }

    public void addAndShowFragment(int res, Fragment f, String tag, boolean isAddBack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(res, f, tag);
        if (isAddBack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * Null fragments are ignored here and in removeFragment, attach and detach.
     */
    public void showFragment(Fragment f) {
        if (f != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(f);
            ft.commit();
        }

    }

    public void removeFragment(Fragment f) {
        if (f != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(f);
            ft.commit();
        }
    }

    public void attach(Fragment f) {
        if (f != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.attach(f);
            ft.commit();
        }

    }

    public void detach(Fragment f) {
        if (f != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.detach(f);
            ft.commit();
        }
    }

    public Fragment getFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Removes any fragment already under the tag and adds the new one in one transaction, so at
     * most one fragment holds that tag; Back can restore the old one only when addToBackStack is
     * set, and the anim flag is not read.
     */
    public void changeFragment(int replaceLayoutId, Fragment f, String tag, boolean addToBackStack, boolean anim) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getFragment(tag);
        if (currentFragment != null) {
            ft.remove(currentFragment);
        }
        ft.add(replaceLayoutId, f, tag);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();

    }

    /**
     * Uses commitAllowingStateLoss, so it can run after state is saved, at the risk of losing the
     * change on restore.
     */
    public void addFragmentThenHide(int replaceLayoutId, Fragment f, String tag) {
        if (f != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(replaceLayoutId, f, tag);
            ft.hide(f);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Switches tabs by hide/show rather than replace, so fragments keep their views and state:
     * passing the same instance does nothing, a null newF just hides orgF, and a newF not yet
     * added goes into the container under newFTag.
     */
    public void changeFragment(int replaceLayoutId, Fragment orgF, Fragment newF, String newFTag) {
        if (orgF != newF) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if (orgF != null && orgF.isAdded()) {
                ft.hide(orgF);
            }
            if (newF != null) {
                if (newF.isAdded()) {
                    ft.show(newF);
                } else {
                    ft.add(replaceLayoutId, newF, newFTag);
                }
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    protected void initLayout() {
    }

    protected void initListener() {
    }

    /**
     * Otto subscriber wrapper, registered on resume and unregistered on pause.
     */
    class EventClass {

        KDBaseFragmentActivity mActivity;
        private Dialog dialog;

        public EventClass(KDBaseFragmentActivity mActivity) {
            this.mActivity = mActivity;
        }

        @Subscribe
        public void onDialogEvent(DialogEvent dialogEvent) {
            // Locks on this subscriber so that two events cannot both pass the showing check and
            // open two dialogs.
            synchronized (this) {
                // A new dialog is shown only when none from an earlier event is still on screen
                // and canShowDialog allows it.
                if (dialog == null || !dialog.isShowing()) {
                    if (canShowDialog && dialogEvent.getDialog() != null) {
                        dialog = dialogEvent.show(mActivity);
                    }
                }
            }
        }
    }

    @Override
    public void closeRelatedActivity() {
        // Setting the flag before finish makes finish skip the exit animation.
        isDissolveGroup = true;
        finish();
    }

    @Override
    public void closeUnrelateActivity(String name) {
        // Sets the flag only and does not finish this activity.
        isDissolveGroup = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the start to TrackUtil; onStop reports the matching stop.
        TrackUtil.traceCountlyOnStart(this);

    }
}

/*
 * Base activity that applies shared window setup, tracking and gesture-lock handling. onCreate
 * removes the title bar, fixes the screen to portrait, registers a receiver that finishes the
 * activity on the "forse_quite_apk" broadcast, and hides the smart bar unless a subclass asks for
 * it. onStop starts the gesture-unlock countdown and refreshes the launcher badge once the client
 * is no longer on top. onResume cancels that countdown and may open the unlock screen. onDestroy
 * unregisters the receiver.
 */
package com.melvenix.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Window;

import com.melvenix.android.badge.ShortcutBadger;
import com.melvenix.android.base.BaseActivity;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.fragment.AddIconBadge;
import com.melvenix.android.ui.push.NotificationManagerUtil;
import com.melvenix.android.unlockgesture.UnlockGesturePasswordActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.SmartBarUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.EContactApplication;

public class KDBaseActivity extends BaseActivity {
	/**
	 * Read only once, in onCreate, so a subclass must set it in its initializer or before calling
	 * super.onCreate.
	 */
	protected boolean isShowSmartBar = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Must come before any content is set, so subclasses should call setContentView only after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		IntentFilter Myfilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		Myfilter.addAction("forse_quite_apk");
		// Registered here and unregistered in onDestroy; connectivity broadcasts are delivered too
		// but trigger nothing.
		registerReceiver(myBroadcastReceiver, Myfilter);
		if(!isShowSmartBar)
			SmartBarUtils.hide(getWindow().getDecorView());
	}

	@Override
	public void finish() {
		super.finish();
		// Applies to every finish, including the one triggered by the quit broadcast.
		overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);
	}

	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("forse_quite_apk")) {
				finish();
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		TrackUtil.traceActivityrPause(this);
		EContactApplication.activityPaused();
	}

	@Override
	protected void onStop() {
		super.onStop();
		TrackUtil.traceCountlyOnStop();

		boolean isClientTop = ActivityIntentTools.isClientTopActivy(this);

		// 如果当前的activity不是最上层的activity，那么开始手势解锁的计时并更新角标
		if (!isClientTop) {
			// Both badge calls use the same unread count, truncated from its stored value to int.
			Utils.startGestureCountDuration(Utils.UNLOCKDURATIONTIME);
			AddIconBadge.xiaoMiIconBadge(KDBaseActivity.this,
					StartActivity.class, (int) RuntimeConfig.getUnreadMessage());
			ShortcutBadger.with(getApplicationContext()).count(
					(int) RuntimeConfig.getUnreadMessage());

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackUtil.traceActivityrResume(this);
		EContactApplication.activityResumed();
		NotificationManagerUtil.cancelIconOnStatus();
		// 进入应用的时候，需要取消计时的器
		Utils.cancelGestureTimer();
        // Shows the unlock screen only if the subclass allows it, the lock is on, and AppPrefs
        // reports the lock duration as not in effect; the cancelled timer above leaves that state
        // as it stood.
        if (enableUnlock() && AppPrefs.islock() && !AppPrefs.islockinduration()) {
			//退到后台或息屏再解锁
            startActivity(new Intent(this, UnlockGesturePasswordActivity.class));
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadcastReceiver);
		ActivityIntentTools.doUnlcokIfHomemainKilled(this);
	}

    /**
     * 默认启用锁屏和退出到后台再锁屏界面
     */
    protected boolean enableUnlock(){
	    return true;
    }
    @Override
    protected void onStart() {
        super.onStart();
        TrackUtil.traceCountlyOnStart(this);
    }
}

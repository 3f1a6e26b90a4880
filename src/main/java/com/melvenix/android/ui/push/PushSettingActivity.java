package com.melvenix.android.ui.push;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.melvenix.android.ui.MelveNixFragmentActivity;

/**
 * Push settings screen of the hidden settings (FindBugsActivity): a titled screen.
 */
public class PushSettingActivity extends MelveNixFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		initActionBar(this);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle("推送设置");
	}
}

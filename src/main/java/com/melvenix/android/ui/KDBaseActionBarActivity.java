/*
 * Base Sherlock activity that locks the screen to portrait on creation. It reports each pause and
 * resume to TrackUtil after the superclass call, so subclasses get this tracking without further
 * code.
 */
package com.melvenix.android.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.melvenix.android.util.TrackUtil;

public class KDBaseActionBarActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TrackUtil.traceActivityrPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackUtil.traceActivityrResume(this);
	}

}

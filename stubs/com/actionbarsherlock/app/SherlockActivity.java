/*
 * Stand-in for ActionBarSherlock's SherlockActivity (served only as an apklib, which this build
 * cannot use). It replaces the library's action-bar activity with a plain Activity carrying the
 * members the app calls: the lifecycle methods KDBaseActionBarActivity overrides.
 */
package com.actionbarsherlock.app;

import android.app.Activity;

public class SherlockActivity extends Activity {
}

package com.melvenix.android.base;

import android.app.Activity;

/**
 * Root of the plain (non-fragment) screens, such as KDBaseActivity.
 */
public class BaseActivity extends Activity {
}

package com.melvenix.android.ui;

/**
 * Screen with a title bar that is put in by setContentView; see MelveNixFragmentActivity.
 */
public class SwipeBackActivity extends MelveNixFragmentActivity {
}

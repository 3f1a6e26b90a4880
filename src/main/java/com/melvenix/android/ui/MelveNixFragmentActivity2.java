package com.melvenix.android.ui;

/**
 * Second name of MelveNixFragmentActivity, which does all the work.
 */
public class MelveNixFragmentActivity2 extends MelveNixFragmentActivity {
}

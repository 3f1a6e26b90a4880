package com.melvenix.android.ui.activity;

import com.melvenix.android.ui.SwipeBackActivity2;

/**
 * "My files" screen. Its file entries use the _ye check icon (ShareFileItemSource tells it apart
 * by this type); nothing in the app opens it or reads anything from it.
 */
public class MyFileActivity extends SwipeBackActivity2 {
}

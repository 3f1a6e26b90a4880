package com.melvenix.android.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Root of the fragment screens (KDBaseFragmentActivity and the title-bar screens above it). It is
 * an AppCompat activity, so those screens have getSupportFragmentManager() and
 * getSupportActionBar().
 */
public class BaseFragmentActivity extends AppCompatActivity {
}

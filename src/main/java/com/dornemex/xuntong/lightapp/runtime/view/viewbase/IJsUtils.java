package com.dornemex.xuntong.lightapp.runtime.view.viewbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.ui.view.TitleBar;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;
import com.dornemex.xuntong.lightapp.runtime.js.TitleBarStyleChangeListener;

/**
 * 承载轻应用WebView的界面向JS桥提供的能力
 */
public interface IJsUtils {

    Activity getIJsActivity();

    Context getIJsContext();

    IWebView getIjsWebView();

    /**
     * JsFragment also answers true when the fragment has no activity attached.
     */
    boolean isIjsFinishing();

    void finishActivity();

    void startIjsActivity(Intent intent);

    void onProgressChanged(int newProgress);

    void selectPicFile();

    void selectVideoAndPicFile();

    void setTitleBarTitle(String title);

    TitleBar getIJsTitleBar();

    void setTitleBarStyleChangeListener(TitleBarStyleChangeListener listener);
}

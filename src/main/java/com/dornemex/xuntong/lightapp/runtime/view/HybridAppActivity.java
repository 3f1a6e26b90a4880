/*
 * A swipe-back activity that hosts a single HybridAppFragment. onCreate reads the app id, title
 * and URL parameter extras and builds the fragment from them into fragment_container. Activity
 * results are passed on to that fragment, and finishing hands the app id back to the caller.
 */
package com.dornemex.xuntong.lightapp.runtime.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.fragment.HybridAppFragment;
import com.melvenix.client.R;

public class HybridAppActivity extends SwipeBackActivity2 {

    /**
     * Intent extra keys. The same EXTRA_APP_ID key also carries the app id back in the result set
     * by finish.
     */
    public static final String EXTRA_APP_ID = "light_app_id";
    public static final String EXTRA_TITLE_NAME = "titleName";
    public static final String EXTRA_WEBVIEW_URL_PARAM = "webviewUrlParam";

    public static final int REQ_CODE_LIGHTAPP_JUMP = 10001;

    private String mTitleName;
    private String mAppId;
    private String mUrlParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hybrid_app);
        // Must run before newInstance, so that the three fields hold the intent extras rather than
        // null.
        initIntent();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mHybridAppFragment = HybridAppFragment.newInstance(mTitleName, mAppId, mUrlParam);
        // replace removes whatever fragment the container already holds, so the container keeps
        // only this one.
        ft.replace(R.id.fragment_container, mHybridAppFragment);
        ft.commit();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mAppId = intent.getStringExtra(EXTRA_APP_ID);
        mTitleName = intent.getStringExtra(EXTRA_TITLE_NAME);
        mUrlParam = intent.getStringExtra(EXTRA_WEBVIEW_URL_PARAM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded explicitly. The null check skips forwarding when no fragment has
        // been created.
        if(mHybridAppFragment != null){
            mHybridAppFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // A result is set only when an app id was supplied: RESULT_OK with the id under
        // EXTRA_APP_ID. Otherwise the caller gets the default result. setResult must come before
        // super.finish for the result to be delivered.
        if (!TextUtils.isEmpty(mAppId)){
            Intent intent = new Intent();
            intent.putExtra(EXTRA_APP_ID, mAppId);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    private HybridAppFragment mHybridAppFragment;
}

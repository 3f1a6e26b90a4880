package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.view.View;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * The public accounts the user follows, in its plainest form: the titled screen; the tree keeps
 * no public-account list to show in it.
 */
public class PublicSubscriptionActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_chat);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.contacts_public_accounts);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }
}

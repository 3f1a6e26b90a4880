package com.dornemex.eas.eclite.ui.invites;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * Inviting colleagues, in its plainest form: the titled screen naming the company to invite to.
 */
public class InvitesColleaguesActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The person card's single-text layout is reused, and only tv_chat_info is filled.
        setContentView(R.layout.contacts_chat);
        ((TextView) findViewById(R.id.tv_chat_info)).setText(Me.get().getCurrentCompanyName());
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.contacts_invite_colleagues);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }
}

package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * A folder group (extras "groupId", "header" Group, "title", "tag") in its plainest form: titled
 * by "title", it shows the group's members.
 */
public class GroupListActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_chat);
        StringBuilder members = new StringBuilder();
        Object header = getIntent().getSerializableExtra("header");
        if (header instanceof Group) {
            // A Group header must carry a paticipant list. Members are shown one per line, and any
            // other header shows nothing.
            for (PersonDetail member : ((Group) header).paticipant) {
                members.append(members.length() == 0 ? "" : "\n").append(member.name);
            }
        }
        ((TextView) findViewById(R.id.tv_chat_info)).setText(members);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // A missing "title" shows an empty title.
        String title = getIntent().getStringExtra("title");
        mTitleBar.setTopTitle(title == null ? "" : title);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }
}

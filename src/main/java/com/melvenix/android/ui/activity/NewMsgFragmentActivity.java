package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list on its "my groups" tab (extra "tab" 2), in its plainest form: the names of the
 * user's cached groups, newest first; a tap opens that group's chat.
 */
public class NewMsgFragmentActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_person_choose);
        // Every cached group, in the order the cache returns them.
        final List<Group> groups = GroupCacheItem.query(null, null, null);
        List<String> names = new ArrayList<String>();
        for (Group group : groups) {
            // One name per group in the same order, so a row's position indexes groups directly.
            names.add(group.groupName);
        }
        ListView listView = (ListView) findViewById(R.id.lv_person_choose);
        // Rows are not checkable; a tap only opens the chat.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityIntentTools.gotoChatActivity(NewMsgFragmentActivity.this, groups.get(position), null, null);
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.contacts_my_groups);
        // There is nothing to confirm here, so the right button is hidden.
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }
}

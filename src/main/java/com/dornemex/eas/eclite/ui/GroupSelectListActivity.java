package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks persons from one of the user's groups, in its plainest form: the groups' names; a tap opens
 * the person picker on that group's members, passing this screen's extras on. The picker closes
 * this screen (instance) once its choice is taken.
 */
public class GroupSelectListActivity extends SwipeBackActivity {

    /**
     * Public and static so the picker can close this screen. It holds the newest instance.
     */
    public static GroupSelectListActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_person_choose);
        instance = this;
        // names is built in the same order as groups, so a tapped position indexes groups
        // directly.
        final List<Group> groups = GroupCacheItem.query(null, null, null);
        List<String> names = new ArrayList<String>();
        for (Group group : groups) {
            names.add(group.groupName);
        }
        ListView listView = (ListView) findViewById(R.id.lv_person_choose);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupSelectListActivity.this, CollectionContactActivity.class);
                // This screen's extras are copied first, so groupId and INTENT_IS_FROM_WHAT
                // replace any the caller passed.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                intent.putExtra("groupId", groups.get(position).groupId);
                intent.putExtra(CollectionContactActivity.INTENT_IS_FROM_WHAT, groups.get(position).groupName);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.group_select_title);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if this is still the registered instance, so an older screen's destruction
        // keeps a newer one reachable.
        if (instance == this) {
            instance = null;
        }
    }
}

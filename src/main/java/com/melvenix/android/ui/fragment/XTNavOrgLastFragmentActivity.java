package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.XTColleagueAdapter;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The persons of a department that has no sub-departments ("orgName", "person"), in its plainest
 * form; a tap opens the person.
 */
public class XTNavOrgLastFragmentActivity extends SwipeBackActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_person_choose);
        // The list is never null: with no "person" extra the screen shows an empty list, and taps
        // read rows from this same list.
        final List<PersonDetail> persons = new ArrayList<PersonDetail>();
        // The cast is unchecked, so a list holding other types fails only when a row is read as a
        // PersonDetail.
        List<PersonDetail> extra = (List<PersonDetail>) getIntent().getSerializableExtra("person");
        if (extra != null) {
            persons.addAll(extra);
        }
        mTitleBar.setTopTitle(getIntent().getStringExtra("orgName"));
        ListView listView = (ListView) findViewById(R.id.lv_person_choose);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setAdapter(new XTColleagueAdapter(this, persons, true, false, false));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header rows are added, so position indexes persons directly.
                ActivityIntentTools.gotoPersonInfoActivity(XTNavOrgLastFragmentActivity.this, persons.get(position));
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }
}

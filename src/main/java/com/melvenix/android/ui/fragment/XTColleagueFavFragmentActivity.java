package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite colleagues, in its plainest form: their names; a tap opens the person.
 */
public class XTColleagueFavFragmentActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_person_choose);
        // Final so the click listener indexes the same list the names came from. An empty list
        // shows an empty screen.
        final List<PersonDetail> favorites = Cache.getCommonNewPerson();
        List<String> names = new ArrayList<String>();
        for (PersonDetail person : favorites) {
            names.add(person.name);
        }
        ListView listView = (ListView) findViewById(R.id.lv_person_choose);
        // A tap opens the person without marking the row as chosen.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches favorites because names were built in the same order.
                ActivityIntentTools.gotoPersonInfoActivity(XTColleagueFavFragmentActivity.this, favorites.get(position));
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.collect_contacts);
        // INVISIBLE, not GONE, so the hidden button still keeps its space.
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }
}

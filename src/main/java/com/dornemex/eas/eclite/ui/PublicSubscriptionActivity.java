package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The public accounts the user follows, in its plainest form: the public accounts the person
 * cache holds (ids "XT-", "EXT_", "XT_", as the colleagues list tells them apart); a tap opens
 * the account's information.
 */
public class PublicSubscriptionActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_person_choose);
        // accounts and names grow in step, so a tapped row's position indexes accounts.
        final List<PersonDetail> accounts = new ArrayList<PersonDetail>();
        List<String> names = new ArrayList<String>();
        for (PersonDetail person : Cache.getAllPersonList(null)) {
            // Only these id prefixes count as public accounts. Every cached person needs a
            // non-null id here.
            if (person.id.startsWith("XT-") || person.id.startsWith("EXT_") || person.id.startsWith("XT_")) {
                accounts.add(person);
                names.add(person.name);
            }
        }
        ListView listView = (ListView) findViewById(R.id.lv_person_choose);
        // The picker's layout is reused, but rows are plain: a tap opens the account instead of
        // ticking it.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppOperationsUtil.gotoPublicInfoActivity(PublicSubscriptionActivity.this, accounts.get(position).id);
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.contacts_public_accounts);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }
}

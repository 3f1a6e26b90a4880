package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks members out of a given list (extra "person_list"), e.g. the members to remove from a label
 * ("intent_from_chatsetting_delete_member"). Confirm returns RESULT_OK with the ticked persons
 * under "choose_list".
 */
public class SelectReplyContactActivity extends SwipeBackActivity {

    /**
     * Copied from the extra so row positions match this list and the names built from it.
     */
    private final List<PersonDetail> persons = new ArrayList<PersonDetail>();

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_person_choose);
        // A missing extra leaves the list empty, and confirm then returns an empty list.
        List<PersonDetail> given = (List<PersonDetail>) getIntent().getSerializableExtra("person_list");
        if (given != null) {
            persons.addAll(given);
        }
        List<String> names = new ArrayList<String>();
        for (PersonDetail person : persons) {
            names.add(person.name);
        }
        listView = (ListView) findViewById(R.id.lv_person_choose);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The extra only picks the title; the picking works the same.
        mTitleBar.setTopTitle(getIntent().getBooleanExtra("intent_from_chatsetting_delete_member", false)
                ? R.string.contacts_delete_member : R.string.contacts_person_select);
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnText(R.string.sure);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticked persons are collected in list order, not the order they were ticked.
                ArrayList<PersonDetail> chosen = new ArrayList<PersonDetail>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < persons.size(); i++) {
                    // get returns false for positions never ticked.
                    if (checked.get(i)) {
                        chosen.add(persons.get(i));
                    }
                }
                Intent data = new Intent();
                data.putExtra("choose_list", chosen);
                // RESULT_OK is set even when nothing is ticked.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}

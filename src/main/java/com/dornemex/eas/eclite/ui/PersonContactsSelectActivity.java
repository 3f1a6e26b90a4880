package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The person picker in its plainest form: the cached colleagues with a tick each (preselected:
 * IntentExtraData's extra). Confirm, or a selection committed from the org tree (navOrgNewCommit),
 * returns RESULT_OK with the chosen persons under "select_ids" and in
 * IntentExtraData's extra, and closes the org tree opened over it.
 */
public class PersonContactsSelectActivity extends SwipeBackActivity {

    /**
     * The picker now open, so the org tree can hand in its selection through navOrgNewCommit. It
     * is cleared in onDestroy.
     */
    public static PersonContactsSelectActivity instance;

    private final List<PersonDetail> persons = new ArrayList<PersonDetail>();

    private final ArrayList<PersonDetail> selected = new ArrayList<PersonDetail>();

    private ListView listView;

    /**
     * True once commit has run. A second confirm, or a tree commit arriving after the button, then
     * returns without setting a second result.
     */
    private boolean onlyOne = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.contacts_person_choose);
        persons.addAll(Cache.getAllPersonList(null));
        // Only the PersonDetail entries of a preselected list are kept. Any other extra leaves the
        // selection empty.
        Object preselected = IntentExtraData.getInstance().getExtra();
        if (preselected instanceof List) {
            for (Object person : (List<?>) preselected) {
                if (person instanceof PersonDetail) {
                    selected.add((PersonDetail) person);
                }
            }
        }
        List<String> names = new ArrayList<String>();
        for (PersonDetail person : persons) {
            names.add(person.name);
        }
        listView = (ListView) findViewById(R.id.lv_person_choose);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < persons.size(); i++) {
            // Matching uses PersonDetail's equals. A preselected person missing from the cache
            // gets no row but stays in selected and is returned on commit.
            listView.setItemChecked(i, selected.contains(persons.get(i)));
        }
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Positions index persons because names was built from it in the same order.
                updateSelectedStatus(persons.get(position));
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.contacts_person_select);
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnText(R.string.sure);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    /** Ticks the person if not chosen yet, else unticks them. */
    public void updateSelectedStatus(PersonDetail person) {
        // remove returns false when the person was absent, so one call both unticks and tells us
        // to tick.
        if (!selected.remove(person)) {
            selected.add(person);
        }
        // A person with no row, such as one preselected but not cached, changes the selection
        // without touching the list.
        int position = persons.indexOf(person);
        if (position >= 0) {
            listView.setItemChecked(position, selected.contains(person));
        }
    }

    /** The selection made in the org tree or a sub-picker becomes this picker's answer. */
    public void navOrgNewCommit(List<PersonDetail> chosen) {
        // The chosen list replaces the selection rather than adding to it. A null list commits an
        // empty selection.
        selected.clear();
        if (chosen != null) {
            selected.addAll(chosen);
        }
        commit();
    }

    /** Whether a commit is under way (set false again when it was cancelled elsewhere). */
    public void setonlyOne(boolean onlyOne) {
        this.onlyOne = onlyOne;
    }

    private void commit() {
        if (onlyOne) {
            return;
        }
        onlyOne = true;
        // The org tree opened over this picker closes with the commit; first, as closing puts the
        // tree's own selection in IntentExtraData.
        if (NavOrgNewActivity.instance != null) {
            NavOrgNewActivity.instance.finish();
        }
        IntentExtraData.getInstance().putExtra(selected);
        Intent data = new Intent();
        // the key EditLabelActivity.SELECT_IDS reads
        data.putExtra("select_ids", selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear the static only if no newer picker has taken its place.
        if (instance == this) {
            instance = null;
        }
    }
}

package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * A colleague's card in its plainest form: the person from extra "personDetail" (or the cached
 * person of "userId"): name, department, job title, phone and e-mail.
 */
public class PersonInfoActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_chat);
        // A passed person comes first. The cache lookup by userId is only the fallback.
        PersonDetail person = (PersonDetail) getIntent().getSerializableExtra("personDetail");
        if (person == null) {
            person = Cache.getPersonDetail(getIntent().getStringExtra("userId"));
        }
        StringBuilder card = new StringBuilder();
        if (person != null) {
            for (String line : new String[]{person.name, person.department, person.jobTitle,
                    person.defaultPhone, person.defaultEmail}) {
                // Null and empty fields are skipped, and a newline goes only between lines. A
                // person with just a name and phone gives "name\nphone", and no person gives an
                // empty card.
                if (line != null && line.length() > 0) {
                    card.append(card.length() == 0 ? "" : "\n").append(line);
                }
            }
        }
        ((TextView) findViewById(R.id.tv_chat_info)).setText(card);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.contacts_person_info);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }
}

package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * Shown when the company has no org tree yet, in its plainest form: an admin ("IsAdmin") is told
 * how to set it up, a member to ask the admin; either button closes the screen.
 */
public class XTColleagueOrgNullActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colleague_org_null_include_layout);
        // A missing extra counts as a member.
        boolean isAdmin = getIntent().getBooleanExtra("IsAdmin", false);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Both buttons only close the screen; no setup starts from here.
        findViewById(R.id.btn_manage_set).setOnClickListener(close);
        findViewById(R.id.btn_person_set).setOnClickListener(close);
        // An admin gets the manage block instead of the member text and button.
        if (isAdmin) {
            findViewById(R.id.tv_person_content).setVisibility(View.GONE);
            findViewById(R.id.btn_person_set).setVisibility(View.GONE);
            findViewById(R.id.ly_manage).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_manage_content)).setText(Html.fromHtml(
                    getString(R.string.follow_up_set) + "<br>" + getString(R.string.computer_login)
                            + "<br>" + getString(R.string.bulk_import_organization)));
        } else {
            // A member gets no manage block, only the advice to ask the admin.
            findViewById(R.id.ly_manage).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_person_content)).setText(Html.fromHtml(
                    getString(R.string.set_organization) + "<br>" + getString(R.string.manager_set_organization)));
        }
    }
}

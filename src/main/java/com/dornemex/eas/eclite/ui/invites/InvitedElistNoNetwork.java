package com.dornemex.eas.eclite.ui.invites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.message.openserver.Enterprise;
import com.dornemex.eas.eclite.ui.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;

import java.util.ArrayList;

/**
 * The companies a new user has been invited to, as the login screens hand them on (no request of
 * its own): one row per company name.
 */
public class InvitedElistNoNetwork extends MelveNixFragmentActivity {

    private static final String EXTRA_ENTERPRISES = "enterprises";

    public static void actionElist(Activity activity, String qingFrom, String qingUrl,
                                   ArrayList<Enterprise> enterprises, boolean isFinish) {
        Intent intent = new Intent(activity, InvitedElistNoNetwork.class);
        // The list travels as a Serializable extra, so Enterprise must be Serializable.
        intent.putExtra(EXTRA_ENTERPRISES, enterprises);
        activity.startActivity(intent);
        // Finishing after startActivity lets this screen take the caller's place in the back
        // stack.
        if (isFinish) {
            activity.finish();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ec_company_list);
        ArrayList<Enterprise> enterprises = (ArrayList<Enterprise>) getIntent().getSerializableExtra(EXTRA_ENTERPRISES);
        ArrayList<String> names = new ArrayList<String>();
        // Without the extra the list is just empty.
        if (enterprises != null) {
            for (Enterprise enterprise : enterprises) {
                names.add(enterprise.getName());
            }
        }
        ((ListView) findViewById(R.id.lv_company_list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.login_invited_title);
    }
}

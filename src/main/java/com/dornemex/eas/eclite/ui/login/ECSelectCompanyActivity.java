package com.dornemex.eas.eclite.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.message.openserver.Enterprise;
import com.dornemex.eas.eclite.ui.R;

import java.util.ArrayList;

/**
 * Choosing the company to enter: lists the companies the Bundle carries ("enterprises"); a tap goes
 * on to the login screen with the number and password the Bundle carries.
 */
public class ECSelectCompanyActivity extends LoginBaseFrameActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ec_company_list);
        ArrayList<Enterprise> list = (ArrayList<Enterprise>) extra.getSerializable(MOBILE_PHONE_ENTERPRISES);
        if (list != null) {
            enterprises = list;
        }
        ArrayList<String> names = new ArrayList<String>();
        for (Enterprise enterprise : enterprises) {
            names.add(enterprise.getName());
        }
        ListView listView = (ListView) findViewById(R.id.lv_company_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoECLoginActivity();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.login_select_company_title);
    }
}

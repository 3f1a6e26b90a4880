package com.dornemex.eas.eclite.ui.login;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dornemex.eas.eclite.message.openserver.Enterprise;
import com.dornemex.eas.eclite.message.openserver.EnterpriseListResponse;
import com.dornemex.eas.eclite.ui.R;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.melvenix.android.ui.adapter.CompanyAdapter;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Choosing the company to enter: lists the companies the Bundle carries ("enterprises"), else the
 * ones kept at sign-in ("switch_company_list"), with CompanyAdapter; a tap signs in to the chosen
 * company on the login screen with the number and password the Bundle carries.
 */
public class ECSelectCompanyActivity extends LoginBaseFrameActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ec_company_list);
        // A list handed on in the Bundle wins over the one kept at sign-in.
        ArrayList<Enterprise> list = (ArrayList<Enterprise>) extra.getSerializable(MOBILE_PHONE_ENTERPRISES);
        if (list != null) {
            enterprises = list;
        } else {
            // Only the enterprises part of the kept answer is listed; entering companies are not.
            String company = AppSPConfigModule.getInstance().fetchString("switch_company_list");
            try {
                // Blank or "null" text counts as no kept list, and enterprises keeps whatever
                // value it had.
                EnterpriseListResponse response = StringUtils.isBlank(company) ? null
                        : EnterpriseListResponse.decodeParse(new JSONObject(company));
                if (response != null) {
                    enterprises = new ArrayList<Enterprise>(response.getEnterprises());
                }
            } catch (Exception e) {
                // a kept list that does not parse lists nothing
            }
        }
        CompanyAdapter adapter = new CompanyAdapter(this);
        adapter.setEnterprises(enterprises);
        adapter.setItemClickListener(new CompanyAdapter.CompanyItemClickListener() {
            @Override
            public void onItemClick(Enterprise enterprise) {
                // The eid is added to the shared Bundle. The login screen then signs in to this
                // company with the number and password the Bundle already carries.
                extra.putString(ECLoginActivity.EXTRA_EID, enterprise.getId());
                gotoECLoginActivity();
            }
        });
        RecyclerView listView = (RecyclerView) findViewById(R.id.lv_company_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.login_select_company_title);
    }
}

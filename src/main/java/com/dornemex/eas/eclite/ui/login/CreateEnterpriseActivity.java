package com.dornemex.eas.eclite.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.R;

/**
 * Creating a company, for a user who belongs to none: shows the number ("mPhone") and goes on to
 * the login screen with the number and password the Bundle carries.
 */
public class CreateEnterpriseActivity extends LoginBaseFrameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ec_login_step);
        ((TextView) findViewById(R.id.tv_step_phone)).setText(mPhone);
        // The step layout's input is hidden: this step only shows the number and moves on.
        findViewById(R.id.et_step_input).setVisibility(View.GONE);
        findViewById(R.id.btn_step_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues with the number and password the Bundle carried, without any input
                // from this screen.
                gotoECLoginActivity();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.login_company_title);
    }
}

package com.dornemex.eas.eclite.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.VerifyTools;
import com.dornemex.eas.eclite.ui.R;
import com.dornemex.emp.shell.ShellUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;

/**
 * 注册: the first step of signing up, where the user gives a mobile number. NetInterface opens it
 * with no extras when a session ends and no login user name is saved; the login screens open it
 * with their shared Bundle, whose "mPhone" fills the number in. The number is kept as the login
 * user name and handed on to the login shell.
 */
public class ECRegisterActivity extends MelveNixFragmentActivity {

    private EditText mPhoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ec_register);
        initLayout();
        initListener();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.kdbase_register_title);
    }

    @Override
    protected void initLayout() {
        mPhoneView = (EditText) findViewById(R.id.et_register_phone);
        // Opened with no extras, the field stays empty.
        String phone = getIntent().getStringExtra("mPhone");
        if (!VerifyTools.isEmpty(phone)) {
            mPhoneView.setText(phone);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_register_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhoneView.getText().toString().trim();
                if (VerifyTools.isEmpty(phone)) {
                    ToastUtils.showMessage(ECRegisterActivity.this, R.string.kdbase_register_phone_empty);
                    return;
                }
                // Saved as the login user name, the value ECLoginActivity falls back to when
                // "mPhone" is missing.
                AppSPConfigModule.getInstance().putString("login_user_name", phone);
                Bundle extra = new Bundle();
                extra.putString("mPhone", phone);
                ShellUtils.gotoXTLoginActivity(ECRegisterActivity.this, extra);
                // Finished so that going back from the login shell does not return to this step.
                finish();
            }
        });
    }

    @Override
    protected boolean enableUnlock() {
        return false;
    }
}

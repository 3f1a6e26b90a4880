package com.dornemex.eas.eclite.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.message.openserver.Enterprise;
import com.dornemex.eas.eclite.message.openserver.EnterpriseListRequest;
import com.dornemex.eas.eclite.message.openserver.EnterpriseListResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.R;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.net.message.mcloud.AuthRequest;
import com.dornemex.emp.net.message.mcloud.AuthResponse;
import com.dornemex.emp.net.message.mcloud.LoginRequest;
import com.dornemex.emp.net.message.mcloud.LoginResponse;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.PersonOperationsUtil;
import com.melvenix.android.util.RegisterFlowUtil;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.VerifyTools;

import java.util.ArrayList;

/**
 * The login screen (Shell.ACTION_XT_LOGIN): mobile number ("mPhone", else the saved login user
 * name) and password. It signs in (LoginRequest), authorizes the open token (AuthRequest), keeps
 * what both answers carry where the app reads it, fetches the user's companies and admin flag,
 * broadcasts the login-succeeded action and opens the home screen. A password handed on in the
 * shared Bundle signs in at once, to the company EXTRA_EID names if the Bundle carries one. The
 * "error" extra (the session ended) is shown above the form.
 */
public class ECLoginActivity extends LoginBaseFrameActivity {

    /** Bundle key of the company to sign in to (its eid), as the company chooser hands it on. */
    static final String EXTRA_EID = "eid";

    private EditText mPhoneView;
    private EditText mPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ec_login);
        initLayout();
        initListener();
        // Signs in at once only when both a number and a password arrived. The number comes from
        // "mPhone" or the saved login name; the password comes only from the Bundle. Otherwise the
        // form waits for the button.
        if (!VerifyTools.isEmpty(mPhone) && !VerifyTools.isEmpty(password)) {
            login();
        }
    }

    @Override
    protected void initIntentDatas(Intent intent) {
        super.initIntentDatas(intent);
        // The password is read only from the shared Bundle and is "" when absent, so the sign-in
        // in onCreate is skipped.
        password = extra.getString(MOBILE_PHONE_PASSWORD, "");
        // With no number handed on, the login user name saved at the last sign-in or sign-up is
        // shown.
        if (VerifyTools.isEmpty(mPhone)) {
            mPhone = AppSPConfigModule.getInstance().fetchString("login_user_name");
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.login_title);
    }

    @Override
    protected void initLayout() {
        mPhoneView = (EditText) findViewById(R.id.et_login_phone);
        mPasswordView = (EditText) findViewById(R.id.et_login_password);
        mPhoneView.setText(mPhone);
        mPasswordView.setText(password);
        String error = getIntent().getStringExtra("error");
        if (!VerifyTools.isEmpty(error)) {
            TextView errorView = (TextView) findViewById(R.id.tv_login_error);
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed but the password is taken as typed, so leading or trailing
                // spaces stay part of it.
                mPhone = mPhoneView.getText().toString().trim();
                password = mPasswordView.getText().toString();
                if (VerifyTools.isEmpty(mPhone) || VerifyTools.isEmpty(password)) {
                    ToastUtils.showMessage(ECLoginActivity.this, R.string.login_input_empty);
                    return;
                }
                login();
            }
        });
    }

    private void login() {
        // A new sign-in lifts the block an ended session put on the remoter.
        HttpRemoter.setCanRunning(true);
        LoginRequest req = new LoginRequest();
        req.setParams(mPhone, password);
        // Null when no company was chosen; ECSelectCompanyActivity puts it in the shared Bundle.
        req.setEid(extra.getString(EXTRA_EID));
        NetInterface.doHttpRemote(this, req, new LoginResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response resp) {
                // A failed answer ends the flow here without any message from this callback.
                if (resp.isOk()) {
                    auth((LoginResponse) resp);
                }
            }
        });
    }

    private void auth(final LoginResponse login) {
        AuthRequest req = new AuthRequest();
        // The open token from the login answer is the one that gets authorized.
        req.setToken(login.getToken());
        NetInterface.doHttpRemote(this, req, new AuthResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response resp) {
                // Without code_success nothing is stored and the user stays on this screen.
                if (resp.isOk() && ((AuthResponse) resp).code_success != null) {
                    loginSucceed(login, ((AuthResponse) resp).code_success);
                }
            }
        });
    }

    /**
     * LoginResponse has put the open identity into Me; the person part, the open token and the
     * company's settings go where the app reads them.
     */
    private void loginSucceed(LoginResponse login, AuthResponse.CODE_SUCCESS auth) {
        Me me = Me.get();
        // The person id is read from the raw answer's "data" object, not from a LoginResponse
        // getter.
        me.id = login.getJson().optJSONObject("data").optString("id");
        me.name = login.getName();
        me.orgId = login.getOrgId();
        me.photoUrl = login.getPhotoUrl();
        // The stored phone is the number the user signed in with, not one from the answer.
        me.defaultPhone = mPhone;
        Me.putOpenInfo(me);

        // The token is set both in memory for HttpRemoter and in AppSPConfigModule.
        HttpRemoter.openToken = login.getToken();
        AppSPConfigModule.getInstance().setOpenToken(login.getToken());
        // This saved name is what initIntentDatas falls back to when no "mPhone" is handed on.
        AppSPConfigModule.getInstance().putString("login_user_name", mPhone);
        // The answer's eid becomes the last company; ECUtils.clreanData clears it on sign-out.
        AppSPConfigModule.getInstance().setLastCust3gNo(login.getEid());

        ShellSPConfigModule.getInstance().putString("importantAppID", auth.importantAppID);
        ShellSPConfigModule.getInstance().putString("invitation", auth.invitation);
        ShellSPConfigModule.getInstance().putString("isShowPersonCount", auth.isShowPersonCount);
        ShellSPConfigModule.getInstance().putString("wpsOpenMode", auth.wpsOpenMode);
        ShellContextParamsModule.getInstance().putLocalParam("contactStyle", auth.contactStyle);
        RegisterFlowUtil.getInstance().setIsLoginMelveNixSuccess(true);
        loadCompanies();
    }

    /**
     * The user's companies: their answer is kept where the need-update poll reads it and they fill
     * the lists the company chooser is handed; then whether the user is an admin.
     */
    private void loadCompanies() {
        NetInterface.doHttpRemote(this, new EnterpriseListRequest(), new EnterpriseListResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response resp) {
                if (resp.isOk()) {
                    // The raw JSON is kept so ECSelectCompanyActivity can parse it with
                    // decodeParse when no list is handed on.
                    AppSPConfigModule.getInstance().putString("switch_company_list", resp.getJson().toString());
                    enterprises = new ArrayList<Enterprise>(((EnterpriseListResponse) resp).getEnterprises());
                    enteringprises = new ArrayList<Enterprise>(((EnterpriseListResponse) resp).getEnteringprises());
                    // The broadcast and the home screen wait for the admin check, and only
                    // onSuccess carries the flow on.
                    PersonOperationsUtil.checkIsAdmin(ECLoginActivity.this, new PersonOperationsUtil.Callback() {
                        @Override
                        public void onSuccess(boolean isAdmin) {
                            Me me = Me.get();
                            me.isAdmin = isAdmin;
                            Me.putOpenInfo(me);
                            // setPackage keeps the broadcast inside this app.
                            sendBroadcast(new Intent("com.dornemex.xt.login_succeed").setPackage(getPackageName()));
                            ActivityIntentTools.gotoActivityNotFinish(ECLoginActivity.this, HomeMainFragmentActivity.class);
                        }
                    });
                }
            }
        });
    }
}

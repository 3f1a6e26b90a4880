/*
 * onCreate records whether the launch came from an invitation in the shared InvitedParamUtil
 * state, takes over the launch intent's extras as the outgoing extra Bundle and registers a
 * receiver that stays until onDestroy. Every goto method writes its own keys into that Bundle
 * before starting the next screen, so earlier values keep travelling forward. The set-password
 * step also carries the auth verification flag chosen by its caller. outSms ties SMS sending to
 * the receiver, whose SMS_SENT_OUT branch calls the sendOK hook when the send succeeds.
 */
package com.dornemex.eas.eclite.ui.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.melvenix.android.domain.UserByToken;
import com.melvenix.android.ui.MelveNixFragmentActivity2;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.InvitedParamUtil;
import com.melvenix.android.util.VerifyTools;
import com.dornemex.eas.eclite.message.openserver.Enterprise;
import com.dornemex.eas.eclite.ui.R;
import com.dornemex.eas.eclite.ui.invites.InvitedElistNoNetwork;
import com.dornemex.eas.eclite.ui.utils.LogUtil;

import java.util.ArrayList;

/**
 * Base for the login and registration screens built on MelveNixFragmentActivity2. It passes the
 * phone number, password, enterprises and auth flag on through one shared Bundle, and it closes
 * itself on login, bind or quit broadcasts.
 */
public class LoginBaseFrameActivity2 extends MelveNixFragmentActivity2 {
    public static final String MOBILE_FROMWHERE = "fromWhere";
    public static final String MOBILE_FIRST_CREATEENTERPRISE = "is_first_create";
    public static final String REGISTER_FROMWHERE = "from_register";
    public static final int MOBILE_PHONE_LOGIN = 0;
    public static final String MOBILE_PHONE_NUMBER = "mPhone";
    public static final String MOBILE_PHONE_PASSWORD = "password";
    public static final String MOBILE_PHONE_ACTION = "action";
    public static final String MOBILE_PHONE_CHECKCODE = "mCheckCode";
    public static final String MOBILE_PHONE_ENTERPRISES = "enterprises";
    public static final String MOBILE_PHONE_ENTERINGPRISES = "enteringprises";
    public static final String MOBILE_PHONE_LNAME = "lname";

    public static final String ACTION_EXTRA_INVITERUSER = "inviter_user_info";
    /**
     * Bundle key under which gotoSetPwdActivity passes its is_open_auth_user argument.
     */
    protected static final String AUTH_VERIFY_ISOPEN = "auth.verify.isopen";

    /**
     * Assigned in onCreate and used as the Context for navigation and SMS, so those calls need
     * onCreate to have run.
     */
    protected Activity mAct = null;
    protected String ACTION_EXTRA_QINGURL = "qing";
    protected String ACTION_EXTRA_QINGFROM = "from";
    protected UserByToken user;
    protected int from;
    protected String qingFrom;
    protected String qingUrl;
    protected String mAreaCode = "+86";
    protected String mPhone = "";
    protected String password = "";
    protected String action = "";
    protected String mCheckCode = "";
    protected String encryptedPassword1 = "";
    /**
     * Starts empty and becomes the launch intent's extras in initIntentDatas, so incoming keys are
     * forwarded again by every goto call.
     */
    protected Bundle extra = new Bundle();
    private boolean isdialog = true;
    private boolean isAuthReturn = false;
    protected int fromWhere = 0;
    protected ArrayList<Enterprise> enterprises = new ArrayList<Enterprise>();
    protected ArrayList<Enterprise> enteringprises = new ArrayList<Enterprise>();
    protected boolean isNormalStart=false;
    public static final int SWITCH_COMPANY = 1;
    public static final int REQCODE_SEND = 1;

    /**
     * ui初始化
     */
    protected void initLayout() {

    }

    /**
     * 为控件设置监听事件
     */
    protected void initListener() {

    }

    /**
     * Gives "" for null, empty or "+86" and the input otherwise, e.g. "+44" stays "+44".
     */
    public String getAreaCode(String strContryCode) {
        if (VerifyTools.isEmpty(strContryCode)) {
            return "";
        }
        if ("+86".equals(strContryCode)) {
            return "";
        }
        return strContryCode;
    }

    /**
     * 获取当前activity传递的数据
     *
     * @param intent
     */
    protected void initIntentDatas(Intent intent) {
        // Uses getIntent() for the data; with no extras every field keeps its default.
        Bundle extra = this.getIntent().getExtras();
        if (extra != null) {
            this.extra = extra;
            // Absent keys turn mPhone and action into null and fromWhere into 0.
            mPhone = extra.getString(MOBILE_PHONE_NUMBER);
            action = extra.getString(MOBILE_PHONE_ACTION);
            fromWhere = extra.getInt(MOBILE_FROMWHERE);
            LogUtil.i("LoginBaseFrameActivity", "fromWhere: " + fromWhere);
        }
    }

    /**
     * Success hook for outSms, run from the receiver on RESULT_OK; it does nothing unless
     * overridden.
     */
    protected void sendOK() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default 0 for a missing extra means only 1 marks an invited start; any other value
        // clears the shared flag.
        from = getIntent().getIntExtra("ACTION_EXTRA_FROM", 0);
        if (from == 1) {
            InvitedParamUtil.get().setFromInvited(true);
        } else {
            InvitedParamUtil.get().setFromInvited(false);
        }
        qingFrom = getIntent().getStringExtra(ACTION_EXTRA_QINGFROM);
        qingUrl = getIntent().getStringExtra(ACTION_EXTRA_QINGURL);
        // Writes the URL even when null and resets the static flag each time one of these screens
        // is created.
        InvitedParamUtil.get().setInvitedUrl(qingUrl);
        InvitedParamUtil.inOnlyOneLoginSuccess = false;
        user = (UserByToken) getIntent().getSerializableExtra(ACTION_EXTRA_INVITERUSER);
        // 注册自己的BroadcastReceiver
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.dornemex.xt.login_succeed");
        filter.addAction("com.dornemex.xt.bind_succeed");
        filter.addAction("SMS_SENT_OUT");
        filter.addAction("forse_quite_apk");
        // Lives until onDestroy; the connectivity action in the filter is not handled by onReceive
        // and is ignored.
        registerReceiver(myBroadcastReceiver, filter);
        mAct = this;
        // Called after registration and mAct assignment; extra reflects the launch extras only
        // once super.onCreate returns.
        initIntentDatas(getIntent());
    }

    @Override
    protected boolean enableUnlock() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        unregisterReceiver(myBroadcastReceiver);
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A login or bind broadcast closes the screen unless it is already finishing, which
            // avoids a repeated finish animation.
            if (action.equals("com.dornemex.xt.login_succeed")
                    || action.equals("com.dornemex.xt.bind_succeed")) {
                if (!isFinishing()) {
                    finish();
                }
            } else if (action.equals("SMS_SENT_OUT")) {
                // SmsManager supplies this result code when it fires outSms's PendingIntent; only
                // RESULT_OK triggers sendOK.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        sendOK();
                        break;
                    default:
                        break;
                }
            } else if (action.equalsIgnoreCase("forse_quite_apk")) {
                // The quit action matches regardless of case and finishes without the isFinishing
                // check.
                finish();
            }
        }
    };

    // 是否从xtlogin跳转
    protected boolean isFromXTLogin() {
        return false;
    }

    public void gotoSelectCompanyActivity() {
        if (!VerifyTools.isEmpty(mPhone)) {
            // Removes every "test/" and "dev/" substring, e.g. "dev/456" becomes "456"; when
            // mPhone is null or empty, extra keeps whatever number it already had.
            extra.putString(MOBILE_PHONE_NUMBER, mPhone.replace("test/", "").replace("dev/", ""));
        }
        // Both lists and the password are written even when empty.
        extra.putSerializable(MOBILE_PHONE_ENTERPRISES, enterprises);
        extra.putSerializable(MOBILE_PHONE_ENTERINGPRISES, enteringprises);
        extra.putString(MOBILE_PHONE_PASSWORD, password);
        ActivityIntentTools.gotoActivityNotFinishWithBundle(mAct, ECSelectCompanyActivity.class, extra);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void gotoECLoginActivity() {
        ActivityIntentTools.gotoActivityNotFinishWithBundle(mAct, ECLoginActivity.class, extra);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }


    /**
     * type goes under lname, fromwhere under from_register and is_open_auth_user under
     * AUTH_VERIFY_ISOPEN; from, user, qingFrom and qingUrl are forwarded under the keys onCreate
     * reads.
     */
    public void gotoSetPwdActivity(String type, String fromwhere,boolean is_open_auth_user) {
        extra.putString(MOBILE_PHONE_LNAME, type);
        extra.putString(MOBILE_PHONE_NUMBER, mPhone);
        extra.putString(MOBILE_PHONE_CHECKCODE, mCheckCode);
        extra.putInt("ACTION_EXTRA_FROM", from);
        extra.putSerializable(ACTION_EXTRA_INVITERUSER, user);
        extra.putString(ACTION_EXTRA_QINGFROM, qingFrom);
        extra.putString(ACTION_EXTRA_QINGURL, qingUrl);
        extra.putString(REGISTER_FROMWHERE, fromwhere);
        extra.putBoolean(AUTH_VERIFY_ISOPEN,is_open_auth_user);

        ActivityIntentTools.gotoActivityNotFinishWithBundle(mAct, ECSetPwdActivity.class, extra);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }


    public void gotoECVerificationCodeActivity() {
        extra.putString(MOBILE_PHONE_NUMBER, mPhone);
        extra.putString(MOBILE_PHONE_ACTION, action);
        // The origin is always "xtlogin" for this path.
        extra.putString(REGISTER_FROMWHERE, "xtlogin");

        ActivityIntentTools.gotoActivityNotFinishWithBundle(mAct, ECVerificationCodeActivity.class, extra);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void gotoECRegisterActivity() {
        ActivityIntentTools.gotoActivityNotFinishWithBundle(mAct, ECRegisterActivity.class, extra);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void gotoCreateEnterpriseAcitivity() {
        extra.putString(MOBILE_PHONE_NUMBER, mPhone);
        extra.putString(MOBILE_PHONE_PASSWORD, password);
        // Stores the string "first" under is_first_create along with the current phone and
        // password.
        extra.putString(MOBILE_FIRST_CREATEENTERPRISE, "first");

        ActivityIntentTools.gotoActivityNotFinishWithBundle(mAct, CreateEnterpriseActivity.class, extra);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void gotoNewUserActivity() {
        // Ignores extra and passes only enteringprises, with null for the two middle arguments and
        // false for the last.
        InvitedElistNoNetwork.actionElist(mAct, null, null, enteringprises, false);
    }

    public void outSms(String phone, String content) {
        String SENT_SMS_ACTION = "SMS_SENT_OUT";
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        // Restricting the status intent to this package means only this app's receiver, registered
        // for SMS_SENT_OUT, gets it; no delivery report is requested.
        sentIntent.setPackage(mAct.getPackageName());
        PendingIntent sentPI = PendingIntent.getBroadcast(mAct, 0, sentIntent, 0);
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phone, null, content, sentPI, null);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the reverse slide on every close, including the receiver's.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * isdialog starts true and isAuthReturn false; this class only stores them through these
     * accessors.
     */
    public boolean isDialog() {
        return isdialog;
    }

    public void setIsDialog(boolean isdialog) {
        this.isdialog = isdialog;
    }

    public boolean isAuthReturn() {
        return isAuthReturn;
    }

    public void setAuthReturn(boolean isAuthReturn) {
        this.isAuthReturn = isAuthReturn;
    }

}

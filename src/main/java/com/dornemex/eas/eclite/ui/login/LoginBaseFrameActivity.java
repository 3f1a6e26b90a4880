/*
 * Base activity for the login, registration and enterprise-selection screens. onCreate stores the
 * invitation extras in the shared InvitedParamUtil state, adopts the launch intent's extras as the
 * extra Bundle and registers a receiver that lives until onDestroy. Each goto method adds its keys
 * to that one Bundle and starts the next screen with it, so values gathered earlier travel along
 * the flow. outSms sends a text whose sent status returns to the receiver, which calls the sendOK
 * hook on success, while login, bind and quit broadcasts close the activity.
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
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.InvitedParamUtil;
import com.melvenix.android.util.VerifyTools;
import com.dornemex.eas.eclite.message.openserver.Enterprise;
import com.dornemex.eas.eclite.ui.R;
import com.dornemex.eas.eclite.ui.invites.InvitedElistNoNetwork;
import com.dornemex.eas.eclite.ui.utils.LogUtil;

import java.util.ArrayList;

public class LoginBaseFrameActivity extends MelveNixFragmentActivity {
    public static final int REQCODE_SEND = 1;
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
     * Set in onCreate and used as the Context by every goto method and outSms, so none of them may
     * run before onCreate.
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
     * Shared outgoing Bundle; once initIntentDatas swaps in the launch extras, keys sent by the
     * previous screen are forwarded again with those each goto method adds.
     */
    protected Bundle extra = new Bundle();
    private boolean isdialog = true;
    private boolean isAuthReturn = false;
    protected int fromWhere = 0;
    protected ArrayList<Enterprise> enterprises = new ArrayList<Enterprise>();
    protected ArrayList<Enterprise> enteringprises = new ArrayList<Enterprise>();
    protected boolean isNormalStart=false;
    public static final int SWITCH_COMPANY = 1;

    /**
     * ui初始化
     */
    @Override
    protected void initLayout() {

    }

    /**
     * 为控件设置监听事件
     */
    @Override
    protected void initListener() {

    }

    /**
     * Null, empty and the default "+86" all give ""; any other code is returned unchanged, e.g.
     * "+1" gives "+1".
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
        // Reads the activity's own launch intent; without extras the fields keep their defaults
        // and extra stays empty.
        Bundle extra = this.getIntent().getExtras();
        if (extra != null) {
            this.extra = extra;
            // A missing key gives null for mPhone and action and 0 for fromWhere.
            mPhone = extra.getString(MOBILE_PHONE_NUMBER);
            action = extra.getString(MOBILE_PHONE_ACTION);
            fromWhere = extra.getInt(MOBILE_FROMWHERE);
            LogUtil.i("LoginBaseFrameActivity", "fromWhere: " + fromWhere);
        }
    }

    /**
     * Called by the receiver when an SMS from outSms reports RESULT_OK; it is empty here and does
     * nothing unless a subclass overrides it.
     */
    protected void sendOK() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent extra gives 0, so only an explicit 1 sets the invited flag; every other value
        // clears it.
        from = getIntent().getIntExtra("ACTION_EXTRA_FROM", 0);
        if (from == 1) {
            InvitedParamUtil.get().setFromInvited(true);
        } else {
            InvitedParamUtil.get().setFromInvited(false);
        }
        qingFrom = getIntent().getStringExtra(ACTION_EXTRA_QINGFROM);
        qingUrl = getIntent().getStringExtra(ACTION_EXTRA_QINGURL);
        // The invited URL is overwritten even with null, and the static flag below is reset on
        // every creation.
        InvitedParamUtil.get().setInvitedUrl(qingUrl);
        InvitedParamUtil.inOnlyOneLoginSuccess = false;
        user = (UserByToken) getIntent().getSerializableExtra(ACTION_EXTRA_INVITERUSER);
        // 注册自己的BroadcastReceiver
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.dornemex.xt.login_succeed");
        filter.addAction("com.dornemex.xt.bind_succeed");
        filter.addAction("SMS_SENT_OUT");
        filter.addAction("forse_quite_apk");
        // The connectivity action is in the filter but matches no branch in onReceive, so it has
        // no effect.
        registerReceiver(myBroadcastReceiver, filter);
        mAct = this;
        // Runs last, so extra holds the launch extras only after super.onCreate has returned.
        initIntentDatas(getIntent());
    }

    @Override
    protected boolean enableUnlock() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver never outlives the activity.
        unregisterReceiver(myBroadcastReceiver);
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.dornemex.xt.login_succeed")
                    || action.equals("com.dornemex.xt.bind_succeed")) {
                // Skipping an activity that is already finishing avoids a second finish and its
                // extra animation.
                if (!isFinishing()) {
                    finish();
                }
            } else if (action.equals("SMS_SENT_OUT")) {
                // The result code comes from SmsManager firing the PendingIntent built in outSms;
                // failure codes are dropped.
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

    /**
     * Strips "test/" and "dev/" from the number, e.g. "test/123" becomes "123"; an empty or null
     * mPhone leaves any number already in extra.
     */
    public void gotoSelectCompanyActivity() {
        if (!VerifyTools.isEmpty(mPhone)) {
            extra.putString(MOBILE_PHONE_NUMBER, mPhone.replace("test/", "").replace("dev/", ""));
        }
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
     * type goes under lname and fromwhere under from_register, and from, user, qingFrom and
     * qingUrl are written back under the keys onCreate reads them from.
     */
    public void gotoSetPwdActivity(String type, String fromwhere) {
        extra.putString(MOBILE_PHONE_LNAME, type);
        extra.putString(MOBILE_PHONE_NUMBER, mPhone);
        extra.putString(MOBILE_PHONE_CHECKCODE, mCheckCode);
        extra.putInt("ACTION_EXTRA_FROM", from);
        extra.putSerializable("inviter_user_info", user);
        extra.putString(ACTION_EXTRA_QINGFROM, qingFrom);
        extra.putString(ACTION_EXTRA_QINGURL, qingUrl);
        extra.putString(REGISTER_FROMWHERE, fromwhere);

        ActivityIntentTools.gotoActivityNotFinishWithBundle(mAct, ECSetPwdActivity.class, extra);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void gotoECVerificationCodeActivity() {
        extra.putString(MOBILE_PHONE_NUMBER, mPhone);
        extra.putString(MOBILE_PHONE_ACTION, action);
        // Unlike gotoSetPwdActivity, the origin is fixed to "xtlogin".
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
        extra.putString(MOBILE_FIRST_CREATEENTERPRISE, "first");

        ActivityIntentTools.gotoActivityNotFinishWithBundle(mAct, CreateEnterpriseActivity.class, extra);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Uses only the enteringprises list, not extra, passing null for the two middle arguments and
     * false for the last.
     */
    public void gotoNewUserActivity() {
        InvitedElistNoNetwork.actionElist(mAct, null, null, enteringprises, false);
    }

    public void outSms(String phone, String content) {
        String SENT_SMS_ACTION = "SMS_SENT_OUT";
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        // Limiting the intent to this package keeps the status broadcast inside the app, where the
        // receiver registered for SMS_SENT_OUT picks it up; no delivery report is requested.
        sentIntent.setPackage(mAct.getPackageName());
        PendingIntent sentPI = PendingIntent.getBroadcast(mAct, 0, sentIntent, 0);
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(phone, null, content, sentPI, null);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including the receiver's, plays the reverse of the slide used by the
        // goto methods.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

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

/*
 * Keeps third-party login state and drives the WeChat authorization step. A lazily created
 * singleton holds the last WeChat SendAuth response, and static fields hold user and token values
 * shared across the process. A caller gets an AccountAuth from createAuthWay and calls onCreate,
 * then onSendAuth to open WeChat. Once the callback has stored the response through setWxResp, the
 * caller reads it with onRecResult and ends with onFinish, which unregisters the app and clears
 * the stored response.
 */
package com.zenleMex.checkin.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ThirdpartyAccountUtil {
    public static final String EXTRA_FROM_ACTIVITY = "extra_activity_from";
    public static final String FROM_ACTIVITY_JDY = "activity_login_jdy";
    public static final String FROM_ACTIVITY_3RD = "activity_login_third";
    /**
     * Process-wide login values with no owner instance; reset sets all of them to null and also
     * clears the stored WeChat response.
     */
    public  static  String userId;
    public static  String name;
    public static  String photoUrl;
    public static  String doToken;
    public static  String doTokenSecret;
    public static  String wechatToken;
    public static final int FROM_WECHAT = 1;//微信
    public static final int FROM_SINA = 2;//微博
    public static final int FROM_QQ = 3;//QQ

    private static ThirdpartyAccountUtil mInstance;
    public static final String LOGIN_THIRDTYPE_WX = "WECHAT";
    public static final String THIRDTYPE_WX = "WECHAT";

    /**
     * Lazily creates the one shared instance. It is synchronized so two threads calling at once
     * can't each create an instance and split the stored response between them.
     */
    public static synchronized ThirdpartyAccountUtil get() {
        if (mInstance == null) {
            mInstance = new ThirdpartyAccountUtil();
        }
        return mInstance;
    }

    private static void reset() {
        userId = null;
        name = null;
        photoUrl = null;
        doToken = null;
        doTokenSecret = null;
        wechatToken = null;
        get().setWxResp(null);
    }


    public interface LoginByThirdTokenListener {
        /**
         * 登录并初始化环境成功
         */
        void onLoginSuccessInitOK();


        /**
         * 登录成功，初始化环境失败
         */
        void onLoginSuccessInitFailed();

        /**
         * 用户取消登陆
         */
        void onLoginCancel();

    }

    /**
     * 微信AppId
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 微信登录第三个API
     */
    public static final String WX_TOKEN_USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo?";

    /**
     * 微信登录第二个API
     */
    public static final String WX_CODE2TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?";

    /**
     * 微信Secret
     */
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";


    //--------------------------------------------------------
    // AccountAuth实现
    //--------------------------------------------------------

    public AccountAuth createAuthWay(int thirdWay) {
        // Only FROM_WECHAT has an implementation; FROM_SINA, FROM_QQ or any other value returns
        // null, so callers must check the result.
        AccountAuth account = null;
            if (thirdWay == FROM_WECHAT) {
                account = new WechatAccountAuth();
            }
        return account;
    }


    /**
     * Inner, not static, so each implementation is bound to an outer instance. The type parameter
     * is the response type that onSendAuth and onRecResult return.
     */
    public abstract class AccountAuth<T> {

        /**
         * 系统初始化相关函数
         * @param context
         * @return  微信等授权工具可用，返回true，不可用返回false
         */
        public abstract boolean onCreate(Context context);


        /**
         * 各类第三方等授权工具发起授权
         */
        public abstract T onSendAuth();


        /**
         * 各类第三方等授权工具得到授权后，得到授权结果（此时并未获取openId,token等）
         */
        public abstract T onRecResult();

        /**
         * 相关环境处理结束
         */
        public abstract boolean onFinish();

    }

    /**
     * 微信接口(只拿授权)
     */
    private class WechatAccountAuth extends AccountAuth<SendAuth.Resp> {
        private IWXAPI mWxApi;

        @Override
        public boolean onCreate(Context context) {
            boolean canUse = false;
            // The API object is kept even when WeChat isn't installed; only registration and the
            // returned flag depend on the install check.
            mWxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_LOGIN_APP_ID");
            if (mWxApi.isWXAppInstalled()) {
                mWxApi.registerApp("YOUR_WX_LOGIN_APP_ID");
                canUse = true;
            }
            return canUse;
        }

        @Override
        public SendAuth.Resp onSendAuth() {
            SendAuth.Req req = new SendAuth.Req();
            // The user-info scope and a fixed state string go with the request; WeChat echoes the
            // state back in its response.
            req.scope = "snsapi_userinfo";
            req.state = "melvenix_wechat_account";

            if (mWxApi != null) {
                mWxApi.sendReq(req);
            }
            // Returns null because WeChat answers asynchronously; the answer reaches setWxResp and
            // is read later through onRecResult.
            return null;
        }

        @Override
        public SendAuth.Resp onRecResult() {
            // Reads whatever the callback last stored on the singleton; this is null until a
            // SendAuth response arrives, and again after onFinish.
            return get().getWxResp();
        }

        @Override
        public boolean onFinish() {
            if (mWxApi != null) {
                mWxApi.unregisterApp();
            }
            get().setWxResp(null);
            return true;
        }
    }

    //存储onResp()回调所产生的对象
    private SendAuth.Resp mWxResp;
    public SendAuth.Resp getWxResp() {
        return mWxResp;
    }
    /**
     * Null clears the slot; any response that isn't a SendAuth.Resp is ignored and leaves the
     * previous response in place.
     */
    public  void setWxResp(BaseResp resp) {
        if (resp == null) {
            mWxResp = null;
        } else if (resp instanceof SendAuth.Resp) {
            mWxResp = (SendAuth.Resp) resp;
        }
    }

}

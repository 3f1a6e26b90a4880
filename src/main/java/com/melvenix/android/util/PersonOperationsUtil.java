/*
 * Holds contact-selection style strings and a helper that asks the server whether the current user
 * is an admin. checkIsAdmin shows a loading dialog and sends an asynchronous request built from
 * the logged-in user and the stored token. When the response arrives, it dismisses the dialog and
 * reports the answer through Callback.
 */
package com.melvenix.android.util;

import android.app.Activity;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.net.message.mcloud.GetAdminValueRequest;
import com.dornemex.emp.net.message.mcloud.GetAdminValueResponse;
import com.dornemex.emp.shell.module.AppSPConfigModule;

public class PersonOperationsUtil{

    public static final String STYLE_BTN_TOP_LEFT = "top_right";
    /**
     * 联系人 选择样式：适用于企业通讯录、私信、讨论组（隐身、非阴性函数）、全部围脖（板凳区分显示最热联系人）、轻应用选人 ：无关注相互图标+索引条的选择列表
     */
    public static final String contact_select = "contact_select";

    public static final String contact_main = "contact_main";

    public static final String STYLE_BTN = "bottom_right";
    public static final String STYLE_BTN_BOTTOM_RIGHT = "bottom_right";
    /**
     * 联系人选择类型AppTabType
     */
    public static final String AppTabType = "1";
    /**
     * 联系人选择类型A:A类，只需展示单选项
     */
    public static final String contactStyle_A = "A";
    /**
     * 联系人选择类型B:B类，既可单选；也可可多选
     */
    public static final String contactStyle_B = "B";

    /**
     * Called once per checkIsAdmin request, with false both for a non-admin and for a failed
     * request.
     */
    public interface Callback {
        void onSuccess(boolean isAdmin);
    }

    /**
     * callback must not be null, since the response handler invokes it unconditionally.
     */
    public static void checkIsAdmin(final Activity mContext, final Callback callback) {
        LoadingDialog.getInstance().showLoading(mContext, R.string.wate_is_proccessing, true, false);

        GetAdminValueRequest getAdminValueRequest = new GetAdminValueRequest();
        getAdminValueRequest.method = "isadmin";
        // The user fields and token are read when the request is built, not when the response
        // arrives.
        getAdminValueRequest.eid = Me.get().open_eid;
        getAdminValueRequest.openid = Me.get().openId;
        getAdminValueRequest.token = AppSPConfigModule.getInstance().fetchString("openToken");

        NetInterface.doSimpleHttpRemoter(getAdminValueRequest, new GetAdminValueResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // Dismissed before the callback runs, on success and on failure alike.
                LoadingDialog.getInstance().dismissLoading();
                boolean ret = false;

                if (r.isOk()) {
                    GetAdminValueResponse res = (GetAdminValueResponse) r;
                    if (res != null)
                        ret = res.isAdmin;
                }

                callback.onSuccess(ret);
            }
        });
    }
}

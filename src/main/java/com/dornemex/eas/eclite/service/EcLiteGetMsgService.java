package com.dornemex.eas.eclite.service;

import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.AndroidUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.EnterpriseUnCountRequest;
import com.dornemex.eas.eclite.message.EnterpriseUnCountResponse;
import com.dornemex.eas.eclite.message.GroupListRequest;
import com.dornemex.eas.eclite.message.GroupListResponse;
import com.dornemex.eas.eclite.message.RecordTimelineRequest;
import com.dornemex.eas.eclite.message.RecordTimelineResponse;
import com.dornemex.eas.eclite.message.openserver.Enterprise;
import com.dornemex.eas.eclite.message.openserver.EnterpriseListResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取消息 （包括群消息和群组列表同步等）
 */
public class EcLiteGetMsgService extends EcLiteBaseService {

    /**
     * Milliseconds (10 s) between need-update polls. remoteNeedUpdate reschedules itself with this
     * delay.
     */
    public static final int POLLING_INTERVAL = 10000;
    public static final String TAG = EcLiteGetMsgService.class.getSimpleName();

    private String curCust3gNo = "";
    /**
     * Starts at construction time, so isPause does not report a pause in the first 10 s.
     */
    private long activityVisibleLastTime = System.currentTimeMillis();
    private String curGroupId = "";
    /**
     * While true, message-list fetches for the open group are re-queued every 100 ms instead of
     * running.
     */
    private AtomicBoolean isSending = new AtomicBoolean(false);


    EcLiteGetMsgService() {
        curCust3gNo = ShellContextParamsModule.getInstance().getCurCust3gNo();
    }

    @Override
    void handleMessage(EcLiteServiceMessage msg) {
        // 2 and 11 both fetch the group list. That handler notifies both listeners, whichever code
        // arrived.
        switch (msg.what) {
            case 1:
                remoteNeedUpdate(msg);
                break;
            case 2:
                remoteGetGroupList(msg);
                break;
            case 3:
                remoteGetMessageList(msg);
                break;
            case 7:
                remoteGetPublicAccountGroupList(msg);
                break;
            case 8:
                remoteGetPublicAccountMessageList(msg);
                break;
            case 11:
                remoteGetGroupList(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Has a side effect: every call made while an activity is visible refreshes the timestamp. It
     * pauses only after more than 10 whole seconds of no visibility. At 10.9 s the integer
     * division gives 10, so there is no pause; at 11 s there is.
     */
    public boolean isPause() {
        boolean pause = false;
        if (EContactApplication.isActivityVisible()) {
            activityVisibleLastTime = System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();
            long last = (now - activityVisibleLastTime) / 1000;
            if (last > 10) {
                pause = true;
            }
        }
        return pause;
    }

    private void remoteGetGroupList(EcLiteServiceMessage msg) {
        String lastUpdateTime = msg.getString("lastUpdateTime");
        GroupListRequest req = new GroupListRequest();
        req.setLastUpdateTime(lastUpdateTime);
        GroupListResponse resp = new GroupListResponse();
        HttpRemoter.doRemote(req, resp);

        invokeListener(2, resp);
        invokeListener(11, resp);

        // If the open group is among the changed groups, its messages are fetched from its cached
        // last update time.
        if (null != curGroupId) {
            for (Group g : resp.getGroups()) {
                if (curGroupId.equals(g.groupId)) {
                    String lut = Cache.getUpdateLastUpdateTime(g.groupId);
                    EcLite.delayGetMessageList(g.groupId, "", lut, 1);
                    break;
                }
            }
        }
    }

    private void remoteGetMessageList(EcLiteServiceMessage msg) {
        String groupId = msg.getString("groupId");
        String userId = msg.getString("userId");
        String lastUpdateTime = msg.getString("lastUpdateTime");

        // A send to the open group is in progress, so the same message is retried in 100 ms. It
        // keeps cycling until setIsSending(false).
        if (null != curGroupId && curGroupId.equals(groupId) && isSending.get()) {
            sendMessage(msg, 100);
            return;
        }

        RecordTimelineRequest req = new RecordTimelineRequest();
        req.setGroupId(groupId);
        req.setUserId(userId);
        req.setLastUpdateTime(lastUpdateTime);
        RecordTimelineResponse resp = new RecordTimelineResponse();
        HttpRemoter.doRemote(req, resp);

        // The cache is written before listener 3 runs, so listeners see the new messages in the
        // cache.
        EcLite.cache(resp.getGroupId(), resp.getUpdateTime(), resp.getMessageList());

        invokeListener(3, resp);
    }

    private void remoteGetPublicAccountGroupList(EcLiteServiceMessage msg) {
        String publicId = msg.getString("publicId");
        String lastUpdateTime = msg.getString("lastUpdateTime");

        com.dornemex.eas.eclite.message.publicaccount.GroupListRequest req = new com.dornemex.eas.eclite.message.publicaccount.GroupListRequest();
        req.setPublicId(publicId);
        req.setLastUpdateTime(lastUpdateTime);

        com.dornemex.eas.eclite.message.publicaccount.GroupListResponse resp = new com.dornemex.eas.eclite.message.publicaccount.GroupListResponse();
        resp.setPublicId(publicId);
        HttpRemoter.doRemote(req, resp);

        EcLite.cache(publicId, resp.getGroups());
        // A blank update time keeps the previously saved fetch time.
        if (!StringUtils.isBlank(resp.getUpdateTime())) {
            Cache.saveGroupLastFetchTime(publicId, resp.getUpdateTime());
        }

        if (null != curGroupId) {
            for (Group g : resp.getGroups()) {
                if (curGroupId.equals(g.groupId)) {
                    String lut = Cache.getUpdateLastUpdateTime(g.groupId);
                    EcLite.delayGetPublicAccountMessageList(g.groupId, publicId, lut, 1);
                    break;
                }
            }
        }

        invokeListener(7, resp);
    }

    private void remoteGetPublicAccountMessageList(EcLiteServiceMessage msg) {
        String groupId = msg.getString("groupId");
        String publicId = msg.getString("publicId");
        String lastUpdateTime = msg.getString("lastUpdateTime");

        if (null != curGroupId && curGroupId.equals(groupId) && isSending.get()) {
            sendMessage(msg, 100);
            return;
        }

        com.dornemex.eas.eclite.message.publicaccount.RecordTimelineRequest req = new com.dornemex.eas.eclite.message.publicaccount.RecordTimelineRequest();
        req.setGroupId(groupId);
        req.setPublicId(publicId);
        req.setLastUpdateTime(lastUpdateTime);
        RecordTimelineResponse resp = new RecordTimelineResponse();
        HttpRemoter.doRemote(req, resp);

        // The cache is keyed by the requested publicId and groupId, not by values from the
        // response.
        EcLite.cache(publicId, groupId, resp.getUpdateTime(), resp.getMessageList());

        invokeListener(8, resp);
    }

    private void remoteNeedUpdate(EcLiteServiceMessage msg) {
        boolean isPause = isPause();
        // After inversion, true means the app is active. The server check runs only then.
        isPause = !isPause;

        String updateTime = Cache.getGroupLastFetchTime(curCust3gNo);
        String lastUpdateTime = Cache.getLastUpdateTime(curCust3gNo);

        EnterpriseUnCountResponse resp = null;
        if (isPause) {
            try {
                List<Enterprise> enterprises = null;
                String company = AppSPConfigModule.getInstance().fetchString("switch_company_list");
                if (!StringUtils.isBlank(company)) {
                    JSONObject bodyJSON = new JSONObject(company);
                    EnterpriseListResponse response = EnterpriseListResponse.decodeParse(bodyJSON);
                    if (response != null) {
                        enterprises = response.getEnterprises();
                    }
                }

                JSONArray array = new JSONArray();
                for (Enterprise enterprise : enterprises) {
                    array.put(enterprise.userId);
                }
                EnterpriseUnCountRequest req = new EnterpriseUnCountRequest();
                req.setUserId(array);
                req.setUpdateTime(updateTime);
                req.setLastUpdateTime(lastUpdateTime);
                req.toDoDeleteUpdateTime = ShellSPConfigModule.getInstance().getTodoDeleteUpdateTime();

                resp = new EnterpriseUnCountResponse();
                HttpRemoter.doRemote(req, resp);

                // Per-user results apply only when the current user has a non-blank id and appears
                // in the counts.
                if (!StringUtils.isStickBlank(Me.get().id) && null != resp.getUnCounts()
                        && resp.getUnCounts().containsKey(Me.get().id)) {
                    boolean isFlag = resp.getUnCounts().get(Me.get().id).flag;
                    if (isFlag) {
                        // The server flags this user's groups as changed, so the group list is
                        // fetched immediately.
                        EcLite.delayGetGroupList(updateTime, 0);
                    }

                    // 检查更新个人信息
                    ActivityIntentTools.checkUpdatePersonInfoTask(AndroidUtils.appCtx(), resp.getUnCounts().get(Me.get().id).addressBookLastUpdateTime);
                }


            } catch (Exception e) {
                // Any failure is only logged. Polling is still rescheduled below.
                e.printStackTrace();
            }

            // resp is assigned before the request runs. A failure during or after the request
            // still notifies listener 1 with that response; a failure before it does not.
            if (null != resp) {
                invokeListener(1, resp);
            }
        }
        // Rescheduled on every call, paused or not, so the poll keeps running every 10 s.
        EcLite.delayNeedUpdate(POLLING_INTERVAL);
    }

    /**
     * null turns off the open-group follow-ups and the send deferral.
     */
    public void setCurGroupId(String curGroupId) {
        this.curGroupId = curGroupId;
    }

    public void setIsSending(boolean b) {
        isSending.set(b);
    }
}

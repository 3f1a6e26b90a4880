/*
 * Keeps the signed-in user's to-do message statuses in one process-wide instance and exchanges
 * them with the server. queryTodoMsgStatusFromUser checks the stored last-update time before
 * calling queryTodoMsgStatus. That call fetches the status list, fills the shared list through
 * get().setMsgStatusList, saves the time and broadcasts "dfine_todomsg_status_changed".
 * setMsgReadAndDone sends a read-status change for one message; on success it updates that
 * message's status item and the cache, then broadcasts the same action with the message id.
 * getMsgIdToJumpInTodo reads a msgId from the URI in a message's first attachment.
 */
package com.melvenix.android.util;

import android.content.Intent;
import android.net.Uri;

import com.melvenix.android.domain.TodoStatus;
import com.dornemex.eas.eclite.cache.TodoMsgStatusCacheItem;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.MessageAttach;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.RecMessageTodoItem;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.net.message.mcloud.ChangeTodoReadStatusRequest;
import com.dornemex.emp.net.message.mcloud.ChangeTodoReadStatusResponse;
import com.dornemex.emp.net.message.mcloud.TodoStatusListRequest;
import com.dornemex.emp.net.message.mcloud.TodoStatusListResponse;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.zenleMex.checkin.entity.MessageConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TodoMsgStatusUtil {

    /**
     * Created lazily by get() and null until first use.
     */
    private static TodoMsgStatusUtil mTodoMsgStatusUtil;

    /**
     * Latest status list from the server; null before the first non-empty result and again after
     * clear().
     */
    private List<RecMessageTodoItem> mMsgStatusList;

    /**
     * Stops list requests from overlapping: it is set before sending and reset when the callback
     * arrives, whether or not the request succeeded.
     */
    private static AtomicBoolean mRunning = new AtomicBoolean(false);

    // Only queries when there is no stored time yet or the given time is newer
    public static void queryTodoMsgStatusFromUser(final long todoLastUpdateTime) {
        long oldTime = ShellSPConfigModule.getInstance().getTodoMsgLastUpdateTime();

        // Example: with 1000 stored, a time of 1200 queries, while 1000 or 900 does nothing; a
        // stored value of 0 or below always queries.
        if (oldTime <= 0) {
            queryTodoMsgStatus(todoLastUpdateTime);
        } else if (todoLastUpdateTime > oldTime) {
            queryTodoMsgStatus(todoLastUpdateTime);
        }
    }

    public static void queryTodoMsgStatus(final long todoLastUpdateTime) {
        // If a request is already in flight, this call returns without queueing, so its time is
        // dropped.
        if (mRunning.get()) {
            return;
        }

        mRunning.set(true);

        TodoStatusListRequest request = new TodoStatusListRequest();
        request.setUserId(Me.get().id);
        request.time = todoLastUpdateTime;
        TodoStatusListResponse response = new TodoStatusListResponse();
        NetInterface.doSimpleHttpRemoter(request, response, new AsynCallback<Response>() {

            @Override
            public void callback(Response result) {
                // Reset before the result is checked, so a failed response still lets the next
                // call run.
                mRunning.set(false);

                boolean isOk = result.isOk();
                if (isOk) {
                    TodoStatus todoStatus = ((TodoStatusListResponse) result).statuses;
                    // A successful response without statuses still saves the time and broadcasts,
                    // and the previous list stays in place.
                    if (todoStatus != null) {
                        TodoMsgStatusUtil.get().setMsgStatusList(todoStatus.mMsgStatusList);
                    }
                    // Saved only on success, so after a failure the next
                    // queryTodoMsgStatusFromUser with the same time queries again.
                    ShellSPConfigModule.getInstance().setTodoMsgLastUpdateTime(todoLastUpdateTime);
                    Intent intent1 = new Intent("dfine_todomsg_status_changed");
                    AndroidUtils.appCtx().sendBroadcast(intent1);
                }
            }

        });
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized TodoMsgStatusUtil get() {
        if (mTodoMsgStatusUtil == null) {
            mTodoMsgStatusUtil = new TodoMsgStatusUtil();
        }
        return mTodoMsgStatusUtil;
    }

    public void setMsgStatusList(final List<RecMessageTodoItem> datas) {

        // Null or empty input leaves the existing list untouched instead of emptying it.
        if (datas == null || datas.isEmpty()) {
            return;
        }

        if (mMsgStatusList == null) {
            mMsgStatusList = new ArrayList<RecMessageTodoItem>();
        } else {
            mMsgStatusList.clear();
        }
        // Copies the entries into a list held here, so later additions or removals on the caller's
        // list do not show through.
        mMsgStatusList.addAll(datas);
    }

    public List<RecMessageTodoItem> getmMsgStatusList() {
        // Returns the internal list itself, or null if nothing has been stored.
        return mMsgStatusList;
    }

    public void clear() {
        if (mMsgStatusList != null) {
            mMsgStatusList.clear();
            mMsgStatusList = null;
        }
    }

    /**
     * 修改待办状态（未读+已读）
     */
    public static void setMsgReadAndDone(final RecMessageItem msg, final Boolean hasRead, final Boolean hasDone) {
        final ChangeTodoReadStatusRequest readStatusRequest = new ChangeTodoReadStatusRequest();
        readStatusRequest.userId = Me.get().id;
        readStatusRequest.readMsgIds = msg.msgId;
        readStatusRequest.fromUserId = msg.fromUserId;
        readStatusRequest.groupId = msg.groupId;
        // Only image-text messages with at least one attachment get a source group, taken from the
        // groupId query key of the first attachment's URI.
        if (MessageConstant.TYPE_IMAGE_TEXT == msg.msgType && msg.param != null && msg.param.size() != 0) {
            readStatusRequest.sourceGroupId = SchemeUtil.getSchemeValueByKey(
                    Uri.parse(msg.param.get(0).value), "groupId");
        }
        NetInterface.doSimpleHttpRemoter(readStatusRequest, new ChangeTodoReadStatusResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response result) {
                boolean flag = result.isOk();
                if (flag) {
                    ChangeTodoReadStatusResponse readResponse = (ChangeTodoReadStatusResponse) result;
                    readResponse.getJson().toString();
                    RecMessageTodoItem item = msg.mTodoStatusItem;
                    // readStatus becomes 1 only when hasRead is non-null and true; both null and
                    // false give 0.
                    if (hasRead != null && true == hasRead.booleanValue()) {
                        item.readStatus = 1;
                    } else {
                        item.readStatus = 0;
                    }
                    // The cache is updated before the broadcast, so receivers that read the cache
                    // see the new state.
                    TodoMsgStatusCacheItem.updateTodoState(msg.msgId, item);
                    msg.mTodoStatusItem = item;
                    Intent intent = new Intent("dfine_todomsg_status_changed");
                    intent.putExtra("msgId", msg.msgId);
                    AndroidUtils.appCtx().sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * 根据msg获取 scheme中的msgId 没有返回空
     */
    public static String getMsgIdToJumpInTodo(RecMessageItem msg) {
        String result = null;

        // Returns null when the message, its attachment list or the first attachment's value is
        // absent.
        if (msg == null || msg.param == null || msg.param.size() == 0) {
            return result;
        }

        MessageAttach param = msg.param.get(0);

        if (param == null || param.value == null) {
            return result;
        }
        Uri uri = Uri.parse(param.value);
        if (uri == null) {
            return result;
        }
        // Compares the URI host, not its scheme. For example, a value with host "chat" and query
        // msgId=42 returns "42"; any other host returns null.
        String scheme = uri.getHost();

        if (uri != null && scheme != null && "chat".equals(scheme)) {
            result = uri.getQueryParameter("msgId");
        }
        return result;
    }

}

/*
 * RecMessageItem carries one chat message received from the server: parse fills it from a JSON
 * object, storing the nested param object as the paramJson string and lifting selected param
 * fields into plain fields. transMsg then rebuilds it as a type-specific entity chosen by msgType,
 * and for file messages by ftype and file extension. The capability checks (relay, share, mark,
 * collect, move, withdraw) mostly build a FileMsgEntity, ImageMsgEntity or ImageTextMsgEntity from
 * this item on every call to read fields such as emojiType, model or isEncrypted. notifyStatus is
 * a bit field, read and updated through the static helpers near the end.
 */
package com.zenleMex.checkin.model;

import android.text.TextUtils;

import com.zenleMex.checkin.entity.AppShareMsgEntity;
import com.zenleMex.checkin.entity.EventMsgEntity;
import com.zenleMex.checkin.entity.FileMsgEntity;
import com.zenleMex.checkin.entity.ImageMsgEntity;
import com.zenleMex.checkin.entity.ImageTextMsgEntity;
import com.zenleMex.checkin.entity.MergeMsgEntitiy;
import com.zenleMex.checkin.entity.MessageConstant;
import com.zenleMex.checkin.entity.MultiImageTextMsgEntitiy;
import com.zenleMex.checkin.entity.RedPacketMsgEntity;
import com.zenleMex.checkin.entity.SystemMsgEntity;
import com.zenleMex.checkin.entity.TextLinkMsgEntity;
import com.zenleMex.checkin.entity.TextMsgEntity;
import com.zenleMex.checkin.entity.TracelessMsgEntity;
import com.zenleMex.checkin.entity.UnKnowMsgEntitiy;
import com.zenleMex.checkin.entity.VideoMsgEntity;
import com.zenleMex.checkin.entity.VoiceMsgEntity;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.push.PushUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageTodoItem;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RecMessageItem implements Serializable {

    public final static String CLIENT_ANDROID = "10201";

    public final static String CLIENT_IOS = "10200";

    public final static String CLIENT_WEIXIN = "10205";

    public final static String CLIENT_DESKTOP = "10204";

    public final static String CLIENT_WEB = "10203";

    public final static int NOTIFY_TYPE_MENTION = 1;
    public final static int NOTIFY_TYPE_TASK = 2;
    public final static int NOTIFY_TYPE_APP = 3;

    // 切分的话 每条消息字数
    public final static int MSG_SINGLE_MAX_LEN = 500;

    /**
     * Fixed so that instances written by Java serialization keep reading back; changing it makes
     * earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8729135065071879174L;

    public String msgId;
    public String replyMsgId;
    public String replyPersonName;
    public String replySummary;
    public String sourceMsgId;
    public String clientMsgId;
    public String groupId;

    public String fromUserId;
    public String fromClientId;
    public String nickname;

    /**
     * Starts as "" so copy can keep it when the incoming time is blank; ifMsgCanWithdraw expects
     * "yyyy-MM-dd HH:mm:ss", and "" fails to parse there, so the message is treated as not
     * withdrawable.
     */
    public String sendTime = "";
    public String localPath;
    public String content;
    public int msgLen;

    /**
     * transMsg picks the entity class from this value; a value it does not recognise is replaced
     * with TYPE_UNKNOW on the returned entity.
     */
    public int msgType;
    /**
     * The param object serialized to a string by parse, or null when the JSON has no param or
     * param is null.
     */
    public String paramJson;

    public String notifyDesc;
    public int notifyType;

    /**
     * parse reads this from the top-level JSON, and only when param exists; parseBg instead reads
     * it from inside paramJson.
     */
    public String bgType = "0"; // 背景类型，默认为0
    public String type; // 通知类型

    public int status;
    /**
     * Bit 0 is read, bit 1 is notify by message, bit 2 is notify by phone (see isHasRead and the
     * two isHasNotify methods); the default 1 means read with no notifications.
     */
    public int notifyStatus = 1; // 通知状态位 第0位标识是否已读
    public boolean important = false;

    public int unReadUserCount = 0;

    public int isGif;

    // 当前消息的方向
    public int direction;

    // 是否是中间的消息
    public boolean isMiddle;
    public boolean isVideo;

    public boolean isImg = false;

    // 待办状态
    public RecMessageTodoItem mTodoStatusItem = new RecMessageTodoItem();

    /**
     * Filled by parseParam, and only for TYPE_SHARE_FILE; optInt leaves 0 when the key is missing.
     * In transMsg, 1 or 2 routes to ImageMsgEntity, 3 to VideoMsgEntity and 4 to VoiceMsgEntity.
     */
    public int ftype;
    public int effectiveDuration;

    public int syncFlag = 1;

    @Override
    public String toString() {
        return "msgId:" + msgId + " status:" + status;
    }

    /**
     * Malformed paramJson is only logged and leaves ftype unchanged; an empty paramJson or another
     * msgType skips parsing.
     */
    public void parseParam() {
        if (msgType == MessageConstant.TYPE_SHARE_FILE && !TextUtils.isEmpty(paramJson)) {
            try {
                JSONObject object = new JSONObject(paramJson);
                ftype = object.optInt("ftype");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isLeftShow() {

        return direction == 0;
    }

    public boolean isTypeNewsTodo(Group group) {
        if (msgType == MessageConstant.TYPE_IMAGE_TEXT) {
            ImageTextMsgEntity e = new ImageTextMsgEntity(RecMessageItem.this);
            if ((group != null && group.groupType == 8) ||
                    e.todoNotify && !"4".equals(e.model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为多图文消息
     */
    public boolean isTypeNewsMutil() {
        // transMsg uses this to wrap an ImageTextMsgEntity again as MultiImageTextMsgEntitiy.
        if (msgType == MessageConstant.TYPE_IMAGE_TEXT) {
            ImageTextMsgEntity e = new ImageTextMsgEntity(RecMessageItem.this);
            if ("3".equals(e.model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断消息是否可以转发
     */
    public boolean ifCanRelay() {
        // Types not tested below, such as text or file, stay relayable; merged messages are set to
        // true explicitly.
        boolean result = true;
        if (msgType == MessageConstant.TYPE_MERGE_MSG) {
            result = true;
        } else if (msgType == MessageConstant.TYPE_VOICE || msgType == MessageConstant.TYPE_IMAGE ||
                msgType == MessageConstant.TYPE_TEXT_LINK) {
            result = false;
        } else if (msgType == MessageConstant.TYPE_SHARE_IMAGE) {
            ImageMsgEntity imgMsgEntity = new ImageMsgEntity(RecMessageItem.this);
            if (TextUtils.equals(imgMsgEntity.emojiType, "original")) {
                result = false;
            }
        } else if (msgType == MessageConstant.TYPE_SHARE_FILE_SEC) {
            FileMsgEntity entity = new FileMsgEntity(RecMessageItem.this);
            if (entity.isEncrypted) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 是否可以分享,false代表不可以分享
     */
    public boolean ifCanShare() {
        // Personal space disables sharing before msgType is even checked.
        if (UserPrefs.isPersonalSpace()) {
            return false;
        }
        if (msgType == MessageConstant.TYPE_SHARE_IMAGE || msgType == MessageConstant.TYPE_TEXT || msgType == MessageConstant.TYPE_IMAGE_TEXT) {
            // Only when this object is itself a FileMsgEntity does it build another one to exclude
            // original emoji and ftype 3; other instances of the three listed types return true.
            if (this instanceof FileMsgEntity) {
                final FileMsgEntity entity = new FileMsgEntity(RecMessageItem.this);
                return !(TextUtils.equals(entity.emojiType, "original") || entity.ftype == 3);
            }
            return true;
        }

        return false;
    }

    /**
     * 是否仅能再动态中被分享
     */
    public boolean ifOnlyShareToStatus() {
        // Returns false for every type other than TYPE_SHARE_FILE and TYPE_SHARE_IMAGE, and in
        // personal space.
        if (UserPrefs.isPersonalSpace()) {
            return false;
        }
        // For TYPE_SHARE_FILE or TYPE_SHARE_IMAGE, an empty paramJson means sharing is allowed
        // without checking emojiType.
        if (msgType == MessageConstant.TYPE_SHARE_FILE || msgType == MessageConstant.TYPE_SHARE_IMAGE) {
            if (!TextUtils.isEmpty(paramJson)) {
                FileMsgEntity message = new FileMsgEntity(this);
                return !TextUtils.equals(message.emojiType, "original");
            }
            return true;
        }
        return false;
    }

    /**
     * 是否是原创表情
     */
    public boolean isOriginalEmoji() {
        if (msgType == MessageConstant.TYPE_SHARE_FILE) {
            final FileMsgEntity entity = new FileMsgEntity(RecMessageItem.this);
            return TextUtils.equals("original", entity.emojiType);
        }
        return false;
    }

    /**
     * 是否能被收藏
     */
    public boolean ifFileCollection() {
        if (msgType == MessageConstant.TYPE_SHARE_FILE) {
            FileMsgEntity fileMsgEntity = new FileMsgEntity(this);
            // An empty paramJson passes the emoji test, but an entity ftype of 3 still blocks
            // collection.
            return (TextUtils.isEmpty(fileMsgEntity.paramJson) ||
                    !TextUtils.equals("original", fileMsgEntity.emojiType))
                    && fileMsgEntity.ftype != 3;//过滤掉原创表情和视频
        }
        return false;
    }

    /**
     * 是否可以设置成常用文件夹
     */
    public boolean isCanMoveFile() {
        // True only when this item's ftype is 0 and the entity's ext is not an image extension.
        if (msgType == MessageConstant.TYPE_SHARE_FILE || msgType == MessageConstant.TYPE_SHARE_FILE_SEC) {
            FileMsgEntity fileMsgEntity = new FileMsgEntity(this);
            // This checks this item's own ftype, which parseParam fills only for TYPE_SHARE_FILE,
            // not the entity's value.
            if (ftype == 0 && !ImageUitls.isImageByExt(fileMsgEntity.ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否收藏消息
     */
    public boolean ifFavoriteMsg() {
        // type comes from param.type in parse, so an event message without param never matches.
        return msgType == MessageConstant.TYPE_EVENT && TextUtils.equals("favorite", type);
    }

    /**
     * 是否撤回消息
     */
    public boolean ifWithdrawMsg() {
        return msgType == MessageConstant.TYPE_EVENT && TextUtils.equals("withdrawMsg", type);
    }

    /**
     * 判断是否可以撤回消息
     *
     * @param m 撤回消息时间范围（分钟）
     */
    public boolean ifMsgCanWithdraw(int m) {
        // Own messages only; the left-shown ones return false at once. For m = 2 the window is
        // 120000 ms. The difference is taken with Math.abs, so a sendTime up to m minutes in the
        // future also passes. sendTime is parsed in the device's default time zone, and a parse
        // failure returns false.
        boolean result = false;
        if (isLeftShow()) {
            return result;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date date = sdf.parse(sendTime);
            long lastTime = date.getTime();
            long current = System.currentTimeMillis();
            if (Math.abs(current - lastTime) <= (m * 60 * 1000)) {
                result = true;
            }
        } catch (ParseException e) {
        }
        return result;
    }

    /**
     * 是否可标记为待办/周知
     */
    public boolean ifCanMark() {
        // File messages are excluded when they are original emoji or have an entity ftype of 3;
        // text and app-share messages always pass.
        if (msgType == MessageConstant.TYPE_TEXT || msgType == MessageConstant.TYPE_APP_SHARE
                || msgType == MessageConstant.TYPE_SHARE_FILE) {
            if (msgType == MessageConstant.TYPE_SHARE_FILE) {
                FileMsgEntity entity = new FileMsgEntity(RecMessageItem.this);
                return !(TextUtils.equals("original", entity.emojiType) || entity.ftype == 3);
            }
            return true;
        }
        return false;
    }

    /**
     *  是否是能够合并的组
     */
    public boolean isCanMerge(int type) {
        // Depends only on its argument, never on this message.
        return type == 1 || type == 2;
    }

    public boolean isEmojiOriginal() {

        // Gives the same result as isOriginalEmoji.
        if(msgType == MessageConstant.TYPE_SHARE_FILE){
            FileMsgEntity entity = new FileMsgEntity(RecMessageItem.this);
            if(TextUtils.equals(entity.emojiType,"original"))
                return true;
        }
        return false;

    }

    /**
     * Response.getString and getInt read the core fields. sourceMsgId and fromClientId use
     * optString, which yields "" when the key is absent. groupId is not set here.
     */
    public static RecMessageItem parse(JSONObject jsonObject) throws Exception {
        RecMessageItem message = new RecMessageItem();
        message.msgId = Response.getString(jsonObject, "msgId");
        message.clientMsgId = Response.getString(jsonObject, "clientMsgId");
        message.fromUserId = Response.getString(jsonObject, "fromUserId");
        message.nickname = Response.getString(jsonObject, "nickname");
        message.sendTime = Response.getString(jsonObject, "sendTime");
        message.content = Response.getString(jsonObject, "content");
        message.msgLen = Response.getInt(jsonObject, "msgLen");
        message.msgType = Response.getInt(jsonObject, "msgType");
        message.status = Response.getInt(jsonObject, "status");
        message.direction = Response.getInt(jsonObject, "direction");

        message.sourceMsgId = jsonObject.optString("sourceMsgId");
        message.fromClientId = jsonObject.optString("fromClientId");

        if (!StringUtils.isStickBlank(message.sourceMsgId)) {
            message.mTodoStatusItem.msgId = message.sourceMsgId;
            message.mTodoStatusItem.msgFrom = "pubacc";
        } else {
            message.mTodoStatusItem.msgId = message.msgId;
            message.mTodoStatusItem.msgFrom = "other";
        }

        // Without a usable param, paramJson stays null, notifyStatus stays 1 and bgType keeps its
        // default "0".
        if (jsonObject.has("param") && !jsonObject.isNull("param")) {
            message.paramJson = jsonObject.optJSONObject("param").toString();

            message.notifyDesc = jsonObject.optJSONObject("param").optString("notifyDesc");
            message.notifyType = jsonObject.optJSONObject("param").optInt("notifyType");

            // A blank notifyDesc marks the message read (1); otherwise the server status becomes
            // the bit field. For example, status 6 gives notify-by-message and notify-by-phone
            // set, but unread.
            message.notifyStatus = (StringUtils.isBlank(message.notifyDesc) ? 1
                    : message.status);
            message.important = jsonObject.optJSONObject("param").optBoolean("important", false);

            message.replyMsgId = jsonObject.optJSONObject("param").optString("replyMsgId");
            message.replySummary = jsonObject.optJSONObject("param").optString("replySummary");
            message.replyPersonName = jsonObject.optJSONObject("param").optString("replyPersonName");
            message.type = jsonObject.optJSONObject("param").optString("type");
            // Read from the top-level object, not from param.
            if (jsonObject.has("bgType") && !jsonObject.isNull("bgType")) {
                message.bgType = jsonObject.getString("bgType");
            } else {
                message.bgType = "0";
            }
        }

        return message;
    }

    /**
     * 解析消息背景类型
     */
    public static void parseBg(com.dornemex.eas.eclite.model.RecMessageItem msg) {
        // Works on the com.dornemex model class. It resets bgType to "0" first, so a null, empty
        // or malformed paramJson, or one without bgType, leaves "0".
        msg.bgType = "0";
        if (msg.paramJson != null && msg.paramJson != "") {
            try {
                JSONObject json = new JSONObject(msg.paramJson);
                if (json.has("bgType") && !json.isNull("bgType")) {
                    msg.bgType = json.getString("bgType");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the listed fields are overwritten; nickname, reply fields, notify fields and
     * sourceMsgId keep their current values, and a blank incoming sendTime keeps the existing one.
     */
    public void copy(com.dornemex.eas.eclite.model.RecMessageItem rmi) {
        this.msgId = rmi.msgId;
        this.groupId = rmi.groupId;
        this.fromUserId = rmi.fromUserId;
        if (!StringUtils.isBlank(rmi.sendTime)) {
            this.sendTime = rmi.sendTime;
        }
        this.msgLen = rmi.msgLen;
        this.msgType = rmi.msgType;
        this.content = rmi.content;
        this.status = rmi.status;
        this.direction = rmi.direction;
        this.important = rmi.important;
        this.paramJson = rmi.paramJson;
    }

    public boolean isImg() {
        return isImg;
    }

    public void setIsImg(boolean isImg) {
        this.isImg = isImg;
    }

    /**
     * 分割消息(单条最大500)
     */
    public static List<String> getParksMsg(String orgMsg) {
        List<String> msgs = new ArrayList<String>();
        // With isNeedCutMsg returning false, the list holds orgMsg, even if it is null, as its
        // single element.
        if (isNeedCutMsg(orgMsg)) {
            // Rounds the chunk count up; for 1200 characters, 1200/500 = 2 plus 1 for the
            // remainder 200 gives 3 chunks: [0,500), [500,1000) and [1000,1200).
            int parks = (orgMsg.length() / MSG_SINGLE_MAX_LEN + (orgMsg.length() % MSG_SINGLE_MAX_LEN > 0 ? 1 : 0));

            for (int i = 0; i < parks; i++) {
                int end = MSG_SINGLE_MAX_LEN * (i + 1);
                // Clamps the last chunk so substring does not run past the string's end.
                end = (end > orgMsg.length() ? orgMsg.length() : end);

                String s = orgMsg.substring(MSG_SINGLE_MAX_LEN * i, end);
                msgs.add(s);
                PushUtils.logcat("getParksMsg == " + s);
            }
        } else {
            msgs.add(orgMsg);
        }

        return msgs;
    }

    public static boolean isNeedCutMsg(String orgMsg) {
        return false;
    }

    public String getSendReplySummary() {
        return content;
    }

    public boolean isReplyMsg() {
        return !TextUtils.isEmpty(replyMsgId);
    }

    public String getMsgReplyForShowing() {
        // A null replyPersonName is replaced with "**" and stored back in the field, so the
        // following null check always passes. For name "Ann" and summary "a\nb" the result is
        // "Ann：ab", because newlines are removed from the summary.
        if (isReplyMsg()) {
            StringBuilder sb = new StringBuilder();
            if (replyPersonName == null) {
                replyPersonName = "**";
            }
            if (replyPersonName != null) {
                sb.append(replyPersonName);
                sb.append("：");
            }

            if (replySummary != null) {
                sb.append(replySummary.replaceAll("\\n", ""));
            }
            return sb.toString();
        }

        return content;
    }

    public String getMsgContentForShowing() {
        // Builds the string resource ext_466, the reply name (or "**"), a full-width colon, and
        // then the content.
        if (isReplyMsg()) {
            StringBuilder sb = new StringBuilder();
            if (replyPersonName == null) {
                replyPersonName = "**";
            }
            if (replyPersonName != null) {
                sb.append(AndroidUtils.s(R.string.ext_466));
                sb.append(replyPersonName);
                sb.append("：");
            }

            sb.append(content);
            return sb.toString();
        }

        return content;
    }

    public String getMsgReplySummaruForHight() {
        // For example, summary "hi" gives "：(hi)//" followed by a newline; non-reply messages get
        // null.
        return isReplyMsg() ? ("：" + "(" + replySummary + ")//\n") : null;
    }

    public String getReplyHint() {
        return AndroidUtils.s(R.string.ext_466) + nickname;
    }

    public static boolean isHasRead(int messageNotifyStatus) {
        // Tests bit 0; for status 5 (binary 101) this gives true, isHasNotifyByMessage gives false
        // and isHasNotifyByPhone gives true.
        return ((messageNotifyStatus & 0x0001) == 1);
    }

    public static boolean isHasNotifyByMessage(int messageNotifyStatus) {
        return (((messageNotifyStatus >> 1) & 0x0001) == 1);
    }

    public static boolean isHasNotifyByPhone(int messageNotifyStatus) {
        return (((messageNotifyStatus >> 2) & 0x0001) == 1);
    }

    public static int resetUnReadStatus(int status) {
        // Sets bit 0 and keeps the other bits, for example 4 becomes 5.
        return 1 | status;
    }

    public static RecMessageItem transMsg(RecMessageItem msg) {
        if (msg == null) {
            return null;
        }
        // This must run before the switch, because the file branch reads ftype. parseParam fills
        // ftype only for TYPE_SHARE_FILE.
        msg.parseParam();
        RecMessageItem item = null;
        // Each case builds a new entity from msg, so the returned object is not msg itself.
        switch (msg.msgType) {
            case MessageConstant.TYPE_SYSTEM:
            case MessageConstant.TYPE_CALL:
                item = new SystemMsgEntity(msg);
                item.isMiddle = true;
                break;
            case MessageConstant.TYPE_TEXT:
                item = new TextMsgEntity(msg);
                break;
            case MessageConstant.TYPE_VOICE:
                item = new VoiceMsgEntity(msg);
                break;
            case MessageConstant.TYPE_IMAGE:
                item = new ImageMsgEntity(msg);
                break;
            case MessageConstant.TYPE_TEXT_LINK:
                item = new TextLinkMsgEntity(msg);
                item.isMiddle = true;
                break;
            case MessageConstant.TYPE_IMAGE_TEXT:
                item = new ImageTextMsgEntity(msg);
                // The ImageTextMsgEntity is built first so that model can be checked, then it is
                // wrapped again when model is "3".
                if (item.isTypeNewsMutil()) {
                    item = new MultiImageTextMsgEntitiy(item);
                }
                item.isMiddle = true;
                break;
            case MessageConstant.TYPE_APP_SHARE:
                item = new AppShareMsgEntity(msg);
                break;
            case MessageConstant.TYPE_SHARE_FILE:
            case MessageConstant.TYPE_SHARE_FILE_SEC:
                FileMsgEntity fMsg = new FileMsgEntity(msg);
                item = fMsg;
                // An ftype of 1 or 2, or an image extension, gives ImageMsgEntity; otherwise 3
                // gives video, 4 gives voice, and any other value keeps the FileMsgEntity.
                if (item.ftype != 1 && item.ftype != 2 && !ImageUitls.isImageByExt(fMsg.ext))//过滤掉原创图片和原创表情
                {
                    if (item.ftype == 3) {
                        VideoMsgEntity videoMsgEntity = new VideoMsgEntity(item);
                        item = videoMsgEntity;
                    } else if (item.ftype == 4) {
                        VoiceMsgEntity vMsgEntity = new VoiceMsgEntity(item);
                        item = vMsgEntity;
                    }
                } else {//图片
                    ImageMsgEntity imgMsg = new ImageMsgEntity(item);
                    item = imgMsg;
                }
                break;
            case MessageConstant.TYPE_EVENT:
                EventMsgEntity eventMsg = new EventMsgEntity(msg);
                item = eventMsg;
                item.isMiddle = true;
                break;
            case MessageConstant.TYPE_SHARE_IMAGE:
                ImageMsgEntity imgMsgEntity = new ImageMsgEntity(msg);
                item = imgMsgEntity;
                break;
            case MessageConstant.TYPE_REDPACKET:
                RedPacketMsgEntity redPacketMsgEntity = new RedPacketMsgEntity(msg);
                item = redPacketMsgEntity;
                break;
            case MessageConstant.TYPE_TRACELESS:
                TracelessMsgEntity tracelessMsgEntity = new TracelessMsgEntity(msg);
                item = tracelessMsgEntity;
                break;
            case MessageConstant.TYPE_MERGE_MSG:
                MergeMsgEntitiy mergeMsgEntity = new MergeMsgEntitiy(msg);
                item = mergeMsgEntity;
                break;
            default:
                UnKnowMsgEntitiy unKnowMsgEntitiy = new UnKnowMsgEntitiy(msg);
                item = unKnowMsgEntitiy;
                // Unrecognised server codes are normalised to TYPE_UNKNOW on the returned entity,
                // so callers never see the raw value.
                item.msgType = MessageConstant.TYPE_UNKNOW;
                break;
        }
        return item;
    }

    public boolean isFileMsg() {
        // TYPE_SHARE_IMAGE is not included here, although transMsg also maps it to ImageMsgEntity.
        return (msgType == MessageConstant.TYPE_IMAGE || msgType == MessageConstant.TYPE_SHARE_FILE || msgType == MessageConstant.TYPE_SHARE_FILE_SEC);
    }

}

/*
 * Holds one chat group's state, read from a database cursor by fromCursor and queried through
 * helpers that decode flags packed into status and notifyType. A static LRU cache keyed by groupId
 * keeps up to 200 groups. getGroupFromCache fills a group's missing participants, participant ids,
 * last message and last sender name from the cached copy, the message data helper or the message
 * cache, then stores the group back in the cache. Manager checks read managerIds either as a JSON
 * array, parsed once into managerList, or as plain text.
 */
package com.dornemex.eas.eclite.model;

import android.database.Cursor;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group extends HeaderController.Header {
    private static final long serialVersionUID = 1L;
    /**
     * Holds at most 200 entries keyed by groupId; putting a group with an id already present
     * replaces the older entry.
     */
    private static final LruCache<String, Group> LRUCACHE = new LruCache<String, Group>(
            200);
    private static final int MAX_CACHE_SIZE = 200;

    public static final String INVENTED_GROUP_ID = "Android_PublicAccount";
    public static final int MAX_MANAGER_COUNT = 5;
    public static final String PERSON_ID_MSG_TODO = "XT-10001";

    /**
     * 具有索引性质的字段
     */
    public String OrgId;
    public String groupId;
    public String current3gol;
    public int groupType;
    public String headerUrl;
    public String groupName;
    public int stickFlag = 0;
    // 加精群状态
    public static final int STICK_LEVEL_FIRST = 0x0A;
    public static final int STICK_LEVEL_SECOND = 0x05;
    public static final int STICK_LEVEL_FINALLY = 0x01;
    /**
     * Bit field: bit 0 is read by isEnable, 1 by isEnablePush, 2 by isTop, 3 by isCollected, 4 by
     * isExtGroup, 6 by isOnlyManagerCanAddMember, 7 by isEnableQr and 8 by isGroupBanned. The
     * default 3 sets bits 0 and 1.
     */
    public int status = 3;
    public String channelId;
    // mcall扩展的字段
    public String mcallCreator;
    public long mCallStartTime;
    public int mCallStatus;
    // 公告通知
    public String notifyDesc;
    public int notifyType;
    public int notifyUnreadCount;

    // 消息扩展
    public String publicId;
    public String mCallOrganizer;

    public int micDisable;

    // 最后一条消息时间 和一些统计性质的字段
    public String lastMsgSendTime;
    public String lastMsgId;
    public int unreadVdCount;
    public int unreadCount;
    public String lastMsgContent;
    public int lastMsgType;

    // 草稿
    public String draftMsg;
    public String lastDraftTime;
    public String managerIds;
    /**
     * Filled from managerIds on the first isManager call that sees a JSON-array value, then reused
     * on later calls.
     */
    public ArrayList<String> managerList;
    public long lastIgnoreNotifyScore;
    public int undoCount;

    public String usersUpdateScore;
    public String usersUpdateScore_;
    /**
     * 1.需要更新状态，不需要更新但需要排序
     */
    public int usersNeedUpdate;
    public String tag;
    public String subTag;
    public int fold = 0;
    //当前消息最后一条发送者NickName
    public String lastMsgUserName;
    public String publicAccName;

    public int mentionUnreadCount;

    public int userCount;

    public int delFlag;

    public int partnerType;

    public List<XtMenu> menu = new ArrayList<XtMenu>();

    public String menuStr;

    public static final int TODO_MSG_GROUP_TYPE = 8;

    public static final String GROUP_CLASS_DEPT = "dept";

    public static final String GROUP_CLASS_CONSUMER = "customer";
    // 关系群多公司优先级
    public static final int RELATION_COMPANY_TYPE = 100;
    // 关系群多群优先级
    public static final int RELATION_GROUP_TYPE = 101;

    public boolean isExtGroup() {
        // True when bit 4 of status is set or the group id ends with the configured outer suffix.
        // For example, status 19 (binary 10011) has bit 4 set.
        return ((status >> 4) & 1) == 1 || isExtGroupByGroupId(groupId);
    }

    public boolean isGroupManagerIsMe() {
        // A blank managerIds gives false. Otherwise the current user is matched by external id in
        // an external group and by plain id in any other group.
        if (!StringUtils.isStickBlank(managerIds)) {
            if (isExtGroup()) {
                return isManager(Me.get().getExtId());
            } else {
                return isManager(Me.get().id);
            }
        }
        return false;
    }
    
    public boolean isOnlyManagerCanAddMember(){
        return ((status >> 6) & 1) == 1;
    }

    public static boolean isExtGroupByGroupId(String groupId) {
        return (groupId != null && groupId
                .endsWith(MelvenixConfiguration.OUTER_ENDING));
    }

    public String getGroupName() {
        String name = groupName;
        // The invented group, whose id equals INVENTED_GROUP_ID, shows a fixed string resource
        // instead of its stored name.
        if (isStickSecond()) {
            name = AndroidUtils.getResourceString(AndroidUtils.appCtx(),
                    R.string.title_public_account_kingdee);
        }
        return name;
    }

    /**
     * 是否允许设置参与人，命名群或公共号不允许编辑参与人
     *
     * @return true,1:1,1:n
     */
    public boolean isChatNormal() {
        return groupType == 1 || groupType == 2;
    }

    public boolean isStickFirst() {
        // With participants loaded, only the first participant's id is compared, exactly, to the
        // to-do id. Without participants, groupId is searched for the to-do id as a substring, so
        // groupId must be non-null on that path.
        if (paticipant != null && !paticipant.isEmpty()) {
            PersonDetail mPerson = paticipant.get(0);
            String paticipantId = mPerson == null ? null : mPerson.id;
            return (PERSON_ID_MSG_TODO.equals(paticipantId));// 群助手置顶
        } else {
            if (groupId.contains(PERSON_ID_MSG_TODO)) {
                return true;
            }
        }
        return false;
    }

    public boolean isStickSecond() {
        return isInventGroup();
    }

    public boolean isStickFinally() {
        return false;
    }

    /**
     * 是否是虚拟群id
     *
     * @return
     */
    public boolean isInventGroup() {
        return INVENTED_GROUP_ID.equals(groupId);
    }

    /**
     * 是否是公共号
     *
     * @return
     */
    public boolean isPublicAccount() {
        // Group types 3 to 8 inclusive count as public accounts; types 7 and 8 also make
        // isUnableChatBottom true.
        return groupType >= 3 && groupType <= 8;
    }

    /**
     * 底部是否有输入框和进行入口
     *
     * @return
     */
    public boolean isUnableChatBottom() {
        return !isEnable() || groupType == 7 || groupType == 8;
    }

    /**
     * 是否启用的公共群
     *
     * @return
     */
    public boolean isEnable() {
        return (status & 1) == 1;
    }

    public boolean isEnablePush() {
        return ((status >> 1) & 1) == 1;
    }

    public boolean isEnableQr() {
        return ((status >> 7) & 1) == 1;
    }

    public boolean isCollected() {
        return ((status >> 3) & 1) == 1;
    }

    /**
     * 全局置顶
     * 0：未置顶 1：已置顶
     * @return
     */
    public boolean isTop() {
        return ((status >> 2) & 1) == 1;
    }

    /**
     * 是否在群组详情中显示部门信息
     *
     * @return true 显示部门信息, false 不显示
     */
    public boolean isShowDepartment() {
        return !isExtGroup() && paticipant != null && paticipant.size() >= 2;
    }

    public String getCurrent3gol() {
        return current3gol;
    }

    public void setCurrent3gol(String value) {
        current3gol = value;
    }

    public void setTop() {
        if (isTop()) {
            // Toggles bit 2 by subtracting or adding 4. This works as a toggle because the branch
            // first checks the bit: status 3 becomes 7, and 7 goes back to 3.
            status -= 1 << 2;
        } else {
            status += 1 << 2;
        }
    }
    /**
     * 群组 公告标志
     * @return
     */
    public boolean isHasAnnouncement(){
    	
    	// Bit 1 of notifyType marks an announcement, so notifyType 2 or 3 returns true and 1
    	// returns false.
    	return  ((notifyType >> 1) & 1) == 1;
    }
    
    public boolean isGroupBanned(){
    	return  ((status >> 8) & 1) == 1;
    }

    public boolean isRelationGroup() {
        return groupType == RELATION_COMPANY_TYPE;
    }

    public int unreadCount_ = 0;
    public transient RecMessageItem lastMsg;

    /**
     * Participant details and ids are kept in separate lists; getGroupFromCache fills each one
     * when it is empty.
     */
    public List<PersonDetail> paticipant = new LinkedList<PersonDetail>();
    public List<String> paticipantIds = new LinkedList<String>();

    /**
     * Set by fromCursor by splitting the stored participant cache string on ",,,".
     */
    public String[] paticipantUrls;

    public boolean isSubscribeGroup = false;

    public static void clearGroupCache() {
        LRUCACHE.evictAll();
    }

    public static void addGroupToCache(Group g) {
        if (g != null) {
            LRUCACHE.put(g.groupId, g);
        }
    }

    /**
     * Mutates and returns the same object it was given, then caches it, so the caller's object and
     * the cached entry are one instance. A null argument returns null without touching the cache.
     */
    public static Group getGroupFromCache(Group g) {

        if (g == null) {
            return null;
        } else {
            Group cacheGroup = LRUCACHE.get(g.groupId);
            // An empty id list is taken from the cached copy when that copy has ids; otherwise it
            // is loaded from the database helper.
            if (g.paticipantIds == null || g.paticipantIds.size() == 0) {
                if (cacheGroup != null && cacheGroup.paticipantIds != null
                        && cacheGroup.paticipantIds.size() > 0) {
                    g.paticipantIds = cacheGroup.paticipantIds;
                } else {
                    g.paticipantIds = XTMessageDataHelper
                            .loadPaticipantIds(g.groupId);
                }
            }

            // With no stored participant URLs, empty participants come from the cache or else the
            // database. When URLs exist, only the cache is tried and no database load happens
            // here.
            if (g.paticipantUrls == null || g.paticipantUrls.length == 0) {
                if (g.paticipant == null || g.paticipant.size() == 0) {
                    if (cacheGroup != null && cacheGroup.paticipant != null
                            && cacheGroup.paticipant.size() > 0) {
                        g.paticipant = cacheGroup.paticipant;
                    } else {
                        g.paticipant = XTMessageDataHelper
                                .loadPaticipant(g.groupId);
                    }
                }
            } else {
                if (g.paticipant == null || g.paticipant.size() == 0) {
                    if (cacheGroup != null && cacheGroup.paticipant != null
                            && cacheGroup.paticipant.size() > 0) {
                        g.paticipant = cacheGroup.paticipant;
                    }

                }
            }

            // A cached last message wins. Otherwise one is loaded by message id, but only when an
            // id exists and no content text was stored.
            if ((cacheGroup != null) && (cacheGroup.lastMsg) != null) {
                g.lastMsg = cacheGroup.lastMsg;
            } else if (g.lastMsgContent == null && g.lastMsgId != null) {
                g.lastMsg = MsgCacheItem.loadMsg(g.lastMsgId);
            }

            // For type 2, participants are loaded if still empty. A blank nickname on the last
            // message is then taken from the participant whose id equals the sender id, and a
            // later match overwrites an earlier one.
            if (g.groupType == 2) {
                if (g.paticipant == null || g.paticipant.size() == 0) {
                    g.paticipant = XTMessageDataHelper.loadPaticipant(g.groupId);
                }
                if (g.paticipant != null && g.lastMsg != null
                        && StringUtils.isBlank(g.lastMsg.nickname)) {
                    for (PersonDetail pp : g.paticipant) {
                        if (pp != null && pp.id != null
                                && g.lastMsg != null
                                && pp.id.equals(g.lastMsg.fromUserId)) {
                            g.lastMsg.nickname = pp.name;
                        }
                    }
                }
            }

            if (g.groupType == 1) {
                if (g.paticipant == null || g.paticipant.size() == 0) {
                    g.paticipant = XTMessageDataHelper.loadPaticipant(g.groupId);
                }
            }

            // Runs only when no sender name is stored. The last message is loaded by group and
            // message id if still missing, and its sender is looked up in the person cache. The
            // name is set only when the message's nickname is null, not merely blank, and the
            // person is found.
            if (TextUtils.isEmpty(g.lastMsgUserName)) {
                if (g.lastMsg == null) {
                    g.lastMsg = MsgCacheItem.loadMsg(g.groupId, g.lastMsgId);
                }
                if (g.lastMsg != null && g.lastMsg.nickname == null
                        && g.lastMsg.fromUserId != null) {
                    PersonDetail p = PersonCacheItem
                            .getPersonDetail(g.lastMsg.fromUserId);
                    if (p != null) {
                        g.lastMsgUserName = p.name;
                    }
                }
            }

            // Storing the filled group lets the next lookup for this groupId reuse these fields
            // instead of loading them again.
            addGroupToCache(g);
        }
        return g;
    }

    @Override
    public String toString() {
        return "groupId:" + groupId + " groupName:" + groupName
                + " unreadCount:" + unreadCount;
    }

    /**
     * Reads the row the cursor points at without moving the cursor; when the cursor is past the
     * end, it returns a Group with default values. Columns are found by name, so each named column
     * must exist in the query.
     */
    public static Group fromCursor(Cursor cursor) {
        Group g = new Group();
        if (!cursor.isAfterLast()) {
            int col = cursor.getColumnIndex("OrgId");
            g.OrgId = cursor.getString(col);

            col = cursor.getColumnIndex("groupId");
            g.groupId = cursor.getString(col);
            col = cursor.getColumnIndex("current3gol");
            g.current3gol = cursor.getString(col);
            col = cursor.getColumnIndex("groupType");
            g.groupType = cursor.getInt(col);

            col = cursor.getColumnIndex("headerUrl");
            g.headerUrl = cursor.getString(col);

            col = cursor.getColumnIndex("groupName");
            g.groupName = cursor.getString(col);

            col = cursor.getColumnIndex("status");
            g.status = cursor.getInt(col);

            col = cursor.getColumnIndex("unreadVdCount");
            g.unreadVdCount = cursor.getInt(col);

            col = cursor.getColumnIndex("unreadCount");
            g.unreadCount = cursor.getInt(col);
            col = cursor.getColumnIndex("lastMsgSendTime");

            g.lastMsgSendTime = cursor.getString(col);
            col = cursor.getColumnIndex("draftContent");
            g.draftMsg = cursor.getString(col);
            col = cursor.getColumnIndex("lastChangedTime");
            g.lastDraftTime = cursor.getString(col);

            col = cursor.getColumnIndex("publicId");
            g.publicId = cursor.getString(col);

            col = cursor.getColumnIndex("mCallOrganizer");
            g.mCallOrganizer = cursor.getString(col);

            col = cursor.getColumnIndex("channelId");
            g.channelId = cursor.getString(col);

            col = cursor.getColumnIndex("mcallCreator");
            g.mcallCreator = cursor.getString(col);

            col = cursor.getColumnIndex("micDisable");
            g.micDisable = cursor.getInt(col);

            col = cursor.getColumnIndex("mCallStartTime");
            g.mCallStartTime = cursor.getLong(col);

            col = cursor.getColumnIndex("mCallStatus");
            g.mCallStatus = cursor.getInt(col);

            col = cursor.getColumnIndex("notifyDesc");
            g.notifyDesc = cursor.getString(col);

            col = cursor.getColumnIndex("notifyType");
            g.notifyType = cursor.getInt(col);

            col = cursor.getColumnIndex("delFlag");
            g.delFlag = cursor.getInt(col);

            col = cursor.getColumnIndex("mentionUnreadCount");
            g.mentionUnreadCount = cursor.getInt(col);

            col = cursor.getColumnIndex("userCount");
            g.userCount = cursor.getInt(col);

            col = cursor.getColumnIndex("stickFlag");
            g.stickFlag = cursor.getInt(col);

            col = cursor.getColumnIndex("managerIds");
            g.managerIds = cursor.getString(col);

            // An empty draft time takes the last message send time, so lastDraftTime is filled
            // whenever lastMsgSendTime is.
            if (TextUtils.isEmpty(g.lastDraftTime)) {
                g.lastDraftTime = g.lastMsgSendTime;
            }

            col = cursor.getColumnIndex("usersUpdateScore");
            g.usersUpdateScore = cursor.getString(col);

            col = cursor.getColumnIndex("usersNeedUpdate");
            g.usersNeedUpdate = cursor.getInt(col);
            
            col = cursor.getColumnIndex("lastMsgId");
            g.lastMsgId = cursor.getString(col);
            
            // Uses groupId and lastMsgId, which must already be read from the row before this
            // call.
            g.lastMsg = MsgCacheItem.loadMsg(g.groupId, g.lastMsgId);

            col = cursor.getColumnIndex("lastMsgContent");
            g.lastMsgContent = cursor.getString(col);

            col = cursor.getColumnIndex("paticipantCache");
            String tmp = cursor.getString(col);
            if (tmp != null) {
                // For example, "a,,,b" splits into two entries; a null column leaves
                // paticipantUrls null.
                g.paticipantUrls = tmp.split(",,,");
            }

            col = cursor.getColumnIndex("tag");
            g.tag = cursor.getString(col);
            col = cursor.getColumnIndex("subTag");
            g.subTag = cursor.getString(col);

            col = cursor.getColumnIndex("fold");
            g.fold = cursor.getInt(col);

            col = cursor.getColumnIndex("manager");
            g.manager = cursor.getInt(col);

            col = cursor.getColumnIndex("partnerType");
            g.partnerType = cursor.getInt(col);

            // 菜单单独处理
            col = cursor.getColumnIndex("menu");
            g.menuStr = cursor.getString(col);
            // Each array element is parsed into an XtMenu and appended to menu. On a parse error,
            // menu keeps the items added before the failure, and the raw string stays in menuStr.
            if (g.menuStr != null && !"".equals(g.menuStr)) {
                try {
                    JSONArray jsonArr = new JSONArray(g.menuStr);
                    for (int k = 0; k < jsonArr.length(); k++) {
                        JSONObject menuItem = jsonArr.getJSONObject(k);
                        g.menu.add(XtMenu.parse(menuItem));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return g;
    }

    /**
     * Filled by fromCursor from the "manager" column.
     */
    public int manager = 0;

    /**
     * 判断给定的id是否在群组管理员之内
     *
     * @param id 给定的id
     * @return true：是，该人是群管理员 false：该人不是群管理员
     */
    public boolean isManager(String id) {

        // A blank id or a blank managerIds gives false.
        if (StringUtils.isStickBlank(id) || StringUtils.isStickBlank(managerIds)) {
            return false;
        }

        // A value containing "[" is parsed as a JSON array, and each element, converted with
        // toString, is compared to the id with equals. Any other value is checked with contains on
        // the whole string.
        if (managerIds.indexOf("[") >= 0) {
            if (managerList == null) {
                try {
                    JSONArray jsonArray = new JSONArray(managerIds);

                    managerList = new ArrayList<String>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        managerList.add(jsonArray.get(i).toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON leaves managerList null, so the next call parses managerIds
                    // again.
                    return false;
                }

            }

            for (int i = 0; i < managerList.size(); i++) {
                if (managerList.get(i).equals(id))
                    return true;

            }
            return false;
        } else {
            return managerIds.contains(id);
        }
    }

    public PersonDetail getSinglePerson() {

        // Only types 1 and 3 are checked. The first participant id that is not the current user is
        // looked up in the person cache; the result is null when there are no ids, no such id, or
        // another type.
        if (groupType == 1 || groupType == 3) {
            if (paticipantIds == null || paticipantIds.isEmpty()) {
                return null;
            }
            for (String paticipantId : paticipantIds) {
                if (!Me.get().isCurrentMe(paticipantId)) {
                    return PersonCacheItem.getPersonDetail(paticipantId);
                }
            }
        }
        return null;
    }
}

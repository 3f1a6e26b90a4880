/*
 * Keeps settings for one team in a preferences file named from a fixed prefix plus the team's eid.
 * A single static SharedPrefsHelper is cached for that team, and getInstance replaces it whenever
 * a different eid is asked for. init(eid) has to run first; every other accessor passes the stored
 * mEid, so it reaches whichever team was set last. Feature getters read string or int switches,
 * and most boolean ones count only the exact string "1" as on. Guide and tip flags put Me.get().id
 * in front of their key, so users of the same team keep separate values, while all other keys are
 * shared by the whole team.
 */
package com.zenleMex.checkin.presfs;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenleMex.checkin.domain.TodoNotice;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.SharedPrefsHelper;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamPrefs {

    /**
     * Prefix of the preferences file name; getInstance appends the eid, so eid "123" gives the
     * file "yzj_team_123" and each team's values stay apart.
     */
    private final static String TEAM_PREFS_NAME = "yzj_team_";

    /**
     * Helper for the team named by mEid; it is shared by every accessor and rebuilt only by
     * getInstance.
     */
    private static SharedPrefsHelper mTeamPrefs;

    /**
     * Eid of the cached helper; it starts empty and keeps that value until init or getInstance
     * sets it, so clear() does nothing before the first init.
     */
    private static String mEid = "";

    //The following Constant used for common
    public static final String WITHDRAWDURATION = "withdrawDuration";
    /**
     * These key strings are what is actually stored, so renaming a constant is harmless, but
     * changing its string value leaves previously saved data unreachable.
     */
    public static final String SECRETORG = "secretOrg";
    public static final String LAPPCONTROLLNUM = "lappControllNum";
    public static final String CONTACTSTYLE = "contactStyle";//通讯录样式
    public static final String FREECALLENABLE = "freeCallEnable";
    public static final String GROUPTALK = "groupTalk";
    public static final String LONGCONNENABLE = "longConnEnable";
    public static final String REDPACKAGEENABLE = "redPackageEnable";
    public static final String APPROVALENABLE = "approvalEnable";
    public static final String FILESHAREENABLE = "fileShareEnable";
    public static final String CUSTAUTHENABLE = "custAuthEnable";
    public static final String ENTERVERIFIED = "enterVerified";
    public static final String WATERMARKENABLE = "waterMarkEnable";
    public static final String TAKE_SCREENSHOT_ENABLE = "takeScreenshotEnable";
    public static final String LIVE_VIDEO_KEY = "livestreamEnabled";
    public static final String WIFIAUTOENABLE = "autowifiEnable";
    public static final String PHOTOSIGNENABLE = "photoSigninEnable";
    public static final String FUNCSWITCH = "funcswitch";
    public static final String ISDEFAULTHIDEPHONE = "isDefaultHidePhone";
    public static final String ISINTERGRATIONMODE = "isIntergrationMode";
    public static final String SHOWCAMCARD = "showCamcard";
    public static final String TODO_NOTICE_PARENT = "todo_notice_parent";
    public static final String TOP_PUBLIC_LAST_CANGE_TIME = "top_public_last_change_time";
    public static final String TODO_NOTICE_UPDATETIME = "todo_notice_updatetime";
    public static final String HIDDEN_COLLEAFUE = "hiddenTSQ";
    public static final String PUSH_CONFIG = "pushConfig";
    public static final String ANDROID_LOCATION_SDK = "androidLocationSdkType";
    public static final String USENEWUSERINFOACTIVITY = "useNewUserInfoActivity";

    //The following Constant used for mobile
    public static final String INVITATION = "invitation";

    /**
     * Read as an int by getOpenRebort, not as the "1" string used by most switches above.
     */
    public static final String OPENREBORT = "isOpenRobot";

    /**
     * The stored key string is "upgradleType" as written; getUpgradeType reads it as an int.
     */
    public static final String UPGRADETYPE = "upgradleType";

    public static final String ISNEWSPLASH = "isNewSplash";

    public static final String WEBVIEW_X5_ENABLE = "x5WebViewEnable";

    public static final String WPS_FILE_FEATURE = "isWPSFeature";

    public static final String FILE_PREVIEW = "file_preview";

    public static final String PERSON_STATUS = "person_status";

    public static final String KD_YUNPAN_ENABLE = "kdYunPanEnable";
    public static final String KD_YUNPAN_JS_ENABLE = "kdYunPanJsEnable";

    public static final String ORG_MANAGER = "org_manager";

    public static final String TAB_APP_SHOW_MODE = "isAppShowMode";

    public static final String TAB_APP_SORTED_DISPLAY = "isShowAppCategory";

    public static final String TAB_APP_SHOW_PLUS = "isShowAppPlus";

    public static final String APP_TAB_NAME = "appTabName";

    public static final String NEW_TODO = "todoStyle";

    public static final String NEW_TODO_STYLE = "todoNewStyle";

    public static final String NEW_TODO_STYLE2 = "todoNewStyle2";

    public static final String STATUS_SETTING = "statusSetting";

    public static final String COLLEAGUE_EXFRIEND_LOACL_SEARCH = "colleagueExfriendLocalSearch";

    public static final String GO_TO_TODO_OR_AT = "go_to_todo_or_at";

    public static final String APP_DISPLAY_CONTROL = "app_display_control";

    public static final String PUSHTYPE = "newPush";

    public static final String EDITION_TYPE = "edition_type";

    /**
     * 和crm服务号互通，在crm中对应的account
     */
    public static final String CRM_MICRO_MALL_USER_ID = "V8_CRM_UserExtId";

    public static final String ORGANIZATIONALSTRUCTURESORT ="OrganizationalStructureSort";

    public static final String BOSSTALKSHOW = "bosstalkshow";

    /*
     * 创建导航组织引导
     */
    private static final String showCreateNavorg = "showCreateNavorg";

    /*
     * 引导用户添加兼集
     */
    private static final String showLeadUserToAddPartTimeJob = "showLeadUserToAddPartTimeJobTip";


    /*
     *我所在部门的设置
     */
    private static final String showDeptSetting = "showDeptSetting";
    /*
     *我所在部门的设置添加或删除部门
     */
    private static final String ShowAddOrDeleteDept = "ShowAddOrDeleteDept";
    /*
     *预装部门模板
     */
    private static final String showPreInstallDeptTip = "showPreInstallDeptTip";

    /*
    *组织结构中可以拖动部门达到激活页也演示（只展示一次）
     */
    private static final String setShowDeptCanDrogTip = "setShowDeptCanDrogTip";

    /*
    *是否点击过组织结构列表中的项
     */
    private static final String setHavaOrganStructListClicked = "setHaveOrganStructListClicked";

    /*
    *无职位人员列表--红叉
     */
    private static final String showPersonNoJobRedCircle = "showPersonNoJobRedCircle";
    /*
    * 无职位人员列表--蓝印
     */
    private static final String showPersonNoJobBlueWeave = "showPersonNoJoBlueWeave";

    /*
    *无职位人员列表新增提示
     */
    private static final String ShowPersonNoPositon = "ShowPersonNoPositon";

    /*
    *生日设置列表新增提示
     */
    private static final String ShowPersonNoBirthday = "ShowPersonNoBirthday";

    public static final String CAN_CHECK_SIGN_OUTSIDE = "CAN_CHECK_SIGN_OUTSIDE";

    private static final String APP_UPDATE_TIME = "appUpdateTime";

    /**
     * FORCE_TOP_GROUPID is blanked by clearTopGroupId, and FORCE_TOP_PUBACC is what getTopPublicId
     * reads.
     */
    public static final String SHOW_DEPT_GROUP = "showDeptGroup";
    public static final String FORCE_TOP_GROUPID = "forceTopGroupId";
    public static final String FORCE_TOP_PUBACC = "forceTopPubAcc";


    /**
     * Stored with the user id in front, so each user in the team has an independent help flag.
     */
    public static final String SHOW_DEPARTMENT_GROUP_HELP = "showDepartmentGroupHelp";
    private static final String COLLEAGUE_ROLE_HELP = "ShowColleagueRole";

    public static final String CAN_SET_ATTPOINT = "CAN_SET_ATTPOINT";
    public static final String CAN_FEEDBACK_SIGN_EXC = "CAN_FEEDBACK_SIGN_EXC";

    public static final String vipType = "vipType";

    public static final String ADDRESS_CUSTOMER_ENABLED = "addressCustomerEnabled";

    /**
     * Stored as a long for the whole team, with no user id prefix.
     */
    public static final String LAST_CHECKIN_TIME_IN_LOCAL = "last_checkin_time_in_local";

    public static final String IS_SHOW_COLLEAGUE_TAB = "isShowColleagueTab";

    public static final String ISINVITEAPPROVE = "isInviteApprove";

    public static final String IS_SHOW_ANONYMOUS_SPACE = "isShowAnonymousSpace";

    public static final String IS_SHOW_MEDAL = "isShowMedal";

    /**
     * The three ad-refresh keys hold different types: the daily one a string, the four-hour one a
     * long, and the every-time one a boolean.
     */
    private static final String COMMen_ADS_LAST_UPDATE_TIME_FROM_EVERY_DAY_1 = "CommonAdsLastUpdateTimeFromEveryDay_1";

    private static final String COMMen_ADS_LAST_UPDATE_TIME_FROM_EVERY_4HOURS = "CommonAdsLastUpdateTimeFromEvery4Hours";

    private static final String COMMen_ADS_REQUEST_EVERY_TIME = "CommonAdsRequestEveryTime";
    //设置Application的logo
    private static final String currentCompanyLogo = "currentCompanyLogo";

    /**
     * These two red-dot flags are team-wide; unlike the guide tips they carry no user id prefix.
     */
    private static final String isShowPersonalStatusRedCircle = "MePersonalStatusSettingRedCircle";

    private static final String isShowSettingProfilePersonalStatusRedCircle = "SettingProfilePersonalStatusSettingRedCircle";

    private static final String isOpenColorEggsActivity = "isOpenColorEggsActivity";

    private static final String isOpenWebViewRemoteDebug = "OpenWebViewRemoteDebug";

    private static final String showMyFileGuide = "showMyFileGuide";

    private static final String showCheckInGuide = "showCheckInGuide";

    private static final String showWorkReportGuide = "showWorkReportGuide";


    /**
     * Reuses the cached helper when eid equals mEid and builds a new one otherwise. Switching A,
     * then B, then A builds three helpers, because only the most recent one is kept. mEid is
     * updated before the helper is built, so later accessors use the new team.
     */
    private static SharedPrefsHelper getInstance(@NonNull String eid) {
        if (mTeamPrefs == null || !mEid.equals(eid)) {
            mEid = eid;
            mTeamPrefs = new SharedPrefsHelper(TEAM_PREFS_NAME + mEid);
        }

        return mTeamPrefs;
    }

    /**
     * Must be called when the active team changes; until then, every accessor keeps using the
     * previous mEid.
     */
    public static void init(@NonNull String eid) {
        getInstance(eid);
    }

    /**
     * Removes every key in the current team's file, including the per-user flags of every user id,
     * and commit writes synchronously. It is skipped while mEid is empty.
     */
    public static void clear() {
        if (!TextUtils.isEmpty(mEid)) {
            getInstance(mEid).getEditor().clear().commit();
        }
    }

    /**
     * Generic typed accessors for the current team. The single-argument getters leave the
     * missing-key result to SharedPrefsHelper.
     */
    public static String getStringTeamParam(String key) {
        return getInstance(mEid).getStringValue(key);
    }

    public static void setStringTeamParam(String key, String value) {
        getInstance(mEid).putStringValue(key, value);
    }

    public static int getIntTeamParam(String key) {
        return getInstance(mEid).getIntValue(key);
    }

    public static void setIntTeamParam(String key, int value) {
        getInstance(mEid).putIntValue(key, value);
    }

    public static boolean getBooleanTeamParam(String key) {
        return getInstance(mEid).getBooleanValue(key);
    }

    /**
     * Passes b to the helper as the default used when the key is missing.
     */
    public static boolean getBooleanTeamParam(String key, boolean b) {
        return getInstance(mEid).getBooleanValue(key, b);
    }

    public static void setBooleanTeamParam(String key, boolean value) {
        getInstance(mEid).putBooleanValue(key, value);
    }

    public static long getLongTeamParam(String key) {
        return getInstance(mEid).getLongValue(key);
    }

    public static void setLongTeamParam(String key, long value) {
        getInstance(mEid).putLongValue(key, value);
    }

    /**
     * The key is the user id followed by the constant: id "u1" gives "u1showDepartmentGroupHelp".
     * It defaults to true, so the help shows until the setter stores false.
     */
    public static boolean isShowDepartmentGroupHelp() {
        return getInstance(mEid).getBooleanValue(Me.get().id + SHOW_DEPARTMENT_GROUP_HELP, true);
    }

    public static void setIsShowDepartmentGroupHelp(boolean isShowDepartmentGroupHelp) {
        getInstance(mEid).putBooleanValue(Me.get().id + SHOW_DEPARTMENT_GROUP_HELP, isShowDepartmentGroupHelp);
    }

    /**
     * Same per-user pattern, with the stored key suffix "ShowColleagueRole" and a default of true.
     */
    public static boolean isShowColleagueRoleHelp() {
        return getInstance(mEid).getBooleanValue(Me.get().id + COLLEAGUE_ROLE_HELP, true);
    }

    public static void setIsShowColleagueRoleHelp(boolean isShowDepartmentGroupHelp) {
        getInstance(mEid).putBooleanValue(Me.get().id + COLLEAGUE_ROLE_HELP, isShowDepartmentGroupHelp);
    }

    //邀请入驻，
    public static String getInvitation() {
        // Returns the raw stored string, and the callers interpret it; the same holds for the
        // string getters below.
        return getStringTeamParam(INVITATION);
    }

    /**
     * 自动wifi打卡
     */
    public static String getWifiAutoEnable() {
        return getStringTeamParam(WIFIAUTOENABLE);
    }


    /**
     * 拍照签到
     */
    public static String getPhotoSignEnable() {
        return getStringTeamParam(PHOTOSIGNENABLE);
    }

    //总裁留言开关
    public static String getBossTalkShow() {
        return getStringTeamParam(BOSSTALKSHOW);
    }

    public static String getFuncSwitch() {
        return getStringTeamParam(FUNCSWITCH);
    }

    //隐私保护
    public static String getIsDefaultHidePhone() {
        return getStringTeamParam(ISDEFAULTHIDEPHONE);
    }

    //邀请审核
    public static String getIsInviteApprove() {
        return getStringTeamParam(ISINVITEAPPROVE);
    }

    //一体化模式
    public static String getIsIntergrationMode() {
        return getStringTeamParam(ISINTERGRATIONMODE);
    }

    //通讯录样式
    public static String getContactStyle() {
        return getStringTeamParam(CONTACTSTYLE);
    }

    //免费通话
    public static String getFreeCallEnable() {
        return getStringTeamParam(FREECALLENABLE);
    }

    //群组会话
    public static String getGroupTalk() {
        return getStringTeamParam(GROUPTALK);
    }

    //长连接
    public static String getLongConnEnable() {
        return getStringTeamParam(LONGCONNENABLE);
    }

    //红包
    public static String getRedPackageEnable() {
        return getStringTeamParam(REDPACKAGEENABLE);
    }

    //审批
    public static String getApprovalEnable() {
        return getStringTeamParam(APPROVALENABLE);
    }

    //文件共享
    public static String getFileShareEnable() {
        return getStringTeamParam(FILESHAREENABLE);
    }

    //客户认证
    public static String getCustAuthEnable() {
        return getStringTeamParam(CUSTAUTHENABLE);
    }

    public static String getEnterVerified() {
        return getStringTeamParam(ENTERVERIFIED);
    }

    //自动水印
    public static String getWaterMarkEnable() {
        return getStringTeamParam(WATERMARKENABLE);
    }

    //是否开启了截屏
    public static boolean getTakeScreenshotEnable() {
        // True only for the exact string "1"; a missing value, "0" or anything else gives false.
        return "1".equals(getStringTeamParam(TAKE_SCREENSHOT_ENABLE));
    }


    //是否展示分类的应用
    public static boolean getTabAppSortedDisplay() {
        // Same "1" rule as above; the three app-tab getters each read their own key.
        return "1".equals(getStringTeamParam(TAB_APP_SORTED_DISPLAY));
    }

    public static boolean getTabAppShowPlus() {
        return "1".equals(getStringTeamParam(TAB_APP_SHOW_PLUS));
    }

    public static boolean getTabAppShowNormalMode() {
        return "1".equals(getStringTeamParam(TAB_APP_SHOW_MODE));
    }

    /**
     * A local boolean mode with an explicit default of false, kept separate from the server-style
     * TAB_APP_SORTED_DISPLAY string.
     */
    private static final String IS_APP_SORTED_MODE = "IsAppSortedMode";
    /**
     * 应用中心分类模式
     */
    public static boolean isAppSortedMode() {
        return getInstance(mEid).getBooleanValue(IS_APP_SORTED_MODE, false);
    }

    public static void setAppSortedMode(boolean b) {
        getInstance(mEid).putBooleanValue(IS_APP_SORTED_MODE, b);
    }

    //应用控制数量
    public static int getLappcontrollnum() {
        // Returns the stored int as is; no range is checked here.
        return getIntTeamParam(LAPPCONTROLLNUM);
    }


    // Upgrade type
    public static int getUpgradeType() {
        return getIntTeamParam(UPGRADETYPE);
    }

    //新推送开关

    public static int getPushType() {
        return getIntTeamParam(PUSHTYPE);
    }

    //是否开启智能助手
    public static int getOpenRebort() {
        return getIntTeamParam(OPENREBORT);
    }

    /**
     * Returns the int stored under HIDDEN_COLLEAFUE, whose key string is "hiddenTSQ".
     */
    public static int isZLZCustom() {
        return getIntTeamParam(HIDDEN_COLLEAFUE);
    }

    //对外邮件撤回时长
    public static String getWithdrawDuration() {
        return getStringTeamParam(WITHDRAWDURATION);
    }


    //是否用X5 内核
    public static boolean isX5WebViewEnable() {
        // Both conditions must hold: the team switch must be "1" and the device must pass
        // isDeviceSupportX5.
        return "1".equals(getStringTeamParam(WEBVIEW_X5_ENABLE)) && isDeviceSupportX5();
    }

    /**
     * Excludes two exact brand and model pairs, matched case-sensitively; every other device
     * returns true.
     */
    private static boolean isDeviceSupportX5() {

        if (Build.BRAND.equals("Meizu") && Build.MODEL.equals("M355")) {
            return false;
        }
        if (Build.BRAND.equals("samsung") && Build.MODEL.equals("GT-I9500")) {
            return false;
        }

        return true;
    }

    public static String getVipType() {
        return getStringTeamParam(vipType);
    }

    public static boolean isWpsFileSecEnable() {
        return "1".equals(getStringTeamParam(WPS_FILE_FEATURE));
    }

    public static boolean isFilePreviewEnable() {
        return "1".equals(getStringTeamParam(FILE_PREVIEW));
    }

    /**
     * Also false inside the personal space reported by UserPrefs, even when the team switch is
     * "1"; the same applies to the JS variant below.
     */
    public static boolean isKdYunPanEnable() {
        return "1".equals(getStringTeamParam(KD_YUNPAN_ENABLE)) && !UserPrefs.isPersonalSpace();
    }

    public static boolean isKdYunPanJsEnable() {
        return "1".equals(getStringTeamParam(KD_YUNPAN_JS_ENABLE)) && !UserPrefs.isPersonalSpace();
    }

    public static boolean isShowMedal() {
        return "1".equals(getStringTeamParam(IS_SHOW_MEDAL));
    }

    /**
     * A blank value, as judged by StringUtils.isStickBlank, gives false; "2" gives true and "0"
     * gives false. A non-blank value that is not an integer makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public static boolean getVipTypeBigger0() {

        String type = getVipType();

        if (!StringUtils.isStickBlank(type)) {
            int type_int = Integer.parseInt(type);

            return type_int > 0 ? true : false;
        }
        return false;
    }

    //新待办相关
    public static void setTodoNoticeInfo(String jsonTodo) {
        // A null or empty string is ignored, so the previously stored notice stays in place.
        if (!TextUtils.isEmpty(jsonTodo)) {
            setStringTeamParam(Me.get().id + TODO_NOTICE_PARENT, jsonTodo);
        }
    }

    /**
     * Returns null when nothing is stored for this user or when the JSON fails to parse; the
     * JSONException is swallowed, so callers must handle null.
     */
    public static TodoNotice getTodoNoticeInfo() {
        TodoNotice notice = null;
        String jsonTodo = getStringTeamParam(Me.get().id + TODO_NOTICE_PARENT);
        if (!TextUtils.isEmpty(jsonTodo)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonTodo);
                notice = new TodoNotice(jsonObject);
            } catch (JSONException e) {

            }
        }
        return notice;
    }

    //创建导航组织引导
    public static void setShowCreateNavorgTip(boolean isShow) {
        // The guide and tip flags from here down are keyed by user id plus constant and mostly
        // default to true, so each tip shows until its setter stores false.
        setBooleanTeamParam(Me.get().id + showCreateNavorg, isShow);
    }

    public static boolean getShowCreateNavorgTip() {
        return getBooleanTeamParam(Me.get().id + showCreateNavorg, true);
    }

    //引导用户添加兼集
    public static void setShowLeadUserToAddPartTimeJobTip(boolean isShow) {
        setBooleanTeamParam(Me.get().id + showLeadUserToAddPartTimeJob, isShow);
    }

    public static boolean getShowLeadUserToAddPartTimeJobTip() {
        return getBooleanTeamParam(Me.get().id + showLeadUserToAddPartTimeJob, true);
    }

    //我所在部门的设置
    public static void setShowDeptSettingRootTip(boolean isShow) {
        setBooleanTeamParam(Me.get().id + showDeptSetting, isShow);
    }

    public static boolean getShowDeptSettingRootTip() {
        return getBooleanTeamParam(Me.get().id + showDeptSetting, true);
    }

    //我所在部门的设置添加或删除部门
    public static void setShowAddOrDeleteDeptTip(boolean isShow) {
        setBooleanTeamParam(Me.get().id + ShowAddOrDeleteDept, isShow);
    }

    public static boolean getShowAddOrDeleteDeptTip() {
        return getBooleanTeamParam(Me.get().id + ShowAddOrDeleteDept, true);
    }

    //预装部门模板
    public static void setshowPreInstallDeptTip(boolean isShow) {
        setBooleanTeamParam(Me.get().id + showPreInstallDeptTip, isShow);
    }

    public static boolean getshowPreInstallDeptTip() {
        return getBooleanTeamParam(Me.get().id + showPreInstallDeptTip, true);
    }

    //组织结构中可以拖动部门达到激活页也演示（只展示一次）
    public static void setShowDeptCanDrogTip(boolean isShow) {
        setBooleanTeamParam(Me.get().id + setShowDeptCanDrogTip, isShow);
    }

    public static boolean getShowDeptCanDropTip() {
        // Reads the same key that setShowDeptCanDrogTip writes, so the two names refer to one
        // flag.
        return getBooleanTeamParam(Me.get().id + setShowDeptCanDrogTip, true);
    }

    //是否点击过组织结构列表中的项
    public static void setHaveOrganStructListClicked(boolean isShow) {
        setBooleanTeamParam(Me.get().id + setHavaOrganStructListClicked, isShow);
    }

    /**
     * Unlike the other tip getters this one defaults to false, because it records whether a click
     * has happened yet.
     */
    public static boolean getsetHaveOrganStructListClicked() {
        return getBooleanTeamParam(Me.get().id + setHavaOrganStructListClicked, false);
    }

    //无职位人员列表--红叉
    public static void setShowPersonNoJobRedCircle(boolean isShow) {
        setBooleanTeamParam(Me.get().id + showPersonNoJobRedCircle, isShow);
    }

    public static boolean getShowPersonNoJobRedCircle() {
        return getBooleanTeamParam(Me.get().id + showPersonNoJobRedCircle, true);
    }

    //无职位人员列表--蓝印
    public static void setShowPersonNoJobBlueWeave(boolean isShow) {
        setBooleanTeamParam(Me.get().id + showPersonNoJobBlueWeave, isShow);
    }

    /**
     * Reads the key behind showPersonNoJobBlueWeave, whose stored string is
     * "showPersonNoJoBlueWeave".
     */
    public static boolean getShowPersonNoJoBlueWeave() {
        return getBooleanTeamParam(Me.get().id + showPersonNoJobBlueWeave, true);
    }

    /*
    *无职位人员列表新增提示
     */

    public static void setShowPersonNoPositon(boolean isShow) {
        setBooleanTeamParam(Me.get().id + ShowPersonNoPositon, isShow);
    }

    public static boolean getShowPersonNoPosition() {
        // Reads and writes the stored key "ShowPersonNoPositon" as spelled, shared with
        // setShowPersonNoPositon.
        return getBooleanTeamParam(Me.get().id + ShowPersonNoPositon, true);
    }
    /*
    *生日设置列表新增提示
     */

    public static void setShowPersonNoBirthday(boolean isShow) {
        setBooleanTeamParam(Me.get().id + ShowPersonNoBirthday, isShow);
    }

    public static boolean getShowPersonNoBirthday() {
        return getBooleanTeamParam(Me.get().id + ShowPersonNoBirthday, true);
    }

    /**
     * On only for the exact string "1".
     */
    public static boolean getSecretOrg() {
        return "1".equals(getStringTeamParam(SECRETORG));
    }

    /**
     * Per-user guide flag that defaults to true; the check-in and work-report guides below follow
     * the same pattern.
     */
    public static boolean geMyFileGuide() {
        return getBooleanTeamParam(Me.get().id + showMyFileGuide, true);
    }

    public static void setMyFileGuide(boolean value) {
        setBooleanTeamParam(Me.get().id + showMyFileGuide, value);
    }

    public static boolean getCheckInGuide() {
        return getBooleanTeamParam(Me.get().id + showCheckInGuide, true);
    }

    public static void setCheckInGuide(boolean value) {
        setBooleanTeamParam(Me.get().id + showCheckInGuide, value);
    }

    /**
     * Team-wide long timestamp; the unit is whatever the caller passes in.
     */
    public static void setLastCheckinTimeInLocal(long timestamp) {
        setLongTeamParam(LAST_CHECKIN_TIME_IN_LOCAL, timestamp);
    }

    public static long getLastCheckinTimeInLocal() {
        return getLongTeamParam(LAST_CHECKIN_TIME_IN_LOCAL);
    }

    public static boolean getWorkReportGuide() {
        return getBooleanTeamParam(Me.get().id + showWorkReportGuide, true);
    }

    public static void setWorkReportGuide(boolean value) {
        setBooleanTeamParam(Me.get().id + showWorkReportGuide, value);
    }

    /**
     * Stores the int day as a long under "appLastDay:" plus appId; the getter returns -1 when no
     * value has been stored for that app.
     */
    public static void setLightAppLastDay(String appId, int day) {
        getInstance(mEid).putLongValue("appLastDay:" + appId, day);
    }

    public static long getLightAppLastDay(String appId) {
        return getInstance(mEid).getLongValue("appLastDay:" + appId, -1);
    }

    /**
     * Stores today's date formatted as yyyy-MM-dd with the device's default time zone, under
     * "update:" plus appId.
     */
    public static void setLightAppLastDayUpdate(String appId) {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String day = format.format(now);
        getInstance(mEid).putStringValue("update:" + appId, day);
    }

    //距离上次请求当前天数是否超过1天
    public static boolean getLightAppLastDayUpdate(String appId) {
        // Returns true when no date has been stored, when differ returns a negative value (a parse
        // failure gives -1), or when the stored day is not today. It returns false only when
        // differ gives 0: a date stored yesterday gives 1 and returns true, and one stored today
        // gives 0 and returns false.
        String updateStr = getInstance(mEid).getStringValue("update:" + appId, "");
        if (TextUtils.isEmpty(updateStr)) {
            return true;
        }
        long dif = differ(updateStr);
        if (dif < 0) {
            return true;
        }
        return dif != 0;
    }

    /**
     * Formats now and then parses it back, so both dates fall at midnight and the millisecond
     * difference divided by 86400000 counts whole calendar days. If parsing throws, day keeps -1,
     * the same value a date one day ahead would give.
     */
    private static long differ(String dayStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long day = -1;
        try {
            String nowStr = format.format(new Date());
            Date beginDate = format.parse(dayStr);
            Date endDate = format.parse(nowStr);
            day = (endDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Team-wide boolean, false unless set.
     */
    public static void setIsAppManager(boolean has) {
        getInstance(mEid).putBooleanValue("isAppManager", has);
    }

    public static boolean getIsAppManager() {
        return getInstance(mEid).getBooleanValue("isAppManager", false);
    }

    /**
     * The ERP, OA and user-defined-web flags default to true; the combined close flag below
     * defaults to false.
     */
    public static boolean getShowLinkERP() {
        return getInstance(mEid).getBooleanValue("showLinkERP", true);
    }

    public static void setShowLinkERP(boolean show) {
        getInstance(mEid).putBooleanValue("showLinkERP", show);
    }

    public static boolean getShowLinkOA() {
        return getInstance(mEid).getBooleanValue("showLinkOA", true);
    }

    public static void setShowLinkOA(boolean show) {
        getInstance(mEid).putBooleanValue("showLinkOA", show);
    }

    public static boolean getUserDefinedWeb() {
        return getInstance(mEid).getBooleanValue("userDefinedWeb", true);
    }

    public static void setUserDefinedWeb(boolean show) {
        getInstance(mEid).putBooleanValue("userDefinedWeb", show);
    }


    public static boolean getShowLinkERPAndOAClose() {
        return getInstance(mEid).getBooleanValue("showLinkERPAndOAClose", false);
    }

    public static void setShowLinkERPAndOAClose(boolean close) {
        getInstance(mEid).putBooleanValue("showLinkERPAndOAClose", close);
    }

    /**
     * The splash flag is stored as a string, so isShowNewSplash returns a String despite its name.
     */
    public static void setIsShowNewSplash(String value) {
        getInstance(mEid).putStringValue("isShowNewSplash", value);
    }


    public static String isShowNewSplash() {
        return getInstance(mEid).getStringValue("isShowNewSplash");
    }

    /**
     * Delegates entirely to getShowNewTodoStyle2, so its result follows the NEW_TODO_STYLE2 int.
     */
    public static boolean getShowNewTodo() {
        return getShowNewTodoStyle2();
    }

    public static boolean getShowNewTodoStyle() {
        // Any non-zero stored int means true.
        return getInstance(mEid).getIntValue(NEW_TODO_STYLE) != 0;
    }

    public static boolean getShowNewTodoStyle2() {
        return getInstance(mEid).getIntValue(NEW_TODO_STYLE2) != 0;
    }

    public static boolean getUseLocalSearch() {
        // The test is inverted: a stored 0 enables local search, and any non-zero value turns it
        // off.
        return getInstance(mEid).getIntValue(COLLEAGUE_EXFRIEND_LOACL_SEARCH) == 0;
    }

    public static boolean getEnablePushConfig() {
        return getInstance(mEid).getIntValue(PUSH_CONFIG) != 0;
    }

    public static boolean getEnableAddressCustomer() {
        return getInstance(mEid).getIntValue(ADDRESS_CUSTOMER_ENABLED) != 0;
    }

    private static final String SHOW_APP_DREDGE_GUIDE_DIALOG = "showAppDredgeGuideDialog";

    /**
     * Local boolean with a default of false, written through setShowAppDredgeGuideDialog.
     */
    public static boolean isShowAppDredgeGuideDialog() {
        return getInstance(mEid).getBooleanValue(SHOW_APP_DREDGE_GUIDE_DIALOG, false);
    }

    public static void setShowAppDredgeGuideDialog(boolean show) {
        getInstance(mEid).putBooleanValue(SHOW_APP_DREDGE_GUIDE_DIALOG, show);
    }

    private static final String APPADMIN_CHANGE_UPDATETIME = "appadmin_change_updatetime";

    public static long getAdminChangeUpdateTime() {
        // A default of -1 lets callers tell "never stored" apart from a real update time.
        return getInstance(mEid).getLongValue(APPADMIN_CHANGE_UPDATETIME, -1);
    }

    public static void setAdminChangeUpdateTime(long updateTime) {
        getInstance(mEid).putLongValue(APPADMIN_CHANGE_UPDATETIME, updateTime);
    }

    // 待办或@跳转
    public static boolean isToAt() {
        // Team-wide flag with a default of false.
        return getInstance(mEid).getBooleanValue(GO_TO_TODO_OR_AT, false);
    }

    public static void setIsToAt(boolean isTo) {
        getInstance(mEid).putBooleanValue(GO_TO_TODO_OR_AT, isTo);
    }

    public static void setAppDisplayControl(boolean open) {
        getInstance(mEid).putBooleanValue(APP_DISPLAY_CONTROL, open);
    }

    public static boolean isAppDisplayControl() {
        return getInstance(mEid).getBooleanValue(APP_DISPLAY_CONTROL, false);
    }

    /**
     * The daily refresh time is kept as a string with a default of ""; the four-hour one below is
     * a long with a default of 0.
     */
    public static String getCommonAdsLastUpdateTimeFromEveryDay() {
        return getInstance(mEid).getStringValue(COMMen_ADS_LAST_UPDATE_TIME_FROM_EVERY_DAY_1, "");
    }

    public static void setCommonAdsLastUpdateTimeFromEveryDay(String updateTime) {
        getInstance(mEid).putStringValue(COMMen_ADS_LAST_UPDATE_TIME_FROM_EVERY_DAY_1, updateTime);
    }

    public static long getCommonAdsLastUpdateTimeFromEvery4Hours() {
        return getInstance(mEid).getLongValue(COMMen_ADS_LAST_UPDATE_TIME_FROM_EVERY_4HOURS, 0);
    }

    public static void setCommonAdsLastUpdateTimeFromEvery4Hours(long updateTime) {
        getInstance(mEid).putLongValue(COMMen_ADS_LAST_UPDATE_TIME_FROM_EVERY_4HOURS, updateTime);
    }

    public static void setCommonAdsRequsetEveryTime(boolean isEveryTime) {
        getInstance(mEid).putBooleanValue(COMMen_ADS_REQUEST_EVERY_TIME, isEveryTime);
    }

    public static boolean isCommonAdsRequestEveryTime() {
        // Defaults to false, so ads are requested on every call only after the setter stores true.
        return getInstance(mEid).getBooleanValue(COMMen_ADS_REQUEST_EVERY_TIME, false);
    }

    public static boolean isUseNewUserInfoActivity() {
        // A blank value, as judged by StringUtils.isStickBlank, selects the new activity;
        // otherwise only the exact string "1" does. The key is read a second time for the
        // comparison.
        String isUseNewActivity = getStringTeamParam(USENEWUSERINFOACTIVITY);
        if (StringUtils.isStickBlank(isUseNewActivity)) {
            return true;
        }
        return getStringTeamParam(USENEWUSERINFOACTIVITY).equals("1");
    }

    public static void setCurrentCompanyLogo(String vaule) {
        getInstance(mEid).putStringValue(currentCompanyLogo, vaule);
    }

    public static String getCurrentCompanyLogo() {
        // Falls back to UserPrefs.getCurrentCompanyLogo when the team value is blank; otherwise it
        // returns the team value, read again.
        String photoUrl = getInstance(mEid).getStringValue(currentCompanyLogo);
        if (StringUtils.isStickBlank(photoUrl)) {
            return UserPrefs.getCurrentCompanyLogo();
        } else {
            return getInstance(mEid).getStringValue(currentCompanyLogo);
        }

    }

    public static void setAppUpdateTime(long time) {
        getInstance(mEid).putLongValue(APP_UPDATE_TIME, time);
    }

    public static long getAppUpdateTime() {
        // The single-argument getter leaves the missing-key value to SharedPrefsHelper.
        return getInstance(mEid).getLongValue(APP_UPDATE_TIME);
    }


    //设置“我的”个人状态设置红点取消
    public static void setMePersonalStatusSettingRedCircle(boolean isShow) {
        getInstance(mEid).putBooleanValue(isShowPersonalStatusRedCircle, isShow);
    }

    //获取“我的”个人状态设置红点显示状态
    public static boolean getMePersonalStatusSettingRedCircle() {
        // The "Me" red dot defaults to true, so it shows until the setter stores false.
        return getInstance(mEid).getBooleanValue(isShowPersonalStatusRedCircle, true);
    }

    //设置“设置”个人状态设置红点取消
    public static void setSettingProfilePersonalStatusSettingRedCircle(boolean isShow) {
        getInstance(mEid).putBooleanValue(isShowSettingProfilePersonalStatusRedCircle, isShow);
    }

    //获取“设置”个人状态设置红点显示状态
    public static boolean getSettingProfilePersonalStatusSettingRedCircle() {
        // Kept independent from the "Me" red dot, with the same default of true.
        return getInstance(mEid).getBooleanValue(isShowSettingProfilePersonalStatusRedCircle, true);
    }

    //是否能开启彩蛋界面
    public static boolean isOpenColorEggsActivity() {
        // Defaults to false. The setter stores its argument directly, so passing true (named
        // isClosed) enables the screen.
        return getInstance(mEid).getBooleanValue(isOpenColorEggsActivity, false);
    }

    //设置是否能开启彩蛋界面
    public static void setIsOpenColorEggsActivity(boolean isClosed) {
        getInstance(mEid).putBooleanValue(isOpenColorEggsActivity, isClosed);
    }

    //webView远程调试开关
    public static boolean isOpenWebViewRemoteDebug() {
        // Same pattern: false unless set, and the setter's isClosed argument is stored as is, so
        // true turns remote debugging on.
        return getInstance(mEid).getBooleanValue(isOpenWebViewRemoteDebug, false);
    }

    //设置webView是否远程调试开关
    public static void setIsOpenWebViewRemoteDebug(boolean isClosed) {
        getInstance(mEid).putBooleanValue(isOpenWebViewRemoteDebug, isClosed);
    }

    /**
     * 是否开启了视频直播功能
     * true: 开启    false：关闭
     */
    public static boolean isLiveVideoEnable() {
        // The explicit default "0" makes a missing key read as disabled; only "1" enables it.
        return "1".equals(getInstance(mEid).getStringValue(LIVE_VIDEO_KEY, "0"));
    }

    public static String getTopPublicId() {
        return getStringTeamParam(FORCE_TOP_PUBACC);
    }

    /**
     * Does nothing for an empty argument. Otherwise it blanks FORCE_TOP_GROUPID when no public
     * account is stored or the stored one differs: stored "p1" with argument "p2" clears it, and
     * argument "p1" keeps it.
     */
    public static void clearTopGroupId(String topPublicId) {
        if (!TextUtils.isEmpty(topPublicId)) {
            String id = getTopPublicId();
            if (TextUtils.isEmpty(id) || !TextUtils.equals(id, topPublicId)) {
                getInstance(mEid).putStringValue(FORCE_TOP_GROUPID, "");
            }
        }
    }

    //返回是否存在红圈等版本状态
    public static void setEditionType(String str) {
        getInstance(mEid).putStringValue(EDITION_TYPE, str);
    }

    //返回是否存在红圈等版本状态
    public static String getEditionType() {
        // Returns "" when no edition type has been stored.
        return getInstance(mEid).getStringValue(EDITION_TYPE, "");
    }

}

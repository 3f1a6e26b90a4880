/*
 * Builds unsent request packets for server endpoints: invite links, inbox pages, feedback,
 * attendance clock-ins and check points, device tokens, and file uploads. Most methods create a
 * fresh GET or POST packet, put string values into its mHttpParameters map, set mInterfaceUrl to a
 * path relative to the packet's host, and return it for the caller to send. The methods share no
 * state and can be called in any order. Some read user preferences, the runtime user or a stored
 * open token at build time, so those values are the ones current when the packet is built.
 * getShareUrl instead returns a finished URL string.
 */
package com.melvenix.android.packet.common;

import android.text.TextUtils;

import com.zenleMex.checkin.domain.DeviceInfo;
import com.google.gson.Gson;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.DeviceToken;
import com.zenleMex.checkin.domain.Sign;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpClientKDOutSideGetLeastVersionInfoPacket;
import com.melvenix.android.packet.HttpClientSendOfflinePostPacket;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.URLEncodeUtils;
import com.dornemex.eas.eclite.ui.utils.DateUtil;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import oauth.signpost.http.HttpParameters;

public class CommonBusinessPacket {
    /**
     * Keeps the class from being instantiated, since every member is a static builder.
     */
    private CommonBusinessPacket() {
    }

    /**
     * Passes a null dynamic_param to the seven-argument overload, so that key is skipped there,
     * while the "platform" key and the empty checks still apply.
     */
    public static HttpClientKDCommonGetPacket getInviteUrl(String openid, String eid, String type, String source_type, String invite_phone, String invite_name) {
        return getInviteUrl(openid, eid, type, source_type, invite_phone, invite_name, null);
    }

    /**
     * Unlike the seven-argument overload, this one puts all four values even when they are null or
     * empty, and it adds no "platform" key.
     */
    public static HttpClientKDCommonGetPacket getInviteUrl(String openid, String eid, String type, String source_type) {
        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        p.mHttpParameters.put("openid", openid);
        p.mHttpParameters.put("eid", eid);
        p.mHttpParameters.put("type", type);
        p.mHttpParameters.put("source_type", source_type);

        p.mInterfaceUrl = "/invite/getShortLink.json";
        // Both getInviteUrl variants and getQrcodeUrl set this flag. The inbox, feedback and
        // attendance builders leave it at the packet's default.
        p.setRemoveNetworkType(true);
        return p;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so type, invite_phone, invite_name and
     * dynamic_param are sent only when they have at least one character. openid, eid and
     * source_type are always put.
     */
    public static HttpClientKDCommonGetPacket getInviteUrl(String openid, String eid, String type, String source_type, String invite_phone, String invite_name, String dynamic_param) {
        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        p.mHttpParameters.put("openid", openid);
        p.mHttpParameters.put("eid", eid);

        if (!TextUtils.isEmpty(type))
            p.mHttpParameters.put("type", type);

        p.mHttpParameters.put("source_type", source_type);

        if (!TextUtils.isEmpty(invite_phone)) {
            p.mHttpParameters.put("invite_phone", invite_phone);
        }
        if (!TextUtils.isEmpty(invite_name)) {
            p.mHttpParameters.put("invite_name", invite_name);
        }
        if (!TextUtils.isEmpty(dynamic_param)) {
            // dynamic_param is the only value here that is URL-encoded before it goes into the
            // parameter map. The others are stored as given.
            p.mHttpParameters.put("dynamic_param", URLEncodeUtils.encodeURL(dynamic_param));
        }
        // Added on every call of this overload, whatever the other arguments are.
        p.mHttpParameters.put("platform", "Android");

        p.mInterfaceUrl = "/invite/getShortLink.json";
        p.setRemoveNetworkType(true);
        return p;
    }

    /**
     * Puts all four values without checks and targets a different invite path from getInviteUrl.
     */
    public static HttpClientKDCommonGetPacket getQrcodeUrl(String openid, String eid, String type, String ticket) {
        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        p.mHttpParameters.put("openid", openid);
        p.mHttpParameters.put("eid", eid);
        p.mHttpParameters.put("type", type);
        p.mHttpParameters.put("ticket", ticket);

        p.mInterfaceUrl = "/invite/add.json";
        p.setRemoveNetworkType(true);
        return p;
    }

    /**
     * since_time goes through String.valueOf(Object), so a null Long is sent as the text "null",
     * not left out.
     */
    public static HttpClientKDCommonGetPacket getInboxRefreshList(String type, Long since_time) {

        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        p.mHttpParameters.put("type", type);
        p.mHttpParameters.put("since_time", String.valueOf(since_time));

        p.mInterfaceUrl = "/inbox/messages.json";
        return p;
    }

    /**
     * Uses the same path as getInboxRefreshList and differs only in using the key "max_time"
     * instead of "since_time". A null max_time likewise becomes "null".
     */
    public static HttpClientKDCommonGetPacket getInboxMoreList(String type, Long max_time) {
        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        p.mHttpParameters.put("type", type);
        p.mHttpParameters.put("max_time", String.valueOf(max_time));

        p.mInterfaceUrl = "/inbox/messages.json";
        return p;
    }

    /**
     * subType is added only when StringUtils.hasText accepts it. title and content are put as
     * given.
     */
    public static HttpClientKDCommonPostPacket feedback(String title, String content, String subType) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mHttpParameters.put("title", title);
        p.mHttpParameters.put("content", content);
        if (StringUtils.hasText(subType)) {
            p.mHttpParameters.put("subType", subType);
        }
        p.mInterfaceUrl = "/users/feedback.json";
        return p;
    }

    /**
     * Sets no parameters and no interface path here, so the request is defined entirely by the
     * packet class.
     */
    public static HttpClientKDOutSideGetLeastVersionInfoPacket getLastestVersionInfo() {
        HttpClientKDOutSideGetLeastVersionInfoPacket p = new HttpClientKDOutSideGetLeastVersionInfoPacket();
        return p;
    }

    /**
     * A parameterless GET. getCheckinListPacket targets the same path through a POST packet.
     */
    public static HttpClientKDCommonGetPacket getSignsList() {
        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        p.mInterfaceUrl = "/attendance/list_sign.json";
        return p;
    }

    public static HttpClientKDCommonGetPacket isSettedSignLocation() {
        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        p.mInterfaceUrl = "/attendance/check_has_set_point.json";
        return p;
    }

    /**
     * Doubles become text through String.valueOf, so 30.28 is sent as "30.28". Both the plain and
     * the "org_" coordinate pairs are sent exactly as passed, with no rounding or validation.
     */
    public static HttpClientKDCommonPostPacket
    sign(double latitude, double longitude, double org_latitude, double org_longitude, String featurename) {

        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);

        p.mHttpParameters.put("latitude", String.valueOf(latitude));
        p.mHttpParameters.put("longitude", String.valueOf(longitude));
        p.mHttpParameters.put("org_latitude", String.valueOf(org_latitude));
        p.mHttpParameters.put("org_longitude", String.valueOf(org_longitude));
        p.mHttpParameters.put("featurename", featurename);

        p.mInterfaceUrl = "/attendance/sign.json";
        return p;
    }

    /**
     * Adds ssid, bssid and clockInType to the five-argument sign fields without null checks and
     * posts to the same path.
     */
    public static HttpClientKDCommonPostPacket sign(double latitude, double longitude, double org_latitude, double org_longitude, String featurename, String ssid, String bssid, String clockInType) {

        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);

        p.mHttpParameters.put("latitude", String.valueOf(latitude));
        p.mHttpParameters.put("longitude", String.valueOf(longitude));
        p.mHttpParameters.put("org_latitude", String.valueOf(org_latitude));
        p.mHttpParameters.put("org_longitude", String.valueOf(org_longitude));
        p.mHttpParameters.put("featurename", featurename);

        p.mHttpParameters.put("ssid", ssid);
        p.mHttpParameters.put("bssid", bssid);
        p.mHttpParameters.put("clockInType", clockInType);

        p.mInterfaceUrl = "/attendance/sign.json";
        return p;
    }

    public static HttpClientKDCommonPostPacket delSign(String id) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);

        p.mHttpParameters.put("id", id);

        p.mInterfaceUrl = "/attendance/del_sign.json";
        return p;
    }

    /**
     * The argument order (remark, then detail_address) differs from the key names: detail_address
     * is stored under "featurenamedetail".
     */
    public static HttpClientKDCommonPostPacket updateSign(String id, double latitude, double longitude, double org_latitude, double org_longitude, String featurename, String remark, String detail_address) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);

        p.mHttpParameters.put("id", id);

        p.mHttpParameters.put("latitude", String.valueOf(latitude));
        p.mHttpParameters.put("longitude", String.valueOf(longitude));
        p.mHttpParameters.put("org_latitude", String.valueOf(org_latitude));
        p.mHttpParameters.put("org_longitude", String.valueOf(org_longitude));
        p.mHttpParameters.put("featurename", featurename);
        p.mHttpParameters.put("featurenamedetail", detail_address);
        p.mHttpParameters.put("remark", remark);

        p.mInterfaceUrl = "/attendance/update_sign.json";
        return p;
    }

    /**
     * page_index and limit go into the interface path, not into mHttpParameters. For example,
     * page_index 2 and limit 20 give "/attendance/listAttendanceSets.json?page_index=2&limit=20".
     */
    public static HttpClientKDCommonGetPacket getCheckPoint(int page_index, int limit) {

        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        p.mInterfaceUrl = "/attendance/listAttendanceSets.json?page_index=" + page_index + "&limit=" + limit;
        return p;
    }

    /**
     * attendSetId, wifis and featureNameRemark are each sent only when StringUtils.isBlank rejects
     * them. featureNameRemark goes under the key "alias". The two composite fields are always
     * sent.
     */
    public static HttpClientKDCommonPostPacket addOrUpdateCheckPoint(String attendSetId, String addressDetail, String featureName, double mLat, double mLon, int offset,
                                                                     String startWorkBegin, String startWorkEnd, String endWorkBegin, String endWorkEnd, int range, String wifis, String featureNameRemark) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        if (!StringUtils.isBlank(attendSetId)) {
            p.mHttpParameters.put("attendSetID", attendSetId);
        }
        if (!StringUtils.isBlank(wifis)) {
            p.mHttpParameters.put("wifis", wifis);
        }
        if (!StringUtils.isBlank(featureNameRemark))
            p.mHttpParameters.put("alias", featureNameRemark);
        // The fields are pipe-joined in the order name, address, longitude, latitude, offset, so
        // longitude comes before latitude even though mLat is the earlier argument. For example,
        // "Office", "Main St", mLon 120.1, mLat 30.2 and offset 200 give "Office|Main
        // St|120.1|30.2|200".
        p.mHttpParameters.put("positions", featureName + "|" + addressDetail + "|" + mLon + "|" + mLat + "|" + offset);
        // Joins the four work-time strings and range in argument order. For example, "09:00",
        // "09:30", "18:00", "18:30" and 300 give "09:00|09:30|18:00|18:30|300".
        p.mHttpParameters.put("attendanceTimes", startWorkBegin + "|" + startWorkEnd + "|" + endWorkBegin + "|" + endWorkEnd + "|" + range);
        p.mInterfaceUrl = "/attendance/saveOrUpdateAttendSet.json";


        return p;
    }

    /**
     * The key is "address" while the argument is named addRess. Both values are put without
     * checks.
     */
    public static HttpClientKDCommonPostPacket sendMessgaeSetCheckPoint(String positionName, String addRess) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mHttpParameters.put("positionName", positionName);
        p.mHttpParameters.put("address", addRess);
        p.mInterfaceUrl = "/attendance/notifyNetworkAfterAddAttendSet.json";

        return p;
    }

    public static HttpClientKDCommonPostPacket deleteCheckPoint(String attendSetId) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mHttpParameters.put("attendSetID", attendSetId);

        p.mInterfaceUrl = "/attendance/delAttendanceSet.json";
        return p;
    }

    /**
     * Despite the getter-style name, this builds a POST packet. Its key is "attendSetId", while
     * deleteCheckPoint and addOrUpdateCheckPoint use "attendSetID".
     */
    public static HttpClientKDCommonPostPacket getCheckPointById(String attendSetId) {

        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mInterfaceUrl = "/attendance/findAttendSet4Edit.json";
        p.mHttpParameters.put("attendSetId", attendSetId);
        return p;
    }

    /**
     * Same fields as the eight-argument updateSign plus clockInType, sent to the same path.
     */
    public static HttpClientKDCommonPostPacket updateSign(String id, double latitude, double longitude, double org_latitude, double org_longitude, String featurename, String remark, String detail_address, String clockInType) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);

        p.mHttpParameters.put("id", id);

        p.mHttpParameters.put("latitude", String.valueOf(latitude));
        p.mHttpParameters.put("longitude", String.valueOf(longitude));
        p.mHttpParameters.put("org_latitude", String.valueOf(org_latitude));
        p.mHttpParameters.put("org_longitude", String.valueOf(org_longitude));
        p.mHttpParameters.put("featurename", featurename);
        p.mHttpParameters.put("featurenamedetail", detail_address);
        p.mHttpParameters.put("remark", remark);
        p.mHttpParameters.put("clockInType", clockInType);

        p.mInterfaceUrl = "/attendance/update_sign.json";
        return p;
    }

    /**
     * Posts to the same sign path as sign(), adding remark, the detail address and a photo id. The
     * photo id argument is named photeId but is stored under "photoId".
     */
    public static HttpClientKDCommonPostPacket picSign(double latitude, double longitude, double org_latitude, double org_longitude, String featurename, String remark, String detail_address, String clockInType, String photeId) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);

        p.mHttpParameters.put("latitude", String.valueOf(latitude));
        p.mHttpParameters.put("longitude", String.valueOf(longitude));
        p.mHttpParameters.put("org_latitude", String.valueOf(org_latitude));
        p.mHttpParameters.put("org_longitude", String.valueOf(org_longitude));
        p.mHttpParameters.put("featurename", featurename);
        p.mHttpParameters.put("featurenamedetail", detail_address);
        p.mHttpParameters.put("remark", remark);
        p.mHttpParameters.put("clockInType", clockInType);
        p.mHttpParameters.put("photoId", photeId);
        p.mInterfaceUrl = "/attendance/sign.json";
        return p;
    }

    public static HttpClientKDCommonGetPacket getNetworkList() {
        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        p.mInterfaceUrl = "/network/tree_list.json";
        return p;
    }

    public static HttpClientKDCommonGetPacket getAttendanceGroup() {
        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        p.mInterfaceUrl = "/attendance/list_group.json";
        return p;
    }

    //获取考勤组
    public static HttpClientKDCommonGetPacket getAttendancedGroup() {
        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        p.mInterfaceUrl = "/attendance/user_selected_groups.json";
        return p;
    }

    //更新允许查看的考勤组
    public static HttpClientKDCommonPostPacket updateAttendanceGroup(String groups) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mInterfaceUrl = "/attendance/update/user_group.json";

        // groups is sent as a single string. Any joining of several groups is left to the caller.
        p.mHttpParameters.put("groups", groups);
        return p;
    }

    public static HttpClientKDCommonPostPacket deleteAttendancedGroup(String group) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mInterfaceUrl = "/attendance/delete/user_group.json";

        p.mHttpParameters.put("group", group);
        return p;
    }

    /**
     * Each DeviceToken getter is read once. alert, sound, badge and product pass through
     * String.valueOf, while the token, version and build number are put as returned.
     */
    public static HttpClientKDCommonPostPacket storeDeviceToken(DeviceToken deviceToken) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mInterfaceUrl = "/client/store_device.json";
        p.mHttpParameters.put("alert", String.valueOf(deviceToken.getAlert()));
        p.mHttpParameters.put("sound", String.valueOf(deviceToken.getSound()));
        p.mHttpParameters.put("badge", String.valueOf(deviceToken.getBadge()));
        p.mHttpParameters.put("device_token", deviceToken.getAppDeviceToken());
        p.mHttpParameters.put("app_version", deviceToken.getAppVersion());
        p.mHttpParameters.put("app_buildno", deviceToken.getAppBuildno());
        p.mHttpParameters.put("product", String.valueOf(deviceToken.getProduct()));
        return p;
    }

    public static HttpClientKDCommonPostPacket removeDeviceToken() {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mInterfaceUrl = "/client/remove_device.json";
        // The "product" key carries the fixed text "true" rather than a value from a DeviceToken.
        p.mHttpParameters.put("product", "true");
        return p;
    }

    public static HttpClientKDCommonGetPacket getUserApplicationList(String mobileType) {
        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        p.mInterfaceUrl = "/client/user_applications.json";
        p.mHttpParameters.put("mobileType", mobileType);
        return p;
    }


    public static HttpClientKDCommonGetPacket getApplicationAuth(String target_key) {
        HttpClientKDCommonGetPacket p = new HttpClientKDCommonGetPacket();
        p.mInterfaceUrl = "/client/fire_invoke_url.json";
        p.mHttpParameters.put("target_key", target_key);
        return p;
    }


    public static HttpClientKDCommonGetPacket isSettedWifiSign() {
        HttpClientKDCommonGetPacket packet = new HttpClientKDCommonGetPacket();
        packet.mInterfaceUrl = "/attendance/isWiFiClockInAvaliable.json";
        return packet;
    }

    /**
     * The key is spelled "singinId", as the argument is, and all three values are put without
     * checks.
     */
    public static HttpClientKDCommonPostPacket sendMbshareAndContent(String singinId, String content, String mbShare) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mHttpParameters.put("singinId", singinId);
        p.mHttpParameters.put("content", content);
        p.mHttpParameters.put("mbShare", mbShare);
        p.mInterfaceUrl = "/attendance/updateClockIn.json";


        return p;
    }

    /**
     * The address and position name are put as given, alongside the two coordinates as text.
     */
    public static HttpClientKDCommonPostPacket signNotifyNetworkAdmin(double latitude, double longitude, String address, String posName) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mInterfaceUrl = "/attendance/notifyAdminAsNoAttendSet.json";
        p.mHttpParameters.put("latitude", String.valueOf(latitude));
        p.mHttpParameters.put("longitude", String.valueOf(longitude));
        p.mHttpParameters.put("positionName", posName);
        p.mHttpParameters.put("address", address);
        return p;
    }

    public static HttpClientKDCommonPostPacket signNotifyNetworkA(String ssid, String attendName) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mHttpParameters.put("ssid", ssid);
        p.mHttpParameters.put("attendName", attendName);
        p.mInterfaceUrl = "/attendance/notifyNetworkAfterRelation.json";

        return p;
    }

    /**
     * Reads the current runtime user's name when the packet is built, and clears the branch type.
     * All values go into the interface path as a query string, not into mHttpParameters.
     */
    public static HttpClientKDCommonGetPacket getSignShareUrl(Sign newSign) {
        HttpClientKDCommonGetPacket packet = new HttpClientKDCommonGetPacket();
        packet.setRemoveNetworkType(true);
        packet.setBranchType(null);
        // new Date(long) treats newSign.datetime as milliseconds since the epoch, and DateUtil
        // formats that instant with its default time format.
        String time = DateUtil.dateTime2String(new Date(newSign.datetime), DateUtil.DEFAULT_TIME_FORMAT);
        String address = newSign.featureName;
        double longtitude = newSign.longitude;
        double latitude = newSign.latitude;
        String username = RuntimeConfig.getUser().name;
        // Text values are URL-encoded before %s inserts them into the interface path. Doubles
        // print through Double.toString, e.g. 30.28 becomes "30.28".
        String url = String.format("/lightapp/rest/att/getShareLink?title=%s&time=%s&address=%s&longitude=%s&latitude=%s&username=%s",
                URLEncodeUtils.encodeURL("云之家签到分享"), URLEncodeUtils.encodeURL(time), URLEncodeUtils.encodeURL(address),
                longtitude, latitude, URLEncodeUtils.encodeURL(username));
        packet.mInterfaceUrl = url;
        packet.setRemoveNetworkType(true);
        return packet;
    }

    /**
     * Returns the offline packet type, and the caller supplies the interface path. clockTime is
     * sent as its decimal text, so 1000L becomes "1000". The id key is omitted only when id is
     * null. Every other value is put as given.
     */
    public static HttpClientSendOfflinePostPacket importSign(double latitude, double longitude, double org_latitude, double org_longtitude, String feature_name, String ssid, String bssid,
                                                    String clockInType, long clockTime, String mInterface, String detail_address, String id) {

        HttpClientSendOfflinePostPacket packet = new HttpClientSendOfflinePostPacket(true);
        packet.mHttpParameters.put("latitude", String.valueOf(latitude));
        packet.mHttpParameters.put("longitude", String.valueOf(longitude));
        packet.mHttpParameters.put("org_latitude", String.valueOf(org_latitude));
        packet.mHttpParameters.put("org_longitude", String.valueOf(org_longtitude));
        packet.mHttpParameters.put("featurename", feature_name);
        packet.mHttpParameters.put("ssid", ssid);
        packet.mHttpParameters.put("bssid", bssid);
        packet.mHttpParameters.put("clockInType", clockInType);
        packet.mHttpParameters.put("clockInTime", String.valueOf(clockTime));
        packet.mHttpParameters.put("featurenamedetail", detail_address);
        if(id != null){
            packet.mHttpParameters.put("id", id);
        }
        packet.mInterfaceUrl = mInterface;
        return packet;
    }

    /**
     * The flags are sent as "true" or "false". Each daysRemind[i] is sent under the key days[i],
     * so days must be at least as long as daysRemind, or the loop throws
     * ArrayIndexOutOfBoundsException. For example, daysRemind {true, false} with days {"a", "b"}
     * puts a=true and b=false.
     */
    public static HttpClientKDCommonPostPacket setStartremindWork(boolean startIsRemind, boolean endIsRemind, String startWorkRemind, String endWorkRemind, boolean[] daysRemind, String[] days) {
        HttpClientKDCommonPostPacket packet = new HttpClientKDCommonPostPacket(true);
        if (startIsRemind) {
            packet.mHttpParameters.put("startIsRemind", "true");
        } else {
            packet.mHttpParameters.put("startIsRemind", "false");
        }
        if (endIsRemind) {
            packet.mHttpParameters.put("endIsRemind", "true");
        } else {
            packet.mHttpParameters.put("endIsRemind", "false");
        }
        // An empty daysRemind adds no day keys. A repeated name in days keeps whichever flag the
        // map stores last.
        for (int i = 0; i < daysRemind.length; i++) {
            if (daysRemind[i]) {
                packet.mHttpParameters.put(days[i], "true");
            } else {
                packet.mHttpParameters.put(days[i], "false");
            }
        }
        // The reminder times are put after the day flags, so a day key equal to "startWorkRemind"
        // or "endWorkRemind" is overwritten here.
        packet.mHttpParameters.put("startWorkRemind", startWorkRemind);
        packet.mHttpParameters.put("endWorkRemind", endWorkRemind);

        packet.mInterfaceUrl = "/attendance/set/clockin_remind.json";
        return packet;
    }

    //获取考勤强提醒时间
    public static HttpClientKDCommonGetPacket getWorkRemind() {
        HttpClientKDCommonGetPacket get = new HttpClientKDCommonGetPacket();
        get.mInterfaceUrl = "/attendance/get/clockin_remind.json";
        return get;
    }

    //用于设备绑定
    public static HttpClientKDCommonGetPacket bindDeviceId() {
        HttpClientKDCommonGetPacket packet = new HttpClientKDCommonGetPacket();
        packet.mInterfaceUrl = "/attendance/mobile/bindingDevice.json";
        return packet;
    }

    //签到关联WIFI
    public static HttpClientKDCommonPostPacket signWifiReleavance(String ssid, String bssid, String attendSetId) {
        HttpClientKDCommonPostPacket post = new HttpClientKDCommonPostPacket(true);
        post.mHttpParameters.put("ssid", ssid);
        post.mHttpParameters.put("bssid", bssid);
        post.mHttpParameters.put("attendSetId", attendSetId);
        post.mInterfaceUrl = "/attendance/relationWifiWithAttendSet.json";
        return post;
    }

    /**
     * Returns a full URL string, not a packet. The host comes from MelvenixConfiguration, and
     * sign.id is appended without encoding.
     */
    public static String getShareUrl(com.zenleMex.checkin.domain.Sign sign) {
        return String.format("%s/attendancelight/attendanceshare.json?clockid=%s", MelvenixConfiguration.getMelveNixIp(), sign.id);
    }

    /**
     * The same lat and lng fill both the plain and the "org_" pairs. isExpand is sent as "true" or
     * "false". deviceInfo is serialized by Gson into one JSON string parameter, and the key is
     * left out when deviceInfo is null.
     */
    public static HttpClientKDCommonPostPacket getCheckInPacket(double lat, double lng,String mClockInType,boolean isExpand,DeviceInfo deviceInfo){
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);

        p.mHttpParameters.put("latitude", String.valueOf(lat));
        p.mHttpParameters.put("longitude", String.valueOf(lng));
        p.mHttpParameters.put("org_latitude", String.valueOf(lat));
        p.mHttpParameters.put("org_longitude", String.valueOf(lng));
        p.mHttpParameters.put("clockInType", mClockInType);
        p.mHttpParameters.put("isExpand", String.valueOf(isExpand));
        if (deviceInfo != null) {
            Gson gson = new Gson();
            String str = gson.toJson(deviceInfo);
            p.mHttpParameters.put("deviceInfo", str);
        }
        p.mInterfaceUrl = "/attendance/sign.json";
        return p;
    }

    /**
     * Builds a packet identical to getCheckInPacket for the same arguments: same keys, same JSON
     * device info and the same sign path.
     */
    public static HttpClientKDCommonPostPacket getamendnPacket(double lat,double lng,
                                                    String mClockInType,boolean isExpand,DeviceInfo deviceInfo){
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mHttpParameters.put("latitude", String.valueOf(lat));
        p.mHttpParameters.put("longitude", String.valueOf(lng));
        p.mHttpParameters.put("org_latitude", String.valueOf(lat));
        p.mHttpParameters.put("org_longitude", String.valueOf(lng));
        p.mHttpParameters.put("clockInType", mClockInType);
        p.mHttpParameters.put("isExpand", String.valueOf(isExpand));
        if (deviceInfo != null) {
            Gson gson = new Gson();
            String str = gson.toJson(deviceInfo);
            p.mHttpParameters.put("deviceInfo", str);

        }
        p.mInterfaceUrl = "/attendance/sign.json";
        return p;
    }


    /**
     * Uses the two-argument packet constructor. networkId and userId are read from UserPrefs at
     * build time and skipped when empty. Each path becomes a file part keyed "file0", "file1" and
     * so on, all declared as image/jpeg. An empty list adds no file parts.
     */
    public static HttpClientKDCommonPostPacket getSendShareLocalFilePacket(ArrayList<String> filePath) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true, true);
        p.mInterfaceUrl = "/docrest/doc/file/uploadfile";
        String networkId = UserPrefs.getNetworkId();
        if (!TextUtils.isEmpty(networkId)) {
            p.mHttpParameters.put("networkId", networkId);
        }
        String wbUserId = UserPrefs.getWbUserId();
        if (!TextUtils.isEmpty(wbUserId)) {
            p.mHttpParameters.put("userId", wbUserId);
        }
        for (int i = 0; i < filePath.size(); i++) {
            HttpParameters.FileParameter fParam = new HttpParameters.FileParameter();
            fParam.path = filePath.get(i);
            fParam.fileType = "image/jpeg";
            fParam.key = "file" + i;
            p.mHttpParameters.putFile(fParam.key, fParam);
        }

        HashMap<String, String> heads = new HashMap<>();
        // The "opentoken" header holds whatever AppSPConfigModule currently stores under
        // "openToken". It is read once here, so a later token change does not reach this packet.
        heads.put("opentoken", AppSPConfigModule.getInstance().fetchString("openToken"));
        p.setHeads(heads);
        return p;
    }

    /**
     * Same upload path and header as getSendShareLocalFilePacket, but the first constructor
     * argument is false, and file parts are keyed "pic0", "pic1" and so on.
     */
    public static HttpClientKDCommonPostPacket getAmendCheckInPacket(ArrayList<String> filePath) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(false, true);
        p.mInterfaceUrl = "/docrest/doc/file/uploadfile";
        String networkId = UserPrefs.getNetworkId();
        if (!TextUtils.isEmpty(networkId)) {
            p.mHttpParameters.put("networkId", networkId);
        }
        String wbUserId = UserPrefs.getWbUserId();
        if (!TextUtils.isEmpty(wbUserId)) {
            p.mHttpParameters.put("userId", wbUserId);
        }
        for (int i = 0; i < filePath.size(); i++) {
            HttpParameters.FileParameter fParam = new HttpParameters.FileParameter();
            fParam.path = filePath.get(i);
            fParam.fileType = "image/jpeg";
            fParam.key = "pic" + i;
            p.mHttpParameters.putFile(fParam.key, fParam);
        }
        HashMap<String, String> heads = new HashMap<>();
        heads.put("opentoken", AppSPConfigModule.getInstance().fetchString("openToken"));
        p.setHeads(heads);
        return p;
    }


    /**
     * Targets the same path as getSignsList but through a POST packet with no parameters.
     */
    public static HttpClientKDCommonPostPacket getCheckinListPacket(){
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mInterfaceUrl = "/attendance/list_sign.json";
        return p;
    }


    /**
     * Each provider pair is sent as longitude|latitude|address. For example, bdLng 120.1, bdLat
     * 30.2 and bdAddress "X" give bd = "120.1|30.2|X". bssid is put as given.
     */
    public static HttpClientKDCommonPostPacket correctPosition(double bdLng,double bdLat,String bdAddress,
                                                               double gdLng,double gdLat,String gdAddress,String bssid){
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mHttpParameters.put("bd",String.valueOf(bdLng)+ "|"+String.valueOf(bdLat)+"|"+bdAddress);
        p.mHttpParameters.put("gd",String.valueOf(gdLng)+ "|"+String.valueOf(gdLat)+"|"+gdAddress);
        p.mHttpParameters.put("bssid",bssid);
        p.mInterfaceUrl = "/attendance/correctPosition.json";
        return p;
    }


    /**
     * photoId is added only when non-null. Type, info and clockId are always put, under
     * "feedbackType", "feedbackContent" and "signId".
     */
    public static HttpClientKDCommonPostPacket getFeedBackPacket(String type, String info, String clockId,String photoId){
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(true);
        p.mHttpParameters.put("feedbackType",type);
        p.mHttpParameters.put("feedbackContent" ,info);
        p.mHttpParameters.put("signId" ,clockId);
        if(photoId != null){
            p.mHttpParameters.put("photoId" ,photoId);
        }
        p.mInterfaceUrl = "/attendance/attendance-feedback-form.json";
        return p;
    }




    /**
     * Same as getAmendCheckInPacket, plus openFile="true" when bOpenFile is set. Each file part is
     * still declared as image/jpeg and keyed "pic0", "pic1" and so on.
     */
    public static HttpClientKDCommonPostPacket upLoadVoicePacket(ArrayList<String> filePath,boolean bOpenFile) {
        HttpClientKDCommonPostPacket p = new HttpClientKDCommonPostPacket(false, true);
        p.mInterfaceUrl = "/docrest/doc/file/uploadfile";
        String networkId = UserPrefs.getNetworkId();
        if (!TextUtils.isEmpty(networkId)) {
            p.mHttpParameters.put("networkId", networkId);
        }
        String wbUserId = UserPrefs.getWbUserId();
        if (!TextUtils.isEmpty(wbUserId)) {
            p.mHttpParameters.put("userId", wbUserId);
        }
        if(bOpenFile){
            p.mHttpParameters.put("openFile", "true");
        }
        for (int i = 0; i < filePath.size(); i++) {
            HttpParameters.FileParameter fParam = new HttpParameters.FileParameter();
            fParam.path = filePath.get(i);
            fParam.fileType = "image/jpeg";
            fParam.key = "pic" + i;
            p.mHttpParameters.putFile(fParam.key, fParam);
        }
        HashMap<String, String> heads = new HashMap<>();
        heads.put("opentoken", AppSPConfigModule.getInstance().fetchString("openToken"));
        p.setHeads(heads);
        return p;
    }

}

/*
 * Sends either a clock-in or a correction of an earlier clock-in as a UTF-8 form POST, then parses
 * the JSON object reply. An AmendCheckInParams value chooses which: its constructors fix the
 * endpoint path, and both getBranchesInterface and getPostParams read that path. getPostParams
 * builds the key/value map, and getPostEntity copies it into the form body. setParams must run
 * before either of these methods, because both dereference mParams. Photo ids are attached
 * afterwards with addPhotoIds, since setParams clears them.
 */
package com.melvenix.android.packet;

import android.content.Context;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import com.zenleMex.checkin.domain.DeviceInfo;
import com.zenleMex.checkin.util.DeviceUtil;
import com.google.gson.Gson;
import com.melvenix.android.network.HttpClientKDBasePostPacket;
import com.melvenix.android.network.UtilClass.GJProgressListener;
import com.melvenix.android.network.UtilClass.GJUrlEncodedFormEntity;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.http.HttpParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 *     签到packet（包括补签）
 * </p>
 *
 */
public class HttpClientAmendCheckInPacket extends HttpClientKDBasePostPacket {
    /**
     * Value holder for one request. The constructor used decides the endpoint, and any field that
     * constructor does not set keeps its Java default: null for strings, 0.0 for coordinates.
     */
    public static class AmendCheckInParams {
        public String mClockInType;
        public String mInterfaceUrl;
        //下面是补签用
        public String mSignId;
        public String mClockInTime;
        public double mLat;
        public double mLon;
        public double mOrgLat;
        public double mOrgLon;
        public String mFeatureName;
        public String mDetailAddress;
        public String mRemark;
        //下面是签到用
        public String mManagerId;
        /**
         * Starts at 0 and is sent only on the sign-in form, as decimal text.
         */
        public int mIncompany = 0 ; //是否在公司

        /**
         * Correction form: stores the sign id, coordinates, address and remark and targets the
         * update path; mManagerId stays null.
         */
        public AmendCheckInParams(String signId, double latitude,
                                  double longitude, double org_latitude, double org_longitude,
                                  String featurename, String detailAddress, String remark,String check_in_type) {
            mSignId = signId;
            mLat = latitude;
            mLon = longitude;
            mOrgLat = org_latitude;
            mOrgLon = org_longitude;
            mFeatureName = featurename;
            mDetailAddress = detailAddress;
            mRemark = remark;
            mClockInType = check_in_type;
            mInterfaceUrl = "/attendance/update_sign.json";
        }
        /**
         * Delegates to the nine-argument form first, then adds the clock-in time, which that form
         * leaves null.
         */
        public AmendCheckInParams(String signId, double latitude,
                                  double longitude, double org_latitude, double org_longitude,
                                  String featurename, String detailAddress, String remark,String check_in_type,String clickInTime) {
            this(signId,latitude,longitude,org_latitude,org_longitude,featurename,detailAddress,remark,check_in_type);
            mClockInTime=clickInTime;
        }

        /**
         * Sign-in form: no sign id or coordinates are given, so mSignId stays null and all four
         * coordinates stay 0.0. getPostParams still sends them.
         */
        public AmendCheckInParams(String remark,String checkin_type,String managerId,int inCompany) {
            mManagerId = managerId;
            mRemark = remark;
            mClockInType = checkin_type;
            mIncompany=inCompany;
            mInterfaceUrl = "/attendance/sign.json";
        }
        /**
         * Delegates to the four-argument sign-in form, then adds the clock-in time.
         */
        public AmendCheckInParams(String remark,String checkin_type,String managerId,int inCompany,String clockInTime) {
            this(remark,checkin_type,managerId,inCompany);
            mClockInTime=clockInTime;
        }
    }
    private AmendCheckInParams mParams;

    /**
     * Photo ids as a single string; sent as photoId only when non-blank.
     */
    private String mPhotoIDs;

    public HttpClientAmendCheckInPacket(){

    }

    public void addPhotoIds(String ids){
        this.mPhotoIDs = ids;
    }

    /**
     * Clearing the photo ids stops a previous request's photos from being sent again, so
     * addPhotoIds must follow this call.
     */
    public void setParams(AmendCheckInParams aParams){
        mParams = aParams;
        mPhotoIDs = null;
    }

    @Override
    public HttpEntity getPostEntity(Context ctx,
                                    HttpParameters postParams, GJProgressListener listener)
            throws UnsupportedEncodingException {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Only the first value of each key is copied into the form.
        for (String key : postParams.keySet()) {
            list.add(new BasicNameValuePair(key, postParams.getFirst(key)));
        }
        GJUrlEncodedFormEntity entity = new GJUrlEncodedFormEntity(list,
                "utf-8", null);
        entity.setContentEncoding("utf-8");
        return entity;
    }

    @Override
    public HttpParameters getPostParams() {
        HttpParameters paramMap = new HttpParameters();
        if (!StringUtils.isBlank(mPhotoIDs)) {
            paramMap.put("photoId", mPhotoIDs);
        }
        // These keys are sent on both forms. String.valueOf turns a null text field into "null",
        // and the sign-in form sends its unset coordinates as "0.0".
        paramMap.put("id", mParams.mSignId);
        paramMap.put("latitude", String.valueOf(mParams.mLat));
        paramMap.put("longitude", String.valueOf(mParams.mLon));
        paramMap.put("org_latitude", String.valueOf(mParams.mOrgLat));
        paramMap.put("org_longitude", String.valueOf(mParams.mOrgLon));
        paramMap.put("featurename", String.valueOf(mParams.mFeatureName));
        paramMap.put("featurenamedetail",
                String.valueOf(mParams.mDetailAddress));
        paramMap.put("remark", String.valueOf(mParams.mRemark));
        paramMap.put("clockInType", mParams.mClockInType);
        // photoId and clockInTime are added only when non-blank, managerOId and inCompany only
        // for the sign-in form; every other key is always present.
        if(!StringUtils.isBlank( mParams.mClockInTime)) {
            paramMap.put("clockInTime", mParams.mClockInTime);
        }
        // The sign-in-only keys depend on an exact string match with the path set by the sign-in
        // constructors, so the two literals must stay identical.
        if ("/attendance/sign.json".equals(mParams.mInterfaceUrl)) {
            if (!StringUtils.isBlank(mParams.mManagerId)) {
                paramMap.put("managerOId", mParams.mManagerId);
            }
            paramMap.put("inCompany", String.valueOf(mParams.mIncompany));
        }

        // When device info is available it is sent as a Gson JSON string; a null result leaves the
        // key out.
        DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo();
        if (deviceInfo != null)
            paramMap.put("deviceInfo", new Gson().toJson(deviceInfo));

        return paramMap;
    }

    @Override
    public void httpResponse(ByteBuffer responseBytes, String encoding,
                             GJHttpBaseConnection connection, Object obj) throws AbsException {
        try {

            String tmpResult = new String(responseBytes.array(), encoding);
            // The reply is always parsed as an object, so an array reply raises AbsException
            // wrapping the JSONException.
            mJsonObject = new JSONObject(tmpResult);

        } catch (UnsupportedEncodingException e) {
            throw new AbsException(e);
        } catch (JSONException e) {
            throw new AbsException(e);
        }
    }

    @Override
    public String getBranchesInterface() {
        // Returns the path chosen by the params constructor; calling it before setParams throws
        // NullPointerException.
        return mParams.mInterfaceUrl;
    }
    public JSONObject mJsonObject;
}

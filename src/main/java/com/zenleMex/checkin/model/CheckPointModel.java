/*
 * Saves and loads attendance check-in point settings over HTTP and reports the outcome through the
 * Callback given to the constructor. saveCheckPoint flattens one CheckPointInfo into
 * pipe-separated position and time strings. It adds a JSON array of the other points, excluding
 * the one being saved, and posts everything to the save endpoint. getCheckPointInfo fetches one
 * point for editing and delivers it as a one-element list. Every callback call is null-checked, so
 * a null Callback just drops the results.
 */
package com.zenleMex.checkin.model;

import android.content.Context;

import com.zenleMex.checkin.domain.CheckPointInfo;
import com.zenleMex.checkin.domain.SignPointInfo;
import com.google.gson.Gson;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.HttpClientCheckinFindPoint4EditPacket;
import com.melvenix.android.packet.HttpClientCheckinSavePointPacket;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPointModel {
    /**
     * May be null; each callback call checks it first.
     */
    private Callback mCallback;
    public CheckPointModel(Callback callback){
         mCallback  = callback;
    }
    public interface Callback{
        public void onSaveCheckPoint(boolean success,String attendenceSetId,String errorMsg);
        public void onCheckPointGet(boolean success,List<CheckPointInfo> attendenceList);
        public void onDelCheckPoint(boolean success);
    }


    public void  saveCheckPoint(CheckPointInfo checkPointInfo,List<SignPointInfo> signPointInfoList,Context ctx){
        // Six fields in order: name|address|remark|lng|lat|offset. A blank remark becomes an empty
        // field so the count stays six, for example "A|B||120.1|30.2|200".
        String posionStr = checkPointInfo.positionName+"|"+checkPointInfo.address+"|"+((StringUtils.isBlank(checkPointInfo.positionNameRemark))?"":checkPointInfo.positionNameRemark) +"|"+checkPointInfo.lng+"|"+checkPointInfo.lat+"|"+checkPointInfo.offset;
        // Four times in fixed order: start-work begin, start-work end, end-work begin, end-work
        // end, for example "08:00|09:00|17:00|18:00".
        String attendenceStr = checkPointInfo.startWorkBegin+"|"+checkPointInfo.startWorkEnd+"|"+checkPointInfo.endWorkBegin+"|"+checkPointInfo.endWorkEnd;
        // The other points, with the one being saved removed by id, serialized for the server.
        String sourceAttSetsTr = getAttsetStr(checkPointInfo.id,signPointInfoList);
        HttpClientCheckinSavePointPacket packet=new HttpClientCheckinSavePointPacket();
            // 默认接口
            packet.mInterfaceUrl = "/attendance/saveAttSet.json";
        packet.setPositions(posionStr);
        packet.setAttendanceTimes(attendenceStr);
        packet.setSourceAttSetsStr(sourceAttSetsTr);
        packet.setClockInSectionTimes(checkPointInfo.clockInSectionTimes);

        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet,ctx,new GJHttpCallBack<HttpClientCheckinSavePointPacket>() {
            @Override
            public void onSuccess(int Id, HttpClientCheckinSavePointPacket packet) {
                JSONObject jsonObject = packet.mJsonObject;
                try {
                    // optBoolean yields false when "success" is missing, which sends the reply
                    // down the failure branch.
                    if (jsonObject != null && jsonObject.optBoolean("success")) {
                        if (mCallback != null) {
                            // If "data" is missing, optJSONObject returns null and this line
                            // throws; the catch then reports the network-error message.
                            mCallback.onSaveCheckPoint(true, jsonObject.optJSONObject("data").optString("attendanceSetId"), null);
                        }
                    } else {
                        if (mCallback != null) {
                            // Also reached when jsonObject is null; optString then throws, and the
                            // catch reports the network-error text instead of a server message.
                            mCallback.onSaveCheckPoint(false, null, jsonObject.optString("errorMsg"));
                        }

                    }
                }catch (Exception e){
                    // Any exception while reading the reply is reported to the user as the
                    // localized network-error string.
                    if (mCallback != null) {
                        mCallback.onSaveCheckPoint(false, null, MelvenixApplication.getContext().getResources().getString(R.string.network_error));
                    }
                }
            }
            @Override
            public void onFail(int Id, HttpClientCheckinSavePointPacket packet, AbsException exception) {
                if (mCallback != null) {
                    mCallback.onSaveCheckPoint(false, null, MelvenixApplication.getContext().getResources().getString(R.string.network_error));
                }

            }
        });
    }


    /**
     * Returns "" for a null or empty list; otherwise returns a JSON array of the points whose
     * pointId differs from id, ignoring case. For id "a1" and points a1 and b2 the result holds
     * only b2. A null id keeps every point, and removing all of them gives "[]".
     */
    private String getAttsetStr(String id, List<SignPointInfo> signPointInfoList) {
        String tmpStr = "";
        if (signPointInfoList!=null&&!signPointInfoList.isEmpty()) {
            Gson gson = new Gson();
            List<SignPointInfo> signPointInfoList2 = new ArrayList<SignPointInfo>();
            for (SignPointInfo signPointInfo:signPointInfoList){
                if (id!=null&&id.equalsIgnoreCase(signPointInfo.pointId)){
                    continue;
                }
                signPointInfoList2.add(signPointInfo);
            }
            tmpStr=gson.toJson(signPointInfoList2);
        }
        return tmpStr;
    }
    /**
     * Fetches one attendance set by id for editing; the result or failure goes to onCheckPointGet.
     */
    public void getCheckPointInfo(String attendenceId,Context context) {
        HttpClientCheckinFindPoint4EditPacket packet = new HttpClientCheckinFindPoint4EditPacket(attendenceId);
            // 默认接口
            packet.mInterfaceUrl = "/attendance/findAttendSet4Edit.json";

        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, context, new GJHttpCallBack<HttpClientCheckinFindPoint4EditPacket>() {
            @Override
            public void onSuccess(int Id, HttpClientCheckinFindPoint4EditPacket packet) {
                // A missing "data" gives "". Parsing that throws a JSONException, and then the
                // failure callback fires.
                String strResult = packet.mJsonObject.optString("data");
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    CheckPointInfo signPointInfo=new CheckPointInfo(jsonObject);
                    List<CheckPointInfo> checkPointInfoList=new ArrayList<CheckPointInfo>();
                    // Wrapped in a one-element list to fit the callback's list parameter.
                    checkPointInfoList.add(signPointInfo);
                    if (mCallback != null) {
                        mCallback.onCheckPointGet(true,checkPointInfoList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.onCheckPointGet(false,null);
                    }
                }
            }
            @Override
            public void onFail(int Id, HttpClientCheckinFindPoint4EditPacket packet, AbsException exception) {

                if (mCallback != null) {
                    mCallback.onCheckPointGet(false,null);
                }
            }
        });
    }
}

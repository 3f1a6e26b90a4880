/*
 * Sends attendance-group requests through HttpManager's concurrent engine and reports each result
 * to the one Callback given at construction. Each public method builds a packet, sets its endpoint
 * path and parameters, and enqueues it with the caller's Context. The anonymous GJHttpCallBack
 * then parses the response's "data" field with org.json or Gson and calls the matching Callback
 * method. Requests share no state except the callback, so they can be issued in any order, and
 * their results arrive asynchronously. Every report is guarded by a null check, so with a null
 * Callback requests still run but nothing is reported.
 */
package com.zenleMex.checkin.model;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zenleMex.checkin.domain.CheckinGroupUser;
import com.zenleMex.checkin.domain.SignDepartmentInfo;
import com.zenleMex.checkin.domain.SignGroupInfo;
import com.zenleMex.checkin.domain.SignGroupSetupInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.HttpClientAddCheckinGroupPacket;
import com.melvenix.android.packet.HttpClientCheckInGroupSetPacket;
import com.melvenix.android.packet.HttpClientCheckinPointSetupPacket;
import com.melvenix.android.packet.HttpClientSaveAddCheckinGroupPacket;
import com.melvenix.android.packet.HttpClientSaveCheckinGroupPacket;
import com.melvenix.android.packet.HttpClientSignGroupPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignGroupOperateModel {

    /**
     * The single listener for every request in this class; it may be null, in which case responses
     * are still parsed but never delivered.
     */
    private Callback callback;

    public SignGroupOperateModel(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each method pairs an ok flag with a payload, and the payload is null on most failure paths.
     */
    public interface Callback {
        void onSignGroupListGet(boolean ok, List<SignGroupInfo> signGroupInfoList);

        void onSignGroupAdd(boolean ok, SignGroupInfo signGroupInfo);

        void onSignGroupDel(boolean ok, SignGroupInfo signGroupInfo);

        void onSignGroupSetupInfoSet(boolean ok, String id);

        void onSignGroupSetupInfoGet(boolean ok, SignGroupSetupInfo signGroupSetupInfo);

        /**
         * On success the department list holds the ids the server returned under "deptIds", and
         * this class always passes an empty user list; on failure both lists are null.
         */
        void onDeptCheck(boolean ok, @Nullable List<String> signedDeptIdList, @Nullable List<String> signedUserIdList);

    }
    //考勤部门查重
    public void saveSignDeptCheck(final SignGroupInfo signGroupInfo, Context context) {
        // Runs the same duplicate check as signDeptCheck but sends it with
        // HttpClientSaveAddCheckinGroupPacket to the endpoint without the ForDept suffix. The
        // group id, department ids and user ids are all taken from signGroupInfo.
        HttpClientSaveAddCheckinGroupPacket  httpClientSignGroupPacket = new HttpClientSaveAddCheckinGroupPacket();
        httpClientSignGroupPacket.mInterfaceUrl = "/attendance/checkHasAttSetGroup.json";
        httpClientSignGroupPacket.setAttSetGroupId(signGroupInfo.getGroupId());
        httpClientSignGroupPacket.setDeptIds(getDeptIds(signGroupInfo.getSignDeptList()));
        httpClientSignGroupPacket.setUserIds(getUserIds(signGroupInfo.getUsers()));
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(httpClientSignGroupPacket, context, new GJHttpCallBack<HttpClientSaveAddCheckinGroupPacket>() {
            @Override
            public void onSuccess(int Id, HttpClientSaveAddCheckinGroupPacket pack) {
                try {
                    if (pack.mJsonObject.optBoolean("success")) {
                        String dataString = pack.mJsonObject.optString("data");
                        // The "data" field is read as a string and parsed again; a string that is
                        // not a JSON object throws JSONException, which the catch below reports as
                        // a failure.
                        JSONObject jsonObject = new JSONObject(dataString);
                        JSONArray jsonArray = jsonObject.optJSONArray("deptIds");
                        List<String> deptIds = new ArrayList<>();
                        // The null test in the loop condition means a missing or non-array
                        // "deptIds" produces an empty list rather than an exception, so data "{}"
                        // reports ok with no departments.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            deptIds.add(jsonArray.optString(i));
                        }
                        if (callback != null) {
                            // User ids are not read from the response, so the user list is always
                            // empty here.
                            callback.onDeptCheck(true, deptIds, Collections.<String>emptyList());
                        }
                    } else if (callback != null) {
                        callback.onDeptCheck(false, null, null);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onDeptCheck(false, null, null);
                    }
                }
            }

            @Override
            public void onFail(int Id, HttpClientSaveAddCheckinGroupPacket pack, AbsException error) {
                if (callback != null) {
                    callback.onDeptCheck(false, null, null);
                }
            }
        });
    }

    //考勤部门查重
    public void signDeptCheck(final SignGroupInfo signGroupInfo, Context context) {
        // Same flow as saveSignDeptCheck, but with HttpClientAddCheckinGroupPacket and the ForDept
        // endpoint; the callbacks are parsed and reported identically.
        HttpClientAddCheckinGroupPacket httpClientSignGroupPacket = new HttpClientAddCheckinGroupPacket();
        httpClientSignGroupPacket.mInterfaceUrl = "/attendance/checkHasAttSetGroupForDept.json";
        httpClientSignGroupPacket.setAttSetGroupId(signGroupInfo.getGroupId());
        httpClientSignGroupPacket.setDeptIds(getDeptIds(signGroupInfo.getSignDeptList()));
        httpClientSignGroupPacket.setUserIds(getUserIds(signGroupInfo.getUsers()));
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(httpClientSignGroupPacket, context, new GJHttpCallBack<HttpClientAddCheckinGroupPacket>() {
            @Override
            public void onSuccess(int Id, HttpClientAddCheckinGroupPacket pack) {
                try {
                    if (pack.mJsonObject.optBoolean("success")) {
                        String dataString = pack.mJsonObject.optString("data");
                        JSONObject jsonObject = new JSONObject(dataString);
                        JSONArray jsonArray = jsonObject.optJSONArray("deptIds");
                        List<String> deptIds = new ArrayList<>();
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            deptIds.add(jsonArray.optString(i));
                        }
                        if (callback != null) {
                            callback.onDeptCheck(true, deptIds, Collections.<String>emptyList());
                        }
                    } else if (callback != null) {
                        callback.onDeptCheck(false, null, null);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onDeptCheck(false, null, null);
                    }
                }
            }

            @Override
            public void onFail(int Id, HttpClientAddCheckinGroupPacket pack, AbsException error) {
                if (callback != null) {
                    callback.onDeptCheck(false, null, null);
                }
            }
        });

    }

    /**
     * Flattens departments to their ids in list order; a null list yields an empty list, and
     * departments with ids "a" and "b" yield ["a", "b"].
     */
    private List<String> getDeptIds(List<SignDepartmentInfo> signDepartmentInfos) {
        List<String> deptIds = new ArrayList<>();
        if (signDepartmentInfos != null) {
            for (SignDepartmentInfo departmentInfo : signDepartmentInfos) {
                deptIds.add(departmentInfo.departmentId);
            }
        }
        return deptIds;
    }

    /**
     * Same flattening for users through getId; null input gives an empty list, so the packet
     * setters never receive null.
     */
    private List<String> getUserIds(List<CheckinGroupUser> checkinGroupUsers) {
        List<String> userIds = new ArrayList<>();
        if (checkinGroupUsers != null) {
            for (CheckinGroupUser checkinGroupUser : checkinGroupUsers) {
                userIds.add(checkinGroupUser.getId());
            }
        }
        return userIds;
    }

    /**
     * The type value selects the server operation and also decides which callback fires, through
     * operateReturn. Paging is fixed at start 0 and limit 10, whatever the caller wants.
     */
    public void operateSignGroup(final int type, final SignGroupInfo signGroupInfo, Context context) {
        HttpClientSignGroupPacket httpClientSignGroupPacket = new HttpClientSignGroupPacket();
        httpClientSignGroupPacket.mInterfaceUrl = "/attendance/attSetGroup.json";
        httpClientSignGroupPacket.setmOpeType(type);
        httpClientSignGroupPacket.setmSignGroupInfo(signGroupInfo);
        httpClientSignGroupPacket.setmStart(0);
        httpClientSignGroupPacket.setmLimit(10);
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(httpClientSignGroupPacket, context, new GJHttpCallBack<HttpClientSignGroupPacket>() {
            @Override
            public void onSuccess(int Id, HttpClientSignGroupPacket pack) {
                String data = pack.mJsonObject.optString("data");
                // The server's "data" is deserialized into a new SignGroupInfo, which is reported
                // for add operations. The request's own signGroupInfo is kept separately, because
                // the delete callback reports that one instead.
                SignGroupInfo groupInfo = new Gson().fromJson(data, SignGroupInfo.class);
                operateReturn(type, true, groupInfo, signGroupInfo);
            }

            @Override
            public void onFail(int Id, HttpClientSignGroupPacket pack, AbsException error) {
                // On failure no group is parsed, so adds report null while deletes still report
                // the requested group.
                operateReturn(type, false, null, signGroupInfo);
            }
        });
    }

    /**
     * Routes by operation type. For example, type 1 with ok true calls onSignGroupAdd(true,
     * addedGroupInfo), and type 2 calls onSignGroupDel with the caller's group whether or not it
     * succeeded. Any other type, such as 3, triggers no callback at all.
     */
    private void operateReturn(int type, boolean ok, SignGroupInfo addedGroupInfo, SignGroupInfo signGroupInfo) {
        if (type == 0 || 1 == type) {
            if (callback != null) {
                callback.onSignGroupAdd(ok, ok ? addedGroupInfo : null);
            }
        } else if (2 == type) {
            if (callback != null) {
                callback.onSignGroupDel(ok, signGroupInfo);
            }
        }
    }

    /**
     * Uses the same endpoint as operateSignGroup but a different packet type, and passes the
     * caller's start and limit unchanged for paging.
     */
    public void getSignGroup(int start, int limit, Context context) {
        HttpClientCheckInGroupSetPacket httpClientSignGroupPacket = new HttpClientCheckInGroupSetPacket();
        httpClientSignGroupPacket.mInterfaceUrl = "/attendance/attSetGroup.json";
        httpClientSignGroupPacket.setStart(start);
        httpClientSignGroupPacket.setLimit(limit);
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(httpClientSignGroupPacket, context, new GJHttpCallBack<HttpClientCheckInGroupSetPacket>() {
            @Override
            public void onSuccess(int Id, HttpClientCheckInGroupSetPacket pack) {
                String data = pack.mJsonObject.optString("data");
                // A TypeToken is needed because a plain Class object cannot describe
                // List<SignGroupInfo> once generics are erased; Gson uses the captured type to
                // build SignGroupInfo elements.
                List<SignGroupInfo> signGroupInfoList = new Gson().fromJson(data, new TypeToken<List<SignGroupInfo>>() {
                }.getType());
                if (callback != null) {
                    callback.onSignGroupListGet(true, signGroupInfoList);
                }
            }

            @Override
            public void onFail(int Id, HttpClientCheckInGroupSetPacket pack, AbsException error) {
                if (callback != null) {
                    callback.onSignGroupListGet(false, null);
                }
            }

        });

    }

    /**
     * A null argument sends nothing and reports nothing, so callers waiting on
     * onSignGroupSetupInfoSet get no response in that case.
     */
    public void saveSignGroupSetupInfo(SignGroupSetupInfo signGroupSetupInfo, Context context) {
        if (signGroupSetupInfo != null) {
            HttpClientSaveCheckinGroupPacket packet = new HttpClientSaveCheckinGroupPacket();
            packet.setParams(signGroupSetupInfo);
            packet.mInterfaceUrl = "/attendance/attendanceSetAdvanced.json";
            HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, context, new GJHttpCallBack<HttpClientSaveCheckinGroupPacket>() {
                @Override
                public void onSuccess(int Id, HttpClientSaveCheckinGroupPacket pack) {
                    // The saved record's id is taken from the "data" object; optString returns ""
                    // when "id" is absent.
                    String data = pack.mJsonObject.optString("data");
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String id = jsonObject.optString("id");
                        if (callback != null) {
                            callback.onSignGroupSetupInfoSet(true, id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onSignGroupSetupInfoSet(true, "");
                        }
                    }

                }

                @Override
                public void onFail(int Id, HttpClientSaveCheckinGroupPacket pack, AbsException error) {
                    if (callback != null) {
                        callback.onSignGroupSetupInfoSet(false, null);
                    }
                }
            });
        }

    }

    /**
     * Reads the advanced settings from the same endpoint that saveSignGroupSetupInfo writes to,
     * with no extra parameters.
     */
    public void getSignGroupSetupInfo(Context context) {
        HttpClientCheckinPointSetupPacket signGroupSetup = new HttpClientCheckinPointSetupPacket();
        signGroupSetup.mInterfaceUrl = "/attendance/attendanceSetAdvanced.json";
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(signGroupSetup, context, new GJHttpCallBack<HttpClientCheckinPointSetupPacket>() {


            @Override
            public void onSuccess(int Id, HttpClientCheckinPointSetupPacket pack) {
                try {
                    // A callback fires only when the response parsed to JSON and its "success"
                    // flag is true, or when an exception occurs below.
                    if (pack.mJsonObject != null) {
                        if (pack.mJsonObject.optBoolean("success")) {
                            if (callback != null) {
                                // If "data" is missing, optJSONObject returns null and toString
                                // throws a NullPointerException. That exception, and any Gson
                                // parse error, lands in the generic catch and is reported as a
                                // failure with a null setup.
                                callback.onSignGroupSetupInfoGet(true, new Gson().fromJson(pack.mJsonObject.optJSONObject("data").toString(), SignGroupSetupInfo.class));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onSignGroupSetupInfoGet(false, null);
                    }
                }
            }

            @Override
            public void onFail(int Id, HttpClientCheckinPointSetupPacket pack, AbsException error) {
                if (callback != null) {
                    callback.onSignGroupSetupInfoGet(false, null);
                }
            }
        });


    }
}

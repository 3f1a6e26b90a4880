/*
 * Loads the check-in screen's data: today's sign records, the sign-in ads, and the user's right to
 * set attendance points. getOnlineSign fetches the server list and bulk-inserts it into the local
 * sign store. It then calls getLocalSignData, which queries today's rows on a background task and
 * passes them to the registered callback on the main thread. getAdLink asks for ads changed since
 * the stored last-update time, saves the new server time, and deletes or caches each ad.
 * requestCheckinRole writes the attendance-point permission into team preferences, and on failure
 * it also reports through the sign-list callback.
 */
package com.zenleMex.checkin.model;

import android.content.Context;
import android.os.AsyncTask;

import com.zenleMex.checkin.dao.SignAdHelper;
import com.zenleMex.checkin.dao.SignDaoHelper;
import com.zenleMex.checkin.domain.Sign;
import com.zenleMex.checkin.domain.SignAd;
import com.zenleMex.checkin.domain.SignList;
import com.zenleMex.checkin.presfs.TeamPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDBaseGetPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.HttpClientCheckinAdPacket;
import com.melvenix.android.packet.HttpClientCheckinRolePacket;
import com.melvenix.android.packet.HttpClientGetCheckInListPacket;
import com.melvenix.android.util.AsyncTaskUtils;
import com.melvenix.android.util.DateUtils;
import com.dornemex.eas.eclite.ui.utils.DateUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInDataModel {
    private Context mCtx;
    private List<Sign> mListDatas;
    /**
     * The single listener for list results; register replaces any earlier one, and it is called
     * directly without a null check.
     */
    private ICheckInDataCallback mCallBack;
    private static final String TAG = "CheckInDataModel";

    public interface ICheckInDataCallback{
        public void onSignListGet(boolean succcess, List<Sign> listDatas);
    }

    public CheckInDataModel(Context ctx){
        mCtx = ctx;
        this.mSignDaoHelper = new SignDaoHelper("");
        this.mSignAdHelper = new SignAdHelper("");
    }

    public void register(ICheckInDataCallback callback){
        mCallBack = callback;
    }

    public void unregister(ICheckInDataCallback callback){
    }

    /**
     * Reads today's rows in the background and always reports success with whatever the query
     * returned.
     */
    public void getLocalSignData(){
        AsyncTaskUtils.executeAsyncTask(
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Runs off the main thread; the result goes through the mListDatas field
                        // so onPostExecute can read it afterwards.
                        mListDatas = mSignDaoHelper.queryTodayAll();
                        return null;
                    }

                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // AsyncTask runs onPostExecute on the main thread, so the callback can
                        // touch UI directly.
                        mCallBack.onSignListGet(true, mListDatas);
                    }
                }
        );
    }


    public void getOnlineSign(){
        HttpClientGetCheckInListPacket httpClientGetCheckInListPacket = new HttpClientGetCheckInListPacket();
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(httpClientGetCheckInListPacket, mCtx, new GJHttpCallBack<HttpClientKDBaseGetPacket>() {

            @Override
            public void onSuccess(int Id, HttpClientKDBaseGetPacket packet) {
                try {
                    JSONObject jsonObject = packet.mJsonObject;
                    SignList signList = null;
                    // With no JSON body, signList stays null, nothing is stored and no callback
                    // fires for this request.
                    if (jsonObject != null) {
                        signList = new SignList(packet.mJsonObject);
                    }
                    if (signList != null) {
                        // Server rows are inserted before the local reload, so the list delivered
                        // next already includes them.
                        mSignDaoHelper.bulkInsert(signList.signs);
                        getLocalSignData();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    // Any exception from parsing or inserting is reported as a failure with a null
                    // list instead of a local reload.
                    mCallBack.onSignListGet(false, null);
                }
            }

            @Override
            public void onFail(int Id, HttpClientKDBaseGetPacket packet, AbsException exception) {
                mCallBack.onSignListGet(false, null);
            }
        });
    }

    private SignDaoHelper mSignDaoHelper;

    private SignAdHelper mSignAdHelper;

    /**
     * A missing "lastGetTime" or "data" key throws a JSONException, which is caught. The result
     * then keeps only the fields set before the failure, so an absent "data" leaves the ad list
     * unset.
     */
    private HttpClientCheckinAdPacket.Result parsePacket(final JSONObject json) {
        HttpClientCheckinAdPacket.Result cResult = new HttpClientCheckinAdPacket.Result();
        try {
            cResult.setLastGetTime(json.getLong("lastGetTime"));
            Gson gson = new Gson();
            List<SignAd> signAd = gson.fromJson(json.getJSONArray("data").toString(), new TypeToken<List<SignAd>>() {
            }.getType());
            cResult.setSignAds(signAd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cResult;
    }

    public void getAdLink() {
        // Sends the stored last-update time so the server can limit the reply to ads changed since
        // then.
        HttpClientCheckinAdPacket packet = new HttpClientCheckinAdPacket(UserPrefs.getSignAdLastUpdateTime());
        packet.setBranchType("");
        packet.setRemoveNetworkType(true);
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, mCtx, new GJHttpCallBack<HttpClientCheckinAdPacket>() {
            @Override
            public void onSuccess(int Id, HttpClientCheckinAdPacket packet) {
                JSONObject jsonObject = packet.mJsonObject;
                if (jsonObject == null) {
                    return;
                }
                HttpClientCheckinAdPacket.Result cResult = parsePacket(jsonObject);
                // The server's time is saved before the ads are processed, so the next getAdLink
                // call asks from this point on.
                UserPrefs.setSignAdLastUpdateTime(String.valueOf(cResult.getLastGetTime()));

                // lastGetTime is read as epoch milliseconds, so expiry is judged against server
                // time rather than the device clock.
                Date serverDate = new Date(cResult.getLastGetTime());
                Date endDate;
                //所有挂上去的广告
                for (final SignAd signAd : cResult.getSignAds()) {
                    endDate = DateUtil.parseDate(signAd.getEndTime(), DateUtils.DATE_FORMAT_NORMAL);
                    //已关闭、无弹出次数或已过期的广告从本地删除，其余沿用本地的展示次数后缓存
                    if (!signAd.isOpenActivity() || signAd.getAlertCount() == 0 || !serverDate.before(endDate)) {
                        mSignAdHelper.deleteSignAd(signAd.getId());
                        continue;
                    }
                    SignAd signAdDb = mSignAdHelper.query(signAd.getId());
                    if (null != signAdDb) {
                        // Keeps the locally counted show count; without this, each refresh would
                        // reset how often the ad has been shown.
                        signAd.setShowCount(signAdDb.getShowCount());
                    }
                    // Stores the single ad, with its show count carried over when it was already
                    // cached.
                    mSignAdHelper.bulkInsert(signAd);
                }
            }

            @Override
            public void onFail(int Id, HttpClientCheckinAdPacket packet, AbsException exception) {
            }
        });
    }


    /**
     * 请求该网络管理权限，是否可以从别的地方打点
     */
    public void requestCheckinRole() {
        HttpClientCheckinRolePacket checkinRolePacket = new HttpClientCheckinRolePacket();
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(checkinRolePacket, mCtx, new GJHttpCallBack<HttpClientKDBaseGetPacket>() {

            @Override
            public void onSuccess(int Id, HttpClientKDBaseGetPacket packet) {
                JSONObject jsonObject = packet.mJsonObject;
                try {
                    // getBoolean throws if "success" is absent, which the catch below absorbs;
                    // optBoolean on "isCanSetAttPoint" gives false when that key is missing.
                    if (jsonObject != null && jsonObject.getBoolean("success")) {
                        boolean isCanSetAttPoint = jsonObject.getJSONObject("data").optBoolean("isCanSetAttPoint");
                        // 设置该用户是否可以设置考勤点
                        TeamPrefs.setBooleanTeamParam("CAN_SET_ATTPOINT", isCanSetAttPoint);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int Id, HttpClientKDBaseGetPacket packet, AbsException exception) {
                // A failed role request is reported through the sign-list callback as a failure
                // with a null list.
                mCallBack.onSignListGet(false, null);
            }
        });
    }
}

/*
 * Runs WiFi-triggered check-ins for starting and ending work and reports the outcome through an
 * AutoSignListener. A start check-in posts the current WiFi SSID and BSSID straight to the server.
 * An end check-in first requests one location fix and then posts the coordinates. A successful
 * reply plays a sound, may send a one-time share request and is saved locally. signType and
 * isSigning carry the in-progress state across the asynchronous callbacks and are cleared when a
 * check-in finishes or fails, while daily limits use times and counts kept in UserPrefs.
 */
package com.zenleMex.checkin.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenleMex.checkin.YZJLocationListener;
import com.zenleMex.checkin.activity.MobileCheckInActivity;
import com.zenleMex.checkin.dao.SignDaoHelper;
import com.zenleMex.checkin.domain.KDLocation;
import com.zenleMex.checkin.domain.Sign;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDBasePostPacket;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.ui.push.NotificationManagerUtil;
import com.melvenix.android.util.DateUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.DateUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationManager;
import com.galvonex.location.LocationType;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * wifi自动签到类
 */
public class WifiAutoSignManager {
	private Context context;
	private AudioManager audioManager;
	private MediaPlayer player;
	private SignDaoHelper mSignDaoHelper;

	private static WifiAutoSignManager wifiAutoSignManager = null;
	private AutoSignListener autoSignListener;
	private Sign newSign;

	/**
	 * Codes passed to the listener's OnSuccess or OnFail. The location codes come from
	 * startMyLocation, and the sign codes come from handling the server reply in registration.
	 */
	public static final int CODE_SUCCESS_LOCATION = 16;
	public static final int CODE_STARTERROR_LOCATION = 33;
	public static final int CODE_ENDERROR_LOCATION = 34;
	public static final int CODE_ENDSUCCESS_SIGN = 19; // 下班签到成功
	public static final int CODE_STARTESUCCESS_SIGN = 18; // 上班签到成功
	public static final int CODE_STARTEERROR_SIGN = 50; // 上班签到失败
	public static final int CODE_ENDERROR_SIGN = 51; // 下班签到失败
	public static final int CODE_ERROR_OTHER = 52; // 其他失败
	public static final int CODE_ERRORNOPOINT_SIGN = 67; // 签到失败，无签到点
	public static final int CODE_SRRORNOWIFILINK_SIGN = 68;
	/**
	 * Sent with each sign request: "auto" for a WiFi check-in, and "manual" when coordinates from
	 * a location fix are used.
	 */
	private String clockInType = "auto";
	private boolean isSigning;
	/**
	 * Coordinates sent with every sign request. They stay 0.0 until a fix arrives and keep the
	 * last fix afterwards, so a later WiFi-only start check-in still sends them.
	 */
	private double mLat = 0.0;
	private double mLon = 0.0;
	private double oLat = 0.0;
	private double oLon = 0.0;

	/**
	 * Captured only on a WiFi check-in; the location path reuses the last captured values.
	 */
	private String ssid = "";
	private String bssid = "";
	/**
	 * Tags for isOnSettingTime, numbered differently from signType, which uses 1 and 2.
	 */
	public static final int STARTWORK = 0;
	public static final int ENDWORK = 1;
	// 当前签到类型：1 上班，2 下班，-1 无
	private int signType = -1;
	/**
	 * 120000 ms: an end check-in within this time of the last stored one counts as already done.
	 */
	public static final int AUTOSIGN_ENDWORK_DURATION = 2 * 60 * 1000;
	/**
	 * Cap on end check-ins per day; hasSignedOnEnd resets the count when the stored end time isn't
	 * today.
	 */
	public final static int AUTOSIGNCOUNTONENDWORK = 3;
	private boolean isSending;
	/**
	 * Not synchronized. The context from the first call is kept, and contexts passed in later
	 * calls are ignored.
	 */
	public static WifiAutoSignManager getWifiAutoSignInstance(Context context) {
		if (wifiAutoSignManager == null) {
			wifiAutoSignManager = new WifiAutoSignManager(context);
		}
		return wifiAutoSignManager;
	}

	public WifiAutoSignManager(Context context) {
		this.context = context;
		mSignDaoHelper = new SignDaoHelper("");
	}

	public void autoSignOnStart() {
		// The listener must already be set, since this branch calls it without a null check.
		// Otherwise signType becomes 1 and the WiFi sign request goes out at once.
		if (hasSignedOnStart()) {
			autoSignListener.OnFail(CODE_ERROR_OTHER,
					AndroidUtils.s(R.string.checkin_wifi_auto_2));
		} else {
			isSigning = true;
			signType = 1;
			registration(false);
		}
	}

	public void autoSignOnEnd() {
		// Same listener precondition. An end check-in starts with a location fix, and registration
		// runs from the fix callback.
		if (hasSignedOnEnd()) {
			autoSignListener.OnFail(CODE_ERROR_OTHER,
					AndroidUtils.s(R.string.checkin_wifi_auto_1));
		} else {
			isSigning = true;
			signType = 2;
			startMyLocation();
		}
	}

	public void setWifiAutoSignListener(AutoSignListener listener) {
		this.autoSignListener = listener;
	}

	/**
	 * <p>
	 * 判断当前时间是否在用户设置的上(下)班签到时间内
	 * </p>
	 * 
	 * @param signTag
	 *            0表上班，其它为下班
	 * @return true 在上(下)班签到内，false 不在上(下)班签到内
	 */
	public boolean isOnSettingTime(int signTag) {
		String fromTime = "";
		String toTime = "";
		if (signTag == STARTWORK) {
			fromTime = UserPrefs.getWifiAutoSignStartFromTime();
			toTime = UserPrefs.getWifiAutoSignStartToTime();
		} else {
			fromTime = UserPrefs.getWifiAutoSignEndFromTime();
			toTime = UserPrefs.getWifiAutoSignEndToTime();
		}

		Date currentDate = new Date();
		Date fromDate = DateUtil.string2DateTime(fromTime,
				DateUtils.DATE_FORMAT_Hm);
		Date toDate = DateUtil.string2DateTime(toTime,
				DateUtils.DATE_FORMAT_Hm);
		// The current time is cut to HH:mm and parsed again so it compares on the same footing as
		// the stored times, which carry no date.
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		String nowTime = sdf1.format(currentDate);
		Date nowDate = DateUtil.string2DateTime(nowTime,
				DateUtils.DATE_FORMAT_Hm);
		// Both bounds are exclusive: for a window of 08:30 to 09:30, 09:00 gives true, while 08:30
		// or 09:30 gives false.
		if (fromDate.before(nowDate) && toDate.after(nowDate)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For STARTWORK, returns true when timeStr falls on today. For any other tag, timeStr only has
	 * to be non-blank; the check then uses the stored end time and end count instead.
	 */
	public boolean isOnSettingTime(int signTag, String timeStr) {
		boolean hasSigned = false;
		Date currentDate = new Date();
		String currentDay = DateUtils.getFormatDayStr(DateUtils
				.getFormatDateTime(currentDate));
		if (!StringUtils.isBlank(timeStr)) {
			if (signTag == STARTWORK) {
				if (DateUtils.isSameDay(currentDay, timeStr)) {
					hasSigned = true;
				}
			} else {
				Date endDate = DateUtil.string2Date(
						UserPrefs.getWifiAutoSignTimeOnEnd(),
						DateUtils.DATE_FORMAT);
				if (endDate != null) {
					// Already done if three end check-ins happened today, or if the last one was
					// under two minutes ago. For example, a last check-in at 18:00:00 with the
					// time now 18:01:30 gives 90000 ms, which is under 120000.
					if (UserPrefs.getWifiAutoCountOnEnd() >= AUTOSIGNCOUNTONENDWORK
							|| System.currentTimeMillis() - endDate.getTime() < AUTOSIGN_ENDWORK_DURATION) {
						hasSigned = true;
					}
				}
			}

		}
		return hasSigned;
	}

	/**
	 * <p>
	 * 判断当前用户在当前天是否上班自动签到过
	 * </p>
	 * 
	 * @return true 超过 false 没有
	 */
	public boolean hasSignedOnStart() {
		return isOnSettingTime(STARTWORK,
				UserPrefs.getWifiAutoSignTimeOnStart());
	}

	/**
	 * <p>
	 * 一天中下班自动签到达到3次或距上次不足两分钟，退出
	 * </p>
	 * 
	 * @return true 超过 false 没有
	 */
	public boolean hasSignedOnEnd() {
		boolean hasSigned = true;
		Date currentDate = new Date();
		String currentDay = DateUtils.getFormatDayStr(DateUtils
				.getFormatDateTime(currentDate));
		// Resets the end count when the last end check-in wasn't today, so the three-per-day cap
		// starts fresh before the check below.
		if (!DateUtils.isSameDay(currentDay,
				UserPrefs.getWifiAutoSignTimeOnEnd())) {
			UserPrefs.setWifiAutoCountOnEnd(0);
		}
		hasSigned = isOnSettingTime(ENDWORK,
				UserPrefs.getWifiAutoSignTimeOnEnd());

		return hasSigned;
	}

	public void sendWifiAutoSignNotification(String text) {

		Intent intent = new Intent();
		intent.setClass(context, MobileCheckInActivity.class);
		// CLEAR_TOP brings an existing check-in screen forward instead of stacking a new one;
		// NEW_TASK is required when starting an activity from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("mobileCheckInFrom",
				"fromWifiSignNotification");
		intent.putExtras(bundle);

		NotificationManagerUtil.showCommmonNotification(context,
				R.drawable.notify_sign_large_icon, text, intent, null);
	}

	public boolean getIsSignIng() {
		return isSigning;
	}

	public interface AutoSignListener {
		public void OnSuccess(int code, String result);

		public void OnFail(int code, String result);
	}

	/**
	 * The player and AudioManager are created on first use and then reused. Volume follows the
	 * ring stream as a fraction: ring level 3 of a maximum 7 plays at about 0.43.
	 */
	private void playSound() {
		if (player == null) {
			player = MediaPlayer.create(context, R.raw.calypso);
		}
		if (audioManager == null) {
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		int current = audioManager.getStreamVolume(AudioManager.STREAM_RING);

		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);

		float x = (float) current / (float) max;
		player.setVolume(x, x);
		player.start();
	}

	private void startMyLocation() {
		// Requests a single fix. Success stores it as both coordinate pairs and continues to
		// registration as a GPS check-in. An error reports a location failure matched to signType
		// and clears the in-progress state.
		YZJLocationListener listener = new YZJLocationListener() {
			@Override
			protected void onReceiveLocation(@NonNull LocationType locationType, @NonNull KDLocation location) {
				mLat = location.getLatitude();
				mLon = location.getLongitude();
				oLat = location.getLatitude();
				oLon = location.getLongitude();
				if (autoSignListener != null) {
					autoSignListener.OnSuccess(CODE_SUCCESS_LOCATION,
							AndroidUtils.s(R.string.locate_success));
				}
				registration(true);
			}

			@Override
			public void onError(@NonNull LocationType locationType, @NonNull LocationErrorType errorType, @Nullable String msg) {
				String text = "定位失败，原因:errorCode=" + locationType.getDesc()
						+ ";errorMessage :" + msg;
				if (autoSignListener != null) {
					switch (signType) {
						case 1:
							autoSignListener.OnFail(CODE_STARTERROR_LOCATION, text);
							break;
						case 2:
							autoSignListener.OnFail(CODE_ENDERROR_LOCATION, text);
							break;
					}
				}
				isSigning = false;
				signType = -1;
			}
		};
		LocationManager.getInstance(context).requestLocationOnce(listener);
	}

	/**
	 * Called for a status 1 reply. On the first success on this network, when the network's share
	 * flag is still 0, it sets the flag to 1, attaches the share text and posts it. The sign is
	 * then saved locally.
	 */
	public void registrationSuccess() {
		// 播放声音
		playSound();
		if (newSign != null) {
			if (AppPrefs.getIs_sign_wifi_share(RuntimeConfig.getNetwork()) == 0) {
				AppPrefs.setIs_sign_wifi_share(RuntimeConfig.getNetwork(), 1);
				newSign.content = content;
				newSign.mbShare = mbShare;
				sendMbshareAndContent();
			}
			mSignDaoHelper.insert(newSign);
		}
	}

	/**
	 * 记上班或下班
	 */
	private void registration(boolean isGPS) {
		WifiManager manager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		boolean hasNet;
		// hasNet only reflects whether WiFi is switched on, not whether it is connected.
		if (manager.isWifiEnabled()) {
			hasNet = true;
		} else {
			hasNet = false;
		}
		WifiInfo wi = manager.getConnectionInfo();
		// SSID and BSSID are refreshed only on the WiFi path; blank values become empty strings.
		if (hasNet && wi != null && !isGPS) {
			ssid = StringUtils.emptyIfBlank(StringUtils.dossId(wi.getSSID()));
			bssid = StringUtils.emptyIfBlank(wi.getBSSID());
		}
		if (isGPS) {
			clockInType = "manual";
		} else {
			clockInType = "auto";
		}
		HttpClientKDCommonPostPacket packet = CommonBusinessPacket.sign(mLat,
				mLon, oLat, oLon, "", ssid, bssid,
				clockInType);
		HttpManager.getInstance().getConcurrentEngineManager()
				.putHttpEngine(
						packet,
						context,
						new GJHttpCallBack<HttpClientKDCommonPostPacket>() {

							@Override
							public void onSuccess(
									int Id,
									HttpClientKDCommonPostPacket data) {
								JSONObject object = data.mJsonObject;
								String text = "";
								try {
									// Parsing the reply can throw WeiboException, which is handled
									// below as a sign failure.
									newSign = new Sign(object);
									if (newSign != null) {
										// Status 1 reports success, 2 reports no sign point, and 3
										// reports no WiFi link and falls back to a location fix.
										// State is cleared on 1 and 2 but kept on 3 while the
										// location path continues the same check-in.
										if (newSign.status == 1) {
											registrationSuccess();
											if (autoSignListener != null) {
												switch (signType) {
												case 1:
													autoSignListener
															.OnSuccess(
																	CODE_STARTESUCCESS_SIGN,
																	AndroidUtils
																			.s(R.string.checkin_wifi_auto_3));
													break;
												case 2:
													autoSignListener
															.OnSuccess(
																	CODE_ENDSUCCESS_SIGN,
																	AndroidUtils
																			.s(R.string.checkin_wifi_auto_4));
													break;
												}
											}
											signType = -1;
											isSigning = false;
										} else if (newSign.status == 2) {
											if (autoSignListener != null) {
												autoSignListener
														.OnFail(
																CODE_ERRORNOPOINT_SIGN,
																AndroidUtils
																		.s(R.string.checkin_wifi_auto_5));
											}
											signType = -1;
											isSigning = false;
										} else if (newSign.status == 3) {
											if (autoSignListener != null) {
												autoSignListener
														.OnFail(
																CODE_SRRORNOWIFILINK_SIGN,
																AndroidUtils
																		.s(R.string.checkin_wifi_auto_6));
												// The fallback runs only when a listener is set; the
												// retry then posts as a GPS check-in.
												startMyLocation();
											}
										}

									} else {
										text = "";
										if (signType == 1) {
											text = AndroidUtils
													.s(R.string.checkin_wifi_auto_7);
										} else if (signType == 2) {
											text = AndroidUtils
													.s(R.string.checkin_wifi_auto_8);
										}
										text += AndroidUtils
												.s(R.string.checkin_error_case);
										addSignFailCallback(text);
										signType = -1;
										isSigning = false;
									}
								} catch (WeiboException e) {
									text = "";
									if (signType == 1) {
										text = AndroidUtils
												.s(R.string.checkin_wifi_auto_7);
									} else if (signType == 2) {
										text = AndroidUtils
												.s(R.string.checkin_wifi_auto_8);
									}
									// The failure text is the start or end prefix followed by the
									// error code and message.
									text += "签到失败，原因：errorCode="
											+ e.getCode() + ";errorMessage :"
											+ e.getMessage();
									addSignFailCallback(text);
									signType = -1;
									isSigning = false;
								}
							}

							@Override
							public void onFail(int taskId,
									HttpClientKDCommonPostPacket data,
									AbsException e) {
								// Failures whose status code is -998 are not reported to the
								// listener, but the in-progress state is still cleared.
								if (e.getStatusCode() != -998 && e != null) {
									String text = "";
									if (signType == 1) {
										text = AndroidUtils
												.s(R.string.checkin_wifi_auto_7);
									} else if (signType == 2) {
										text = AndroidUtils
												.s(R.string.checkin_wifi_auto_8);
									}
									text += "签到失败，原因：errorCode="
											+ e.getStatusCode()
											+ ";errorMessage :"
											+ e.getMessage();
									addSignFailCallback(text);
								}
								signType = -1;
								isSigning = false;
							}

						});
	}

	/**
	 * <p>
	 * wifi自动签到失败回调添加
	 * </p>
	 * 
	 * @param text
	 */
	private void addSignFailCallback(String text) {
		// The failure code follows signType; when signType is -1 or no listener is set, nothing is
		// reported.
		if (autoSignListener != null) {
			switch (signType) {
			case 1:
				autoSignListener.OnFail(CODE_STARTEERROR_SIGN, text);
				break;
			case 2:
				autoSignListener.OnFail(CODE_ENDERROR_SIGN, text);
				break;
			}
		}
	}

	/**
	 * Field initializers run in textual order before the constructor body, so content is set
	 * before mbShare reads it.
	 */
	private String content = AndroidUtils
			.s(R.string.mobilewifisign_first);
	private String mbShare = AndroidUtils.s(R.string.check_in_auto)
			+ content;

	/**
	 * 第一次绑定签到点提示转发微博
	 */
	private void sendMbshareAndContent() {
		// The reply and any failure are ignored, and the local save in registrationSuccess doesn't
		// wait for this request.
		if (newSign != null) {
			HttpClientKDCommonPostPacket packet = CommonBusinessPacket
					.sendMbshareAndContent(newSign.id, content, mbShare);// 是否转发微博
			HttpManager
					.getInstance()
					.getConcurrentEngineManager()
					.putHttpEngine(
							packet,
							context,
							new GJHttpCallBack<HttpClientKDCommonPostPacket>() {

								@Override
								public void onSuccess(
										int Id,
										HttpClientKDCommonPostPacket data) {

								}

								@Override
								public void onFail(int taskId,
										HttpClientKDCommonPostPacket data,
										AbsException e) {
								}

							});
		}
	}
}

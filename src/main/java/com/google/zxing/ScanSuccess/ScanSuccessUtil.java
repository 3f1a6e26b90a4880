/*
 * Takes decoded QR text, beeps and vibrates, then routes it: login URLs are checked against a
 * server, group links open the group's chat, pubacc links resolve a ticket on a worker thread,
 * other URLs open a light app, a third-party app or a web page, and plain text appears in a
 * dialog. A caller whose isFromType is "is_from_lightapp" gets ordinary URLs and text back through
 * setResult instead. Failures and dialog actions end in resetScan, which asks the rescan callback
 * to scan again unless the result came from a local image. Most paths cast context to Activity, so
 * it must be one.
 */
package com.google.zxing.ScanSuccess;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import com.google.zxing.preview.ScanActivity;
import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.fragment.XTUserInfoFragmentActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.eas.eclite.message.GroupInfoRequest;
import com.dornemex.eas.eclite.message.GroupInfoResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.MD5;
import com.dornemex.eas.eclite.ui.utils.ScanCaptureUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.ui.utils.T;
import com.dornemex.emp.net.message.mcloud.LightAppURLRequest;
import com.dornemex.emp.net.message.mcloud.LightAppURLResponse;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫描结果处理类
 * 
 */
public class ScanSuccessUtil {

	/**
	 * Cast to Activity for intents, dialogs, finish, volume control and the vibrator service.
	 */
	public Context context;

	/**
	 * Created lazily by initBeepSound; it stays null when the beep resource cannot be loaded, and
	 * then no sound plays.
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * Set true by the constructor; playBeepSoundAndVibrate vibrates only while it is true.
	 */
	private boolean vibrate;

	/**
	 * Applied to both channels on the 0 to 1 scale that MediaPlayer.setVolume uses.
	 */
	private static final float BEEP_VOLUME = 0.10f;

	/**
	 * Vibration length in milliseconds, passed to Vibrator.vibrate.
	 */
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * Written by loginMyKingdee's background run and read in its success callback; it is set back
	 * to false after use or on failure.
	 */
	private boolean isOk; // 表示UI显示时需要的判断标志

	/**
	 * When true, resetScan skips the rescan callback.
	 */
	private boolean isFromScanLocalImage = false; // 是否来自本地图片扫码

	/**
	 * The exact isFromType value that marks a result decoded from a local image.
	 */
	public static final String IS_FROM_SCAN_LOCAL_IMAGE = "is_from_scan_local_image";

	/**
	 * Called by resetScan without a null check, so it must be set before any failure or dialog
	 * action can reach resetScan on a camera scan.
	 */
	private IQrCodeRescanCallBack iQrCodeResultCallBack;

	public void setiQrCodeResultCallBack(IQrCodeRescanCallBack iQrCodeResultCallBack) {
		this.iQrCodeResultCallBack = iQrCodeResultCallBack;
	}

	/**
	 * 标记界面扫码的来源类型
	 */
	public String isFromType;

	/**
	 * isFromType is assigned before initData runs, because initData derives isFromScanLocalImage
	 * from it.
	 */
	public ScanSuccessUtil(Context context, String isFromType) {
		this.context = context;
		this.isFromType = isFromType;
		vibrate = true;
		initData();
	}

	/**
	 * 初始化响应或者其他的条件
	 */
	private void initData() {
		// A blank type leaves the flag false; only an exact, case-sensitive match sets it.
		if (!StringUtils.isStickBlank(isFromType)) {
			if (IS_FROM_SCAN_LOCAL_IMAGE.equals(isFromType)) {
				isFromScanLocalImage = true;
			}
		}

	}

	/**
	 * 扫描识别后的相应处理
	 * 
	 * @param resultText
	 *            扫描结果
	 * @param bitmap
	 *            扫描的图片结果（如果是扫描本地图片，则是扫描本地图片）
	 */
	public void onScanSuccess(String resultText, Bitmap bitmap) {
		// Blank results are dropped before any beep or vibration happens.
		if (StringUtils.isStickBlank(resultText)) {
			return;
		}

		// 有数值内容
		initBeepSound();
		
		// Any exception, including one thrown inside handleDecode, is only printed, so routing
		// stops without feedback.
		try {
			// 存在乱码，下面部分是处理乱码的内容
			String result;
			Charset set = Charset.forName("ISO-8859-1");
			CharsetEncoder encoder = set.newEncoder();
			// When every character fits ISO-8859-1, the text is treated as GB2312 bytes that were
			// read as Latin-1 and is decoded again; pure ASCII text comes out unchanged, since
			// GB2312 keeps ASCII bytes as they are.
			if (encoder.canEncode(resultText)) {
				result = new String(resultText.getBytes("ISO-8859-1"),
						"GB2312");
			} else {
				// Text with characters outside ISO-8859-1 is passed on unchanged.
				result = resultText;
			}

			// handleDecode starts the player prepared above; if handleDecode is called directly
			// without this setup, only the vibration happens.
			handleDecode(result, bitmap);
		
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}

	/**
	 * 响应扫码结果处理
	 * 
	 * @param resultString
	 * @param barcode
	 */
	public void handleDecode(final String resultString, Bitmap barcode) {
		// 解析成功，播放bee声音，并振动手机
		playBeepSoundAndVibrate();
		//没有结果的验证
		if (StringUtils.isBlank(resultString)) {
			// The beep and vibration have already run even for a blank result.
			return;
		}
		
		//判断是否是云登录的二维码验证
		if (resultString.startsWith("http://") || resultString.startsWith("https://")) {
			// The text is lower-cased first, so this path match ignores case. This check must stay
			// ahead of the pubacc branch below, which would otherwise catch any URL containing
			// lowercase pubacc.
			if (resultString.toLowerCase().indexOf("pubacc/qrlogin.do/qrlogin") != -1) {
				//电脑端登录的二维码
				List<NameValuePair> nameValuePair = new LinkedList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("type", "1"));
				loginMyKingdee(resultString,nameValuePair);
				return;
			}
		}
		
		//判断是否是云登录的二维码验证
		if (resultString.startsWith("http://") || resultString.startsWith("https://")) {
			// Only the host is compared without regard to case; the path must start with /qrcode
			// exactly.
			Uri ssoUri = Uri.parse(resultString);
			String ssoPath = ssoUri.getPath();
			if ("login.sso-cloud.example".equalsIgnoreCase(ssoUri.getHost())
					&& ssoPath != null && ssoPath.startsWith("/qrcode")) {
				//登入别人手机端
				List<NameValuePair> nameValuePair = new LinkedList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("client", "xt"));
				// The current user's oId serves both as userName and as the first part of the
				// token input.
				String oId = Me.get().oId;
				nameValuePair.add(new BasicNameValuePair("userName", oId));
				StringBuilder token = new StringBuilder();
				Formatter formatter = new Formatter(token, Locale.ENGLISH);
				// The token input joins oId, the client name and a fixed suffix with no
				// separators; e.g. an oId of abc starts the input with abcxt.
				formatter.format("%s%s%s", oId,"xt","TOKEN_SALT_PLACEHOLDER");
				// The digest is lower-cased, so the hex digits are sent in lower case whatever
				// case MD5.toMD5 returns.
				String lowerCase = MD5.toMD5(token.toString()).toLowerCase();
				nameValuePair.add(new BasicNameValuePair("token", lowerCase));
				loginMyKingdee(resultString,nameValuePair);
				return;
			}
		}
		
		//群组二维码
		if (resultString.startsWith("http://") || resultString.startsWith("https://")) {
			// The marker is matched anywhere in the text. A missing id parameter yields a null
			// groupId, which is still sent in the request.
			if (resultString.indexOf("yzjfuntion=profile") != -1) {
				String groupId = Uri.parse(resultString).getQueryParameter("id");
				gotoGroupChat(groupId);
				return;
			}
		}
		
		//会话公用号，并且跳转会话公用号
		if (resultString.startsWith("http://") || resultString.startsWith("https://")) {
			// contains is case-sensitive and matches anywhere, so every remaining URL with pubacc
			// ends in this branch, even when no ticket follows.
			if (resultString.contains("pubacc")) {
				// Takes everything after the last ticket=, including any later parameters; e.g.
				// ...?ticket=ab&x=1 gives ab&x=1.
				String ticket = resultString.substring(resultString.lastIndexOf("ticket=") + 7, resultString.length());
				if (!StringUtils.isBlank(ticket)) {
					// sendScanResultToServer blocks on an HTTP request, so it runs off the calling
					// thread.
					new Thread(new Runnable() {

						@Override
						public void run() {
							String result = sendScanResultToServer(ticket);
							try {
								// An empty body fails to parse here; the JSONException is only
								// printed.
								JSONObject jsonObject = new JSONObject(result);
								boolean success = jsonObject.optBoolean("success");
								if (success) {
									String pubaccId = jsonObject.optString("pid");
									// getPublicById runs on this worker thread with its own
									// Looper; Looper.loop then blocks and keeps the thread alive.
									Looper.prepare();
									AppOperationsUtil.getPublicById((Activity) context, pubaccId, 3, null);
									Looper.loop();
								} else {
									if (!StringUtils.isBlank(jsonObject.optString("msg"))) {
										T.showShort(context, jsonObject.optString("msg"));
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();

				}

				// Returns whether or not a ticket was found, so pubacc URLs never reach the
				// web-page branches.
				return;
			}
		}
			
		// 若扫描结果为http://开头
		if (resultString.startsWith("http://") || resultString.startsWith("https://")
				|| resultString.startsWith("www.")) {
			//判断是否是轻应用发消息
			String yzjfuntion = Uri.parse(resultString).getQueryParameter("yzjfuntion");
			// yzjfuntion must equal "lightapp" exactly, case included.
			if(!StringUtils.isStickBlank(yzjfuntion)&&"lightapp".equals(yzjfuntion)){
				//判断是否有lightappid
				//微应用跳转
				String appid = Uri.parse(resultString).getQueryParameter("lightappid");
				// With a lightappid the light app opens and this activity finishes; without one
				// the URL opens as a web page.
				if (!StringUtils.isStickBlank(appid)) {
					LightAppJump.gotoLightAppWithAppId((Activity)context, appid, resultString);
					((Activity)context).finish();
					return;
				}else{
					gotoNewsWebActivity(resultString);
					return;
				}
				
			}
			//查询第三方应用的轻应用
			// 获取参数名为URL中appid的值
			String appid = Uri.parse(resultString).getQueryParameter("appid");
			// 获取参数名为URL中mid的值
			String mid = Uri.parse(resultString).getQueryParameter("mid");
			// 第三方应用跳转
			if (!StringUtils.isStickBlank(appid) && !StringUtils.isBlank(mid)) {
				// A third-party launch needs both appid and mid. This activity finishes as soon as
				// loginThirdApp returns.
				loginThirdApp(resultString, appid, mid);
				((Activity) context).finish();
			} else {	//外链网页跳转，扫码和webview
				// A caller that started the scan from a light app receives the URL as its result
				// instead of a new page.
				if (!StringUtils.isStickBlank(isFromType) && "is_from_lightapp".equals(isFromType)) {
					gotoForResultWebActivity(resultString);
				} else {
					gotoNewsWebActivity(resultString);
				}
			}

		} else {	//普通二维码
			// Plain text goes back to a light-app caller; every other source sees the dialog.
			if (!StringUtils.isStickBlank(isFromType)) {
				if ("is_from_lightapp".equals(isFromType)) {
					gotoForResultWebActivity(resultString);
					return;
				}
			}
			showOtherTypeDialog(resultString);
		}
	}
	
	/**
	 * run stores ScanCaptureUtil.getSuccessful's boolean in isOk, and success then reads it: true
	 * opens ScanActivity with the raw URL under "result", false toasts and rescans. A thrown
	 * AbsException goes to fail, which does the same.
	 */
	private void loginMyKingdee(final String resultStirng,final List<NameValuePair>  pairs){
		TaskManager.runInConcurrentTaskManager(null,
				new TaskManager.TaskRunnable<Object>() {

					@Override
					public void success(Object obj) {
						if (isOk) {
							// 自定义原生扫码需要跳转
							Bundle bundle = new Bundle();
							bundle.putString("result", resultStirng);
							ActivityIntentTools.gotoActivityWithBundle(
									context, ScanActivity.class, bundle);
							// Cleared so a later login starts from false.
							isOk = false;
						} else {
							// 失败后重新扫描
							ToastUtils.showMessage(context, "登录失败");
							// A run that returned false without throwing ends up here, not in
							// fail.
							resetScan();
						}
					}

					@Override
					public void run(Object obj) throws AbsException {
						isOk = ScanCaptureUtil.getSuccessful(resultStirng,pairs);
					}

					@Override
					public void fail(Object obj, AbsException e) {
						ToastUtils.showMessage(context, "登录失败");
						isOk = false;
						resetScan();
					}
				});
	}
	
	/**
	 * The request's mid is the current user's open_eid. The mid parsed from the scanned URL only
	 * travels in the intent extras.
	 */
	private void loginThirdApp(final String resultStirng, final String appid,
			final String mid) {
		LightAppURLRequest req = new LightAppURLRequest();
		req.setMid(Me.get().open_eid);
		req.setAppid(appid);
		// The scanned text is sent as a URL parameter unless it is empty.
		if (!TextUtils.isEmpty(resultStirng)) {
			req.setUrlParam(resultStirng);
		}
		NetInterface.doHttpRemote((Activity) context, req,
				new LightAppURLResponse(), new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						LightAppURLResponse resp = (LightAppURLResponse) r;
						String url = resp.getLightAppURL();
						// A blank server URL falls back to the scanned text, so ticket and token
						// are then read from that text.
						if (StringUtils.isStickBlank(url)) {
							url = resultStirng;
						}
						// 获取参数名为URL中ticket的值
						String ticket = Uri.parse(url).getQueryParameter(
								"ticket");
						// 获取参数名为URl中token的值

						String token = Uri.parse(url).getQueryParameter(
								"token");

						String name = resp.getName();
						Intent intent = new Intent(context, ScanActivity.class);
						if (url.indexOf("?") != -1) {
							url = url.substring(0, url.indexOf("?"));
						}
						intent.putExtra("result", url);
						intent.putExtra("appId", appid);
						intent.putExtra("mid", mid);
						intent.putExtra("ticket", ticket);
						intent.putExtra("token", token);
						intent.putExtra("name", name);
						context.startActivity(intent);
					}
				});
	}

	/**
	 * 打开群组会话: the group's info from the server, then its chat; a failure shows the server's
	 * error and scans again.
	 */
	private void gotoGroupChat(String groupId) {
		GroupInfoRequest req = new GroupInfoRequest();
		req.setGroupId(groupId);
		NetInterface.doHttpRemote((Activity) context, req, new GroupInfoResponse(),
				new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						// On success the chat opens and this activity finishes; a failed response
						// only calls resetScan here.
						if (r.isOk()) {
							ActivityIntentTools.gotoChatActivity((Activity) context,
									((GroupInfoResponse) r).getGroup(), null, null);
							((Activity) context).finish();
						} else {
							resetScan();
						}
					}
				});
	}

	private void gotoPersonInfoActivity(String recvData, HeaderController.Header user) {
		// 增加判断处理
		if (!StringUtils.isBlank(recvData)) {

			if (recvData.startsWith("XT-") || recvData.startsWith("EXT_")) {
				return;
			}
			if (user != null && user instanceof PersonDetail) {
				PersonDetail person = (PersonDetail) user;
				if (person.hasOpened < 0) {
					return;
				}
			}
			Bundle bundle = new Bundle();
			bundle.putString("userId", recvData);
			bundle.putSerializable("header", user);
			ActivityIntentTools.gotoActivityWithBundle(context,
					XTUserInfoFragmentActivity.class, bundle);
		}
	}

	/**
	 * For local-image results nothing happens; otherwise the callback set through
	 * setiQrCodeResultCallBack is invoked.
	 */
	private void resetScan() {
		if(!this.isFromScanLocalImage){
			iQrCodeResultCallBack.rescan();	
		}
	}

	/**
	 * 跳往返回开启扫码的界面
	 * 
	 * @param resultString
	 */
	private void gotoForResultWebActivity(String resultString) {
		// The text goes back under qrcode_string_data with RESULT_OK, and finishing the activity
		// delivers it to the caller's onActivityResult.
		Intent intent = new Intent();
		intent.putExtra("qrcode_string_data", resultString);
		((Activity) context).setResult(Activity.RESULT_OK, intent);
		((Activity) context).finish();
	}

	/**
	 * 跳转直接打开新界面
	 * 
	 * @param result
	 */
	private void gotoNewsWebActivity(String result) {
		
			// The URL goes under webviewUrl, and the scan activity finishes after the page opens.
			Intent intent = new Intent(
					(Activity) context,
					NewsWebViewActivity.class);
			intent.putExtra("webviewUrl", result);
			context.startActivity(intent);
			((Activity) context).finish();
	
	}

	/**
	 * 显示其他类型的内容信息
	 * 
	 * @param resultString
	 */
	private void showOtherTypeDialog(final String resultString) {
		// Both buttons rescan; the copy button first passes the text to ActivityUtils.copyText.
		Dialog dialog = DialogFactory.showMyDialogNormal(((Activity) context), "扫描到以下内容", resultString, "确定",
				new MyDialogBase.onBtnClickListener() {

					@Override
					public void onBtnClick(View comp) {
						// 重新扫描
						resetScan();

					}
				}, "复制", new MyDialogBase.onBtnClickListener() {

					@Override
					public void onBtnClick(View comp) {
						ActivityUtils.copyText(context, resultString);
						// 重新扫描
						resetScan();

					}
				}, true, true);
		// Guards against DialogFactory returning no dialog; cancelling the dialog rescans too.
		if (dialog != null) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// 重新扫描
					resetScan();
				}
			});
		}
	}

	/**
	 * 加载提示声音
	 */
	private void initBeepSound() {
		// Built once and reused for later scans.
		if (mediaPlayer == null) {
			// The volume on STREAM_SYSTEM is not adjustable, and users found it
			// too loud,
			// so we now play on the music stream.
			((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// 指定要播放的音频资源
			mediaPlayer = new MediaPlayer();
			// Uses the same stream that the volume control was set to just above, so the volume
			// keys adjust the beep.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			/* 当MediaPlayer播放完成后触发 */
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.beep);
			try {
				// The raw resource is read through its descriptor, offset and length, and the
				// descriptor is closed once the player holds the data source.
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// A load failure leaves the player null, so this scan has no sound and the next
				// call to initBeepSound tries again.
				mediaPlayer = null;
			}
		}
	}

	/**
	 * 扫描结果播放提示音并振动
	 */
	private void playBeepSoundAndVibrate() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			((Vibrator) ((Activity) context).getSystemService(Service.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Rewinds the player to the start after each play.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * 发送扫码的信息给服务器
	 * 
	 * @param ticket
	 * @return
	 */
	private String sendScanResultToServer(String ticket) {
		// A blank ticket returns null; otherwise the result stays empty unless a response body is
		// read.
		String pubaccInfo = "";
		if (StringUtils.isBlank(ticket)) {
			return null;
		}
		HttpClient httpClient = HttpRemoter.getEMPServerRemoter().getHttpClient();
		try {
			// POSTs the ticket as a UTF-8 form field to /pubacc/pubqrcode on the open endpoint.
			URI uri = new URI(ShellContextParamsModule.getInstance().getOpenEndPoint() + "/pubacc/pubqrcode");
			HttpPost httpPost = new HttpPost(uri);
			List<NameValuePair> nvps = new LinkedList<NameValuePair>();
			nvps.add(new BasicNameValuePair("ticket", ticket));
			HttpEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
			httpPost.setEntity(entity);
			HttpResponse httpRes = httpClient.execute(httpPost);
			InputStream in = null;
			BufferedReader rd = null;
			// Only a 200 response has its body read.
			if (httpRes.getStatusLine().getStatusCode() == 200) {
				in = httpRes.getEntity().getContent();
			}
			try {
				rd = new BufferedReader(new InputStreamReader(in));
				StringBuilder sb = new StringBuilder();
				String data = null;
				// Lines are joined without line breaks.
				while ((data = rd.readLine()) != null) {
					sb.append(data);
				}
				pubaccInfo = sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (rd != null) {
					rd.close();
				}
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return pubaccInfo;

	}
}

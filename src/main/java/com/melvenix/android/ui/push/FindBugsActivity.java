/*
 * Shows a hidden settings screen that opens the push, location and long-connection screens,
 * toggles a debug flag, shows the stored host, port and hybrid app URLs, and uploads a local check
 * record file. onCreate inflates the layout, binds the views in initViews, then runs initEvents
 * and then showPushTeamItem; the order matters because the later steps use the fields bound first.
 * For bound phones in a fixed list, a team push row appears whose on/off choice lives in
 * UserPrefs. When the choice is on, initTeamPushInfo renders the stored "team_push_info" messages
 * sorted by their date prefix, with parts highlighted green, and a long press on that text offers
 * to clear them.
 */
package com.melvenix.android.ui.push;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.push.ActPushDemoActivity;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.SendResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.okHttp.OkHttpModle;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

public class FindBugsActivity extends MelveNixFragmentActivity implements
		View.OnClickListener, View.OnLongClickListener {
	private RelativeLayout layout_pushsetting;
	private RelativeLayout layout_locatesetting;
	private RelativeLayout layout_longConnectAbout;
	private RelativeLayout layout_debug;
	private TextView tv_debug;
	private RelativeLayout layout_checkFile;
	private TextView cloudofficeHybridAppUrl;
	private TextView myappHybridAppUrl;
	private TextView host;
	private TextView port;
	private RelativeLayout layout_push_team_remind;
	private TextView tv_team_push_info;
	private ImageView im_push_team;
	// 可以看到团队推送选项的手机号
	private static String[] team_phone = { "13800000001", "13800000002",
			"13800000003", "13800000004" };

	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.about_findbugs);
		initViews();
		initEvents();
		showPushTeamItem();
	}

	/**
	 * Binds every view and fills it from UserPrefs; the int port is turned into text by appending
	 * an empty string.
	 */
	private void initViews() {
		layout_pushsetting = (RelativeLayout) findViewById(R.id.layout_pushsetting);
		layout_locatesetting = (RelativeLayout) findViewById(R.id.layout_locatesetting);
		layout_push_team_remind = (RelativeLayout) findViewById(R.id.layout_push_team_remind);
		layout_longConnectAbout = (RelativeLayout) findViewById(R.id.layout_longConnectAbout);
		tv_debug = (TextView) findViewById(R.id.tv_debug);
		layout_debug = (RelativeLayout) findViewById(R.id.layout_debug);
		tv_team_push_info = (TextView) findViewById(R.id.tv_team_push_info);
		im_push_team = (ImageView) findViewById(R.id.iv_push_team_remind);
		// The label is set from the current flag so it matches what the debug toggle in onClick
		// will flip.
		tv_debug.setText(UserPrefs.isEnableStetho() ? R.string.stetho_enable
				: R.string.stetho_unenable);
		cloudofficeHybridAppUrl = (TextView) findViewById(R.id.cloudofficeHybridAppUrl);
		cloudofficeHybridAppUrl.setText(UserPrefs.getCloudofficeHybridAppUrl());
		myappHybridAppUrl = (TextView) findViewById(R.id.myappHybridAppUrl);
		myappHybridAppUrl.setText(UserPrefs.getMyappHybridAppUrl());
		host = (TextView) findViewById(R.id.host);
		host.setText(UserPrefs.getHost());
		port = (TextView) findViewById(R.id.port);
		port.setText(UserPrefs.getPort() + "");
		layout_checkFile = (RelativeLayout) findViewById(R.id.layout_upload_checkfile);
	}

	/**
	 * Rows send clicks to onClick, while the message text gets only a long-click listener, which
	 * routes to onLongClick.
	 */
	private void initEvents() {
		layout_pushsetting.setOnClickListener(this);
		layout_locatesetting.setOnClickListener(this);
		layout_push_team_remind.setOnClickListener(this);
		tv_team_push_info.setOnLongClickListener(this);
		layout_longConnectAbout.setOnClickListener(this);
		layout_debug.setOnClickListener(this);
		layout_checkFile.setOnClickListener(this);
	}

	// 显示云之家团队的日志信息
	private void initTeamPushInfo() {

		// 初始化
		Set<String> set = AppSPConfigModule.getInstance().fetchSet(
				"team_push_info");
		// The set is copied into a list so entries can be reached by position in the loops below.
		ArrayList<String> list = new ArrayList<String>();

		// Each stored entry must begin with a timestamp in this pattern, which is exactly 20
		// characters (a four-digit year, 年, two digits, 月, two digits, 日, a space, then HH:mm:ss),
		// so substring(0, 20) below parses just that prefix.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy年MM月dd日 HH:mm:ss");
		// 无数据时,直接返回即可,不作绑定

		String info = "";

		// An absent or empty set shows a placeholder text and returns before any parsing or
		// colouring.
		if (set == null || set.size() == 0) {
			info = "暂时没有来自云之家的推送消息。";
			tv_team_push_info.setText(info);
			return;
		} else {
			info = "以下是从云之家团队获取的最近的10条消息:" + "\n";
			list.addAll(set);
		}

		// Holds each entry's time in milliseconds; an entry whose prefix fails to parse keeps 0
		// and so sorts first.
		double[] date = new double[list.size()];
		for (int i = 0; i < list.size(); i++) {
			try {
				date[i] = sdf.parse(list.get(i).substring(0, 20)).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		// The ascending sort makes the next loop append entries oldest first.
		Arrays.sort(date);
		// For each sorted time, every entry is scanned and those whose parsed time matches are
		// appended; the contains check stops duplicates when times repeat, e.g. two entries from
		// the same second are both appended on the first of their two matching slots and skipped
		// on the second.
		for (int j = 0; j < list.size(); j++) {
			for (int i = 0; i < list.size(); i++) {
				try {
					if (sdf.parse(list.get(i).substring(0, 20)).getTime() == date[j]) {
						if(!info.contains(list.get(i))){
							info+=list.get(i);
							
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		
		// A working copy used only to find offsets, so msp keeps the original text.
		String str = new String(info);
		
		SpannableString msp = new SpannableString(info);
		int[] content = new int[list.size()];

		// Finds at most one "bpm.content" per entry; each hit is overwritten with eleven x's, the
		// same length, so the next indexOf finds the following hit without shifting offsets. The
		// stored offset is 28 before the hit, e.g. a hit at index 100 stores 72.
		for (int i = 0; i < content.length; i++) {
			if ((str.indexOf("bpm.content"))!=-1) {
				content[i] = (str.indexOf("bpm.content")) - 28;
				str=str.replaceFirst("bpm.content", "xxxxxxxxxxx");
			}
		}

		// Colours the 27 characters starting at each stored offset green, e.g. 72 up to 99, ending
		// one character before the hit.
		for (int i = 0; i < content.length; i++) {
			if (content[i]+27>=0) {
				msp.setSpan(new ForegroundColorSpan(Color.GREEN), content[i],
						content[i] + 27,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		tv_team_push_info.setText(msp);
	}

	/**
	 * On confirm, hides the text, empties the stored set and then stores null under the same key;
	 * cancel only dismisses.
	 */
	private void showClearTeamPushInfoDialog() {
		DialogFactory.showAlert(this, "提示", "您确定清除云之家团队推送消息吗？",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						paramDialogInterface.dismiss();
						// 添加清除云之家团队推送消息的操作
						tv_team_push_info.setVisibility(View.GONE);
						AppSPConfigModule.getInstance().fetchSet("team_push_info").clear();
						AppSPConfigModule.getInstance().putSet("team_push_info", null);

					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						paramDialogInterface.dismiss();
					}
				});
	}

	@Override
	public boolean onLongClick(View arg0) {

		showClearTeamPushInfoDialog();
		// Returning false leaves the long click unconsumed.
		return false;
	}

	/**
	 * Syncs the checkbox icon and the text visibility with the stored choice, loading messages
	 * only when it is on; onClick calls this after flipping the choice so the screen updates at
	 * once.
	 */
	private void initPushTeamItem() {
		// 如果按了 按钮,就默认接收团队推送消息,也就是 按钮应该是亮的
		if (UserPrefs.getCloudHomePushMessageChoice()) {
			im_push_team.setImageResource(R.drawable.check_on);
			// 创建好了之后就在这里去查找文件夹中推送过来的消息
			tv_team_push_info.setVisibility(View.VISIBLE);
			initTeamPushInfo();
		} else {
			im_push_team.setImageResource(R.drawable.check_off);
			tv_team_push_info.setVisibility(View.GONE);
		}
	}

	/**
	 * The team row is shown only when the bound phone equals an entry of team_phone; with no bound
	 * phone nothing changes and the row keeps its layout visibility.
	 */
	private void showPushTeamItem() {
		String user_phone = UserPrefs.getBindPhone();
		if (user_phone == null) {
		} else {
			for (int i = 0; i < team_phone.length; i++) {
				if (team_phone[i].equals(user_phone)) {
					layout_push_team_remind.setVisibility(View.VISIBLE);
					initPushTeamItem();
				}
			}
		}
	}

	/**
	 * Dispatches by view id: three rows open other screens without finishing this one, and the
	 * rest flip a stored flag or start the upload.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.layout_pushsetting:
			ActivityIntentTools.gotoActivityNotFinish(this,
					PushSettingActivity.class);
			break;
		case R.id.layout_locatesetting:
			ActivityIntentTools.gotoActivityNotFinish(this,
					LocateSettingActivity.class);
			break;

		case R.id.layout_longConnectAbout:
			ActivityIntentTools.gotoActivityNotFinish(this,
					ActPushDemoActivity.class);
			break;

		case R.id.layout_push_team_remind:
			// 选择是否显示云之家团队的push 消息,如果选择后,，则按钮亮,页面显示云之家推送的内容。
			// 如果按了 按钮,就默认接收团队推送消息,也就是 按钮应该是亮的
			boolean isPush = UserPrefs.getCloudHomePushMessageChoice();
			// Flips the stored choice, then refreshes the row from the new value.
			UserPrefs.setCloudHomePushMessageChoice(isPush ? false : true);
			initPushTeamItem();
			break;

		case R.id.layout_debug:
			// Flips the debug flag and rereads it for the label; the same click also saves
			// whatever the two URL views show back into UserPrefs.
			UserPrefs.enableStetho(UserPrefs.isEnableStetho() ? false : true);
			tv_debug.setText(UserPrefs.isEnableStetho() ? R.string.stetho_enable
					: R.string.stetho_unenable);
			UserPrefs.setCloudofficeHybridAppUrl(cloudofficeHybridAppUrl
					.getText().toString());
			UserPrefs.setMyappHybridAppUrl(myappHybridAppUrl.getText()
					.toString());
			break;
		case R.id.layout_upload_checkfile:
			sendCheckRecord();
			break;
		}
	}
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// Hides the right title button and makes the left one close this screen.
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setTopTitle("隐藏设置");
		mTitleBar.setTopLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FindBugsActivity.this.finish();
			}
		});
	}

	/**
	 * Uploads check/record.txt on a new thread so network I/O stays off the UI thread; a missing
	 * or empty file means nothing is sent.
	 */
	private void sendCheckRecord() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				File file = new File(
						ImageLoaderUtils.getLocalFile(FindBugsActivity.this,
								"check").getAbsolutePath()
								+ File.separator + "record.txt");
				if (file == null || !file.exists() || file.length() == 0) {
					return;
				}
				Map<String, String> headers = new HashMap<String, String>();
				Map<String, String> parameters = new HashMap<String, String>();
				Map<String, File> files = new HashMap<String, File>();
				SendResponse resp = new SendResponse();
				try {
					String remoterbaseURL = HttpRemoter.getEMPServerRemoter()
							.getURL();
					// The action path is appended to the server base URL, and the request carries
					// the openToken header plus form fields and the file under "upload".
					remoterbaseURL += "/ecLite/convers/sendLogFile.action";
					headers.put("openToken", HttpRemoter.openToken);
					parameters.put("phone ", Me.get().defaultPhone);
					parameters.put("uploadContentType", "txt");
					long time = System.currentTimeMillis();
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					Date curDate = new Date(time);
					String str = formatter.format(curDate);
					// The upload name is the current local time as yyyyMMddHHmmss followed by
					// "_clockIn.txt".
					parameters.put("uploadFileName", str + "_clockIn.txt");
					parameters.put("logType", "clockIn");
					parameters.put("networkId", UserPrefs.getNetworkId());
					files.put("upload", file);
					Response response = OkHttpModle.getSingleton().sendFile(
							remoterbaseURL, headers, parameters, files);
					int statusCode = response.code();
					// resp stays local to this thread, so a non-200 status or a success ends up
					// only in the log.
					if (statusCode != 200) {
						resp.raiseException(AndroidUtils
								.s(R.string.request_server_error));
						LogUtil.e("HttpRemoter", "服务端正常返回，但是HTTP状态码异常："
								+ statusCode);
						resp.setExceptionStatusCode(statusCode);
					} else {
						// A 200 body is decoded into resp, and success is only logged.
						byte[] resultBytes = response.body().bytes();
						if (resultBytes != null) {
							resp.decode(resultBytes);
							if (resp.isOk()) {
								Log.e("upload check", "success");
							}
						}
					}
				} catch (Exception e) {
					// Any exception, from the network call or from decoding, is recorded on resp
					// as a bad message format and logged.
					resp.raiseException("服务器端返回错误的消息格式");
					LogUtil.i("HttpRemoter", resp.getClass().getSimpleName()
							+ "消息解析异常：" + e);
				}
			}
		}).start();
	}
}

/*
 * Shows a confirmation screen for a scanned login code and, when the user confirms, sends the
 * scanned text with extra parameters through ScanCaptureUtil.getSuccessful on a background thread,
 * then closes. initControls reads the scanned text and the optional appId, mid, ticket, token and
 * name from the launching intent, and isPortalUrl picks one of two page texts. The submit handler
 * chooses among three parameter sets. For two of them, mHandler shows and dismisses a progress
 * dialog on the thread that created the activity.
 */
package com.google.zxing.preview;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.Base64;
import com.dornemex.eas.eclite.ui.utils.DESUtils;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.MD5;
import com.dornemex.eas.eclite.ui.utils.ScanCaptureUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.util.LinkedList;
import java.util.List;

/***
 * 
 * desc :扫描登陆并选择网络跳转
 * 
 */
public class ScanActivity extends SwipeBackActivity {
	private ImageView scan_background;
	private int identity = 0;
	private TextView web_pager_text;
	private Button web_pager_submit;
	private Button web_pager_cancel;
	private String appId, mid, result, ticket, token;
	private static ShellContextParamsModule shellContext = ShellContextParamsModule.getInstance();
	private ProgressDialog loadingDialog = null;
	static final int OPERATION_DIALOG_SHOW = 16;
	static final int OPERATION_DIALOG_DISMISS = 17;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * worker threads post SHOW and DISMISS here instead of touching the dialog themselves. SHOW
	 * reuses an existing dialog. DISMISS drops the reference, so the next SHOW builds a fresh one.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message message) {
			try {
				switch (message.what) {
				case OPERATION_DIALOG_SHOW:
					if (loadingDialog == null) {
						loadingDialog = DialogFactory.getProgressDlg(ScanActivity.this,
								AndroidUtils.s(R.string.gzit_loading_dialog_content));
					}
					loadingDialog.show();
					break;
				case OPERATION_DIALOG_DISMISS:
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any exception from showing or dismissing is only logged, so it never escapes
				// handleMessage.
				LogUtil.d(getClass().getName(), "Handler Exception");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_scan_web_page);
		initControls();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle("登录工作台网页版");
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setTopLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/***
	 * 
	 * desc : ui 交互处理
	 * 
	 */
	private void initControls() {
		scan_background = (ImageView) findViewById(R.id.scan_background);
		web_pager_submit = (Button) findViewById(R.id.web_pager_submit);
		web_pager_cancel = (Button) findViewById(R.id.web_pager_cancel);
		web_pager_text = (TextView) findViewById(R.id.web_pager_text);
		// The scanned text decides both the page text here and which branch runs on submit.
		result = getIntent().getStringExtra("result");
		// Codes that are not portal codes take their login data from the intent. A blank name
		// gives a generic title and prompt, otherwise the name is put into both.
		if (!isPortalUrl(result)) {
			appId = getIntent().getStringExtra("appId");
			mid = getIntent().getStringExtra("mid");
			ticket = getIntent().getStringExtra("ticket");
			token = getIntent().getStringExtra("token");
			String name = getIntent().getStringExtra("name");
			if (StringUtils.isBlank(name)) {
				mTitleBar.setTopTitle("登录");
				((TextView) findViewById(R.id.web_pager_name)).setText("即将在浏览器上登录,请确认是否本人操作");
			} else {
				mTitleBar.setTopTitle("登录" + name);
				((TextView) findViewById(R.id.web_pager_name)).setText("即将在浏览器上登录" + name + "请确认是否本人操作");
			}
		} else {
			mTitleBar.setTopTitle("登录MyPortal");
			web_pager_text.setText(getResources().getString(R.string.scan_web_pager_mykingdee_txt));
			web_pager_submit.setText(R.string.scan_web_pager_submit_kingdee);
		}
		web_pager_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转H5接口
				if (StringUtils.isBlank(appId) || StringUtils.isBlank(mid) || StringUtils.isBlank(token)) {
					try {
						// Posted before any worker starts. Each worker in this branch posts
						// DISMISS once its request call returns.
						mHandler.obtainMessage(OPERATION_DIALOG_SHOW).sendToTarget();
						if (!isPortalUrl(result)) {
							// The current customer number is UTF-8 encoded, DES-encrypted and
							// Base64-encoded on the click thread. An encoding or encryption
							// failure therefore lands in the catch below, and no request thread
							// starts.
							String encode = Base64.encode(DESUtils.encrypt(
									shellContext.getCurCust3gNo().getBytes("UTF-8"), "YOUR_DES_KEY"));
							// Copied into finals so the anonymous Runnable can capture them.
							// openToken is read at click time, not when the thread runs.
							final String cust3gNos = encode;
							final String tokens = HttpRemoter.openToken;
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Gives the worker thread a Looper. prepare throws if it is
									// called twice on one thread, which does not happen here
									// because each click starts a new thread.
									Looper.prepare();
									List<NameValuePair> extraParams = new LinkedList<NameValuePair>();
									extraParams.add(new BasicNameValuePair("type", "2"));
									extraParams.add(new BasicNameValuePair("3gNo", cust3gNos));
									extraParams.add(new BasicNameValuePair("token", tokens));
									// The dismiss message and finish follow only after this call
									// returns on the worker thread.
									ScanCaptureUtil.getSuccessful(result, extraParams);
									mHandler.obtainMessage(OPERATION_DIALOG_DISMISS).sendToTarget();
									finish();
								}
							}).start();
						} else {
							new Thread(new Runnable() {
								@Override
								public void run() {
									List<NameValuePair> extraParams = new LinkedList<NameValuePair>();
									extraParams.add(new BasicNameValuePair("client", "xt"));
									// userName is the current user's oId. The token is the
									// lowercase MD5 of userName, the client value xt and a fixed
									// salt joined in that order. For example, for userName u1 the
									// hashed input is u1, then xt, then the salt.
									String userName = Me.get().oId;
									extraParams.add(new BasicNameValuePair("userName", userName));
									String token = MD5.toMD5(String.format("%s%s%s", userName, "xt", "YOUR_TOKEN_SALT"))
											.toLowerCase();
									extraParams.add(new BasicNameValuePair("token", token));
									extraParams.add(new BasicNameValuePair("dc", "1"));
									ScanCaptureUtil.getSuccessful(result, extraParams);
									mHandler.obtainMessage(OPERATION_DIALOG_DISMISS).sendToTarget();
									finish();
								}
							}).start();
						}
					} catch (Exception e1) {
						LogUtil.e("ScanActivity", e1.getMessage(), e1);
					}
				} else {
					// Uses the intent values as they are. Only appId, mid and token were checked,
					// so ticket is passed without a blank check. No progress dialog is shown in
					// this branch.
					new Thread(new Runnable() {
						@Override
						public void run() {
							List<NameValuePair> extraParams = new LinkedList<NameValuePair>();
							extraParams.add(new BasicNameValuePair("appid", appId));
							extraParams.add(new BasicNameValuePair("mid", mid));
							extraParams.add(new BasicNameValuePair("token", token));
							extraParams.add(new BasicNameValuePair("ticket", ticket));
							ScanCaptureUtil.getSuccessful(result, extraParams);
							finish();
						}
					}).start();
				}
			}
		});
		web_pager_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private static boolean isPortalUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		String path = uri.getPath();
		if (host == null || path == null || !path.startsWith("/qrcode")) {
			return false;
		}
		// equals and endsWith are case-sensitive, so lowercasing first makes the host check ignore
		// case.
		host = host.toLowerCase();
		return host.equals("login.portal.example") || host.endsWith(".login.portal.example");
	}

	@Override
	public void finish() {
		// Every close, including those from worker threads, the title bar and cancel, plays the
		// slide-right exit transition.
		super.finish();
		overridePendingTransition(com.melvenix.lib.R.anim.in_from_left, com.melvenix.lib.R.anim.out_to_right);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mHandler!=null){
			// Removes queued dialog messages so that none pending at destruction are handled
			// afterwards.
			mHandler.removeMessages(OPERATION_DIALOG_DISMISS);
			mHandler.removeMessages(OPERATION_DIALOG_SHOW);
		}
	}
}

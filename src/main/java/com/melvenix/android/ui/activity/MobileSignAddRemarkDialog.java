/*
 * Lets the user type a remark for a location. The caller passes the location name under
 * MOBILE_SIGN_FEATURENAME. On commit the trimmed text comes back with RESULT_OK under
 * MOBILE_SIGN_REMARK. The close button only finishes, leaving the default result, RESULT_CANCELED
 * with no data.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsaza.melvenix.client.R;
import com.melvenix.android.util.StringUtils;

/** 添加备注界面 */
public class MobileSignAddRemarkDialog extends Activity {

	/** 输入的备注内容 */
	public static final String MOBILE_SIGN_REMARK = "mobile_sign_remark";
	/** 用来传递地址名称的key */
	public static final String MOBILE_SIGN_FEATURENAME = "mobile_sign_feature_name";

	ImageView close;
	TextView commit;
	TextView location;
	EditText et;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_remark_dialog);

		// Views must be found first, since the listener and value steps use these fields.
		initFindViews();
		initViewsEvent();
		initViewsValue();
	}

	/** 初始化View值 */
	private void initViewsValue() {
		String fetaureName = getIntent().getStringExtra(MOBILE_SIGN_FEATURENAME);
		// A missing extra gives null, which setText shows as empty text.
		location.setText(fetaureName);
	}

	/** 初始化View事件监听 */
	private void initViewsEvent() {
		// 关闭
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 提交备注请求
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				String stringExtra = et.getText().toString().trim();
				// Text that StringUtils.hasText rejects becomes an empty string, so the caller
				// always gets a non-null remark.
				if (!StringUtils.hasText(stringExtra)) {
					stringExtra = "";
				}
				intent.putExtra(MOBILE_SIGN_REMARK, stringExtra);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/** 初始化Find所有View */
	private void initFindViews() {
		close = (ImageView) findViewById(R.id.add_remark_iv_close);
		commit = (TextView) findViewById(R.id.add_remark_btn_commit);
		location = (TextView) findViewById(R.id.add_remark_tv_location);
		et = (EditText) findViewById(R.id.add_remark_et_remark);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}

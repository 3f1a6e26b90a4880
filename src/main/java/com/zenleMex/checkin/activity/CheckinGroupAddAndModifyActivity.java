package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenleMex.checkin.SignGroupOperatePresenter;
import com.zenleMex.checkin.domain.SignGroupInfo;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * Group editor: "fromAdd" creates a new check-in group, "fromEdit" changes the group handed in. The group
 * name is edited here and saved through SignGroupOperatePresenter; on success the saved group is returned
 * under the "signGroupInfo" extra with RESULT_OK.
 */
public class CheckinGroupAddAndModifyActivity extends SwipeBackActivity2 implements SignGroupOperatePresenter.EditCallback {
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_SIGN_GROUP_INFO = "signGroupInfo";

    private SignGroupInfo mGroupInfo;
    private EditText mNameView;
    private SignGroupOperatePresenter mPresenter;

    public static void startForResult(Activity activity, String from, int requestCode) {
        startForResult(activity, from, null, requestCode);
    }

    public static void startForResult(Activity activity, String from, SignGroupInfo groupInfo, int requestCode) {
        Intent intent = new Intent(activity, CheckinGroupAddAndModifyActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        if (groupInfo != null) {
            intent.putExtra(EXTRA_SIGN_GROUP_INFO, groupInfo);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_checkin_group_add_modify);
        mGroupInfo = (SignGroupInfo) getIntent().getSerializableExtra(EXTRA_SIGN_GROUP_INFO);
        if (mGroupInfo == null) {
            mGroupInfo = new SignGroupInfo();
        }
        initActionBar(this);
        mNameView = (EditText) findViewById(R.id.et_group_name);
        mNameView.setText(mGroupInfo.getSignGroupName());
        mPresenter = new SignGroupOperatePresenter(this);
        mPresenter.setEditCallback(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle("fromEdit".equals(getIntent().getStringExtra(EXTRA_FROM))
                ? R.string.checkin_group_edit : R.string.checkin_group_add);
        mTitleBar.setRightBtnText(R.string.btn_save);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = mNameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showMessage(this, R.string.checkin_group_name_empty);
            return;
        }
        mGroupInfo.setSignGroupName(name);
        mPresenter.addSignGroup(mGroupInfo);
    }

    @Override
    public void onEditSignGroup(boolean success, SignGroupInfo addInfo) {
        if (!success) {
            ToastUtils.showMessage(this, R.string.save_failed);
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_SIGN_GROUP_INFO, addInfo);
        setResult(RESULT_OK, data);
        finish();
    }
}

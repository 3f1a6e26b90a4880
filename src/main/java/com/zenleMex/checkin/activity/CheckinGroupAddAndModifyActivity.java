package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.NavOrgNewActivity;
import com.dornemex.eas.eclite.ui.PersonContactsSelectActivity;
import com.zenleMex.checkin.SignGroupOperatePresenter;
import com.zenleMex.checkin.domain.CheckinGroupUser;
import com.zenleMex.checkin.domain.SignDepartmentInfo;
import com.zenleMex.checkin.domain.SignGroupInfo;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Group editor: "fromAdd" creates a new check-in group, "fromEdit" changes the group handed in. The group
 * name is edited here, its persons are picked with the person picker and its departments with the org
 * tree's whole-department pick (the departments of the persons picked there); the group is saved through
 * SignGroupOperatePresenter, and on success the saved group is returned under the "signGroupInfo" extra
 * with RESULT_OK.
 */
public class CheckinGroupAddAndModifyActivity extends SwipeBackActivity2 implements SignGroupOperatePresenter.EditCallback {
    /**
     * Expected values are "fromAdd" and "fromEdit". Only "fromEdit" gives the edit title; any
     * other value shows the add title.
     */
    public static final String EXTRA_FROM = "from";
    /**
     * The same key carries the group in and carries the saved group out.
     */
    public static final String EXTRA_SIGN_GROUP_INFO = "signGroupInfo";
    private static final int REQUEST_SELECT_PERSONS = 1;
    private static final int REQUEST_SELECT_DEPTS = 2;

    private SignGroupInfo mGroupInfo;
    private EditText mNameView;
    private TextView mUsersView;
    private TextView mDeptsView;
    private SignGroupOperatePresenter mPresenter;

    public static void startForResult(Activity activity, String from, int requestCode) {
        // With no group, onCreate starts from a new empty SignGroupInfo.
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
        // The group is read back as Serializable, the same way it is read for both entry points.
        mGroupInfo = (SignGroupInfo) getIntent().getSerializableExtra(EXTRA_SIGN_GROUP_INFO);
        if (mGroupInfo == null) {
            mGroupInfo = new SignGroupInfo();
        }
        initActionBar(this);
        mNameView = (EditText) findViewById(R.id.et_group_name);
        mNameView.setText(mGroupInfo.getSignGroupName());
        mUsersView = (TextView) findViewById(R.id.tv_group_users);
        mUsersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPersons();
            }
        });
        showUsers();
        mDeptsView = (TextView) findViewById(R.id.tv_group_depts);
        mDeptsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of this pick does not come back in the Intent but through
                // IntentExtraData; see onActivityResult.
                startActivityForResult(new Intent(CheckinGroupAddAndModifyActivity.this, NavOrgNewActivity.class)
                        .putExtra("intent_is_from_person_select", true).putExtra("isFromCheckIn", true), REQUEST_SELECT_DEPTS);
            }
        });
        showDepts();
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

    /** Opens the person picker with the group's persons ticked. */
    private void selectPersons() {
        ArrayList<PersonDetail> selected = new ArrayList<PersonDetail>();
        if (mGroupInfo.getUsers() != null) {
            for (CheckinGroupUser user : mGroupInfo.getUsers()) {
                // Persons not found in Cache are left out of the preselection. They stay in the
                // group until a new pick replaces the list.
                PersonDetail person = Cache.getPersonDetail(user.getId());
                if (person != null) {
                    selected.add(person);
                }
            }
        }
        // The preselection is handed over through the IntentExtraData singleton, not through the
        // intent.
        IntentExtraData.getInstance().putExtra(selected);
        startActivityForResult(new Intent(this, PersonContactsSelectActivity.class), REQUEST_SELECT_PERSONS);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_PERSONS && resultCode == RESULT_OK && data != null) {
            // The pick replaces the users wholesale. A missing list leaves the group with no
            // users.
            List<PersonDetail> persons = (List<PersonDetail>) data.getSerializableExtra("select_ids");
            List<CheckinGroupUser> users = new ArrayList<CheckinGroupUser>();
            if (persons != null) {
                for (PersonDetail person : persons) {
                    users.add(new CheckinGroupUser(person.id, person.name));
                }
            }
            mGroupInfo.setUsers(users);
            showUsers();
        } else if (requestCode == REQUEST_SELECT_DEPTS && resultCode == RESULT_OK
                && IntentExtraData.getInstance().getExtra() instanceof List) {
            // The org tree hands back the persons picked; the group takes their departments.
            List<PersonDetail> persons = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
            // This is cleared right after reading, so a later result cannot reuse the same list.
            IntentExtraData.getInstance().clear();
            List<String> ids = new ArrayList<String>();
            // The departments are replaced wholesale. The list must never be null, because it is
            // cleared, filled and iterated without a check.
            mGroupInfo.getSignDeptList().clear();
            for (PersonDetail person : persons) {
                // Persons without an orgId are skipped, and each orgId is kept once, with the
                // first person's department name. For example, persons in A, A and B give the
                // departments A and B.
                if (!TextUtils.isEmpty(person.orgId) && !ids.contains(person.orgId)) {
                    ids.add(person.orgId);
                    mGroupInfo.getSignDeptList().add(new SignDepartmentInfo(person.orgId, person.department));
                }
            }
            showDepts();
        }
    }

    private void showUsers() {
        StringBuilder names = new StringBuilder();
        if (mGroupInfo.getUsers() != null) {
            for (CheckinGroupUser user : mGroupInfo.getUsers()) {
                // The names are joined with a full-width comma, for example "A，B".
                names.append(names.length() == 0 ? "" : "，").append(user.getName());
            }
        }
        mUsersView.setText(names.toString());
    }

    private void showDepts() {
        StringBuilder names = new StringBuilder();
        for (SignDepartmentInfo dept : mGroupInfo.getSignDeptList()) {
            names.append(names.length() == 0 ? "" : "，").append(dept.departmentName);
        }
        mDeptsView.setText(names.toString());
    }

    private void save() {
        // The name is trimmed, so a name of only spaces shows the toast and nothing is saved.
        String name = mNameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showMessage(this, R.string.checkin_group_name_empty);
            return;
        }
        // The name is stored on the group only after it passes the check.
        mGroupInfo.setSignGroupName(name);
        // The same call is used for both add and edit. The outcome arrives in onEditSignGroup,
        // through the callback set in onCreate.
        mPresenter.addSignGroup(mGroupInfo);
    }

    @Override
    public void onEditSignGroup(boolean success, SignGroupInfo addInfo) {
        // On failure the screen stays open with the edits, so the user can save again.
        if (!success) {
            ToastUtils.showMessage(this, R.string.save_failed);
            return;
        }
        Intent data = new Intent();
        // The presenter's group is returned, not mGroupInfo.
        data.putExtra(EXTRA_SIGN_GROUP_INFO, addInfo);
        setResult(RESULT_OK, data);
        finish();
    }
}

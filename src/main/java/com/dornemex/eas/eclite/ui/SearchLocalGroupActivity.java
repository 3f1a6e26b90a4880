/*
 * Searches cached groups by name as the user types and shows the matches through
 * SearchGroupAdapter. The department's id and name come from intent extras. confirmPop shows a
 * confirmation dialog, and its OK button calls update2DeptGroup, which sends a request binding the
 * chosen group to that department. On success the activity opens the group's chat and finishes. It
 * also finishes the department-group and org-navigation screens if their static instances are set.
 * An AtomicBoolean stops a second request from starting while one is pending.
 */
package com.dornemex.eas.eclite.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.commons.adapter.SearchGroupAdapter;
import com.dornemex.eas.eclite.message.UpdateDeptGroupRequest;
import com.dornemex.eas.eclite.message.UpdateDeptGroupResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 搜索部门群
 */
public class SearchLocalGroupActivity extends SwipeBackActivity {

    private ListView listview;
    private EditText txtSearchedit;
    private SearchGroupAdapter adapter;
    /**
     * Null at first, so the adapter starts with no data. Each search that matches the current text
     * replaces this with the task's result.
     */
    private List<Group> data;
    /**
     * Overwritten in initdata by the intent extra, which is null when the extra is absent.
     */
    private String orgId = "";
    private String orgName = "";
    private TextView cancel_btn;
    private ImageView search_header_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_local_group);
        initView();
        getSupportActionBar().hide();
        // initdata sets the adapter on listview, so it must run after initView.
        initdata();
        setListener();

    }

    private void initView() {
        search_header_clear = (ImageView) findViewById(R.id.search_header_clear);
        txtSearchedit = (EditText) findViewById(com.melvenix.client.R.id.txtSearchedit);
        listview = (ListView) findViewById(R.id.group_list);
        cancel_btn = (TextView) findViewById(com.melvenix.client.R.id.searchBtn);

        // The header's search button is relabelled and shown as a cancel button.
        cancel_btn.setText(R.string.timeline_menu_cancel);
        cancel_btn.setTextColor(getResources().getColor(R.color.hwpush_black));
        cancel_btn.setVisibility(View.VISIBLE);
    }

    private void initdata() {
        orgId = getIntent().getStringExtra("orgId");
        orgName = getIntent().getStringExtra("orgName");
        adapter = new SearchGroupAdapter(this, data);
        listview.setAdapter(adapter);
    }


    private void setListener() {
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first still lets the following lines run. setText("") fires the text
                // watcher, which starts one more search with an empty keyword.
                finish();
                txtSearchedit.setText("");
                if (data != null) {
                    data.clear();
                }
            }
        });
        search_header_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_header_clear.setVisibility(View.GONE);
                // Clearing the text fires onTextChanged, which hides this button again and starts
                // an empty-keyword search.
                txtSearchedit.setText("");
                if (data != null) {
                    data.clear();
                }
            }
        });

        txtSearchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // A null sequence only hides the clear button and starts no search.
                if (s == null) {
                    search_header_clear.setVisibility(View.GONE);
                    return;
                } else {

                    if (TextUtils.isEmpty(s.toString())) {
                        search_header_clear.setVisibility(View.GONE);
                    } else {
                        search_header_clear.setVisibility(View.VISIBLE);
                    }

                    // Each text change starts its own task. The keyword and the results are kept
                    // per task, and only the task matching the current text is shown.
                    final String keyword = s.toString();
                    TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
                        private List<Group> result;

                        @Override
                        public void run(Object taskData) throws AbsException {
                            result = GroupCacheItem.getGroupsByName(keyword);
                        }

                        @Override
                        public void success(Object adapterData) {
                            // Drops a finished task whose keyword no longer matches the box. For
                            // example, typing "a" then "ab" quickly: if the "a" task finishes
                            // last, its results are ignored.
                            if (!keyword.equals(txtSearchedit.getText().toString())) {
                                return;
                            }
                            data = result;
                            adapter.setKeyWord(keyword); // 设置关键字
                            adapter.setData(data);
                        }

                        @Override
                        public void fail(Object taskData, AbsException exception) {
                        }
                    });


                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The message is the update_dept_group template filled with the group name, followed by the
     * quoted department name. Cancel does nothing, and OK starts the update.
     */
    public void confirmPop(final Group group) {
        DialogFactory.showMyDialogNormal(
                this,
                AndroidUtils.s(R.string.update_dept_group,
                        new Object[]{group.groupName})
                        + "\"" + orgName + "\"",
                getString(R.string.update_dept_group_),
                com.melvenix.android.util.AndroidUtils.s(com.melvenix.lib.R.string.cancel), new MyDialogBase.onBtnClickListener() {

                    @Override
                    public void onBtnClick(View view) {

                    }
                }, com.melvenix.android.util.AndroidUtils.s(R.string.btn_dialog_ok), new MyDialogBase.onBtnClickListener() {

                    @Override
                    public void onBtnClick(View view) {
                        update2DeptGroup(group);
                    }
                },
                true, true);
    }

    /**
     * Set to true while an update request is pending and reset in both callback branches, so
     * repeated OK taps send only one request.
     */
    AtomicBoolean onlyOne = new AtomicBoolean(false);

    private void update2DeptGroup(final Group group) {
        if (!onlyOne.get()) {
            onlyOne.set(true);

            // The request carries the department name, the department id and the group id. The
            // chosen group is placed on the response object before sending, and the callback reads
            // the group back from it.
            UpdateDeptGroupRequest request = new UpdateDeptGroupRequest(orgName, orgId, group.groupId);
            UpdateDeptGroupResponse response1 = new UpdateDeptGroupResponse();
            response1.setGroup(group);
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(AndroidUtils.s(com.melvenix.client.R.string.gzit_loading_dialog_content));
            progressDialog.show();
            NetInterface.doHttpRemote(this, request, response1, new AsynCallback<Response>() {

                @Override
                public void callback(Response r1) {
                    // The progress dialog is dismissed before either outcome is handled.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (r1.isSuccess()) {
                        Group group = ((UpdateDeptGroupResponse) r1).getGroup();
                        // Opens the returned group's chat, then finishes this screen and the
                        // screens that led to it.
                        ActivityIntentTools.gotoChatActivity(SearchLocalGroupActivity.this, group.groupId, null, null);
                        onlyOne.set(false);
                        com.dornemex.eas.eclite.ui.utils.T.showShort(SearchLocalGroupActivity.this, R.string.update_dept_group_success);
                        finish();
                        closePreActivity();
                    } else {
                        onlyOne.set(false);
                        // Reset so the user can retry. The server error is inserted into the
                        // create_failed message.
                        AndroidUtils.toastShort(getResources().getString(R.string.create_failed, r1.getError()));
                    }
                }
            });
        }
    }

    /**
     * 关闭上一级界面
     */
    private void closePreActivity() {
        // These static instance fields are checked for null, so a screen that was never opened or
        // has cleared its field is skipped.
        if (DepartMentGroupActivity.instance != null) {
            DepartMentGroupActivity.instance.finish();
        }
        if (NavOrgNewActivity.instance != null) {
            NavOrgNewActivity.instance.finish();
        }
    }
}

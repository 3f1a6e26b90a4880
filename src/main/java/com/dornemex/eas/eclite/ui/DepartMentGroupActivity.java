/*
 * Shows a list of groups from a cursor loader and lets the user search them, create a department
 * group for the organization passed in the intent extras, or turn a tapped group into that
 * department group. Create and update both send a request through NetInterface behind a progress
 * dialog. On success they open the chat for the group carried in the response, then finish. The
 * onlyOne flag keeps a second request from starting while one is pending. The static instance
 * points at this activity from the end of onCreate until onDestroy.
 */
package com.dornemex.eas.eclite.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.XTGroupCursorAdapter;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.IntentExtraData;
import com.dornemex.eas.eclite.message.CreateDepartmentGroupRequest;
import com.dornemex.eas.eclite.message.CreateDepartmentGroupResponse;
import com.dornemex.eas.eclite.message.UpdateDeptGroupRequest;
import com.dornemex.eas.eclite.message.UpdateDeptGroupResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.T;

import java.util.concurrent.atomic.AtomicBoolean;

public class DepartMentGroupActivity extends SwipeBackActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private ListView groupListView;

    private XTMessageDataHelper mDataHelper;

    private XTGroupCursorAdapter groupAdapter;

    /**
     * Set as the last step of onCreate and cleared in onDestroy, so it is null before creation
     * finishes and after destruction.
     */
    public static DepartMentGroupActivity instance;

    /**
     * These "" defaults are overwritten in initData by the intent extras, which are null when the
     * caller did not supply them.
     */
    private String orgId = "";
    private String orgName = "";

    /**
     * Set to true when a create or update request starts, and back to false in both branches of
     * its callback. Taps that arrive in between are ignored.
     */
    AtomicBoolean onlyOne = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melvenix.client.R.layout.activity_depart_ment_group);
        // The order matters: initData sets the adapter on the list view found by initViews, and
        // setListener uses both of them.
        initViews();
        initData();
        setListener();
        instance = this;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTitleBgARGBColorAndStyle(getResources().getColor(com.melvenix.client.R.color.contact_line_bg), true, true);
        getTitleBar().setTopTitle(com.melvenix.client.R.string.dialog_dept_group_center_placeHolder_text);
        getTitleBar().setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTitleBar().setImTitleRightResource(com.melvenix.client.R.drawable.selector_im_title_right);
        getTitleBar().showTitleRightImageview(true);
    }

    private void initViews() {
        groupListView = (ListView) findViewById(R.id.list_group);
    }

    private void initData() {
        // Clears the shared IntentExtraData singleton before this screen reads its own extras.
        IntentExtraData.getInstance().clear();
        orgId = getIntent().getStringExtra("orgId");
        orgName = getIntent().getStringExtra("orgName");
        mDataHelper = new XTMessageDataHelper(this, 7, null);
        groupAdapter = new XTGroupCursorAdapter(this);
        // initLoader leads to onCreateLoader, which reads mDataHelper, so the helper has to be
        // built before this call.
        getSupportLoaderManager().initLoader(0, null, this);
        groupListView.setAdapter(groupAdapter);
    }

    private void setListener() {
        findViewById(com.melvenix.client.R.id.search_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same organization id and name on to the search screen.
                startActivity(new Intent(DepartMentGroupActivity.this, SearchLocalGroupActivity.class).putExtra("orgId", orgId).putExtra("orgName", orgName));
                DepartMentGroupActivity.this.overridePendingTransition(com.melvenix.lib.R.anim.fade_in, com.melvenix.lib.R.anim.fade_out);
            }
        });

        findViewById(com.melvenix.client.R.id.create_dept_group_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDeptGroup();
            }
        });

        getTitleBar().setTitleRightImageViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is posted on the title bar and shown 300 ms after the tap rather than
                // at once.
                mTitleBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.showDepartMentGroupDialog(DepartMentGroupActivity.this, getString(com.melvenix.client.R.string.dialog_dept_group_center_placeHolder_text)).show();
                    }
                }, 300);
            }
        });
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Group group = (Group) groupAdapter.getItem(position);
                // The message is the formatted update text with the group name, followed by the
                // organization name in quotes. For example, orgName Sales ends it with "Sales".
                String message = AndroidUtils.s(com.melvenix.client.R.string.update_dept_group, group.groupName);

                String tip = orgName;
                message = message + "\"" + tip + "\"";

                // Cancel does nothing beyond closing the dialog; OK starts the update for the
                // tapped group.
                DialogFactory.showMyDialogNormal(DepartMentGroupActivity.this, message, getString(com.melvenix.client.R.string.update_dept_group_), com.melvenix.android.util.AndroidUtils.s(com.melvenix.lib.R.string.cancel), new MyDialogBase.onBtnClickListener() {
                    @Override
                    public void onBtnClick(View v) {

                    }
                }, com.melvenix.android.util.AndroidUtils.s(com.melvenix.client.R.string.btn_dialog_ok), new MyDialogBase.onBtnClickListener() {
                    @Override
                    public void onBtnClick(View v) {
                        update2DeptGroup(group);
                    }
                }, true, true);
            }
        });
    }

    /**
     * Sends the organization name, id and the group's id. The response object is pre-filled with
     * orgId and the group before the call. On success it opens that group's chat, shows a toast
     * and finishes. On failure it shows the server error through the create_failed text.
     */
    private void update2DeptGroup(final Group group) {
        // While another create or update is pending this returns without doing anything.
        if (!onlyOne.get()) {
            onlyOne.set(true);
            final UpdateDeptGroupRequest request = new UpdateDeptGroupRequest(orgName, orgId, group.groupId);
            UpdateDeptGroupResponse response = new UpdateDeptGroupResponse();
            response.setOrgId(orgId);
            response.setGroup(group);
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(AndroidUtils.s(R.string.gzit_loading_dialog_content));
            progressDialog.show();
            NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
                @Override
                public void callback(Response cbResponse) {

                    // The dialog is dismissed first so that it is gone before navigating or
                    // showing an error.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (cbResponse.isSuccess()) {
                        // Cast to the response type passed to doHttpRemote; the chat is opened
                        // with the group read back from it.
                        UpdateDeptGroupResponse createDeptGroupResponse = (UpdateDeptGroupResponse) cbResponse;
                        Group group = createDeptGroupResponse.getGroup();
                        ActivityIntentTools.gotoChatActivity(DepartMentGroupActivity.this, group.groupId, null, null);
                        // The flag is cleared before finish so the gate never stays set on this
                        // path.
                        onlyOne.set(false);
                        T.showShort(DepartMentGroupActivity.this, com.melvenix.client.R.string.update_dept_group_success);
                        finish();
                    } else {
                        onlyOne.set(false);
                        String showError = getResources().getString(com.melvenix.client.R.string.create_failed, cbResponse.getError());
                        AndroidUtils.toastShort(showError);
                    }
                }
            });
        }
    }

    /**
     * Same flow as update2DeptGroup but with a create request built from only the organization. On
     * failure it clears the flag and shows no message.
     */
    private void createDeptGroup() {
        if (!onlyOne.get()) {
            onlyOne.set(true);
            final CreateDepartmentGroupRequest request = new CreateDepartmentGroupRequest(orgName, orgId);
            CreateDepartmentGroupResponse response = new CreateDepartmentGroupResponse();
            response.setOrgId(orgId);

            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(AndroidUtils.s(R.string.gzit_loading_dialog_content));
            progressDialog.show();
            NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
                @Override
                public void callback(Response cbResponse) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (cbResponse.isSuccess()) {
                        CreateDepartmentGroupResponse createDeptGroupResponse = (CreateDepartmentGroupResponse) cbResponse;
                        Group group = createDeptGroupResponse.getGroup();
                        ActivityIntentTools.gotoChatActivity(DepartMentGroupActivity.this, group.groupId, null, null);
                        onlyOne.set(false);
                        T.showShort(DepartMentGroupActivity.this, com.melvenix.client.R.string.create_dept_group_success);
                        finish();
                    } else {
                        onlyOne.set(false);
                    }
                }
            });
        }
    }

    /**
     * The loader id and args are ignored; the data helper alone decides which cursor is loaded.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return mDataHelper.getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // With a null or empty result the placeholder is shown, and the adapter takes the
        // new result so no earlier rows remain.
        if (null == data || data.getCount() == 0) {
            findViewById(com.melvenix.client.R.id.no_content).setVisibility(View.VISIBLE);
            groupAdapter.changeCursor(data);
        } else {
            findViewById(com.melvenix.client.R.id.no_content).setVisibility(View.GONE);
            groupAdapter.changeCursor(data);
        }
    }

    /**
     * Drops the adapter's cursor when the loader resets, so the list no longer reads from the old
     * cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        groupAdapter.changeCursor(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive this activity.
        instance = null;
    }
}

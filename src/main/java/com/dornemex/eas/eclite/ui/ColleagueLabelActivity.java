/*
 * Shows the user's colleague labels, fetched from the server on every resume, in a RecyclerView
 * backed by ColleagueLabelAdapter, and behaves differently depending on boolean intent extras. In
 * start-chat mode a tapped label's members go to CollectionContactActivity. In search mode the
 * tapped label's id and name are returned as the result. Otherwise a tap opens EditLabelActivity
 * and a long press offers delete or start group. Starting a group fetches the members: one member
 * opens a one-to-one ChatActivity (cached or fetched person), and several create a server group
 * first. The selected-person list enters and leaves through the IntentExtraData singleton rather
 * than intent extras, and finish() publishes it.
 */
package com.dornemex.eas.eclite.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.message.PersonInfoRequest;
import com.dornemex.eas.eclite.message.PersonInfoResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.LabelDetail;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.net.message.mcloud.DeleteLabelRequest;
import com.dornemex.emp.net.message.mcloud.DeleteLabelResponse;
import com.dornemex.emp.net.message.mcloud.GetLabelPersonRequest;
import com.dornemex.emp.net.message.mcloud.GetLabelPersonResponse;
import com.dornemex.emp.net.message.mcloud.GetLabelRequest;
import com.dornemex.emp.net.message.mcloud.GetLabelResponse;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.util.ArrayList;
import java.util.List;

public class ColleagueLabelActivity extends SwipeBackActivity {

    public final static String ISSTARTCHAT = "isStartChat";
    /**
     * Request code for CollectionContactActivity; onActivityResult reads the returned selection
     * from IntentExtraData when this code comes back with RESULT_OK.
     */
    public static final int ISSTARTCHAT_REQ_CODE = 0x25;
    private static final int REQ_CREATE_LABEL = 0x26;
    /**
     * Every onCreate appends to this list, and finish() or finishNoResult() removes the newest
     * entry, so the list is treated as a stack of open screens rather than looked up by instance.
     * onDestroy drops a screen that went without either.
     */
    public static List<ColleagueLabelActivity> instanceList = new ArrayList<ColleagueLabelActivity>();
    private boolean isStartChat;
    private boolean createNew;
    private boolean isAddGroupPerson;
    private boolean isFromAddLabel;//是否从添加部分跳转过来
    /**
     * People already chosen by the caller, replaced in onCreate by IntentExtraData's "another"
     * slot, refreshed by onActivityResult and written back to the singleton's extra slot by
     * sendSelectResult and gotoCollectionContactActivity.
     */
    private List<PersonDetail> mSelectedPersonDetails = new ArrayList<PersonDetail>();
    private ColleagueLabelAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;
    private boolean searchLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_colleague_label);
        instanceList.add(this);
        isStartChat = getIntent().getBooleanExtra(ISSTARTCHAT, false);
        createNew = getIntent().getBooleanExtra("createNew", false);
        isAddGroupPerson = getIntent().getBooleanExtra("isAddGroupPerson", false);
        isFromAddLabel = getIntent().getBooleanExtra("isFromAddLabel", false);
        // The list arrives through the singleton's "another" slot and the slot is cleared right
        // after, so a screen opened later does not read this caller's list.
        mSelectedPersonDetails = (List<PersonDetail>) IntentExtraData.getInstance().getAnotherExtra();
        IntentExtraData.getInstance().clearAnother();
        searchLabel = getIntent().getBooleanExtra("searchLabel", false);
        // Start-chat and search modes only pick a label, so the title-bar "create new" button is
        // hidden for them.
        if (isStartChat || searchLabel) {
            getTitleBar().setRightBtnStatus(View.GONE);
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLabelInfo();
    }

    private void getLabelInfo() {
        GetLabelRequest request = new GetLabelRequest();
        // Only page 0 with up to 500 labels is requested and no further pages are fetched, so a
        // 600-label account shows the first 500.
        request.setPage(0);
        request.setPagesize(500);
        NetInterface.doHttpRemote(this, request, new GetLabelResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // On a failed request only a toast is shown and the adapter keeps whatever it held
                // before.
                if (!r.isOk()) {
                    ToastUtils.showMessage(ColleagueLabelActivity.this, R.string.network_error);
                } else {
                    GetLabelResponse resp = (GetLabelResponse) r;
                    // A null or empty list both count as no labels and switch to the empty view.
                    if (resp.getLabelDetails() != null && resp.getLabelDetails().size() > 0) {
                        showEmptyView(false);
                        adapter.setLabelDetailList(resp.getLabelDetails());
                        adapter.notifyDataSetChanged();
                    } else {
                        showEmptyView(true);
                        // The empty view's own create link is hidden in the pick-only modes,
                        // matching the hidden title-bar button.
                        if (isStartChat || searchLabel) {
                            findViewById(R.id.tv_create_new_label).setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.labelRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are all one text line, so the RecyclerView's size does not depend on its content.
        recyclerView.setHasFixedSize(true);
        emptyView = findViewById(R.id.ll_empty_view);
        emptyView.setVisibility(View.GONE);
        adapter = new ColleagueLabelAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ColleagueLabelAdapter.OnLabelItemClickListener() {
            @Override
            public void onItemClick(int position, String labelDetail) {
                // Start-chat is tested first, so with both start-chat and search flags set a tap
                // fetches the label's members rather than returning it.
                if (isStartChat) {
                    String tagId = adapter.getLabelDetailList().get(position).getId();
                    getLabelPersons(tagId);
                } else if (searchLabel) {
                    String id = adapter.getLabelDetailList().get(position).getId();
                    String tagName = adapter.getLabelDetailList().get(position).getName();
                    Intent intent = new Intent();
                    intent.putExtra("tagId", id);
                    intent.putExtra("tagName", tagName);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    gotoEditLabelActivity(position);
                }
            }

            @Override
            public void onLongItemClick(int position, String labelDetail) {
                // The delete / start-group menu is offered only when none of the five mode flags
                // is set, i.e. in plain browsing.
                if (!isStartChat && !searchLabel && !isAddGroupPerson && !isFromAddLabel && !createNew) {
                    showAlertDialog(position, labelDetail);
                }
            }
        });
        findViewById(R.id.tv_create_new_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectPerson();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTitleBgARGBColorAndStyle(getResources().getColor(R.color.contact_line_bg), true, true);
        getTitleBar().setTopTitle(R.string.title_all_label);
        getTitleBar().setRightBtnText(R.string.create_new);
        getTitleBar().setRightBtnStatus(View.VISIBLE);
        getTitleBar().setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectPerson();
            }
        });
        Drawable drawable = getResources().getDrawable(R.drawable.selector_org_btn_close);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // The close button is hidden but still given its icon and a finish() listener, so showing
        // it elsewhere needs only a visibility change.
        mTitleBar.setBtnClose(View.GONE);
        mTitleBar.getBtn_close().setCompoundDrawables(drawable, null, null, null);
        mTitleBar.getBtn_close().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through this class's finish() so the selection is published before the default
        // key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        sendSelectResult();
        super.finish();
        if (instanceList.size() >= 1) {
            instanceList.remove(instanceList.size() - 1);
        }
    }

    /**
     * Closes without calling sendSelectResult, so the caller receives whatever result was last
     * set, or RESULT_CANCELED if none was.
     */
    public void finishNoResult() {
        super.finish();
        if (instanceList.size() >= 1) {
            instanceList.remove(instanceList.size() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen destroyed without finish() or finishNoResult(), as on rotation, is still in the
        // list; after those it is already gone and this does nothing.
        instanceList.remove(this);
    }

    /**
     * The returned Intent carries no extras; the selected people travel through IntentExtraData's
     * extra slot, so the receiver must read the singleton.
     */
    private void sendSelectResult() {
        Intent result = new Intent();
        IntentExtraData.getInstance().putExtra(mSelectedPersonDetails);
        setResult(RESULT_OK, result);
    }

    /**
     * Opens EditLabelActivity in SAVE mode for a new label; no result is awaited because onResume
     * reloads the list.
     */
    private void gotoSelectPerson() {
        Intent intent = new Intent();
        intent.setClass(this, EditLabelActivity.class);
        intent.putExtra("action", EditLabelActivity.ACTION_VALUE.SAVE.ordinal());//新增Label
        startActivity(intent);
    }

    private void showAlertDialog(final int position, String name) {
        // Menu order fixes the indices handled below: 0 is delete, 1 is start group.
        String[] menu = new String[]{getString(R.string.label_delete), getString(R.string.label_start_group)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(name).setItems(menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        showDeleteTipDialog(position);
                        break;
                    case 1:
                        startGroup(position);
                        break;
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void startGroup(int index) {
        String tagId = adapter.getLabelDetailList().get(index).getId();
        getLabelPersons(tagId);
    }

    /**
     * Requests only page 0 of the label's members; if the response is not both ok and successful,
     * nothing is shown.
     */
    private void getLabelPersons(String tagId) {
        GetLabelPersonRequest request = new GetLabelPersonRequest();
        request.setTagId(tagId);
        request.setPage(0);
        NetInterface.doHttpRemote(this, request, new GetLabelPersonResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isOk() && r.success) {
                    GetLabelPersonResponse resp = (GetLabelPersonResponse) r;
                    List<PersonDetail> personDetails = resp.getPersonDetails();
                    // In start-chat mode the whole member list, even an empty one, goes to the
                    // contact picker; otherwise the count decides: 0 shows a toast, 1 opens a
                    // direct chat, and 3 members, for example, create a group of those 3.
                    if (isStartChat) {
                        gotoCollectionContactActivity(personDetails);
                    } else {
                        if (personDetails.size() == 0) {
                            ToastUtils.showMessage(ColleagueLabelActivity.this, getString(R.string.start_chat_not_label));
                        } else if (personDetails.size() == 1) {
                            gotoChatActivity(personDetails.get(0).id);
                        } else {
                            remoteCreateGroup(personDetails);
                        }
                    }

                }
            }
        });
    }

    /**
     * The label's members go into the singleton's "another" slot and the current selection into
     * its extra slot, and the sharing and forwarding extras this screen received are passed on
     * unchanged.
     */
    private void gotoCollectionContactActivity(List<PersonDetail> personDetails) {
        Intent intent = new Intent();
        intent.setClass(this, CollectionContactActivity.class);
        IntentExtraData.getInstance().putAnotherObject(personDetails);
        intent.putExtra(ISSTARTCHAT, isStartChat);
        intent.putExtra("isAddGroupPerson", isAddGroupPerson);
        intent.putExtra("isFromAddLabel", isFromAddLabel);
        IntentExtraData.getInstance().putExtra(mSelectedPersonDetails);
        intent.putExtra("intent_is_from_what", getResources().getString(R.string.person_select_choose_item));
        intent.putExtra("fromwhere", "existing_multisession");
        intent.putExtra("ShareMergeMsgs", getIntent().getSerializableExtra("ShareMergeMsgs"));
        intent.putExtra("ShareMsgS", getIntent().getSerializableExtra("ShareMsgS"));
        if (createNew) {
            intent.putExtra("createGroup", "create");
        }
        intent.putExtra("is_multiple_choice", getIntent().getBooleanExtra("is_multiple_choice", true));
        intent.putExtra("intent_is_from_person_select", true);
        intent.putExtra("forward_multi_mode", getIntent().getBooleanExtra("forward_multi_mode", false));

        // Any partner type other than 1 is sent as 0.
        if (ShellSPConfigModule.getInstance().getPartnerType() == 1){
            intent.putExtra("partnerType",1);
        } else {
            intent.putExtra("partnerType",0);
        }

        intent.putExtra("pType", getIntent().getStringExtra("pType"));
        intent.putExtra("isFromCheckIn", getIntent().getBooleanExtra("isFromCheckIn", false));
        intent.putExtra("isMergeForward", getIntent().getBooleanExtra("isMergeForward", false));
        intent.getBooleanExtra("share_merge", false);
        intent.putExtra("isFromType", getIntent().getStringExtra("isFromType"));
        startActivityForResult(intent, ISSTARTCHAT_REQ_CODE);
    }

    /**
     * EDIT mode needs both the label's display name and its server id.
     */
    private void gotoEditLabelActivity(int index) {
        Intent intent = new Intent();
        intent.setClass(this, EditLabelActivity.class);
        intent.putExtra("action", EditLabelActivity.ACTION_VALUE.EDIT.ordinal());//编辑修改Label
        intent.putExtra("label_name", adapter.getLabelDetailList().get(index).getName());
        intent.putExtra("tagId", adapter.getLabelDetailList().get(index).getId());
        startActivity(intent);
    }

    private void showDeleteTipDialog(final int index) {
        AndroidUtils.Dialog.confirm(ColleagueLabelActivity.this, "", "删除标签不会删除标签中的联系人，是否删除该标签?", getString(R.string.sure), getString(com.melvenix.lib.R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is read again from the adapter's list at the index captured when the menu
                // opened, just before sending the delete.
                String id = adapter.getLabelDetailList().get(index).getId();
                deleteLabelReq(index, id);
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void deleteLabelReq(final int index, final String tagId) {
        DeleteLabelRequest request = new DeleteLabelRequest();
        request.setTagId(tagId);
        NetInterface.doHttpRemote(this, request, new DeleteLabelResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // On success the row is removed locally at that index instead of reloading, and
                // the empty view appears once the last label is gone.
                if (r.isOk() && r.success) {
                    adapter.getLabelDetailList().remove(index);
                    adapter.notifyDataSetChanged();
                    showEmptyView(adapter.getLabelDetailList().size() == 0);
                }
            }
        });
    }

    private void showEmptyView(boolean isShow) {
        if (isShow) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /************************************
     * 创建一个讨论组
     *****************************************************************************************************************/
    private void remoteCreateGroup(final List<PersonDetail> personId) {
        // Each member id is added to both the request and the response object, in list order.
        CreateGroupRequest request = new CreateGroupRequest();
        final CreateGroupResponse response = new CreateGroupResponse();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The progress dialog cannot be dismissed by touching outside; only the callback closes
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(AndroidUtils.s(R.string.gzit_loading_dialog_content));
        progressDialog.show();
        for (int i = 0; i < personId.size(); i++) {
            request.addUserId(personId.get(i).id);
            response.addUserId(personId.get(i).id);
        }

        NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (r.isSuccess()) {
                    CreateGroupResponse resp = (CreateGroupResponse) r;
                    Group group = resp.getGroup();
                    gotoChatActivity(group);
                } else {
                    // The failure toast is shown only for a null list or fewer than 100 members,
                    // so a failed 120-member group gives no message.
                    if (personId == null || personId.size() < 100) {
                        String format = getResources().getString(R.string.create_failed, r.getError());
                        AndroidUtils.toastShort(format);
                    }
                }
            }
        });
    }

    /**
     * Any open ChatActivity has its selection reset and is finished first; the userId extra is
     * added only when the group has exactly one participant.
     */
    private void gotoChatActivity(Group group) {
        if (ChatActivity.getChatActivity() != null) {
            ChatActivity.getChatActivity().resetSelectView();
            ChatActivity.getChatActivity().finish();
        }
        Intent intent = new Intent();
        intent.setClass(this, ChatActivity.class);
        intent.putExtra("isCreate", true);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        intent.putExtra("createVoice", getIntent().getBooleanExtra("createVoice", false));
        if (group.paticipant.size() == 1) {
            intent.putExtra("userId", group.paticipant.get(0).id);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // finish() publishes the selection and pops instanceList, and then the home screen, if it
        // exists, is switched to its message tab.
        finish();
        gotoMsgLabel();
    }

    private void gotoMsgLabel() {
        if (HomeMainFragmentActivity.getSelfAct() != null) {
            ((HomeMainFragmentActivity) HomeMainFragmentActivity.getSelfAct()).gotoMsgLabel();
        }
    }

    /**
     * The cached person is used when present; on a cache miss the person info is fetched behind a
     * progress dialog, and both paths start ChatActivity with the same extras, extra_group_type 1.
     */
    private void gotoChatActivity(final String userId) {
        if (ChatActivity.getChatActivity() != null) {
            ChatActivity.getChatActivity().resetSelectView();
            ChatActivity.getChatActivity().finish();
        }
        final PersonDetail person = Cache.getPersonDetail(userId);
        if (person == null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.progressing_tip));
            progressDialog.show();
            PersonInfoRequest req = new PersonInfoRequest();
            req.setPersonId(userId);
            NetInterface.doSimpleHttpRemoter(req, new PersonInfoResponse(), new AsynCallback<Response>() {
                @Override
                public void callback(Response r) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // On a failed lookup the user stays on this screen with a long toast.
                    if (!r.isOk()) {
                        ToastUtils.showMessage(ColleagueLabelActivity.this, getString(R.string.wangluochuxianyichang), Toast.LENGTH_LONG);
                    } else {
                        PersonInfoResponse resp = (PersonInfoResponse) r;
                        final PersonDetail personDetail = resp.getPersonDetail();
                        Intent intent = new Intent();
                        intent.putExtra("userId", userId);
                        intent.putExtra("personDetail", personDetail);
                        intent.putExtra("title", personDetail.name);
                        intent.putExtra("hasOpened", personDetail.hasOpened);
                        intent.putExtra("extra_group_type", 1);
                        intent.putExtra("defaultPhone", personDetail.defaultPhone);
                        intent.putExtra("createVoice", getIntent().getBooleanExtra("createVoice", false));
                        intent.setClass(ColleagueLabelActivity.this, ChatActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        finish();
                        gotoMsgLabel();
                    }
                }
            });
        } else {
            Intent intent = new Intent();
            intent.putExtra("userId", userId);
            intent.putExtra("personDetail", person);
            intent.putExtra("title", person.name);
            intent.putExtra("hasOpened", person.hasOpened);
            intent.putExtra("extra_group_type", 1);
            intent.putExtra("defaultPhone", person.defaultPhone);
            intent.putExtra("createVoice", getIntent().getBooleanExtra("createVoice", false));
            intent.setClass(this, ChatActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
            gotoMsgLabel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes read the same shared slot; any other result leaves the current
        // selection unchanged.
        if (requestCode == ISSTARTCHAT_REQ_CODE && resultCode == RESULT_OK) {
            mSelectedPersonDetails = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
        } else if (requestCode == REQ_CREATE_LABEL && resultCode == RESULT_OK) {
            mSelectedPersonDetails = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
        }
    }

}

/*
 * Lets the user create a label (a named group of people) or edit an existing one, then save it,
 * delete it, or start a chat with its members. The launching intent picks the mode by an
 * ACTION_VALUE ordinal. In EDIT mode the name and the member list loaded from the server become a
 * baseline, and checkIsEdit compares the current name and selectIds with it to decide whether
 * leaving or starting a chat must first offer to save. Member changes made on other screens come
 * back through onActivityResult, which updates selectIds and the pending removals in delPersonIds;
 * saveLabelData sends these with the name. When isStratGroup is set, a successful save continues
 * into createPersonId, which opens a one-to-one chat for a single member or creates a group on the
 * server for several.
 */
package com.dornemex.eas.eclite.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.message.PersonInfoRequest;
import com.dornemex.eas.eclite.message.PersonInfoResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.net.message.mcloud.DeleteLabelRequest;
import com.dornemex.emp.net.message.mcloud.DeleteLabelResponse;
import com.dornemex.emp.net.message.mcloud.EditLabelRequest;
import com.dornemex.emp.net.message.mcloud.EditLabelResponse;
import com.dornemex.emp.net.message.mcloud.GetLabelPersonRequest;
import com.dornemex.emp.net.message.mcloud.GetLabelPersonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 创建、编辑标签
 */
public class EditLabelActivity extends SwipeBackActivity {
    /**
     * Intent extra key whose int value is an ACTION_VALUE ordinal; a missing extra is read as
     * DEFAULT.
     */
    public final static String ACTION = "action";
    /**
     * TAGID and LABEL_NAME are read only when the action is EDIT; otherwise tagId stays null and
     * saveLabelData sends it that way.
     */
    public final static String TAGID = "tagId";
    public final static String LABEL_NAME = "label_name";
    /**
     * Request codes matched in onActivityResult: 35 brings back the full chosen member list under
     * SELECT_IDS, and 36 brings back a list of members to remove under "choose_list".
     */
    public final static int EDIT_PERSON_REQUEST_CODE = 35;
    public final static int DEL_PERSON_REQUEST_CODE = 36;
    public static final String SELECT_IDS = "select_ids";

    /**
     * labelNameTv shows the name read-only in EDIT mode; tapping it swaps in labelNameEt together
     * with clearIv and lineView.
     */
    private TextView labelNameTv, deleteLabelTv, startGroupLabelTv;
    private EditText labelNameEt;
    private RecyclerView recyclerView;
    private ImageView clearIv;
    private View lineView;
    private EditLabelAdapter adapter;

    private int action;
    private String tagId;
    /**
     * Current members shown in the grid; replaced wholesale by the server list in getLabelPersons
     * and by the adapter's list after a removal result.
     */
    private List<PersonDetail> selectIds = new ArrayList<>();
    /**
     * Members to send as removals; stays null until an activity result first needs it, so
     * saveLabelData can pass null.
     */
    private List<PersonDetail> delPersonIds;
    //开始编辑的标签名称
    private String startLabelName = "";
    //开始的标签成员
    private List<PersonDetail> startSelectIds = new ArrayList<>();


    /**
     * Set only when the user agrees to save and start a chat; the save callback then calls
     * createPersonId instead of finishing. Nothing in this class clears it.
     */
    private boolean isStratGroup;

    /**
     * Passed through the intent as ordinal(), so the order of the constants is part of the
     * contract with callers: SAVE is 0, EDIT 1, DEFAULT 2.
     */
    public enum ACTION_VALUE {
        SAVE, EDIT, DEFAULT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melvenix.client.R.layout.act_edit_label);
        // findViews must come first because getIntentDates writes into the views and the adapter.
        // The text watcher is attached last, so prefilling labelNameEt in EDIT mode does not run
        // its length checks or toggle the save button.
        findViews();
        getIntentDates();
        initEvents();
    }

    private void initEvents() {
        labelNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save button follows the field: it is enabled for one or more characters and
                // disabled at zero.
                if (s.toString().length() > 0) {
                    getTitleBar().setRightBtnEnable(true);
                } else {
                    getTitleBar().setRightBtnEnable(false);
                }
                // Names are capped at 20 characters: a 25-character paste is cut to its first 20,
                // the caret is moved to the end and the keyboard is hidden. The setText call
                // re-enters this watcher with length 20, which keeps the button enabled and does
                // not truncate again.
                if (s.toString().length() > 20) {
                    ToastUtils.showMessage(EditLabelActivity.this, getString(com.melvenix.client.R.string.toast_label_name_not_length));
                    labelNameEt.setText(s.subSequence(0, 20));
                    labelNameEt.setSelection(20);
                    hideInput();
                }
            }
        });

        deleteLabelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteTipDialog();
            }
        });
        startGroupLabelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartGroupTipDialog();
            }
        });
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the name and disables the save button, so an empty name cannot be sent
                // from the title bar.
                labelNameEt.setText("");
                getTitleBar().setRightBtnEnable(false);
            }
        });
        labelNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from the read-only name to the editor: the editor gets the current text
                // with the caret at its end, takes focus and asks for the soft keyboard.
                clearIv.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                labelNameEt.setVisibility(View.VISIBLE);
                labelNameEt.setText(labelNameTv.getText());
                labelNameTv.setVisibility(View.GONE);
                labelNameEt.setSelection(labelNameTv.getText().length());
                labelNameEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(labelNameEt, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }


    /**
     * Hides the soft keyboard using the focused view's window token; with no focused view there is
     * no token, so it returns without doing anything.
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showStartGroupTipDialog() {
        // With no members there is nobody to chat with, so only a toast is shown.
        if (selectIds != null && selectIds.size() != 0) {
            // Unsaved changes must be saved first: confirming sets isStratGroup and goes through
            // doSaveLabel, so the chat opens only from saveLabelData's success callback. Without
            // changes the chat starts straight away.
            if (checkIsEdit()) {
                AndroidUtils.Dialog.confirm(EditLabelActivity.this, "", getString(com.melvenix.client.R.string.dialog_start_group_tip), getString(com.melvenix.client.R.string.save_and_start), getString(com.melvenix.lib.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isStratGroup = true;
                        //保存标签数据
                        doSaveLabel();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                createPersonId();
            }
        } else {
            ToastUtils.showMessage(EditLabelActivity.this, getString(com.melvenix.client.R.string.start_chat_not_label));
        }
    }

    private void createPersonId() {
        // Works on selectIds itself, not a copy. One member opens a one-to-one chat by id, two or
        // more create a group on the server, and an empty list does nothing.
        final List<PersonDetail> personId = selectIds;
        final int len = personId.size();
        if (len == 1) {
            gotoChatActivity(personId.get(0).id);
        } else if (len > 0) {
            remoteCreateGroup(personId);
        }
    }

    private void finishCollegueLabel() {
        // Finishes without a result the last instance in ColleagueLabelActivity's static
        // instanceList, if there is one, then asks the home screen to switch to its message label
        // view.
        if (ColleagueLabelActivity.instanceList.size() != 0) {
            ColleagueLabelActivity.instanceList.get(ColleagueLabelActivity.instanceList.size() - 1).finishNoResult();

        }
        gotoMsgLabel();

    }

    private void gotoMsgLabel() {
        // The home activity is reached through a static accessor and may not exist, so the call is
        // skipped when it returns null.
        if (HomeMainFragmentActivity.getSelfAct() != null) {
            ((HomeMainFragmentActivity) HomeMainFragmentActivity.getSelfAct()).gotoMsgLabel();
        }
    }

    private void remoteCreateGroup(final List<PersonDetail> personId) {
        final CreateGroupRequest request = new CreateGroupRequest();
        final CreateGroupResponse response = new CreateGroupResponse();
        // The progress dialog cannot be dismissed by touching outside it while the group is being
        // created.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(AndroidUtils.s(R.string.gzit_loading_dialog_content));
        progressDialog.show();
        // Each member id is added to both the request and the response object, in list order.
        for (int j = 0; j < personId.size(); j++) {
            request.addUserId(personId.get(j).id);
            response.addUserId(personId.get(j).id);
        }
        NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On success the returned Group opens in a chat, which also finishes this screen.
                // On failure a toast with the server error appears only for a null list or one
                // under 100 members; a failed 120-member group shows nothing.
                if (r.isSuccess()) {
                    CreateGroupResponse response = (CreateGroupResponse) r;
                    Group group = response.getGroup();
                    gotoChatActivity(group);
                } else {
                    if (personId == null || personId.size() < 100)
                        AndroidUtils.toastShort(getResources().getString(com.melvenix.client.R.string.create_failed, r.getError()));
                }
            }

        });
    }

    private void gotoChatActivity(Group group) {
        // Any open ChatActivity has its selection reset and is closed before the new chat is
        // started.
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
        // createVoice is forwarded from this activity's own launching intent and defaults to
        // false.
        intent.putExtra("createVoice", getIntent().getBooleanExtra("createVoice", false));

        // userId is added only for a group with exactly one participant.
        if (group.paticipant.size() == 1) {
            intent.putExtra("userId", group.paticipant.get(0).id);
        }

        // After starting the chat, both this screen and the latest colleague label screen are
        // finished.
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
        finishCollegueLabel();
    }

    private void gotoChatActivity(final String userId) {
        if (ChatActivity.getChatActivity() != null) {
            ChatActivity.getChatActivity().resetSelectView();
            ChatActivity.getChatActivity().finish();
        }

        // A person found in Cache opens the chat at once; otherwise the details are fetched with
        // PersonInfoRequest behind a progress dialog.
        PersonDetail person = Cache.getPersonDetail(userId);
        if (person == null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources()
                    .getString(com.melvenix.client.R.string.progressing_tip));
            progressDialog.show();
            PersonInfoRequest req = new PersonInfoRequest();
            req.setPersonId(userId);
            NetInterface.doSimpleHttpRemoter(req, new PersonInfoResponse(), new AsynCallback<Response>() {
                @Override
                public void callback(Response r) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // On a failed lookup only a toast is shown and this activity stays open. On
                    // success the fetched PersonDetail fills the same extras as the cached branch.
                    if (!r.isOk()) {
                        ToastUtils.showMessage(EditLabelActivity.this, EditLabelActivity.this.getString(com.melvenix.client.R.string.wangluochuxianyichang), Toast.LENGTH_LONG);
                    } else {
                        PersonInfoResponse resp = (PersonInfoResponse) r;
                        PersonDetail person = resp.getPersonDetail();
                        Intent intent = new Intent();
                        intent.putExtra("userId", userId);
                        intent.putExtra("personDetail", person);
                        intent.putExtra("title", person.name);
                        intent.putExtra("hasOpened", person.hasOpened);
                        intent.putExtra("extra_group_type", 1);
                        intent.putExtra("defaultPhone", person.defaultPhone);
                        intent.putExtra("createVoice", getIntent().getBooleanExtra("createVoice", false));
                        intent.setClass(EditLabelActivity.this, ChatActivity.class);
                        startActivity(intent);
                        EditLabelActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        finishCollegueLabel();
                        finish();
                    }
                }
            });
        } else {
            // The cached path builds the same extras as the fetched path, including
            // extra_group_type 1 and the forwarded createVoice flag, then finishes the colleague
            // label screen and this one.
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
            finishCollegueLabel();
            super.finish();
        }
    }

    /**
     * Asks for confirmation; only the positive button sends the delete request for the current
     * tagId.
     */
    private void showDeleteTipDialog() {
        AndroidUtils.Dialog.confirm(
                EditLabelActivity.this
                , ""
                , "删除标签不会删除标签中的联系人，是否删除该标签?"
                , getString(com.melvenix.client.R.string.sure)
                , getString(com.melvenix.lib.R.string.cancel)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLabelReq(tagId);
                        dialog.dismiss();
                    }
                }
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * The screen closes only when the response is both ok and successful; any failure is silent.
     */
    private void deleteLabelReq(String tagId) {
        DeleteLabelRequest request = new DeleteLabelRequest();
        request.setTagId(tagId);
        NetInterface.doHttpRemote(EditLabelActivity.this, request, new DeleteLabelResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isOk() && r.success) {
                    finish();
                }
            }
        });
    }

    private void findViews() {
        labelNameEt = (EditText) findViewById(com.melvenix.client.R.id.et_label_name);
        clearIv = (ImageView) findViewById(com.melvenix.client.R.id.clear_name_iv);
        lineView = findViewById(com.melvenix.client.R.id.et_line_view);
        labelNameTv = (TextView) findViewById(com.melvenix.client.R.id.tv_label_name_input);
        deleteLabelTv = (TextView) findViewById(com.melvenix.client.R.id.tv_delete_label);
        startGroupLabelTv = (TextView) findViewById(com.melvenix.client.R.id.tv_start_group_label);
        recyclerView = (RecyclerView) findViewById(com.melvenix.client.R.id.recycler_person);
        // Six-column grid of members. The fixed-size hint tells RecyclerView that its own size
        // does not depend on the adapter contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        adapter = new EditLabelAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void getIntentDates() {
        if (getIntent() != null) {
            // A missing extra means DEFAULT, which takes neither of the branches below.
            action = getIntent().getIntExtra(ACTION, ACTION_VALUE.DEFAULT.ordinal());
            // EDIT mode shows the name as read-only text with the editor hidden, records it as
            // startLabelName for checkIsEdit, and loads the label's members.
            if (action == ACTION_VALUE.EDIT.ordinal()) {
                tagId = getIntent().getStringExtra(TAGID);
                String label_name = getIntent().getStringExtra(LABEL_NAME);
                labelNameTv.setText(label_name);
                labelNameEt.setText(label_name);
                labelNameTv.setVisibility(View.VISIBLE);
                clearIv.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                labelNameEt.setVisibility(View.GONE);
                startLabelName = label_name;
                getLabelPersons();
            }

            if (action == ACTION_VALUE.SAVE.ordinal()) {
                // SAVE mode starts with the save button disabled until a name is typed, and hides
                // delete because no label exists yet.
                getTitleBar().setTopTitle(com.melvenix.client.R.string.title_save_label);
                getTitleBar().setRightBtnText(com.melvenix.client.R.string.title_save_right);
                getTitleBar().setRightBtnEnable(false);
                deleteLabelTv.setVisibility(View.GONE);
            } else if (action == ACTION_VALUE.EDIT.ordinal()) {
                getTitleBar().setTopTitle(com.melvenix.client.R.string.title_edit_label);
                getTitleBar().setRightBtnText(com.melvenix.client.R.string.title_save_right);
            }
        }
    }

    private void getLabelPersons() {
        GetLabelPersonRequest request = new GetLabelPersonRequest();
        request.setTagId(tagId);
        // Only page 0 is requested.
        request.setPage(0);
        NetInterface.doHttpRemote(this, request, new GetLabelPersonResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // selectIds is replaced by the server list, and its members are copied into the
                // separate startSelectIds list, so later changes to selectIds leave the baseline
                // untouched.
                if (r.success) {
                    GetLabelPersonResponse resp = (GetLabelPersonResponse) r;
                    selectIds = resp.getPersonDetails();
                    startSelectIds.addAll(selectIds);
                    adapter.addAll(selectIds);
                } else {
                    ToastUtils.showMessage(EditLabelActivity.this, com.melvenix.client.R.string.network_error);
                }
            }
        });
    }

    /**
     * True when the name or the members differ from the baseline. Members count as unchanged when
     * the sizes match and every current member is in the baseline, as judged by PersonDetail
     * equality: baseline [A,B] with current [B,A] gives false, and current [A,C] gives true. In
     * SAVE mode the baseline is an empty name with no members, so any typed name counts as a
     * change.
     */
    private boolean checkIsEdit() {
        return !startLabelName.equals(labelNameEt.getText().toString())
                || startSelectIds.size() != selectIds.size() || !startSelectIds.containsAll(selectIds);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTitleBgARGBColorAndStyle(getResources().getColor(com.melvenix.client.R.color.contact_line_bg), true, true);
        getTitleBar().setTopTitle(com.melvenix.client.R.string.title_all_label);
        getTitleBar().setRightBtnText(com.melvenix.client.R.string.create_new);
        getTitleBar().setRightBtnStatus(0);
        // The right button saves directly through saveLabelData, without the empty-name check that
        // doSaveLabel does; in SAVE mode the text watcher keeps it disabled while the name is
        // empty.
        getTitleBar().setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLabelData();
            }
        });
        // The left button, the close button and the back key all go through doBackEvent, so every
        // way out checks for unsaved changes.
        getTitleBar().setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBackEvent();
            }
        });
        Drawable drawable = getResources().getDrawable(com.melvenix.client.R.drawable.selector_org_btn_close);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //右边‘关闭’图标
        mTitleBar.setBtnClose(View.GONE);
        mTitleBar.getBtn_close().setCompoundDrawables(drawable, null, null, null);
        mTitleBar.getBtn_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBackEvent();
            }
        });
    }

    private void doBackEvent() {
        // Unchanged data closes the screen at once. Otherwise the user chooses between saving
        // through doSaveLabel, which finishes only after a successful save, and leaving without
        // saving.
        if (!checkIsEdit()) {
            finish();
        } else {
            AndroidUtils.Dialog.confirm(this, "", getString(com.melvenix.client.R.string.alert_save_edit_label), getString(com.melvenix.client.R.string.title_save_right), getString(com.melvenix.client.R.string.not_save_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doSaveLabel();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hideInput();
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    private void doSaveLabel() {
        // An empty name stops the save with an alert; otherwise the request is sent.
        if (checkLabelNameIsNull()) {
            showLabelNameNullDialog();
        } else {
            saveLabelData();
        }
    }

    @Override
    public void onBackPressed() {
        doBackEvent();
    }


    private void showLabelNameNullDialog() {
        AndroidUtils.Dialog.alert(EditLabelActivity.this,
                ""
                , getString(com.melvenix.client.R.string.sure)
                , getString(com.melvenix.client.R.string.label_name_not_null)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
    }

    private boolean checkLabelNameIsNull() {
        // Only length zero counts as empty; a name made of spaces passes.
        return labelNameEt.getText().toString().length() == 0;
    }

    private String[] getUserIds() {
        // Ids come out in the same order as selectIds; no members give an empty array.
        String[] userId = new String[selectIds.size()];
        for (int i = 0; i < selectIds.size(); i++) {
            userId[i] = selectIds.get(i).id;
        }
        return userId;
    }


    private void saveLabelData() {
        EditLabelRequest request = new EditLabelRequest();
        // The request carries the name, every current member id, the pending removals (null if
        // none were made) and tagId, which is null in SAVE mode.
        request.setName(labelNameEt.getText().toString());
        request.setUserIds(getUserIds());
        request.setDelUserIds(delPersonIds);
        request.setTagId(tagId);
        NetInterface.doHttpRemote(this, request, new EditLabelResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // After success the chat starts if isStratGroup is set; otherwise the screen
                // closes. On failure, error code 5005 shows the server's own message, and every
                // other failure shows a generic network toast.
                if (r.success) {
                    if (isStratGroup) {
                        createPersonId();
                    } else {
                        finish();
                    }
                } else {
                    if (r.getErrorCode() == 5005)
                        ToastUtils.showMessage(EditLabelActivity.this, r.getError());
                    else
                        ToastUtils.showMessage(EditLabelActivity.this, com.melvenix.client.R.string.network_error);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The EDIT_PERSON result holds the complete chosen list, so selectIds is reconciled
        // against it in three steps: add newcomers, queue dropped members for removal, and
        // un-queue any queued member that was chosen again.
        if (requestCode == EDIT_PERSON_REQUEST_CODE && resultCode == RESULT_OK) {
            List<PersonDetail> details = (List<PersonDetail>) data.getSerializableExtra(SELECT_IDS);
            for (int i = 0; i < details.size(); i++) {
                PersonDetail personDetail = details.get(i);
                if (!selectIds.contains(personDetail)) {
                    selectIds.add(personDetail);
                }
            }
            // After the merge, selectIds contains every returned member, so it is larger only when
            // some earlier member was left out. Example: selectIds [A,B] with returned [A,C]
            // becomes [A,B,C] after the merge, and then B is queued in delPersonIds.
            if (details.size() < selectIds.size()) { //有成员被删除
                if (delPersonIds == null) {
                    delPersonIds = new ArrayList<>();
                }
                for (int i = 0; i < selectIds.size(); i++) {
                    if (!details.contains(selectIds.get(i))) {
                        delPersonIds.add(selectIds.get(i));
                    }
                }
            }
            //有删除的成员又被添加回来
            if (delPersonIds != null) {
                // A member queued earlier but present in the returned list is taken off the queue.
                // Everything still queued is then dropped from selectIds, so the example ends with
                // selectIds [A,C] and delPersonIds [B].
                for (int i = 0; i < details.size(); i++) {
                    if (delPersonIds.contains(details.get(i))) {
                        delPersonIds.remove(details.get(i));
                    }
                }
                selectIds.removeAll(delPersonIds);
            }

            // The adapter gets the reconciled list and is redrawn in full.
            adapter.setDetailList(selectIds);
            adapter.notifyDataSetChanged();
        } else if (requestCode == DEL_PERSON_REQUEST_CODE && resultCode == RESULT_OK) {
            // The returned list is added to delPersonIds, so members queued by an earlier edit
            // round stay in the pending removals.
            List<PersonDetail> chosen = (List<PersonDetail>) data.getSerializableExtra("choose_list");
            if (delPersonIds == null) {
                delPersonIds = new ArrayList<>();
            }
            delPersonIds.addAll(chosen);
            // selectIds is reassigned to the adapter's list, and every pending removal, old and
            // new, is taken out of it. If the adapter returns null, the removals stay recorded but
            // the grid is not refreshed.
            selectIds = adapter.getDetailList();
            if (selectIds != null) {
                for (int i = 0; i < delPersonIds.size(); i++) {
                    selectIds.remove(delPersonIds.get(i));
                }
                adapter.setDetailList(selectIds);
                adapter.notifyDataSetChanged();
            }
        }
    }
}

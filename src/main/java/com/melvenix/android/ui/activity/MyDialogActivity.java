/*
 * Shows a dialog that previews a shared image and confirms where to send it: an existing group,
 * one person, or several people who first become a new group. onCreate reads the intent extras,
 * fills the title, buttons and preview, and stores itself in the static instance. Tapping the
 * picture opens the image editor with request code 8215, downloading the original first if it is
 * not in the disk cache. The editor's output path is kept in iurl and passed to ChatActivity as
 * "ImageUrl_share". With no edit, the original share intent is forwarded instead.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.CollectionContactActivity;
import com.dornemex.eas.eclite.ui.PersonContactsSelectActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.T;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description
 *              注意，开始在创建新群组时如果只选中一个人，则跳转到与此人的单聊界面
 */
public class MyDialogActivity extends Activity implements View.OnClickListener {

    /**
     * Full-screen background view; a tap on it closes the dialog, and it is hidden after a
     * successful edit.
     */
    private View cover;
    /**
     * 标题
     */
    private TextView title_tv;
    /**
     * 图片
     */
    private ImageView pic;
    /**
     * 左边按钮
     */
    private TextView left_tv;
    /**
     * 右边按钮
     */
    private TextView right_tv;

    /**
     * Comes from the GROUP_TRANS extra; null means the recipients are selectedPersonId. After a
     * successful remote group creation it is replaced by the new group.
     */
    private Group group = null;
    private String Image_path = null;
    private String title = null;
    private String left_str = null;
    private String right_str = null;
    /**
     * Used as the disk-cache lookup key for editing, and as the download URL when the file is not
     * cached.
     */
    private String orign_path = null;
    // 这里的id是person Id
    private List<String> selectedPersonId = new ArrayList<String>();

    /**
     * Extra keys read in initData; callers must put values under these exact names.
     */
    public static final String GROUP_TRANS = "GROUP_TRANS";
    SendMessageItem item;
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String TITLE = "TITLE";
    public static final String LEFT_STR = "LEFT_STR";
    public static final String RIGHT_STR = "RIGHT_STR";
    public static final String ORIGN_PATH = "ORIGN_PATH";
    public static final String SELECTED_PERSON_IDS = "SELECTED_PERSON_IDS";
    public static final String SHARED_MESSAGE_ITEM = "SHARED_MESSAGE_ITEM";
    /**
     * Holds the most recently created dialog; it is assigned at the end of onCreate.
     */
    public static MyDialogActivity instance;
    /**
     * Set while an editor launch or download is pending, so repeated picture taps do nothing. It
     * is cleared when the editor starts, on each failure path and on any 8215 result.
     */
    boolean click_mult = false;
    /**
     * Path of the edited image from the editor's "extra_output". When it is empty,
     * remoteCreateGroup forwards the unedited share.
     */
    String iurl;
    PersonDetail personDetail;
    /**
     * Read from the literal "forward_multi_mode" extra. When true, confirming hands control to
     * CollectionContactActivity.
     */
    boolean isMultiForward = false;
    /**
     * Reused for each single-person share and cleared first, so it only ever holds the current
     * item.
     */
    private ArrayList<SendMessageItem> shareSendMsgs = new ArrayList<SendMessageItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dialog);
        // initViews must run before initData, because fillData writes into the views it looks up.
        initViews();
        initData();
        instance = this;

    }

    private void initViews() {
        left_tv = (TextView) findViewById(R.id.mydialog_btn_left);
        right_tv = (TextView) findViewById(R.id.mydialog_btn_right);
        pic = (ImageView) findViewById(R.id.pic);
        title_tv = (TextView) findViewById(com.melvenix.lib.R.id.title);
        cover = findViewById(R.id.cover);

        pic.setOnClickListener(this);
        left_tv.setOnClickListener(this);
        right_tv.setOnClickListener(this);

        cover.setOnClickListener(this);

    }

    private void initData() {
        group = (Group) getIntent().getSerializableExtra(GROUP_TRANS);
        Image_path = getIntent().getStringExtra(IMAGE_PATH);
        title = getIntent().getStringExtra(TITLE);
        left_str = getIntent().getStringExtra(LEFT_STR);
        right_str = getIntent().getStringExtra(RIGHT_STR);
        orign_path = getIntent().getStringExtra(ORIGN_PATH);
        // Replaces the default empty list with the extra's list.
        selectedPersonId = (List<String>) getIntent().getSerializableExtra(SELECTED_PERSON_IDS);
        item = (SendMessageItem) getIntent().getSerializableExtra(SHARED_MESSAGE_ITEM);
        isMultiForward = getIntent().getBooleanExtra("forward_multi_mode", false);

        fillData();
    }

    @Override
    public void onClick(View v) {
        // Every click first resets the onlyOne flag on the contact picker, if that screen still
        // exists.
        if (PersonContactsSelectActivity.instance != null)
            PersonContactsSelectActivity.instance.setonlyOne(false);
        switch (v.getId()) {
        case R.id.cover:
            finish();
            break;
        case R.id.pic:
            // Ignored while an earlier editor launch or download is still pending.
            if (!click_mult) {
                go2EditPic();
            }
            break;
        case R.id.mydialog_btn_left:
            finish();
            break;
        case R.id.mydialog_btn_right:
            // If CollectionContactActivity has no instance, this branch does nothing and the
            // dialog stays open.
            if (isMultiForward) {
                // 当多发消息模式下
                if (CollectionContactActivity.instance != null) {
                    // 直接在CollectionContactActivity中处理逻辑后
                    // 由原集合activity发送图片
                    CollectionContactActivity.instance.onReturnMethord();
                    this.closePreActivity();// 关闭本对话框
                }
            } else {
                // With no group, the selected persons decide the target. With a group, the chat
                // opens and the original share is forwarded unedited.
                if (group == null) {
                    createPersonId();
                } else {
                    gotoChatActivity(group, null);
                    sendSharePicWhitNoEdit();
                }
            }
            break;
        default:
            break;
        }
    }

    private void fillData() {
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        } else {
            // Fallback title used when no TITLE extra is given.
            title_tv.setText("发送到未知群组");
        }
        if (!TextUtils.isEmpty(left_str)) {
            left_tv.setText(left_str);
        }
        if (!TextUtils.isEmpty(right_str)) {
            right_tv.setText(right_str);
        }
        // The preview uses IMAGE_PATH, while editing uses orign_path, so the two can differ.
        if (!TextUtils.isEmpty(Image_path)) {
            ImageLoaderUtils.displayImage(this, Image_path, pic, R.drawable.common_img_place_pic, false);
        }
    }

    private void sendSharePicWhitNoEdit() {
        if (group != null) {
            // Passes this dialog's own incoming intent, so the original share extras go to the
            // group unchanged.
            ActivityIntentTools.forwardToShare(this, getIntent(), group, group.isPublicAccount());
        } else {
            T.showShort(this, "未知群组");
        }
    }

    /**
     * Launches the editor on the cached copy of the original image. The output goes to
     * FileUtils.IMAGE_PATH plus the current milliseconds plus ".png", with request code 8215.
     */
    private void go2EditPic() {
        click_mult = true;
        File file = ImageLoaderUtils.getFileInDiskCache(orign_path);
        if (file != null && file.exists()) {
            String path = file.getAbsolutePath();
            if (!TextUtils.isEmpty(path)) {
                // When the editor is already the top activity, nothing is launched and click_mult
                // stays true until an 8215 result arrives.
                if (!Utils.getTopActivity(this).contains("EditImageActivity")) {
                    EditImageActivity.start(this, path, FileUtils.IMAGE_PATH + System.currentTimeMillis() + ".png", 8215);
                    click_mult = false;
                }
            } else {
                click_mult = false;
                Toast.makeText(MyDialogActivity.this, getString(R.string.local_file_not_exist), Toast.LENGTH_SHORT).show();
            }
        } else {

            if (!TextUtils.isEmpty(orign_path)) {
                // 重新加载原图
                downLoadOriPic(orign_path);
                // click_mult stays true here; the download callback either retries go2EditPic or
                // clears the flag.
                return;
            } else {
                T.showShort(this, R.string.unkonwn_iamge_path);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8215 matches the request code used in go2EditPic. click_mult is reset whatever the
        // result code.
        if (requestCode == 8215) {
            click_mult = false;
            if (resultCode == RESULT_OK) {
                cover.setVisibility(View.INVISIBLE);
                iurl = data.getStringExtra("extra_output");// 获取编辑后的图片文件路径
                if (isMultiForward) {
                    // 当多发消息模式下
                    if (CollectionContactActivity.instance != null) {
                        // 直接在CollectionContactActivity中处理逻辑后
                        // 由原集合activity发送图片
                        CollectionContactActivity.instance.onReturnMethord();
                        this.closePreActivity();// 关闭本对话框
                    }
                } else {
                    if (group == null) {
                        // A single selected person goes straight to a one-to-one chat, taken from
                        // Cache. If Cache has no detail for them, nothing opens. Two or more
                        // persons go to createPersonId.
                        if (selectedPersonId.size() == 1) {
                            personDetail = Cache.getPersonDetail(selectedPersonId.get(0));// 获取到只有一个用户的时候，通过直接进入
                            if (personDetail != null) {
                                gotoChatActivity(personDetail);
                            }
                            return;
                        }
                        createPersonId();
                    } else {
                        // An existing group opens its chat with the edited path, and then the
                        // dialog closes.
                        gotoChatActivity(group, iurl);
                        this.closePreActivity();// 关闭本对话框
                    }
                }

            }
        }
    }

    private void gotoChatActivity(Group group, String iurl) {
        // Any open MultiImagesFrameActivity is finished before the chat opens.
        if (MultiImagesFrameActivity.getMultiImagesFrameActivity() != null) {
            MultiImagesFrameActivity.getMultiImagesFrameActivity().finish();
        }

        Intent intent = new Intent();
        intent.setClass(MyDialogActivity.this, ChatActivity.class);
        intent.putExtra("isCreate", true);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        // createVoice is copied through from the intent that started this dialog.
        intent.putExtra("createVoice", getIntent().getBooleanExtra("createVoice", false));
        intent.putExtra("ImageUrl_share", iurl);
        // A group with exactly one participant also passes that participant's id as userId.
        if (group.paticipant.size() == 1) {
            intent.putExtra("userId", group.paticipant.get(0).id);
        }
        startActivity(intent);
    }

    private void createPersonId() {
        // One id shares item directly to that person, more than one creates a group remotely, and
        // zero does nothing. For example, ids a, b and c produce a create request with three
        // users.
        String[] personId = selectedPersonId.toArray(new String[selectedPersonId.size()]);
        int len = personId.length;
        if (len == 1) {
            shareSendMsgs.clear();
            shareSendMsgs.add(item);
            ActivityIntentTools.shareMsgToPerson(MyDialogActivity.this, shareSendMsgs, selectedPersonId.get(0));
        } else if (len > 1) {
            remoteCreateGroup(personId);
        }

    }

    private void remoteCreateGroup(String[] personId) {
        CreateGroupRequest request = new CreateGroupRequest();
        CreateGroupResponse response = new CreateGroupResponse();
        // Every id is added to both the request and the response object.
        for (int i = 0; i < personId.length; i++) {
            request.addUserId(personId[i]);
            response.addUserId(personId[i]);
        }
        // On success the new group is stored. Without an edit, the chat opens and the original
        // share is forwarded; with an edit, the chat opens carrying iurl. On failure, r.getError()
        // is formatted into create_failed. The dialog stays open in both cases.
        NetInterface.doHttpRemote(MyDialogActivity.this, request, response, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isSuccess()) {
                    group = ((CreateGroupResponse) r).getGroup();
                    if (TextUtils.isEmpty(iurl)) {
                        gotoChatActivity(group, null);
                        sendSharePicWhitNoEdit();
                    } else {
                        gotoChatActivity(group, iurl);
                    }

                } else {
                    AndroidUtils.toastShort(MyDialogActivity.this.getResources().getString(R.string.create_failed, r.getError()));
                }

            }
        });
    }

    /*
     * 加载原始图片提供二次编辑
     */
    private void downLoadOriPic(String sharedImgUrl) {
        // When the download succeeds, go2EditPic runs again and repeats the disk-cache lookup for
        // orign_path.
        ImageLoaderUtils.downloadOnly(this, sharedImgUrl, new ImageLoaderUtils.ILoadBitmapListener() {
        	// The message set here is kept across callbacks, and onError shows it instead of the
        	// generic toast_88 text.
        	private String tmpErrMsg;
        	private Bitmap bitmap;
			
			@Override
			public void onSuccess(Bitmap bitmap) {
				// OutOfMemoryError and other exceptions while reopening the editor each clear
				// click_mult and show their own message.
				try {
                    go2EditPic();
                } catch (OutOfMemoryError e) {
                    click_mult = false;
                    tmpErrMsg = com.melvenix.android.util.AndroidUtils.s(R.string.ext_583);
                    T.showShort(MyDialogActivity.this, tmpErrMsg);
                }
                catch(Exception e){
                	click_mult = false;
                    tmpErrMsg = com.melvenix.android.util.AndroidUtils.s(R.string.ext_584);
                    T.showShort(MyDialogActivity.this, tmpErrMsg);
                }
                
                // This tests the callback parameter, which hides the field of the same name, and
                // it runs after go2EditPic has already been called.
                if(bitmap == null){
                	click_mult = false;
                    tmpErrMsg = com.melvenix.android.util.AndroidUtils.s(R.string.ext_585);
                    T.showShort(MyDialogActivity.this, tmpErrMsg);
                }
			}
			
			@Override
			public void onError(String error) {
				ToastUtils
                .showMessage(MyDialogActivity.this, tmpErrMsg == null ? com.melvenix.android.util.AndroidUtils.s(R.string.toast_88) : tmpErrMsg);
				click_mult = false;
			}
        	
		});
    }

    /**
     * Opens a one-to-one chat using the person's id, detail, name, opened state and default phone,
     * and carries iurl as the shared image.
     */
    private void gotoChatActivity(PersonDetail item) {
        Intent intent = new Intent();
        intent.putExtra("userId", item.id);
        intent.putExtra("header", item);
        intent.putExtra("title", item.name);
        intent.putExtra("hasOpened", item.hasOpened());
        intent.putExtra("defaultPhone", item.defaultPhone);
        intent.putExtra("ImageUrl_share", iurl);

        intent.setClass(MyDialogActivity.this, ChatActivity.class);
        startActivity(intent);
    }

    /**
     * Finishes only this dialog; other activities are left open.
     */
    private void closePreActivity() {
        MyDialogActivity.this.finish();
    }
}

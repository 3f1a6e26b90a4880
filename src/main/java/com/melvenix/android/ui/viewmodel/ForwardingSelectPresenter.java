/*
 * Reads content another app shares into this screen, validates it, and forwards it to a chosen
 * chat group. getDataFromOutsideIntent must run first: it fills shareObjects from the incoming
 * Intent, rejects multi-item shares that are over the limit or not all images, and sets
 * isLocalFile for a single item, then tells the view through initOutIntentData. sendFileToGroup
 * later reads that state, asks for confirmation in a dialog, and on OK starts ChatActivity
 * carrying the whole shareObjects list. The constructor casts the Context to Activity, so it must
 * be given an Activity.
 */
package com.melvenix.android.ui.viewmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.ui.abstractview.IForwardingSelectView;
import com.melvenix.android.util.AccountUtil;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.lib.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.ui.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class ForwardingSelectPresenter implements IForwardingSelectPresenter {

	IForwardingSelectView view;
	
    private Intent intent;
    private Activity activity;
    private Context context;
    
    // Intent中分享的图片数
    private final int sharePicMaxNum = 9;
    
    // 分享图片的结合
    private ArrayList<Object> shareObjects;
    // 是否为本地文件
    private boolean isLocalFile = false;
    // 文字分享对象
    private SendMessageItem shareSendMsg = null;
    
    private List<SendMessageItem> shareSendMsgs = new ArrayList<>();
    				
	// 通讯协议任务单号
    private long taskId = 1;
    private Dialog dialog;
    
	/**
	 * The context must be an Activity, or the cast throws ClassCastException; the same object is
	 * used for toasts, dialogs and finishing the screen.
	 */
	public ForwardingSelectPresenter(final Intent intent, final Context context) {
		this.intent = intent;
		this.context = context;
		this.activity = (Activity)context;
	}

	@Override
	public void setView(IForwardingSelectView view) {
		this.view = view;
	}

	@Override
	public void getDataFromOutsideIntent() {
		
		// Without an action there is nothing to share, so the view is never initialised.
		if (intent == null || intent.getAction() == null) {
            return;
        }
		
		// Some senders put the content only in the data Uri. Copying it into EXTRA_STREAM creates
		// the extras, so the check below passes and the Uri is read like any other stream.
		// Example: an intent with a type and a file Uri but no extras gains EXTRA_STREAM set to
		// that Uri.
		if(intent.getType() != null && intent.getExtras() == null && intent.getData() != null){
			intent.putExtra(Intent.EXTRA_STREAM, intent.getData());
		}
		
		if (intent.getType() != null && intent.getExtras() != null) {
            // Sharing needs a logged-in account; otherwise a toast is shown and the screen closes
            // at once.
            if (!AccountUtil.hasLoginedAccount()) {
                ToastUtils.showMessage(context, "请先登录");
                activity.finish();
                return;
            }

            // The list is emptied rather than replaced, so a second call does not append to items
            // from an earlier intent.
            if (shareObjects != null) {
                shareObjects.clear();
            } else {
                shareObjects = new ArrayList<>();
            }

            if ("android.intent.action.SEND_MULTIPLE".equals(intent.getAction())) {
                //分享多张图片
                ArrayList<Uri> imgUris = intent.getExtras().getParcelableArrayList(Intent.EXTRA_STREAM);
                if (imgUris != null && !imgUris.isEmpty()) {
                    // Example: eleven Uris exceed the limit of nine, so the share is refused and
                    // the screen closes before any item is added.
                    if (imgUris.size() > sharePicMaxNum) {
                        ToastUtils.showMessage(activity, "一次最多只能分享" + sharePicMaxNum + "个文件");
                        activity.finish();
                        return;
                    }
                    for (int i = 0; i < imgUris.size(); i++) {
                        shareObjects.add(imgUris.get(i));
                    }
                }

                // This also runs when no Uris were supplied. isAllPic returns false on an empty
                // list, so a multiple share without streams is rejected as an unsupported format.
                if (!isAllPic()) {
                    ToastUtils.showMessage(activity, "不支持的附件格式");
                    activity.finish();
                    return;
                }
            } else {
                //分享单张图片和文字等其他信息

                Object shareObject = intent.getExtras().getParcelable(Intent.EXTRA_STREAM);
                if (shareObject == null) {
                    shareObject = intent.getExtras().getString(Intent.EXTRA_TEXT);
                }

                if(null == shareObject){
                	shareObject = intent.getData();
                }

                shareObjects.add(shareObject);
                
                String type = intent.getType();
				this.initSingleShareObject(type);
            }

            view.initOutIntentData(true);
        }
	}
	
	/**
	 * Returns true only if the list is non-empty and every Uri entry resolves to a path ending in
	 * png, jpg or gif, ignoring case. Entries that are not Uris are accepted. Example: photo.JPG
	 * passes, doc.pdf fails.
	 */
	private boolean isAllPic(){
    	
    	if(this.shareObjects == null || this.shareObjects.isEmpty()){
    		return false;
    	}
    	
    	for(int i = 0; i < this.shareObjects.size(); i++){
    		
    		Object shareObject = this.shareObjects.get(i);
    		
            if (shareObject instanceof Uri) {
            	
            	String v = ImageUtils.getPath(this.context, 
            			shareObject.toString());
            	
            	if(v.toLowerCase().endsWith("png") || v.toLowerCase().endsWith("jpg") || v.toLowerCase().endsWith("gif")){
            		
            	}else{
            		return false;
            	}
            }
    	}
    	
    	return true;
    }
	
	/**
	 * Marks the share as a local file when the first item is a Uri whose path does not end in png,
	 * jpg or gif and the MIME type is null or lacks image/. Example: report.pdf with type
	 * application/pdf sets isLocalFile; a .webp with image/webp does not. Text items leave the
	 * flag false.
	 */
	private void initSingleShareObject(String type){
    	
    	Object shareObject = this.shareObjects.get(0);
    	
    	if(shareObject instanceof Uri){
    		
    		String v = ImageUtils.getPath(this.context, 
        			shareObject.toString());
    		
    		if(!v.toLowerCase().endsWith("png") && !v.toLowerCase().endsWith("jpg") && !v.toLowerCase().endsWith("gif")){
    			
    			if(type == null || !type.contains("image/")){
    				
    				this.isLocalFile = true;
    			}
    		} 
    	}
    }

	@Override
	public void sendFileToGroup(Group group) {
		
		// A confirmation is shown only when isLocalFile is set; for other shares this method does
		// nothing. The group name becomes the dialog message.
		if (group != null) {
			
			String title = "确认分享到已有群组";
			String confirmContent = group.groupName;

			if(this.isLocalFile){
				this.showLocalFileDialog(title, confirmContent, group);
			}
		}
	}

	/**
	 * Opens the chat in create mode for the group. A group with exactly one participant also
	 * passes that participant's id as userId. The whole shareObjects list travels as a single
	 * extra.
	 */
	private void gotoChatActivityWithShareObjects(Activity activity, Group group) {
        Intent intent = new Intent();
        intent.setClass(activity, ChatActivity.class);
        intent.putExtra("isCreate", true);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        if(1 == group.paticipant.size()){
        	intent.putExtra("userId", group.paticipant.get(0).id);
        }
        intent.putExtra("shareObject", shareObjects);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

	
	/**
	 * Cancel only closes the dialog; OK opens the chat. The dialog is kept in a field, and each
	 * call replaces the previous reference.
	 */
	private void showLocalFileDialog(String title, String confirmContent, final Group selectedGroup) {

        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(confirmContent)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        gotoChatActivityWithShareObjects(activity, selectedGroup);
                    }
                })
                .create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                
            }
        });
        dialog.show();

    }
	
	
	
}

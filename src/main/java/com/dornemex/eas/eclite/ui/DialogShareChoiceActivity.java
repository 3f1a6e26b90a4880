package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.ShareConstants;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.melvenix.client.R;

/**
 * Asks whether to share what a light app hands over (the picker's extras, e.g. "title") with the
 * chosen person ("userId") or persons ("personIdArray"). Yes opens the chat with the person, or
 * with a new group of the persons, carrying the same extras; either answer closes the screen.
 */
public class DialogShareChoiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be cancelled, so back or an outside tap does not end the screen; only
        // the two buttons do.
        new AlertDialog.Builder(this)
                .setTitle(R.string.share_dialog_title)
                .setMessage(getIntent().getStringExtra(ShareConstants.MELVENIX_TITLE))
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void share() {
        String[] personIds = getIntent().getStringArrayExtra("personIdArray");
        // With no id array this is a single-person share. userId is passed on as it is, even when
        // null.
        if (personIds == null) {
            openChat(getIntent().getStringExtra("userId"), null);
            return;
        }
        CreateGroupRequest request = new CreateGroupRequest();
        CreateGroupResponse response = new CreateGroupResponse();
        // The ids go to the response as well as the request, in the same order.
        for (String personId : personIds) {
            request.addUserId(personId);
            response.addUserId(personId);
        }
        NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // On failure the error is toasted and the screen closes. On success openChat
                // closes it.
                if (r.isSuccess()) {
                    // r is the response passed in above, so the cast holds.
                    openChat(null, ((CreateGroupResponse) r).getGroup());
                } else {
                    AndroidUtils.toastShort(getResources().getString(R.string.create_failed, r.getError()));
                    finish();
                }
            }
        });
    }

    private void openChat(String userId, Group group) {
        Intent intent = new Intent(this, ChatActivity.class);
        // The extras below are put after the picker's extras, so groupId, header, title and userId
        // replace any carried extra of the same name.
        intent.putExtras(getIntent().getExtras());
        if (group != null) {
            intent.putExtra("groupId", group.groupId);
            intent.putExtra("header", group);
            intent.putExtra("title", group.groupName);
        } else {
            intent.putExtra("userId", userId);
        }
        startActivity(intent);
        // Sent on every confirmed share, whether to a person or a group, after the chat is
        // started.
        sendBroadcast(new Intent("light_app_share"));
        // Closing here means back from the chat does not return to this dialog.
        finish();
    }
}

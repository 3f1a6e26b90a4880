package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * The chat screen in its plainest form: it opens on a group (extras "groupId", "header" Group) or
 * on a person ("userId", "personDetail"/"header" PersonDetail), titled by "title" (else by the
 * person's name), and shows whom the chat is with. The one open chat is reachable through getChatActivity().
 */
public class ChatActivity extends SwipeBackActivity {

    /**
     * Holds the most recently created chat. A newer chat replaces an older one that is still open.
     */
    private static ChatActivity chatActivity;

    private String title;

    public static ChatActivity getChatActivity() {
        return chatActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatActivity = this;
        Object header = getIntent().getSerializableExtra("header");
        Object person = getIntent().getSerializableExtra("personDetail");
        if (header == null && person == null) {
            // Opened on a person's id alone (a forward to one colleague): the person cache names the person.
            person = PersonCacheItem.getPersonDetail(getIntent().getStringExtra("userId"));
        }
        title = getIntent().getStringExtra("title");
        // The "title" extra wins over the person's name. A group opened without "title" shows an
        // empty title.
        if (title == null && person instanceof PersonDetail) {
            title = ((PersonDetail) person).name;
        }
        setContentView(R.layout.contacts_chat);
        StringBuilder with = new StringBuilder();
        if (header instanceof Group) {
            // A Group header must carry a paticipant list, even an empty one.
            for (PersonDetail member : ((Group) header).paticipant) {
                with.append(with.length() == 0 ? "" : ", ").append(member.name);
            }
            if (with.length() == 0) {
                // A cached group carries its members' ids, not the persons: the user and the person cache name them.
                for (String id : ((Group) header).paticipantIds) {
                    // The user's own id is named from Me, not the person cache. A member found in
                    // neither shows as its id.
                    PersonDetail member = Me.get().isCurrentMe(id) ? Me.get() : PersonCacheItem.getPersonDetail(id);
                    with.append(with.length() == 0 ? "" : ", ").append(member == null ? id : member.name);
                }
            }
        } else if (header instanceof PersonDetail) {
            with.append(((PersonDetail) header).name);
        } else if (person instanceof PersonDetail) {
            with.append(((PersonDetail) person).name);
        }
        // When nobody is named, the groupId is shown, or the userId when the groupId is empty.
        if (with.length() == 0) {
            with.append(TextUtils.isEmpty(getIntent().getStringExtra("groupId"))
                    ? getIntent().getStringExtra("userId") : getIntent().getStringExtra("groupId"));
        }
        ((TextView) findViewById(R.id.tv_chat_info)).setText(with);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
        resetTitlebar();
    }

    /** Puts the chat's own title back. */
    public void resetTitlebar() {
        mTitleBar.setTopTitle(title == null ? "" : title);
    }

    /** Leaves message selection: the title bar shows the chat again. */
    public void resetSelectView() {
        resetTitlebar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if this is still the registered chat, so closing an older chat keeps a
        // newer one reachable.
        if (chatActivity == this) {
            chatActivity = null;
        }
    }
}

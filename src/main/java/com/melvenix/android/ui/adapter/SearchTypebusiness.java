/*
 * Turns a tap on a search-category grid into a jump to the matching search screen, carrying
 * whatever is typed in the search box. initSearchTypeUI must run first: it finds the input field,
 * fills a three-column grid with a SearchTypeAdapter and registers this object as its click
 * listener. onItemClick maps the tapped label to a SEARCH_TYPE_* code. doClickTypeAction reads the
 * current text and routes the code to one helper. Each helper packs the code and the text into a
 * Bundle and passes it to ActivityIntentTools for a different target screen.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.melvenix.android.ui.activity.SearchChatRecordActivity;
import com.melvenix.android.ui.activity.SearchContantsActivity;
import com.melvenix.android.ui.activity.SearchFilesActivity;
import com.melvenix.android.ui.activity.SearchFriendActivity;
import com.melvenix.android.ui.activity.SearchGroupActivity;
import com.melvenix.android.ui.activity.SearchLightAppActivity;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.client.R;

public class SearchTypebusiness implements SearchTypeAdapter.OnSearchItemClickListener {

    /**
     * Codes start at 1 because onItemClick uses 0 to mean that no label matched.
     */
    public static final int SEARCH_TYPE_CONTACTS = 1;
    public static final int SEARCH_TYPE_GROUP = 2;
    public static final int SEARCH_TYPE_FILE = 3;
    public static final int SEARCH_TYPE_CHAT_RECORD = 4;
    public static final int SEARCH_TYPE_LIGHT_APP = 5;
    public static final int SEARCH_TYPE_EXT_FRIEND = 6;
    private RecyclerView typeRecyclerView;
    /**
     * Set only by initSearchTypeUI; doClickTypeAction dereferences it, so a click that reaches it
     * before setup would throw.
     */
    private EditText mEditInput;
    private Context mContext;

    public SearchTypebusiness(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * rootView must contain both the grid view and the search text field, since both lookups are
     * cast and used without null checks.
     */
    public void initSearchTypeUI(View rootView) {
        typeRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_search_type);
        // The grid's own size does not depend on how many search types it holds, so RecyclerView
        // can skip relayout when items change.
        typeRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        typeRecyclerView.setLayoutManager(layoutManager);
        mEditInput = (EditText) rootView.findViewById(R.id.txtSearchedit);
        SearchTypeAdapter adapter = new SearchTypeAdapter(mContext);
        typeRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    @Override
    public void onItemClick(String typename) {
        // A missing context or an empty label ends the click without navigating.
        if (null == mContext || TextUtils.isEmpty(typename)) {
            return;
        }
        int type = 0;
        // Labels are compared, ignoring case, with strings read from the application context, and
        // the first match wins; for example a label equal to the R.string.file text gives type 3,
        // which opens SearchFilesActivity.
        if (typename.equalsIgnoreCase(MelvenixApplication.getContext().getString(R.string.tongxunlu))) {
            type = SEARCH_TYPE_CONTACTS;
        } else if (typename.equalsIgnoreCase(MelvenixApplication.getContext().getString(R.string.search_groups))) {
            type = SEARCH_TYPE_GROUP;
        } else if (typename.equalsIgnoreCase(MelvenixApplication.getContext().getString(R.string.file))) {
            type = SEARCH_TYPE_FILE;
        } else if (typename.equalsIgnoreCase(MelvenixApplication.getContext().getString(R.string.search_chats))) {
            type = SEARCH_TYPE_CHAT_RECORD;
        } else if (typename.equalsIgnoreCase(MelvenixApplication.getContext().getString(R.string.search_common_tips_app))) {
            type = SEARCH_TYPE_LIGHT_APP;
        } else if (typename.equalsIgnoreCase(MelvenixApplication.getContext().getString(R.string.partner_structure))) {
            type = SEARCH_TYPE_EXT_FRIEND;
        }
        // A label that matched none of the six strings leaves type at 0 and the tap does nothing.
        if (type != 0) {
            doClickTypeAction(type);
        }
    }

    private void doClickTypeAction(int type) {
        // The text is read at click time, so an empty box still opens the screen, with an empty
        // query.
        String txt = mEditInput.getText().toString();
        switch (type) {
            case SEARCH_TYPE_CONTACTS:
                searchContact(type, txt);
                break;
            case SEARCH_TYPE_GROUP:
                searchGroup(type, txt);
                break;
            case SEARCH_TYPE_FILE:
                searchFile(type, txt);
                break;
            case SEARCH_TYPE_CHAT_RECORD:
                searchChatRecord(type, txt);
                break;
            case SEARCH_TYPE_LIGHT_APP:
                searchLightApp(type, txt);
                break;
            case SEARCH_TYPE_EXT_FRIEND:
                searchFriend(type, txt);
                break;
            // Unreachable from onItemClick, which only passes codes 1 to 6.
            default:
                break;

        }

    }

    private void searchFriend(int type, String txt) {
        //跳转到搜索好友界面
        Bundle bundle = new Bundle();
        bundle.putInt(SearchTypeCommonActivity.SEARCH_TYPE, type);
        // Every helper uses this literal key, so each receiving screen must read the query under
        // exactly "search_content".
        bundle.putString("search_content", txt);
        ActivityIntentTools.gotoActivityNotFinishWithBundle(mContext, SearchFriendActivity.class, bundle);
    }

    private void searchLightApp(int type, String txt) {
        //跳转到搜索轻应用界面
        Bundle bundle = new Bundle();
        bundle.putInt(SearchTypeCommonActivity.SEARCH_TYPE, type);
        bundle.putString("search_content", txt);
        ActivityIntentTools.gotoActivityNotFinishWithBundle(mContext, SearchLightAppActivity.class, bundle);

    }

    private void searchChatRecord(int type, String txt) {
        //跳转到搜索聊天记录的界面
        Bundle bundle = new Bundle();
        bundle.putInt(SearchTypeCommonActivity.SEARCH_TYPE, type);
        bundle.putString("search_content", txt);
        ActivityIntentTools.gotoActivityNotFinishWithBundle(mContext, SearchChatRecordActivity.class, bundle);
    }

    private void searchFile(int type, String txt) {
        //跳转到搜索文件的界面
        Bundle bundle = new Bundle();
        bundle.putInt(SearchTypeCommonActivity.SEARCH_TYPE, type);
        bundle.putString("search_content", txt);
        ActivityIntentTools.gotoActivityNotFinishWithBundle(mContext, SearchFilesActivity.class, bundle);
    }

    private void searchGroup(int type, String txt) {
        //跳转到搜索群的界面
        Bundle bundle = new Bundle();
        bundle.putInt(SearchTypeCommonActivity.SEARCH_TYPE, type);
        bundle.putString("search_content", txt);
        ActivityIntentTools.gotoActivityNotFinishWithBundle(mContext, SearchGroupActivity.class, bundle);
    }

    private void searchContact(int type, String txt) {
        //跳转到搜索联系人的界面
        Bundle bundle = new Bundle();
        bundle.putInt(SearchTypeCommonActivity.SEARCH_TYPE, type);
        bundle.putString("search_content", txt);
        ActivityIntentTools.gotoActivityNotFinishWithBundle(mContext, SearchContantsActivity.class, bundle);
    }

}

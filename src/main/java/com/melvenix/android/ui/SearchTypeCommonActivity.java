/*
 * A base search screen with a search box, clear and cancel controls, and a result list. On
 * creation it hides the bars, binds the views and reads the intent to prefill the query and set a
 * type icon and hint. Typing schedules a search two seconds after the last edit, and the
 * keyboard's search action runs one at once. Both reach toSearch, which here only clears the
 * adapter and is meant to be overridden. Tapping a row opens a person, chat, chat message or file
 * preview according to the row's searchType. Scrolling to the last row while hasMore is set shows
 * a progress row and calls loadMoreDate with the adapter's keyword.
 */
package com.melvenix.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.ui.adapter.SearchTypeCommonAdapter;
import com.melvenix.android.ui.adapter.SearchTypebusiness;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.SearchTypeUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;

import java.util.List;

/**
 * Base activity for typed searches: subclasses run queries in toSearch, fetch pages in
 * loadMoreDate and call setHasMore so the scroll listener knows whether paging is allowed.
 */
public class SearchTypeCommonActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Intent extra key for an int from 1 to 6 that picks the search box icon and hint; 0 or a
     * missing extra keeps the layout's defaults.
     */
    public static String SEARCH_TYPE = "search_type";
    public static final String CONTENT_SEARCH = "search_content";
    /**
     * Checked by the scroll listener on each idle state; it starts false, so paging stays off
     * until a subclass calls setHasMore(true).
     */
    protected boolean hasMore;
    private ImageView backIv;
    protected RecyclerView resultRecyclerView;
    protected TextView mEmptyView;
    private TextView cancelTv;

    protected EditText mEditInput;
    protected ImageView clearContextIv;
    protected SearchTypeCommonAdapter commonAdapter;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_type_common);
        // Both the inherited title bar and any action bar are hidden, leaving the layout's own
        // back and cancel controls.
        mTitleBar.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // initView must come first because getIntentData writes into mEditInput, which is null
        // until bound. initEvent comes last, so a prefilled query set by setText neither schedules
        // a search nor shows the clear button.
        initView();
        getIntentData();
        initEvent();
    }

    private void getIntentData() {
        // Type 0, which is also the value when the extra is absent, skips the icon and hint change
        // below.
        int searchtype = getIntent().getIntExtra(SEARCH_TYPE, 0);
        String search_content = getIntent().getStringExtra(CONTENT_SEARCH);
        // A non-empty prefill gets the cursor at its end, e.g. "abc" gives selection 3.
        if (search_content != null && search_content.length() > 0) {
            mEditInput.setText(search_content);
            mEditInput.setSelection(search_content.length());
        }
        if (0 != searchtype) {
            int resid = 0;
            String hint = "";
            if (1 == searchtype) {
                resid = R.drawable.search_colleague_small;
                hint = getResources().getString(R.string.tongxunlu);
            } else if (2 == searchtype) {
                resid = R.drawable.search_group_small;
                hint = getResources().getString(
                        R.string.search_groups);
            } else if (3 == searchtype) {
                resid = R.drawable.search_files_small;
                hint = getResources().getString(
                        R.string.search_file_searchbox_hint_text);
            } else if (4 == searchtype) {
                resid = R.drawable.search_chathistory_small;
                hint = getResources().getString(R.string.search_chats);
            } else if (5 == searchtype) {
                resid = R.drawable.search_app_small;
                hint = getResources().getString(R.string.search_common_tips_app);
            } else if (6 == searchtype) {
                resid = R.drawable.search_businessfriend_small;
                hint = getResources().getString(R.string.partner_structure);
            }
            setEditTextLeftDrawble(resid, hint);
        }
    }

    protected void initEvent() {
        backIv.setOnClickListener(this);
        clearContextIv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                showClearView(s);
                // Debounce: each non-empty edit cancels the pending search and posts a new one.
                // Typing "a", "ab", "abc" less than two seconds apart searches only "abc", two
                // seconds after the last key.
                if (s.toString().length() > 0) {
                    if (toSearch != null) {//移除之前可能存在的runable
                        mEditInput.removeCallbacks(toSearch);
                    }
                    toSearch = new Runnable() {
                        @Override
                        public void run() {
                            // s is the live Editable, so the text searched is whatever the box
                            // holds when the runnable fires.
                            toSearch(s.toString());
                        }
                    };
                    mEditInput.postDelayed(toSearch, 2000);
                } else {
                    if (toSearch != null) {
                        mEditInput.removeCallbacks(toSearch);
                    }
                    if (commonAdapter != null) {
                        commonAdapter.clearDate();
                    }
                }
            }
        });
        mEditInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
                // Only the search action is handled, and it runs the trimmed keyword at once
                // instead of waiting for the debounce.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String keyword = mEditInput.getText().toString().trim();
                        // A blank or all-space query does nothing and leaves the keyboard open.
                        if (keyword.length() > 0) {
                            toSearch(keyword);
                            InputMethodManager immm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            immm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                }
                // Returning false lets the editor also apply its default handling for the action.
                return false;
            }
        });
    }

    /***
     * 控制清除View
     *
     * @param s
     */
    protected void showClearView(final Editable s) {
        if (s.toString().length() > 0) {
            clearContextIv.setVisibility(View.VISIBLE);
        } else {
            clearContextIv.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the pending debounced search so the next edit or an empty box can remove it from
     * mEditInput's queue; null until the first non-empty edit.
     */
    Runnable toSearch = null;

    /**
     * Needs commonAdapter to be set, which initAdapter does during initView.
     */
    private void clearDate() {
        commonAdapter.clearDate();
    }

    /***
     * 执行逻辑操作 子类需要覆写
     *
     * @param keyWork
     */
    protected void toSearch(String keyWork) {
        // The base version only empties the result list, so a subclass that does not override it
        // shows no results.
        clearDate();
    }

    /**
     * Binds all views and must run before anything that touches mEditInput or commonAdapter.
     * initAdapter comes before setOnItem and setOnscrollListener because both use commonAdapter.
     */
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_back);
        //搜索栏的输入框
        mEditInput = (EditText) findViewById(R.id.txtSearchedit);
        clearContextIv = (ImageView) findViewById(R.id.search_header_clear);
        cancelTv = (TextView) findViewById(R.id.searchCancelTv);
        // The clear button stays hidden until the box holds text.
        clearContextIv.setVisibility(View.GONE);

        //搜索结果为空时
        mEmptyView = (TextView) findViewById(R.id.search_common_noresult);
        resultRecyclerView = (RecyclerView) findViewById(R.id.recycler_result);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultRecyclerView.setHasFixedSize(true);
        initAdapter();
        setOnItem();
        setOnscrollListener();
        // The grid of search types opens the search of the tapped type with the text typed here.
        new SearchTypebusiness(this).initSearchTypeUI(getWindow().getDecorView());
        // The senders the file search filters by, ready when that search is opened.
        SearchTypeUtils.loadFileAuthors();
    }

    /**
     * An override may install another adapter but must still assign commonAdapter, since the click
     * and scroll handlers use it.
     */
    protected void initAdapter() {
        commonAdapter = new SearchTypeCommonAdapter();
        resultRecyclerView.setAdapter(commonAdapter);
    }

    /**
     * Null and empty lists both show the empty view and hide the list; any other list does the
     * reverse. Only visibility changes here.
     */
    protected void showWitchView(List<SearchInfo> searchInfos) {
        if (searchInfos == null || (searchInfos != null && searchInfos.size() == 0)) {
            mEmptyView.setVisibility(View.VISIBLE);
            resultRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            resultRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when the box is cleared, so that neither the no-result notice nor old rows remain.
     */
    protected void hideListViewAndEmptyView() {
        mEmptyView.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.GONE);
        if (commonAdapter != null) {
            commonAdapter.clearDate();
        }
    }

    private void setEditTextLeftDrawble(int resid, String text) {
        Drawable nav_left = getResources().getDrawable(resid);
        mEditInput.setCompoundDrawablePadding(12);
        mEditInput.setHint(text);
        // Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
        // does not size the drawable; the minimum size is used and the padding is 12 px.
        nav_left.setBounds(0, 0, nav_left.getMinimumWidth(),
                nav_left.getMinimumHeight());
        mEditInput.setCompoundDrawables(nav_left, null, null, null);
    }

    @Override
    public void onClick(View view) {
        // Back and cancel both just close the screen.
        if (view == backIv || view == cancelTv) {
            finish();
        } else if (view == clearContextIv) {
            // Setting empty text fires afterTextChanged, which cancels the pending search, hides
            // the clear button and clears the adapter. The keyboard is then shown again for a new
            // query.
            mEditInput.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditInput, InputMethodManager.SHOW_IMPLICIT);
            hideListViewAndEmptyView();
        }
    }

    protected void setOnItem() {
        commonAdapter.setItemClickListener(new SearchTypeCommonAdapter.SearchTypeItemClickListener() {
            @Override
            public void onItemClick(SearchInfo info) {
                SearchInfo item = info;
                if (item != null) {
                    // searchType picks the destination: 0 opens a person profile, 1 a group chat,
                    // 4 a chat at a message, and 5 a file preview. Any other value does nothing.
                    switch (item.searchType) {
                        case 0:
                            ActivityIntentTools.gotoPersonInfoActivity(SearchTypeCommonActivity.this, item.person);
                            break;
                        case 1:
                            ActivityIntentTools.gotoChatActivity(SearchTypeCommonActivity.this, item.group, null, null);
                            break;
                        case 4:
                            String gid = null;
                            String mid = null;
                            String sendTime = null;
                            if (item.group != null) {
                                gid = item.group.groupId;
                            }
                            if (item.message != null) {
                                mid = item.message.msgId;
                            }
                            if (item.message != null) {
                                sendTime = item.message.sendTime;
                            }
                            // The group comes from the local cache; a missing group or status 0
                            // shows the group_dissolve message instead of opening the chat.
                            Group g = GroupCacheItem.loadGroup(gid, null);
                            if (g != null && g.status != 0) {
                                ActivityIntentTools.gotoChatActivity(SearchTypeCommonActivity.this, gid, mid, sendTime);
                            } else {
                                ToastUtils.showMessage(SearchTypeCommonActivity.this, getResources().getString(R.string.group_dissolve));
                            }
                            break;
                        case 5:
                            // Only the first param entry describes the file, and a message with no
                            // params makes the tap do nothing.
                            if (item.message != null && item.message.param != null && !item.message.param.isEmpty()) {
                                Intent intent = new Intent(SearchTypeCommonActivity.this, FilePreviewActivity.class);
                                KdDocInfos docinfo = new KdDocInfos();
                                docinfo.fileID = item.message.param.get(0).picUrl;
                                docinfo.fileExt = item.message.param.get(0).type;
                                docinfo.fileName = item.message.param.get(0).name;
                                // value must hold a decimal length; Long.parseLong throws on null
                                // or non-numeric text.
                                docinfo.length = Long.parseLong(item.message.param.get(0).value);
                                docinfo.uploadDate = item.message.param.get(0).dateTime;
                                docinfo.groupId = item.message.groupId;
                                // The message's own groupId wins, and the row's group fills it
                                // only when the message has none.
                                if (docinfo.groupId == null && item.group != null) {
                                    docinfo.groupId = item.group.groupId;
                                }
                                docinfo.msgId = item.message.msgId;
                                docinfo.encrypted = item.message.param.get(0).isEncrypted;
                                intent.putExtra("previewfile", docinfo);
                                intent.putExtra("filefromdetail", item.person);
                                intent.putExtra("fileSendPersonId", item.message.fromUserId);
                                intent.putExtra("fromwherekey", "fromwheremsgvalue");
                                intent.putExtra("fromwherekey", "fromwheremsgvalue");
                                startActivity(intent);
                            }
                            break;
                    }
                }
            }
        });
    }

    protected void setOnscrollListener() {
        resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging starts only when scrolling stops, hasMore is true and the last result is
                // fully visible; with 20 results, index 19 must be completely on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                        if (lastPosition == commonAdapter.getSearchInfos().size() - 1) {
                            // The adapter's last item is then marked changed so it redraws with
                            // the progress indicator.
                            commonAdapter.setShowProgress(true);
                            commonAdapter.notifyItemChanged(commonAdapter.getItemCount() - 1);
                            // The keyword stored in the adapter is used rather than the box's
                            // current text.
                            loadMoreDate(commonAdapter.getKeyword());
                        }
                    }

                }

            }
        });
    }

    /**
     * Empty in the base class; the scroll listener calls it with the adapter's keyword after
     * showing the progress row.
     */
    protected void loadMoreDate(String keyword) {

    }
}

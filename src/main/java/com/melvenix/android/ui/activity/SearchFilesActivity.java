/*
 * Runs a file search that combines a typed keyword with two optional filters, a time range and a
 * sender, and shows the results in the base class's list. The filter state lives in startDate,
 * endDate and sender, while the visibility of the two tags in the search box, headerTimeTv and
 * headerAuthorTv, serves as the flag for whether each filter is active. The same time and sender
 * controls exist twice: an inline page shown before any search, and a collapsible cover page
 * opened from a title bar above the results. Clicks and key events update the tags and fields,
 * then call toSearch, which resets to page 1 and queries SearchTypeUtils.searchFilesFromWeb;
 * loadMoreDate asks for the next page with the same filters. initEvent uses views bound in
 * initView, so initView must have run first.
 */
package com.melvenix.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.melvenix.android.domain.SearchFileModule;
import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.melvenix.android.ui.adapter.FileFilterAuthorAdapter;
import com.melvenix.android.ui.flowlayout.FileFilterAutorTouchHelperCallback;
import com.melvenix.android.ui.flowlayout.FlowDragLayoutManager;
import com.melvenix.android.util.DateUtil;
import com.melvenix.android.util.SearchTypeUtils;
import com.melvenix.client.R;

import java.util.List;

/**
 * 搜索文件
 */
public class SearchFilesActivity extends SearchTypeCommonActivity {

    /**
     * Inline filter page shown before any search; hidden once a search runs or a range is picked,
     * and shown again by doClearContent.
     */
    private View timeAuthorLayout;

    /**
     * Title bar that opens the cover filter page; always shown in the opposite state to
     * timeAuthorLayout.
     */
    private View filterLayout;

    /**
     * The "click" views are the selected look of each time range and the "default" views the
     * unselected look; in the inline page only the default views get click listeners.
     */
    private TextView todayClickTv;
    private TextView yesterdayClickTv;
    private TextView lastMonthClickTv;
    private TextView lastWeekClickTv;

    private TextView todayDefaultTv;
    private TextView yesterdayDefaultTv;
    private TextView lastMonthDefaultTv;
    private TextView lastWeekDefaultTv;

    // 要筛选的日期
    private String startDate = "";
    /**
     * Empty means no time filter; setTimes fills both from DateUtil, and toSearch and loadMoreDate
     * send them unchanged.
     */
    private String endDate = "";
    /**
     * Filled from the sender id of a tapped chip and emptied whenever the sender tag is removed.
     */
    private String sender = ""; // sender的ID

    /**
     * Tag in the search box; its text is the localized range label that setTimes and
     * setCoverFilterUIState compare against the string resources.
     */
    private TextView headerTimeTv;
    /**
     * Sender tag in the search box; its visibility, and in resetCoverClickFilter its text, tells
     * whether a sender filter is active.
     */
    private TextView headerAuthorTv;

    private View coverPagerLayout;// 筛选页面背景布局
    private View filterPagerLayout;// 筛选页面布局

    private View searchFileTitleView;// 收起/展开筛选页面标题布局

    private View openNormalIv; // 展开三角形
    private View closeNormalIv; // 收起三角形

    private View filterTitleLine; // 文件过滤title下面的线

    private View showCoverFilterPage; // 收起展开放containor

    private String searchTypeByTime;

    /**
     * Cover copies of the time buttons, looked up inside showCoverFilterPage because they share
     * IDs with the inline ones.
     */
    private TextView showCoverTodayClickTv;
    private TextView showCoverYesterdayClickTv;
    private TextView showCoverLastMonthClickTv;
    private TextView showCoverLastWeekClickTv;

    private TextView showCoverTodayDefaultTv;
    private TextView showCoverYesterdayDefaultTv;
    private TextView showCoverLastMonthDefaultTv;
    private TextView showCoverLastWeekDefaultTv;

    /**
     * 开始筛选动画
     */
    private Animation mAppearAnimation; // 列表
    /**
     * Created once in initCoverFilterAnimation and reused on every open and close.
     */
    private Animation mDisappearAnimation; // 列表
    private Animation mCoverAppearAnimation; // 背景
    private Animation mCoverDisappearAnimation;// 背景

    /**
     * Set only by showCoverFilterAnimation and hideCoverFilterAnimation; onClick reads it to
     * toggle the panel and resetSearchFilterTitleIcon reads it to pick the arrow.
     */
    private boolean isShowCoverFilter = false;// 是否以显示过滤器

    /**
     * Holds the label text of the chosen range, not a key, so a range matches only if it was set
     * from the same string resources.
     */
    private String currSearchTime; // 当前选中时间过滤器

    private View searchTypeLayout;

    private RecyclerView authorRecycler;
    private RecyclerView coverRecyclerView;
    /**
     * One-based page of web results; toSearch resets it to 1 and loadMoreDate increments it before
     * each request.
     */
    private int page = 1; // 当前页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Clears the sender name held by the SearchFileModule singleton so this screen starts
        // without a sender filter.
        SearchFileModule.getInstance().setKeyAuthor("");
        searchTypeLayout = findViewById(R.id.search_type_layout);
        searchTypeLayout.setVisibility(View.VISIBLE);

        timeAuthorLayout = findViewById(R.id.search_file_filter_page);

        todayClickTv = (TextView) findViewById(R.id.search_file_today_click);
        yesterdayClickTv = (TextView) findViewById(R.id.search_file_yesterday_click);
        lastMonthClickTv = (TextView) findViewById(R.id.search_file_last_month_click);
        lastWeekClickTv = (TextView) findViewById(R.id.search_file_last_week_click);

        todayDefaultTv = (TextView) findViewById(R.id.search_file_today_default);
        yesterdayDefaultTv = (TextView) findViewById(R.id.search_file_yesterday_default);
        lastMonthDefaultTv = (TextView) findViewById(R.id.search_file_last_month_default);
        lastWeekDefaultTv = (TextView) findViewById(R.id.search_file_last_week_default);

        // Shows the files icon and hides the divider below; both views come from the shared
        // layout.
        findViewById(R.id.iv_files_icon).setVisibility(View.VISIBLE);

        headerTimeTv = (TextView) findViewById(R.id.search_file_header_time);
        headerAuthorTv = (TextView) findViewById(R.id.search_file_header_author);

        filterLayout = findViewById(R.id.ll_search_file_title);
        searchFileTitleView = findViewById(R.id.search_file_title_btn);
        closeNormalIv = findViewById(R.id.search_btn_screen_close_normal);
        openNormalIv = findViewById(R.id.search_btn_screen_open_normal);

        findViewById(R.id.divide_view).setVisibility(View.GONE);

        // Binds the cover page and its animations; their listeners rely on headerTimeTv and
        // headerAuthorTv, which are already bound above.
        initFilterLayout();
        initCoverFilterAnimation();

        authorRecycler = (RecyclerView) findViewById(R.id.search_file_autor_recycler);
        // Builds the inline sender list; the cover page gets its own adapter over the same author
        // list in initFilterLayout.
        initAuthorView(authorRecycler, findViewById(R.id.search_file_autor_title));

    }

    /**
     * 初始化收起展开筛选布局
     */
    private void initFilterLayout() {
        showCoverFilterPage = findViewById(R.id.rl_search_cover_filter_page);
        coverPagerLayout = findViewById(R.id.ll_cover_animation);
        filterPagerLayout = findViewById(R.id.ll_filter_animation);
        filterTitleLine = findViewById(R.id.search_file_title_line);

        // Lookups are scoped to showCoverFilterPage because the same IDs also exist in the inline
        // page, and an activity-wide findViewById would return whichever copy it meets first.
        showCoverTodayClickTv = (TextView) (showCoverFilterPage.findViewById(R.id.search_file_today_click));
        showCoverYesterdayClickTv = (TextView) (showCoverFilterPage.findViewById(R.id.search_file_yesterday_click));
        showCoverLastMonthClickTv = (TextView) (showCoverFilterPage.findViewById(R.id.search_file_last_month_click));
        showCoverLastWeekClickTv = (TextView) (showCoverFilterPage.findViewById(R.id.search_file_last_week_click));

        showCoverTodayDefaultTv = (TextView) (showCoverFilterPage.findViewById(R.id.search_file_today_default));
        showCoverYesterdayDefaultTv = (TextView) (showCoverFilterPage.findViewById(R.id.search_file_yesterday_default));
        showCoverLastMonthDefaultTv = (TextView) (showCoverFilterPage.findViewById(R.id.search_file_last_month_default));
        showCoverLastWeekDefaultTv = (TextView) (showCoverFilterPage.findViewById(R.id.search_file_last_week_default));
        coverRecyclerView = (RecyclerView) (showCoverFilterPage.findViewById(R.id.search_file_autor_recycler));

        // 初始化文件发送者
        initAuthorView(coverRecyclerView, showCoverFilterPage.findViewById(R.id.search_file_autor_title));

        // All eight cover buttons share onClick: default views choose a range, selected views
        // remove it through resetCoverClickFilter.
        showCoverTodayDefaultTv.setOnClickListener(this);
        showCoverYesterdayDefaultTv.setOnClickListener(this);
        showCoverLastMonthDefaultTv.setOnClickListener(this);
        showCoverLastWeekDefaultTv.setOnClickListener(this);

        showCoverTodayClickTv.setOnClickListener(this);
        showCoverYesterdayClickTv.setOnClickListener(this);
        showCoverLastMonthClickTv.setOnClickListener(this);
        showCoverLastWeekClickTv.setOnClickListener(this);

        // Tapping the dimmed background outside the list closes the cover page.
        coverPagerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideCoverFilterAnimation();
            }
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Removes the input's compound drawables, leaving the box without an icon.
        mEditInput.setCompoundDrawables(null, null, null, null);

        todayDefaultTv.setOnClickListener(this);
        yesterdayDefaultTv.setOnClickListener(this);
        lastMonthDefaultTv.setOnClickListener(this);
        lastWeekDefaultTv.setOnClickListener(this);
        searchFileTitleView.setOnClickListener(this);

        // Lets the delete key remove filter tags one at a time once the text box is empty.
        mEditInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Handles only ACTION_DOWN; the same key also arrives as ACTION_UP and would
                // otherwise remove two tags per press.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) { // 避免事件分发两次
                    if (TextUtils.isEmpty(mEditInput.getText().toString())) {
                        // 查询框没有内容，点击删除图标，标签需去掉
                        if (headerAuthorTv.getVisibility() == View.VISIBLE) {
                            headerAuthorTv.setVisibility(View.GONE);
                            sender = "";
                        } else {
                            if (headerTimeTv.getVisibility() == View.VISIBLE) {
                                headerTimeTv.setVisibility(View.GONE);
                                startDate = "";
                                endDate = "";
                            }
                        }

                        // The sender name is also cleared in the adapter and the singleton when
                        // only the time tag was removed.
                        commonAdapter.setAuthor("");
                        SearchFileModule.getInstance().setKeyAuthor("");

                        // 查询框和标签都没有内容，点击删除，列表清空
                        if (headerAuthorTv.getVisibility() == View.GONE && headerTimeTv.getVisibility() == View.GONE) {
                            doClearContent();
                        } else {
                            // 支持筛选条件下的空搜索
                            toSearch("");
                        }
                    }
                }
                // Returning false leaves the key event to the input's normal handling.
                return false;
            }
        });

        mEditInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the text removes one tag by the same rule as the delete key, but when a
                // tag remains it does not re-run the search.
                if (TextUtils.isEmpty(s.toString())) {
                    // 查询框没有内容，点击删除图标，标签需去掉
                    if (headerAuthorTv.getVisibility() == View.VISIBLE) {
                        headerAuthorTv.setVisibility(View.GONE);
                        sender = "";
                    } else {
                        if (headerTimeTv.getVisibility() == View.VISIBLE) {
                            headerTimeTv.setVisibility(View.GONE);
                            startDate = "";
                            endDate = "";
                        }
                    }

                    // 查询框和标签都没有内容，点击删除，列表清空
                    if (headerAuthorTv.getVisibility() == View.GONE && headerTimeTv.getVisibility() == View.GONE) {
                        doClearContent();
                    }
                }
            }
        });

        mEditInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    String keyword = mEditInput.getText().toString().trim();
                    // A blank keyword with no tag is ignored, so pressing search on an empty box
                    // with no filters sends no request.
                    if (headerAuthorTv.getVisibility() == View.VISIBLE || headerTimeTv.getVisibility() == View.VISIBLE
                            || keyword.length() > 0) {
                        toSearch(keyword);
                        hideInput();
                    }
                    break;
                default:
                    break;
                }
                // Returning false lets the IME's default action handling continue.
                return false;
            }
        });
    }

    @Override
    protected void showClearView(Editable s) {
        // Keeps the clear icon visible while any filter tag is shown, whatever the base class
        // decided from the text alone.
        super.showClearView(s);
        if (headerTimeTv.getVisibility() == View.VISIBLE || headerAuthorTv.getVisibility() == View.VISIBLE) {
            clearContextIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatch: the clear icon resets everything, the title bar toggles the cover page, and
        // every other view that uses this listener is treated as a time-range button.
        if (v == clearContextIv) {
            doClearContent();
        } else if (v == searchFileTitleView) {
            if (isShowCoverFilter) { // 如果是展开的状态
                hideCoverFilterAnimation();
            } else { // 如果是收起的状态
                showCoverFilterAnimation();
            }
        } else {
            // 搜索框过滤
            resetSearchBox(v);
            // 收起展开过滤
            resetCoverFilter(v);
            // 设置时间筛选
            setTimes();
            hideInput();
            // Untrimmed text is passed here, so a keyword made only of spaces still counts as
            // non-empty in toSearch.
            toSearch(mEditInput.getText().toString());
        }
    }

    private void hideInput() {
        // Hides the soft keyboard using the window token of the view that currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 清空过滤条件
     */
    private void doClearContent() {
        // Returns the screen to its starting state: inline filters shown, title bar and cover
        // hidden, all filters emptied, results hidden and the default hint restored. The typed
        // text itself is left as it is.
        clearContextIv.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);

        timeAuthorLayout.setVisibility(View.VISIBLE);
        showCoverFilterPage.setVisibility(View.GONE);

        sender = ""; // sender的ID

        startDate = "";
        endDate = "";

        commonAdapter.setKeyword("");
        commonAdapter.setAuthor("");
        SearchFileModule.getInstance().setKeyAuthor("");
        searchTypeLayout.setVisibility(View.VISIBLE);

        hideListViewAndEmptyView();

        mEditInput.setHint(getResources().getString(R.string.search_file_searchbox_hint_text));

        headerTimeTv.setVisibility(View.GONE);
        headerAuthorTv.setVisibility(View.GONE);
    }

    private void setTimes() {
        // Converts the chosen label into a date range; an empty label or one matching no resource
        // leaves startDate and endDate unchanged. For example, the week label gives startDate from
        // DateUtil.getWeekFromNow and endDate from DateUtil.getDate, both passed through
        // DateUtil.formatDate.
        if (currSearchTime != null && currSearchTime.length() != 0) {
            if (currSearchTime.equals(getResources().getString(R.string.search_file_today_text))) {
                startDate = DateUtil.formatDate(DateUtil.getTimesmorning());
                endDate = DateUtil.formatDate(DateUtil.getTimesnight());
            } else if (currSearchTime.equals(getResources().getString(R.string.search_file_yesterday_text))) {
                startDate = DateUtil.formatDate(DateUtil.getYesterdaymorning());
                endDate = DateUtil.formatDate(DateUtil.getYesterdaynight());

            } else if (currSearchTime.equals(getResources().getString(R.string.search_file_week_text))) {
                startDate = DateUtil.formatDate(DateUtil.getWeekFromNow());
                endDate = DateUtil.formatDate(DateUtil.getDate());

            } else if (currSearchTime.equals(getResources().getString(R.string.search_file_month_text))) {
                startDate = DateUtil.formatDate(DateUtil.getMonthFromNow());
                endDate = DateUtil.formatDate(DateUtil.getDate());
            }
        }

    }

    private void resetCoverFilter(View v) {
        // Runs on every time-range click, including inline ones, where only the hint reset, the
        // re-read of the label and the panel close have any effect.
        mEditInput.setHint("");
        // resetSearchBox has already made the tag visible; this sets the label for cover defaults
        // again from the clicked view itself.
        if (v == showCoverTodayDefaultTv) {
            headerTimeTv.setText(R.string.search_file_today_text);
        } else if (v == showCoverYesterdayDefaultTv) {
            headerTimeTv.setText(R.string.search_file_yesterday_text);
        } else if (v == showCoverLastMonthDefaultTv) {
            headerTimeTv.setText(R.string.search_file_month_text);
        } else if (v == showCoverLastWeekDefaultTv) {
            headerTimeTv.setText(R.string.search_file_week_text);
        }

        resetCoverClickFilter(v);
        // Read after resetCoverClickFilter so a removed range leaves currSearchTime empty.
        currSearchTime = headerTimeTv.getText().toString();
        hideCoverFilterAnimation();
    }

    private void resetCoverClickFilter(View v) {
        // Tapping the selected cover button removes the time filter. If no sender tag text remains
        // and the box is empty, everything is reset; the tag is checked by its text, which the
        // selected-sender handler empties.
        if (v == showCoverTodayClickTv || v == showCoverYesterdayClickTv || v == showCoverLastWeekClickTv
                || v == showCoverLastMonthClickTv) {

            startDate = "";
            endDate = "";

            headerTimeTv.setText("");
            headerTimeTv.setVisibility(View.GONE);

            if (headerAuthorTv.getText().length() == 0 && mEditInput.getText().toString().length() == 0) {
                doClearContent();
            }
        }

    }

    /**
     * 修改"筛选"title右边高亮icon的显示 当展开全界面筛选列表时，右边的icon应该显示收起的三角形，
     * 当收起筛选条件时，右边的icon应该显示展开的icon
     */
    private void resetSearchFilterTitleIcon() {
        // Expanded shows the collapse arrow and collapsed shows the expand arrow.
        if (isShowCoverFilter) { // 如果是展开的状态
            openNormalIv.setVisibility(View.GONE);
            closeNormalIv.setVisibility(View.VISIBLE);
        } else { // 如果是收起的状态
            openNormalIv.setVisibility(View.VISIBLE);
            closeNormalIv.setVisibility(View.GONE);
        }

    }

    private void resetSearchBox(View v) {
        // Every time-range click first makes the time tag and clear icon visible and swaps the
        // inline page for the title bar.
        clearContextIv.setVisibility(View.VISIBLE);
        headerTimeTv.setVisibility(View.VISIBLE);
        mEditInput.setHint("");

        // The IDs are shared by both pages, so cover default views match here as well; selected
        // views have other IDs and leave the label unchanged.
        if (v.getId() == R.id.search_file_today_default) {
            headerTimeTv.setText(R.string.search_file_today_text);
        } else if (v.getId() == R.id.search_file_yesterday_default) {
            headerTimeTv.setText(R.string.search_file_yesterday_text);
        } else if (v.getId() == R.id.search_file_last_month_default) {
            headerTimeTv.setText(R.string.search_file_month_text);
        } else if (v.getId() == R.id.search_file_last_week_default) {
            headerTimeTv.setText(R.string.search_file_week_text);
        }
        currSearchTime = headerTimeTv.getText().toString();

        filterLayout.setVisibility(View.VISIBLE);
        timeAuthorLayout.setVisibility(View.GONE);
    }

    /**
     * 重置收起过滤布局默认情况：按钮未选中状态
     */
    private void resetCoverFilterBtn() {

        // Puts every cover time button in its unselected look, so setCoverFilterUIState can then
        // highlight at most one.
        showCoverTodayClickTv.setVisibility(View.GONE);
        showCoverTodayDefaultTv.setVisibility(View.VISIBLE);

        showCoverYesterdayClickTv.setVisibility(View.GONE);
        showCoverYesterdayDefaultTv.setVisibility(View.VISIBLE);

        showCoverLastMonthClickTv.setVisibility(View.GONE);
        showCoverLastMonthDefaultTv.setVisibility(View.VISIBLE);

        showCoverLastWeekClickTv.setVisibility(View.GONE);
        showCoverLastWeekDefaultTv.setVisibility(View.VISIBLE);
    }

    /**
     * 设置收起过滤UI状态
     */
    private void setCoverFilterUIState() {

        // Highlights the cover button whose label equals currSearchTime; an empty or unmatched
        // label leaves all of them unselected.
        if (currSearchTime != null) {
            if (currSearchTime.equals(getResources().getString(R.string.search_file_today_text))) {
                showCoverTodayClickTv.setVisibility(View.VISIBLE);
                showCoverTodayDefaultTv.setVisibility(View.GONE);
            } else if (currSearchTime.equals(getResources().getString(R.string.search_file_yesterday_text))) {
                showCoverYesterdayClickTv.setVisibility(View.VISIBLE);
                showCoverYesterdayDefaultTv.setVisibility(View.GONE);
            } else if (currSearchTime.equals(getResources().getString(R.string.search_file_month_text))) {
                showCoverLastMonthClickTv.setVisibility(View.VISIBLE);
                showCoverLastMonthDefaultTv.setVisibility(View.GONE);
            } else if (currSearchTime.equals(getResources().getString(R.string.search_file_week_text))) {
                showCoverLastWeekClickTv.setVisibility(View.VISIBLE);
                showCoverLastWeekDefaultTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展开收起筛选列表效果
     */
    private void showCoverFilterAnimation() {
        // The adapter is attached only when the author list is non-empty, so it can be null here;
        // otherwise the chips are rebound before the page appears.
        if (coverRecyclerView.getAdapter() != null) {
            coverRecyclerView.getAdapter().notifyDataSetChanged();
        }
        resetCoverFilterBtn();
        setCoverFilterUIState();
        // Set before resetSearchFilterTitleIcon, which reads it to choose the arrow.
        isShowCoverFilter = true;
        resetSearchFilterTitleIcon();
        filterTitleLine.setVisibility(View.INVISIBLE);
        showCoverFilterPage.setVisibility(View.VISIBLE);
        // The background fades in while the list slides down from above.
        coverPagerLayout.startAnimation(mCoverAppearAnimation);
        filterPagerLayout.startAnimation(mAppearAnimation);
    }

    /**
     * 隐藏收起筛选列表效果
     */
    private void hideCoverFilterAnimation() {

        // The flag is cleared first so the title icon shows the expand arrow; toSearch and other
        // callers run this even when the page is already closed.
        isShowCoverFilter = false;
        resetCoverFilterBtn();
        resetSearchFilterTitleIcon();
        filterTitleLine.setVisibility(View.VISIBLE);
        if (filterPagerLayout != null) {
            filterPagerLayout.startAnimation(mDisappearAnimation);
        }

        if (coverPagerLayout != null) {
            coverPagerLayout.startAnimation(mCoverDisappearAnimation);
        }
        // The page is set to GONE right after its animations are started.
        showCoverFilterPage.setVisibility(View.GONE);

    }

    /**
     * 初始化展开收起筛选列表动画
     */
    private void initCoverFilterAnimation() {
        // 列表进入的动画

        if (mAppearAnimation == null) {
            // Slides vertically from one height above its own position down to its place over 200
            // ms; mDisappearAnimation below runs the reverse.
            mAppearAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            mAppearAnimation.setDuration(200); // 动画时间
        }

        if (mDisappearAnimation == null) {
            mDisappearAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
            mDisappearAnimation.setDuration(200); // 动画时间
        }

        if (mCoverAppearAnimation == null) {
            // 背景进入的动画
            mCoverAppearAnimation = new AlphaAnimation(0f, 1f);
            mCoverAppearAnimation.setDuration(200);
        }

        if (mCoverDisappearAnimation == null) {
            mCoverDisappearAnimation = new AlphaAnimation(1f, 0f);
            mCoverDisappearAnimation.setDuration(200);
        }

    }

    /**
     * 初始化界面上的发送者筛选页面
     * 
     * @param recyclerView
     * @param titleView
     */
    private void initAuthorView(final RecyclerView recyclerView, View titleView) {
        // Called once per list, so the inline and cover lists each get their own adapter over the
        // same author list from SearchFileModule. With no authors the title is hidden and the
        // adapter, though given listeners, is never attached.
        recyclerView.setHasFixedSize(true);
        final FileFilterAuthorAdapter adapter = new FileFilterAuthorAdapter();
        if (SearchFileModule.getInstance().getAuthorInfos().size() == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            adapter.setItemData(SearchFileModule.getInstance().getAuthorInfos());
            recyclerView.setAdapter(adapter);
        }
        // Tapping an unselected sender closes the cover, shows the sender tag, stores its id in
        // sender and its name in the singleton, then searches with the current text.
        adapter.setOnNormalItemClickListener(new FileFilterAuthorAdapter.IFileFilterAuthorItemListener() {

            @Override
            public void onItemClick(String authorName, String senderId) {

                hideCoverFilterAnimation();
                hideInput();
                clearContextIv.setVisibility(View.VISIBLE);
                mEditInput.setHint("");
                commonAdapter.setAuthor(authorName);
                headerAuthorTv.setVisibility(View.VISIBLE);
                headerAuthorTv.setText(authorName);
                sender = senderId;

                SearchFileModule.getInstance().setKeyAuthor(authorName);
                // Only this list's adapter is refreshed here; the cover adapter is refreshed each
                // time the cover page opens.
                adapter.notifyDataSetChanged();
                toSearch(mEditInput.getText().toString());
            }
        });
        // Tapping the already selected sender removes the sender filter; with no time tag and an
        // empty box everything is reset, otherwise the search runs again without it.
        adapter.setOnSelectItemClickListener(new FileFilterAuthorAdapter.IFileFilterAuthorItemListener() {

            @Override
            public void onItemClick(String author, String senderId) {
                // 如果点击的是选中过的发送者
                hideCoverFilterAnimation();
                commonAdapter.setAuthor("");
                SearchFileModule.getInstance().setKeyAuthor("");
                headerAuthorTv.setVisibility(View.GONE);
                headerAuthorTv.setText("");
                sender = "";
                if (headerTimeTv.getVisibility() == View.GONE && mEditInput.getText().toString().length() == 0) {
                    doClearContent();
                } else {
                    toSearch(mEditInput.getText().toString());
                }
            }
        });

        // 设置布局管理器
        FlowDragLayoutManager layoutManager = new FlowDragLayoutManager();
        // Chips flow across lines, and the ItemTouchHelper with FileFilterAutorTouchHelperCallback
        // handles drag gestures on them.
        recyclerView.setLayoutManager(layoutManager);
        // 设置拖拽类
        FileFilterAutorTouchHelperCallback callback = new FileFilterAutorTouchHelperCallback();

        ItemTouchHelper coverItemTouchHelper = new ItemTouchHelper(callback);
        coverItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void toSearch(String keyWord) {
        // The base class runs first; this override then queries only when there is a keyword or a
        // visible tag, so an empty search with no filters does nothing more here.
        super.toSearch(keyWord);
        if (keyWord.length() != 0 || headerTimeTv.getVisibility() != View.GONE
                || headerAuthorTv.getVisibility() != View.GONE) {
            // A new search always starts from the first page, which loadMoreDate then moves on
            // from.
            page = 1;
            hideCoverFilterAnimation();
            timeAuthorLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.VISIBLE);
            resultRecyclerView.setVisibility(View.VISIBLE);
            // Sends the keyword together with the current date range and sender id; empty strings
            // mean those filters are off.
            SearchTypeUtils.searchFilesFromWeb(-1, keyWord, startDate, endDate, sender, page,
                    new SearchTypeUtils.SearchTypeListener() {
                        @Override
                        public void onSuccess(String keyword, List<SearchInfo> searchInfos, boolean hasMore) {
                            // Passes the server's hasMore flag to the base class, which decides
                            // whether more pages may be requested.
                            setHasMore(hasMore);
                            commonAdapter.setKeyword(keyword);
                            commonAdapter.addAll(searchInfos);
                            showWitchView(searchInfos);
                        }

                        @Override
                        public void onFailed(String errMsg) {
                            // A failed request is shown as having no results by passing null to
                            // showWitchView.
                            showWitchView(null);
                        }
                    });
        }

    }

    @Override
    protected void loadMoreDate(String keyword) {
        // The page is incremented before the request, so the first load-more after a new search
        // asks for page 2.
        page++;
        SearchTypeUtils.searchFilesFromWeb(-1, keyword, startDate, endDate, sender, page,
                new SearchTypeUtils.SearchTypeListener() {

            @Override
            public void onSuccess(String keyword, List<SearchInfo> searchInfos, boolean hasMore) {
                // Hides the loading row and appends the new page to the current results.
                commonAdapter.setShowProgress(false);
                commonAdapter.setKeyword(keyword);
                commonAdapter.addAll(searchInfos);
            }

            @Override
            public void onFailed(String errMsg) {

            }
        });
    }
}

/*
 * Contacts tab screen: a ListView whose header holds search, org-structure, partner, group,
 * public-account and label entries plus an expandable list of the user's departments, and whose
 * rows are the user's common contacts grouped by an index key. Android calls onCreateView,
 * onViewCreated and onActivityCreated in that order, so views are looked up before initViewsValue
 * starts the first load and before initViewsEvent attaches listeners. getPersonToAddressbook reads
 * cached contacts in a task's run step and sorts them into the person_detail_fav buckets. Its
 * success step flattens those buckets into sortedPersonDetails, the list the adapter shows. The
 * same reload runs on the recent-contacts broadcast and on matching activity results, while the
 * side letter bar jumps to the first row of each bucket.
 */
package com.melvenix.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.dailog.ColleaguesDialog;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.melvenix.android.ui.activity.SearchContantsActivity;
import com.melvenix.android.ui.adapter.XTColleagueCommonAdapter;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.PinyinUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.message.FavoriteRequest;
import com.dornemex.eas.eclite.message.FavoriteResponse;
import com.dornemex.eas.eclite.message.GetMyOrgTreeRequest;
import com.dornemex.eas.eclite.message.GetMyOrgTreeResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.myOgrTreeModle;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.ColleagueLabelActivity;
import com.dornemex.eas.eclite.ui.GroupListActivity;
import com.dornemex.eas.eclite.ui.NavOrgNewActivity;
import com.dornemex.eas.eclite.ui.PublicSubscriptionActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.invites.InvitesColleaguesActivity;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.ui.utils.T;
import com.dornemex.eas.eclite.ui.widget.OnDoubleClick;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通信录tab页面
 */
public class XTColleagueFragment extends KDBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Used both as the request code when opening a person's info screen and as the result code
     * onActivityResult expects back before it reloads contacts.
     */
    public static final int PERSON_FAV_INTENT = 4386;

    private View deptExpandLay;

    private ImageView deptExpand;

    private LinearLayout mHeaderLayout;

    private TextView personSizeText;

    private ImageView alphabetButton;

    /**
     * Index letters of the side bar, top to bottom; the touch handler maps the bar's height onto
     * these 26 characters, and getCharAt looks each one up as a bucket key.
     */
    private String alphabet = "!*ABCDEFGHJKLMNOPQRSTWXYZb";

    /**
     * Contact layout: "A" sorts contacts into letter buckets and shows the side bar, "B" puts them
     * all under one key. initViewsValue replaces this default with the configured style.
     */
    private String mScheme = "A";

    private TitleBar mTitleBar;

    private TextView searchET;

    /**
     * Created lazily on the first load that finds few contacts, and dismissed when the fragment is
     * hidden.
     */
    private ColleaguesDialog colleaguesDialog = null;

    /**
     * Set from onShowInParentActivity by casting the host activity, so the host must be a
     * HomeMainFragmentActivity.
     */
    HomeMainFragmentActivity parent;

    private LinearLayout deptLayout;

    /**
     * Set at the start of a load's run step and cleared in success or fail; getPersonToAddressbook
     * skips starting a new load while it is true.
     */
    private AtomicBoolean isUpdating = new AtomicBoolean(false);

    private View navOrgMenu;

    private View partnerOrgMenu, myGroupMenu, publicAccountMenu;

    /**
     * Bucket key of the last person seen by initStartValues; it is kept between loads and compared
     * with each next person to decide where a new letter section starts.
     */
    String charNumCompare;

    /**
     * Request code for screens whose RESULT_OK answer triggers a contact reload.
     */
    public static final int REQ_PERSON_ALL = 1;

    private ListView searchListView;

    /**
     * Buckets keyed by index key; TreeMap keeps String order, so "!" and "*" sort before "A" to
     * "Z" and lowercase "b" after "Z", the same order as the alphabet string. Rebuilt on every
     * load.
     */
    private TreeMap<String, List<PersonDetail>> person_detail_fav;
    /**
     * sortedPersonDetails is the list handed to the adapter and is cleared and refilled in place,
     * never reassigned; the other three are replaced on each load.
     */
    private List<PersonDetail> favList, commonList, allPersonList, sortedPersonDetails;
    private XTColleagueCommonAdapter searchAdapter;

    /**
     * Registered for both connectivity changes and the recent-contacts action, but only the latter
     * starts a reload.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dornemex.xt.recent_contacts")) {
                //有新的联系人才去刷新界面
                getPersonToAddressbook();
            }

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment instance.
        IntentFilter mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction("com.dornemex.xt.recent_contacts");
        mActivity.registerReceiver(myBroadcastReceiver, mIntentFilter);

        View v = inflater.inflate(R.layout.act_fag_colleague, container, false);
        this.initTitleBar(v);
        return v;
    }

    private void initTitleBar(View v) {
        mTitleBar = (TitleBar) v.findViewById(R.id.titlebar);
        mTitleBar.setTopCenterStatus(View.GONE);
        mTitleBar.setIconDownListStatus(View.GONE);
        mTitleBar.setRightBtnStatus(View.GONE);
        mTitleBar.setRightBtnIcon(R.drawable.group_setting_search_selector);
        mTitleBar.setRightBtnEnable(true);
        // The right button starts hidden; the list's scroll listener shows it once the header's
        // search box scrolls out of view, giving a second way into search.
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.traceEvent(mActivity, "session_search");
                gotoPersonAllSreachActivity();
            }
        });
        // Falls back to the generic contacts label when the current company name is blank.
        mTitleBar.setTopTitle(StringUtils.isStickBlank(Me.get().getCurrentCompanyName()) ? getActivity().getResources().getString(R.string.footer_menu_college) : Me.get().getCurrentCompanyName());
        OnDoubleClick onDoubleClick = new OnDoubleClick();
        onDoubleClick.setDoubleClickAction(new OnDoubleClick.DoubleClickAction() {
            @Override
            public void doubleClickCallBack() {
                searchListView.smoothScrollToPosition(0);
            }
        });
        mTitleBar.getAppStoreBtn().setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initLayout must run first: initViewsValue attaches the adapter to the list it finds, and
        // the load it starts later touches the alphabet button and footer text.
        this.initLayout(view);
        initViewsValue();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onViewCreated has found every header view they use.
        initViewsEvent();
    }

    @Override
    public void onShowInParentActivity(Activity parent) {
        TrackUtil.traceEvent(parent, "bottombar_contact");// 通讯录
        TrackUtil.traceCountlyEvent("contacts_tab_count");
        // The cast assumes HomeMainFragmentActivity hosts this tab; the success step of a load
        // makes the same assumption of mActivity to read the footer height.
        this.parent = (HomeMainFragmentActivity) parent;
    }

    protected void initLayout(View v) {

        searchListView = (ListView) v.findViewById(R.id.colleague_list);

        // The header is inflated without a parent and added as the list's only header view, so
        // adapter positions are shifted by one in clicks and letter jumps.
        mHeaderLayout = (LinearLayout) ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.act_colleague_list_header, null);
        searchListView.addHeaderView(mHeaderLayout);

        personSizeText = new TextView(mActivity);
        personSizeText.setTextColor(getResources().getColor(R.color.common_textcolor_fourthary));
        personSizeText.setGravity(Gravity.CENTER_HORIZONTAL);
        personSizeText.setPadding(0, 80, 0, 80);
        personSizeText.setTextSize(18.0f);
        // Passing false for isSelectable keeps the count footer from being treated as a clickable
        // row.
        searchListView.addFooterView(personSizeText, null, false);

        // 公司列表
        deptLayout = (LinearLayout) mHeaderLayout.findViewById(R.id.dept_lay);

        deptExpandLay = mHeaderLayout.findViewById(R.id.deptExpandLay);
        deptExpand = (ImageView) mHeaderLayout.findViewById(R.id.expand);
        deptExpandLay.setVisibility(View.VISIBLE);

        searchET = (TextView) mHeaderLayout.findViewById(R.id.txtSearchedit);

        navOrgMenu = mHeaderLayout.findViewById(R.id.navOrgMenu);
        // Partner type 1 hides the own-organisation entry, and type 0 hides the partner entry and
        // its spacer; any other value leaves both shown.
        if (ShellSPConfigModule.getInstance().getPartnerType() == 1) {
            navOrgMenu.setVisibility(View.GONE);
        }
        partnerOrgMenu = mHeaderLayout.findViewById(R.id.partnerOrgMenu);
        if (ShellSPConfigModule.getInstance().getPartnerType() == 0) {
            partnerOrgMenu.setVisibility(View.GONE);
            mHeaderLayout.findViewById(R.id.ll_blank).setVisibility(View.GONE);
        }
        myGroupMenu = mHeaderLayout.findViewById(R.id.my_group_layout);
        publicAccountMenu = mHeaderLayout.findViewById(R.id.public_account_layout);
        // When the company check on Me is true, the public account entry and its divider are
        // hidden; otherwise the entry is shown.
        if (Me.isKingdeeCompany()) {
            publicAccountMenu.setVisibility(View.GONE);
            mHeaderLayout.findViewById(R.id.public_account_lin).setVisibility(View.GONE);
        } else {
            publicAccountMenu.setVisibility(View.VISIBLE);
        }

        alphabetButton = (ImageView) v.findViewById(R.id.alphabetButton);

        mHeaderLayout.findViewById(R.id.my_lable_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLabelActivity();
            }
        });
        // point receives the display size in pixels and seeds rect with the full screen.
        final Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        final Rect rect = new Rect(0, 0, point.x, point.y);
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The right search button is hidden only while the header is the first visible
                // child and some part of its search box is on screen. getLocalVisibleRect writes
                // that box's visible area into rect, so rect serves as an output buffer reused on
                // every scroll callback.
                if (searchListView.getChildAt(firstVisibleItem) == mHeaderLayout
                        && mHeaderLayout.findViewById(R.id.txtSearchedit).getLocalVisibleRect(rect)) {
                    mTitleBar.setRightBtnStatus(View.GONE);
                } else {
                    mTitleBar.setRightBtnStatus(View.VISIBLE);
                }
            }
        });

    }

    private void gotoLabelActivity() {
        Intent intent = new Intent();
        intent.setClass(getContext(), ColleagueLabelActivity.class);
        startActivity(intent);
    }

    /**
     * Lists start empty, so until the first load succeeds the list shows only the header and a
     * footer with no text.
     */
    public void initViewsValue() {

        // Scheme is read before any load so both the run and success steps see the configured
        // style.
        mScheme = ShellContextParamsModule.getInstance().getContactStyle();

        favList = new ArrayList<PersonDetail>();
        commonList = new ArrayList<PersonDetail>();
        allPersonList = new ArrayList<PersonDetail>();
        sortedPersonDetails = new ArrayList<PersonDetail>();
        // The adapter receives sortedPersonDetails itself; later loads change its contents and
        // call notifyDataSetChanged rather than building a new adapter.
        searchAdapter = new XTColleagueCommonAdapter(mActivity, sortedPersonDetails, null, true, false, null, false, false, null);
        searchListView.setAdapter(searchAdapter);
        getPersonToAddressbook();
    }

    //拉取我的部门tree
    private void getMyOrgTree() {
        // Requests the department tree for the signed-in user's own id.
        GetMyOrgTreeRequest request = new GetMyOrgTreeRequest(Me.get().getMe().id);
        GetMyOrgTreeResponse response = new GetMyOrgTreeResponse();
        NetInterface.doHttpRemote(getActivity(), request, response, new AsynCallback<com.dornemex.eas.eclite.support.net.Response>() {

            @Override
            public void callback(com.dornemex.eas.eclite.support.net.Response r) {
                if (r.isSuccess()) {
                    // On success the old departments are dropped before the new ones are added, so
                    // repeated expands never duplicate rows; on failure the previous list and rows
                    // stay.
                    dept.clear();
                    dept.addAll(((GetMyOrgTreeResponse) r).getMyDept());
                    initDeptLayout();
                } else {
                    AndroidUtils.toastShort(r.getError());
                }
            }
        });
    }

    ArrayList<myOgrTreeModle> dept = new ArrayList<myOgrTreeModle>();

    // 动态初始化 公司列表
    public void initDeptLayout() {
        // Rows are removed first so the layout mirrors the dept list exactly.
        deptLayout.removeAllViews();
        for (final myOgrTreeModle info : dept) {
            View view = View.inflate(getActivity(), R.layout.layout_dept_item, null);
            TextView title = (TextView) view.findViewById(com.melvenix.lib.R.id.title);
            title.setText(info.getOrgName());
            deptLayout.addView(view);

            // Each row captures its own model, which gotoOrgNewActivity turns into the department
            // id, partner type and tree extras.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 我們进入一个 新的——我的组织架构
                    gotoOrgNewActivity(info);
                }
            });
        }
    }

    private void initViewsEvent() {

        deptExpandLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapsing only hides the rows; expanding fetches the tree again every time and
                // shows the layout at once, before the response fills it.
                if (deptLayout.getVisibility() == View.VISIBLE) {
                    deptExpand.setBackgroundResource(R.drawable.menu_btn_drop_normal);
                    deptLayout.setVisibility(View.GONE);
                } else {
                    getMyOrgTree();
                    deptLayout.setVisibility(View.VISIBLE);
                    deptExpand.setBackgroundResource(R.drawable.menu_btn_drop_down);
                }
            }
        });
        searchListView.setOnItemClickListener(this);
        mHeaderLayout.findViewById(R.id.txtSearchedit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.traceCountlyEvent("contacts_search");
                gotoPersonAllSreachActivity();
                TrackUtil.traceEvent(mActivity, "contact_search");
                TrackUtil.traceEvent(mActivity, "contact_total");
            }
        });

        navOrgMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrackUtil.traceCountlyEvent("contacts_org_structure");
                // Both organisation entries check connectivity first and show the timeout message
                // instead of opening the screen when offline.
                if (NetworkStateReceiver.isNetworkAvailable()) {
                    // 0 opens the user's own organisation and 1 the partner one, the same values
                    // the partner-type setting uses.
                    gotoOrgActivity(0);
                    TrackUtil.traceEvent(mActivity, "contact_org_open");
                    TrackUtil.traceEvent(mActivity, "contact_org");
                    TrackUtil.traceEvent(mActivity, "contact_total");
                } else {
                    T.showShort(mActivity, R.string.error_socket_timeout_error);
                }
            }
        });

        partnerOrgMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrackUtil.traceCountlyEvent("contacts_busi_partner");
                if (NetworkStateReceiver.isNetworkAvailable()) {
                    gotoOrgActivity(1);
                    TrackUtil.traceEvent(mActivity, "contact_org_open");
                    TrackUtil.traceEvent(mActivity, "contact_org");
                    TrackUtil.traceEvent(mActivity, "contact_total");
                } else {
                    T.showShort(mActivity, R.string.error_socket_timeout_error);
                }
            }
        });

        myGroupMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrackUtil.traceCountlyEvent("contacts_important_grp");
                gotoMyGroupActivity();
                TrackUtil.traceEvent(mActivity, "contact_muiltsession_open");
                TrackUtil.traceEvent(mActivity, "contact_muiltsession");
                TrackUtil.traceEvent(mActivity, "contact_total");
            }
        });

        publicAccountMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrackUtil.traceCountlyEvent("contact_pubacc_count");
                gotoPublicSubscriptionActivity();
                TrackUtil.traceEvent(mActivity, "contact_pubacc_open");
                TrackUtil.traceEvent(mActivity, "contact_public");
                TrackUtil.traceEvent(mActivity, "contact_total");
            }
        });

        // Touch handler for the side letter bar; it maps the finger's y position to a letter and
        // scrolls the list to that letter's first row.
        alphabetButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float height = alphabetButton.getHeight();
                float location = event.getY();
                char sectionChar = ' ';

                // 每个字母占索引条高度的 1/26
                int i = (int) (location / height / 0.03846154f);
                // The index is clamped to 0..25, so touches above or below the bar select the
                // first or last letter. Example: with bar height 520 and a touch at y 110,
                // 110/520/0.03846154 gives about 5.5, so i = 5, which picks "D".
                sectionChar = alphabet.charAt(i < 0 ? 0 : i > 25 ? 25 : i);

                String sectionLetter = String.valueOf(sectionChar);
                // getCharAt returns -2 for "!", the row index where that letter's bucket begins,
                // or -1 when no contact has that key.
                int position = getCharAt(sectionLetter);

                switch (event.getAction()) {
                    // ACTION_DOWN swaps in the pressed image and then falls through into the
                    // ACTION_MOVE case, so the first touch also jumps the list.
                    case MotionEvent.ACTION_DOWN:
                        alphabetButton.setImageResource(R.drawable.college_img_a_z_press);
                    case MotionEvent.ACTION_MOVE:
                        // -2 scrolls to the very top, showing the header; -1 leaves the list where
                        // it is; any row index is shifted past the header views.
                        if (position == -2) {
                            searchListView.setSelection(0);
                        } else if (position != -1) {
                            searchListView.setSelection(position + searchListView.getHeaderViewsCount());
                        }
                        break;
                    // Any other action, such as lifting the finger, restores the normal image
                    // without scrolling.
                    default:
                        alphabetButton.setImageResource(R.drawable.college_img_a_z_normal);
                        break;
                }
                // Returning true consumes the whole gesture so move events keep arriving.
                return true;
            }
        });
    }

    /**
     * Linear scan of the displayed rows for the first whose bucket key equals the letter; rows are
     * in bucket order, so that row starts the letter's section.
     */
    public int getCharAt(String letter) {
        if (!"!".equals(letter)) {
            for (int i = 0; i < sortedPersonDetails.size(); i++) {
                PersonDetail p = sortedPersonDetails.get(i);
                String charStort = p.stort;

                if (charStort.toString().equals(letter)) {
                    return i;
                }

            }
        } else {
            return -2;
        }

        return -1;
    }

    /**
     * Scheme A creates every bucket the run step can fill: "!", "*", each letter A to Z and "b".
     * Scheme B creates only "*" and "a", and any other scheme leaves the map empty.
     */
    private void initSlideAlphabetContent() {
        person_detail_fav = new TreeMap<String, List<PersonDetail>>();
        if ("A".equals(mScheme)) {
            person_detail_fav.put("!", new ArrayList<PersonDetail>());
            person_detail_fav.put("*", new ArrayList<PersonDetail>());
            person_detail_fav.put("A", new ArrayList<PersonDetail>());
            person_detail_fav.put("B", new ArrayList<PersonDetail>());
            person_detail_fav.put("C", new ArrayList<PersonDetail>());
            person_detail_fav.put("D", new ArrayList<PersonDetail>());
            person_detail_fav.put("E", new ArrayList<PersonDetail>());
            person_detail_fav.put("F", new ArrayList<PersonDetail>());
            person_detail_fav.put("G", new ArrayList<PersonDetail>());
            person_detail_fav.put("H", new ArrayList<PersonDetail>());
            person_detail_fav.put("I", new ArrayList<PersonDetail>());
            person_detail_fav.put("J", new ArrayList<PersonDetail>());
            person_detail_fav.put("K", new ArrayList<PersonDetail>());
            person_detail_fav.put("L", new ArrayList<PersonDetail>());
            person_detail_fav.put("M", new ArrayList<PersonDetail>());
            person_detail_fav.put("N", new ArrayList<PersonDetail>());
            person_detail_fav.put("O", new ArrayList<PersonDetail>());
            person_detail_fav.put("P", new ArrayList<PersonDetail>());
            person_detail_fav.put("Q", new ArrayList<PersonDetail>());
            person_detail_fav.put("R", new ArrayList<PersonDetail>());
            person_detail_fav.put("S", new ArrayList<PersonDetail>());
            person_detail_fav.put("T", new ArrayList<PersonDetail>());
            person_detail_fav.put("U", new ArrayList<PersonDetail>());
            person_detail_fav.put("V", new ArrayList<PersonDetail>());
            person_detail_fav.put("W", new ArrayList<PersonDetail>());
            person_detail_fav.put("X", new ArrayList<PersonDetail>());
            person_detail_fav.put("Y", new ArrayList<PersonDetail>());
            person_detail_fav.put("Z", new ArrayList<PersonDetail>());
            person_detail_fav.put("b", new ArrayList<PersonDetail>());
        } else if ("B".equals(mScheme)) {
            person_detail_fav.put("*", new ArrayList<PersonDetail>());
            person_detail_fav.put("a", new ArrayList<PersonDetail>());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding the tab dismisses an open dialog and clears isHasShow so the prompt may appear
        // again after a later load.
        if (hidden) {
            if (colleaguesDialog != null && colleaguesDialog.isShowing()) {
                colleaguesDialog.dismiss();
                isHasShow = false;
            }
        }

    }

    /**
     * Reload entry point used at startup, on the broadcast and after activity results. The run
     * step only fills person_detail_fav and the lists; all view changes happen in success.
     */
    private void getPersonToAddressbook() {
        if (!isUpdating.get()) {
            TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
                @Override
                public void success(Object data) {
                    // Flatten the buckets into the adapter's list before the updating flag is
                    // cleared and the adapter is told to redraw.
                    initStartValues();
                    isUpdating.set(false);

                    // Only scheme A shows the letter bar, since only its buckets match the bar's
                    // letters.
                    if ("A".equals(mScheme)) {
                        alphabetButton.setVisibility(View.VISIBLE);
                    } else {
                        alphabetButton.setVisibility(View.GONE);
                    }

                    searchAdapter.notifyDataSetChanged();

                    // Example: in scheme A with five cached contacts of which one is the user,
                    // size is 4, below 7, so the footer shows 4 followed by the contacts suffix.
                    final int size = getShowContactSize();
                    if ("A".equals(mScheme) && size < 7) {
                        personSizeText.setText(size + getString(R.string.gelianxiren));
                        // The dialog is considered only once per shown period, when the fragment
                        // is not hidden, and only if the masking prompt setting is on.
                        if (!isOnHidden && !isHasShow) {
                            isHasShow = true;
                            if (AppSPConfigModule.getInstance().isMaskingPrompt()) {
                                if (colleaguesDialog == null)
                                    colleaguesDialog = new ColleaguesDialog(mActivity);
                                int footerHeight = ((HomeMainFragmentActivity) mActivity).getFooterViewHeight();
                                // The dialog is shown when invitation is "1", or when it is "0"
                                // and the user is an admin. The footer text is made invisible in
                                // this branch and the dialog's dismiss listener makes it visible
                                // again.
                                if ("1".equals(ShellSPConfigModule.getInstance().getInvitation()) || ("0".equals(ShellSPConfigModule.getInstance().getInvitation()) && Me.get().isAdmin())) {
                                    colleaguesDialog.showColleagueDialog(footerHeight, size);
                                }
                                personSizeText.setVisibility(View.INVISIBLE);
                                colleaguesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        personSizeText.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                @SuppressLint("DefaultLocale")
                public void run(Object data) throws AbsException {
                    // The flag is set here rather than before scheduling, so it blocks new loads
                    // from the moment this step starts.
                    isUpdating.set(true);
                    // Fresh buckets each load, so persons from the previous load never linger.
                    initSlideAlphabetContent();

                    commonList = Cache.getCommonNewPerson(); // 添加常用组

                    // TODO 这里的favList是空的，没去请求数据
                    favList = new ArrayList<PersonDetail>();
                    // allPersonList is the same list object as commonList, which
                    // getShowContactSize later counts.
                    allPersonList = commonList;
                    if (favList != null && favList.size() > 0) {
                        person_detail_fav.get("*").addAll(favList);
                    }

                    if ("A".equals(mScheme)) {
                        // Each contact except the one whose name equals the team string gets a
                        // bucket key from the pinyin initial of the first character of its name;
                        // names must be non-empty for substring(0, 1).
                        for (PersonDetail detail : allPersonList) {
                            if (!getString(R.string.yunzhijiatuandui).equals(detail.name)) {
                                String str_a = PinyinUtils.pinyinFirstLetter(detail.name.substring(0, 1)).toUpperCase();
                                Scanner scanner = new Scanner(str_a);
                                // Only a single uppercase A to Z after trimming counts as a
                                // letter; anything else, such as a digit or symbol initial, goes
                                // to "b", the last bucket. The untrimmed value is what gets stored
                                // as the key.
                                if (scanner.nextLine().trim().matches("[A-Z]")) {
                                    detail.stort = str_a;
                                } else {
                                    detail.stort = "b";
                                }
                                // Only persons whose key exists in the map are shown; a key that
                                // matches no bucket leaves the person out of the list.
                                if (person_detail_fav.containsKey(detail.stort)) {
                                    person_detail_fav.get(detail.stort).add(detail);
                                }
                                scanner.close();
                            }
                        }
                    } else if ("B".equals(mScheme)) {
                        // Scheme B lists all common contacts under "a". When there are none, it
                        // lists a single placeholder row with the no-contacts text and
                        // identity_postion "5".
                        if (commonList != null && commonList.size() > 0) {
                            person_detail_fav.get("a").addAll(commonList);
                        } else {
                            PersonDetail detail = new PersonDetail();
                            detail.name = getString(R.string.ninghaimeiyoulianxirenheren);
                            detail.identity_postion = "5";
                            detail.stort = "a";
                            person_detail_fav.get("a").add(detail);
                        }
                    }
                }

                @Override
                public void fail(Object data, AbsException exception) {
                    // A failed load only clears the flag; the lists and adapter keep their last
                    // contents.
                    isUpdating.set(false);
                }
            });
        }
    }

    /**
     * Walks the buckets in key order and appends each person. When a person's key differs from
     * charNumCompare, that person is marked as the first of a new letter section and becomes the
     * new compare value. Example: keys A, A, C give flags false, false, true on a first load,
     * since charNumCompare starts empty. On later loads it holds the previous load's last key, so
     * the first person is flagged whenever its key differs from that.
     */
    private void initStartValues() {
        sortedPersonDetails.clear();
        List<PersonDetail> pdList = new ArrayList<PersonDetail>();
        Iterator<List<PersonDetail>> userIterator = person_detail_fav.values().iterator();
        while (userIterator.hasNext()) {
            List<PersonDetail> userList = userIterator.next();
            Iterator<PersonDetail> userListSub = userList.iterator();
            while (userListSub.hasNext()) {
                PersonDetail userEntity = userListSub.next();
                if (!com.melvenix.android.util.StringUtils.hasText(charNumCompare)) {
                    charNumCompare = userEntity.stort;
                } else {
                    if (!charNumCompare.equals(userEntity.stort)) {
                        charNumCompare = userEntity.stort;
                        userEntity.isFirstAlphabet = true;
                    }
                }
                pdList.add(userEntity);
            }
        }

        if (pdList.size() > 0) {
            sortedPersonDetails.addAll(pdList);
        }
    }

    /**
     * Counts contacts for the few-contacts prompt. Scheme A counts every loaded person except the
     * user. Scheme B counts favourites not already in commonList plus all of commonList, and any
     * other scheme counts commonList alone.
     */
    private int getShowContactSize() {
        int size = 0;
        if ("A".equals(mScheme)) {
            for (PersonDetail detail : allPersonList) {
                if (!Me.get().id.equals(detail.id)) {
                    size++;
                }
            }
        } else {
            if ("B".equals(mScheme)) {
                for (PersonDetail detail : favList) {
                    if (!commonList.contains(detail)) {
                        size++;
                    }
                }
            }
            size += commonList.size();
        }
        return size;
    }

    private void refUI(String str_num) {
    }

    private void initData() {
    }

    private void gotoPersonAllSreachActivity() {
        TrackUtil.traceEvent(mActivity, "contact_search");
        Intent intent = new Intent();
        intent.setClass(mActivity, SearchContantsActivity.class);
        // Search type 1 is passed to the search screen, followed by a fade transition.
        intent.putExtra(SearchTypeCommonActivity.SEARCH_TYPE, 1);
        startActivity(intent);
        mActivity.overridePendingTransition(com.melvenix.lib.R.anim.fade_in, com.melvenix.lib.R.anim.fade_out);
    }

    /**
     * Opened for a result so a RESULT_OK answer reloads contacts.
     */
    public void gotoOrgActivity(int partnerType) {
        Intent intent = new Intent();
        intent.setClass(mActivity, NavOrgNewActivity.class);
        intent.putExtra("partnerType", partnerType);
        startActivityForResult(intent, REQ_PERSON_ALL);
    }

    public void gotoOrgNewActivity(myOgrTreeModle modle) {
        Intent intent = new Intent();
        intent.setClass(mActivity, NavOrgNewActivity.class);
        intent.putExtra("deptId", modle.getOrgId());
        intent.putExtra("partnerType", modle.getPartnerType());
        Bundle data = new Bundle();
        // The org tree is put into a Bundle as Serializable, so the object returned by getOrgTree
        // must implement Serializable or this cast throws.
        data.putSerializable("orgTree", (Serializable) modle.getOrgTree());
        intent.putExtras(data);
        startActivityForResult(intent, REQ_PERSON_ALL);
    }

    public void gotoMyGroupActivity() {
        // Value 2 is passed to the shared helper that opens the message screen.
        ActivityIntentTools.gotoNewMsgFragmentAct(mActivity, 2);
    }

    public void gotoMyFavsActivity() {
        Intent intent = new Intent();
        intent.setClass(mActivity, XTColleagueFavFragmentActivity.class);
        startActivityForResult(intent, REQ_PERSON_ALL);
    }

    private void gotoPublicSubscriptionActivity() {
        Intent intent = new Intent();
        intent.setClass(mActivity, PublicSubscriptionActivity.class);
        startActivity(intent);
    }

    public void gotoInvitesColleaguesActivity() {
        Intent intent = new Intent();
        intent.setClass(mActivity, InvitesColleaguesActivity.class);
        startActivity(intent);
    }

    /**
     * A blank id does nothing. An existing participant group of type 5 opens the group list, any
     * other group opens its chat, and with no cached group the chat opens for the person directly.
     */
    public void gotoPublicActivity(PersonDetail contact) {
        if (!StringUtils.isBlank(contact.id)) {
            Group group = Cache.loadParticipantGroup(contact.id);
            if (group != null) {
                if (group.groupType == 5) {
                    gotoGroupListActivity(group);
                } else {
                    gotoChatActivity(group);
                }
            } else {
                gotoChatActivity(contact);
            }
        }
    }

    public void gotoChatActivity(Group group) {
        Intent intent = new Intent();
        intent.setClass(mActivity, ChatActivity.class);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        intent.putExtra("menu", (Serializable) group.menu);
        // The user id is added only for a one-participant group.
        if (group.paticipant.size() == 1) {
            intent.putExtra("userId", group.paticipant.get(0).id);
        }
        startActivity(intent);
    }

    /**
     * Opened for a result under REQ_PERSON_ALL, so a RESULT_OK return reloads contacts.
     */
    public void gotoChatActivity(PersonDetail contact) {
        Intent intent = new Intent();
        intent.putExtra("userId", contact.id);
        intent.putExtra("header", contact);
        intent.putExtra("title", contact.name);
        intent.putExtra("hasOpened", contact.hasOpened());
        intent.putExtra("defaultPhone", contact.defaultPhone);
        intent.putExtra("menu", (Serializable) contact.menu);
        intent.setClass(mActivity, ChatActivity.class);
        startActivityForResult(intent, REQ_PERSON_ALL);
    }

    public void gotoGroupListActivity(Group group) {
        Intent intent = new Intent();
        intent.setClass(mActivity, GroupListActivity.class);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        intent.putExtra("tag", group.subTag);
        if (group.paticipant.size() == 1) {
            intent.putExtra("userId", group.paticipant.get(0).id);
        }
        startActivity(intent);
    }

    /**
     * Bit 1 of hasOpened is the favourite flag: the request sends 0 to remove it and 1 to set it.
     * Example: hasOpened 3 (binary 11) is favourited, so flag 0 is sent and success XORs it to 1;
     * from 1, flag 1 is sent and success gives 3. Other bits are untouched.
     */
    public void remoteFavorite(final PersonDetail item) {
        FavoriteRequest req = new FavoriteRequest();
        req.setUserId(item.id);
        final boolean wasFavorited = ((item.hasOpened >> 1) & 1) == 1;
        if (wasFavorited) {
            req.setFlag(0);
        } else {
            req.setFlag(1);
        }
        FavoriteResponse resp = new FavoriteResponse();
        NetInterface.doSimpleHttpRemoter(req, resp, new AsynCallback<com.dornemex.eas.eclite.support.net.Response>() {
            @Override
            public void callback(Response r) {
                if (r.isSuccess()) {
                    // Only a successful reply flips the bit and updates the person cache; the
                    // toast depends on the state captured before the request.
                    item.hasOpened ^= 1 << 1;
                    PersonCacheItem.changeFavorite(item);
                    if (!wasFavorited) {
                        AndroidUtils.toastShort(getString(R.string.collection_success2));
                    } else {
                        //取消收藏
                        AndroidUtils.toastShort(getString(R.string.uncollection_success2));
                    }
                } else {
                    AndroidUtils.toastShort(getString(R.string.collect_file_failed));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        mActivity.unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after a person-info screen answers with PERSON_FAV_INTENT, or after a
        // REQ_PERSON_ALL screen returns RESULT_OK; any other pair is ignored.
        if ((requestCode == PERSON_FAV_INTENT && resultCode == PERSON_FAV_INTENT)
                || (requestCode == REQ_PERSON_ALL && resultCode == Activity.RESULT_OK)) {
            getPersonToAddressbook();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击标题无效
        if (view != mHeaderLayout) {
            TrackUtil.traceCountlyEvent("personal_info_count");
            // List positions include the one header, so position 3 maps to sortedPersonDetails
            // index 2.
            int headerViewsCount = searchListView.getHeaderViewsCount();
            PersonDetail info = sortedPersonDetails.get(position - headerViewsCount);
            if (info != null) {
                // Branch order matters. The user's own row opens settings. The exact id XT-10000
                // goes to gotoPublicActivity before the broader XT- prefix test could catch it.
                // Prefixed ids open public info, and everyone else opens person info for a
                // PERSON_FAV_INTENT result.
                if (Me.get().id.equals(info.id)) {
                    ActivityIntentTools.gotoSettingFragmentActivity(mActivity, "personal_label_colleague");
                } else if (info.id.equals("XT-10000")) {
                    gotoPublicActivity(info);
                } else if (info.id.startsWith("XT-") || info.id.startsWith("EXT_") || info.id.startsWith("XT_")) {
                    AppOperationsUtil.gotoPublicInfoActivity(mActivity, info.id);
                } else {
                    ActivityIntentTools.gotoPersonInfoActivityForResult(this, sortedPersonDetails.get(position - headerViewsCount), PERSON_FAV_INTENT);
                }
                // This test compares the raw list position, header included, with the favourites
                // count to choose the tracking event.
                if (favList != null && !favList.isEmpty() && position <= favList.size()) {
                    TrackUtil.traceEvent(mActivity, "contact_favorites_open");
                } else if (commonList != null && !commonList.isEmpty()) {
                    TrackUtil.traceEvent(mActivity, "contact_existing_session_open");
                }
            }
        }
    }

}

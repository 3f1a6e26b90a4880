/*
 * Browses an organization tree one node at a time and lists each node's heads, persons and child
 * orgs through OrgCommonListAdapter. Each node is fetched from the server through one of two
 * request and response pairs, chosen by AppPrefs.getIsNetworkOrgTreeInfo() and partnerType.
 * remoteLoadOrg loads a node and pushes it onto a stack and a breadcrumb list, and loadNextpageOrg
 * appends further pages of persons. The back key, the title buttons and breadcrumb taps pop those
 * entries again. In person-select mode, row taps toggle entries of SelectedIds, a list shared with
 * the adapters and the confirm button and handed back through IntentExtraData on finish.
 */
package com.dornemex.eas.eclite.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.HeaderPersonsAdapter;
import com.melvenix.android.ui.adapter.SelectPersonsAdapter;
import com.melvenix.android.ui.adapter.XTColleagueAdapter;
import com.melvenix.android.ui.fragment.XTColleagueOrgNullActivity;
import com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity;
import com.melvenix.android.ui.view.WaterMarkListView;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.android.util.PinyinUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R.id;
import com.melvenix.client.R.layout;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.commons.adapter.CommonObj;
import com.dornemex.eas.eclite.commons.adapter.OrgCommonListAdapter;
import com.dornemex.eas.eclite.message.NetworkOrgTreeInfoRequest;
import com.dornemex.eas.eclite.message.NetworkOrgTreeInfoResponse;
import com.dornemex.eas.eclite.message.OrgTreeInfoRequest;
import com.dornemex.eas.eclite.message.OrgTreeInfoResponse;
import com.dornemex.eas.eclite.message.QueyDeptGroupRequest;
import com.dornemex.eas.eclite.message.QueyDeptGroupResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The static instance and openStatusActivity let other screens find and test this activity;
 * onCreate sets both and teardown clears them. The Current* lists, datalist and the two stacks
 * together describe the node on screen and are rebuilt by each load.
 */
public class NavOrgNewActivity extends SwipeBackActivity {
    /**
     * 在参数中可以设置部门目录、无组织结构、我所在部门，用于区分是从哪个地方进入的页面
     */
    private String title_default = "";
    /**
     * Request code for XTNavOrgLastFragmentActivity. It has the same value as REQ_PERSON_INFO
     * (both 1), so onActivityResult treats a RESULT_OK coming back from the person-info screen the
     * same way and finishes this activity.
     */
    public static final int REQ_NAVORG_LAST = 1;
    /**
     * When true at the moment a node with child orgs arrives, remoteLoadOrg hides the list and
     * clears the flag; a runnable posted for 3000 ms later shows the list again.
     */
    protected boolean myFlag;
    /**
     * Assigned in onCreate and reset to null in both finish and onDestroy, so it is non-null only
     * while this activity is alive.
     */
    public static NavOrgNewActivity instance;
    /**
     * Breadcrumb passed as the serializable extra "orgTree". onCreate copies it into
     * departmentListSwitch and, in network mode only, turns each entry into an unloaded
     * placeholder on networkOrgInfoQueue.
     */
    List<OrgInfo> orgTree;

    /**
     * 表示是否已经在通讯录页面
     */
    public static boolean openStatusActivity = false;
    private Activity that = this;
    private WaterMarkListView orgListView;
    /**
     * Stack of local-mode responses, newest at index 0: index 0 is the node on screen and index 1
     * its parent. onCreate creates it only when the local-mode test passes and leaves
     * networkOrgInfoQueue null, so every later use must repeat the same test.
     */
    private List<OrgTreeInfoResponse> orgInfoQueue;
    /**
     * Network-mode counterpart of orgInfoQueue with the same newest-first order. Entries whose
     * Loaded flag is false are placeholders built from the orgTree extra and are fetched from the
     * server when the user steps back onto them.
     */
    private List<NetworkOrgTreeInfoResponse> networkOrgInfoQueue;
    /**
     * Breadcrumb shown by department_list_switch. Each newly loaded org is inserted at index 0,
     * while a parent whose name matches no entry is appended at the end; the select-all bar's
     * title reads entry 0's name.
     */
    private LinkedList<OrgInfo> departmentListSwitch;
    /**
     * Org id used whenever a load starts with a null org. In network mode the first such load
     * replaces it with deptId when that extra is non-empty, so later null loads and next pages
     * reuse the department.
     */
    private String orgId = "";
    private String deptId = "";
    /**
     * Id of the node on screen in network mode; the title bar's right button passes it to
     * queyDeptGroup, and reFreshListView passes it to showTopRightTitle when no local response
     * exists.
     */
    private String CurrentOrgID = "";
    private String CurrentOrgName = "";
    /**
     * Forwarded as the "isOrgItemClick" extra to XTNavOrgLastFragmentActivity. A load sets it to
     * false when the node has no child orgs and a blank parent id, and back to true when the node
     * has child orgs.
     */
    private boolean isOrgItemClick = true;
    /**
     * Last network response that had child orgs; its parent id and name decide whether a parent
     * breadcrumb is appended after the redraw.
     */
    private NetworkOrgTreeInfoResponse networkCurResp = null;
    private boolean isFromCheckIn = false;
    /**
     * Value 1 forces the network request path even when AppPrefs selects the local tree, and makes
     * refreshQuickPersonUI title the screen with the partner structure label.
     */
    private int partnerType;
    private boolean isFromPersonSelect = false;
    private String fromwhere = "";
    private boolean isConfirmToShare = false;
    /**
     * Stays true until a loaded node has child orgs. While this and isNoHeaderPeople are both
     * true, opening a last-level screen or coming back from person selection also finishes this
     * activity.
     */
    private boolean isOrgTreeBlank = true;
    private boolean isNoHeaderPeople = true;
    /**
     * Read from "is_multiple_choice", default true, and forwarded unchanged to
     * CollectionContactActivity.
     */
    private boolean isMult = true;
    private boolean isMultiForward = false;
    private View list_top_container1;
    private boolean fromVoiceMeestiong = false;
    private List<PersonDetail> voiceMeetingPariticiants;
    /**
     * False only in person-select mode when isFromType is neither "is_from_create_task" nor
     * "is_from_lightapp"; in that case network loads may ask the response to filter out the
     * current user.
     */
    private boolean loadMyself = true;
    private boolean isFromCreateTask = false;
    private String isFromType;
    private boolean isFromMydept = false;
    /**
     * Set by a breadcrumb tap so the following load neither pushes its response nor inserts a
     * breadcrumb again; successful loads that draw the node reset it to false.
     */
    public boolean isClickByTitle;
    /**
     * Letter of the previous person seen by initStartValues. Being a field, it carries over
     * between calls and decides where the next isFirstAlphabet flag goes.
     */
    String charNumCompare;
    /**
     * Buckets of persons keyed by letter. TreeMap keeps its keys in string order and "#" sorts
     * before "A", so the "#" bucket comes first when initStartValues walks the values.
     */
    private TreeMap<String, List<PersonDetail>> person_detail_fav;
    private XTColleagueAdapter personAdapter;
    private List<PersonDetail> orgPersons;
    private List<PersonDetail> sortedPersonDetails;

    private RecyclerView department_list_switch;
    private LinearLayoutManager mLayoutManager;
    private DepartmentListSwitchAdapter departmentListSwitchAdapter;
    private LinearLayout ly_org_footer;
    private Button confirm_btn;
    private View select_ornot_headerview;
    /**
     * Selection shared by reference with orgCommonListAdapter and selectPersonsAdapter. It is read
     * from IntentExtraData in onCreate, defaults to an empty list and is handed back through
     * IntentExtraData in sendSelectResult; code here changes it in place and does not assign a new
     * list after onCreate.
     */
    private List<PersonDetail> SelectedIds;
    private View select_ornot_header_lay;
    private LinearLayoutManager mLayoutManager_;
    private LinearLayoutManager Selected_mLayoutManager;
    private TextView select_count;
    TextView group_title_select;
    private TextView unselect_count;
    private SelectPersonsAdapter selectPersonsAdapter;
    private RecyclerView selectedrecyclerView;
    private View footerView;
    OrgCommonListAdapter orgCommonListAdapter;
    private RecyclerView recyclerView;
    HeaderPersonsAdapter headerPersonsAdapter;
    private final static int REQ_PERSON_INFO = 1;
    RelativeLayout unselect_header;
    TextView unselect_userCount;
    ImageView select_all;
    RelativeLayout select_all_lay;
    /**
     * Rows handed to orgCommonListAdapter: persons first (heads, then common persons), then child
     * orgs. Row taps in person-select mode index straight into it.
     */
    List<CommonObj> datalist = new ArrayList<CommonObj>();
    /**
     * Child orgs of the node on screen; reFreshListView appends them after the grown person list
     * so the orgs stay below all loaded persons.
     */
    List<OrgInfo> CurrentOrgInfos = new ArrayList<OrgInfo>();
    /**
     * Node loads and back steps replace it, while network next pages append to it.
     */
    List<PersonDetail> CurrentPersons = new ArrayList<PersonDetail>();//当前机构下可选的人
    /**
     * Heads plus common persons loaded so far for the node on screen. Its size, plus
     * leftOutPersons, is the offset of the next page.
     */
    List<PersonDetail> CurrentAllPersons = new ArrayList<PersonDetail>();
    /** Persons of the current org left out of its loaded pages (the user); the server counts them. */
    private int leftOutPersons = 0;
    /**
     * Heads of the node on screen, shown both in the header strip and as the first rows;
     * reFreshListView appends each new page's heads to it.
     */
    List<PersonDetail> CurrentHeaders = new ArrayList<PersonDetail>();
    /**
     * Common persons of the node on screen. Outside person-select mode a row tap at position p
     * reads entry p - 1, because the header view occupies list position 0.
     */
    List<PersonDetail> CurrentCommonPersons = new ArrayList<PersonDetail>();
    List<PersonDetail> CurrentOrgSelectedPersons = new ArrayList<PersonDetail>();//记录当前组织机构底下已经选择的人
    /**
     * Tick state of the select-all bar. While true, reFreshListView selects every selectable
     * person of each newly loaded page as well.
     */
    private boolean selectAll = false;
    /**
     * Department group returned by the last successful queyDeptGroup; null when the org has none.
     */
    Group CreentDepartMentgroup = null;
    /**
     * Parent id of the node on screen in network mode. A blank value marks the root: the
     * select-all bar and the right title button stay hidden, and the title falls back to the
     * organization label.
     */
    private String parent_id = null;
    /**
     * Id of the first org loaded while title_default names "my department" in person-select mode.
     * A later load of that same org does not append its parent to the breadcrumb.
     */
    private String group_id = null;

    /**
     * Paging flag: loadNextpageOrg sets it before sending a request and clears it when the
     * response arrives, success or not; remoteLoadOrg clears it for every new node.
     */
    AtomicBoolean onlyOne = new AtomicBoolean(false);

    /**
     * Latest network-mode response. Count titles use its total whenever it is non-null, and only
     * otherwise the local orgTreeResp.
     */
    NetworkOrgTreeInfoResponse netTreeResp;
    OrgTreeInfoResponse orgTreeResp;

    /**
     * Used only for postDelayed calls; handleMessage has no cases, so a sent message does nothing.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    /**
     * Opens the person-info screen for the PersonDetail stored as the clicked view's tag, after
     * recording the tracking event; a view without a tag is ignored.
     */
    private View.OnClickListener quickPersonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackUtil.traceCountlyEvent("personal_info_count");
            PersonDetail personDetail = (PersonDetail) v.getTag();
            if (personDetail != null) {
                ActivityIntentTools.gotoPersonInfoActivityForResult(NavOrgNewActivity.this, personDetail, REQ_PERSON_INFO);
            }
        }
    };

    /**
     * sendSelectResult must run before super.finish, because a result set after finishing is not
     * delivered to the caller. Paths that call super.finish directly skip it and leave the result
     * as set before.
     */
    @Override
    public void finish() {
        sendSelectResult();
        super.finish();
        instance = null;
    }

    /**
     * The result Intent carries no extras: the selection travels through the IntentExtraData
     * singleton, so the caller has to read it from there.
     */
    private void sendSelectResult() {
        Intent result = new Intent();
        IntentExtraData.getInstance().putExtra(SelectedIds);
        setResult(RESULT_OK, result);
    }

    /**
     * Steps back one level without a request: it drops the newest breadcrumb and stack entry, then
     * redraws the response now at index 0. With the stack [child, root], one back redraws root and
     * a second one finishes the activity.
     */
    private void gotoParentOrgForLocalOrg() {
        if (!departmentListSwitch.isEmpty()) {
            departmentListSwitch.remove();
            setdepartmentListSwitchVisible();
            departmentListSwitchAdapter.notifyDataSetChanged();
            scrollHorizontalListViewEnd();
        }
        if (!orgInfoQueue.isEmpty()) {
            orgInfoQueue.remove(0);
        }
        if (orgInfoQueue.isEmpty()) {
            finish();
        } else {
            // orgInfoQueue.get(0) 为上一级组织
            OrgTreeInfoResponse resp = orgInfoQueue.get(0);
            refreshUI(resp, false);
        }
    }

    /**
     * The 100 ms delay lets the breadcrumb adapter apply the change notified just before; the list
     * size is read again when the runnable runs, so an empty breadcrumb skips the scroll.
     */
    private void scrollHorizontalListViewEnd() {
    	mHandler.postDelayed(new Runnable() {
			public void run() {
				if (departmentListSwitch.size() > 0) {
					department_list_switch.smoothScrollToPosition(departmentListSwitch.size()-1);
				}
			}
		}, 100);
    }

    /**
     * Network back step. Unlike the local version it pops the breadcrumb only when a parent
     * remains, then restores the parent's selectable persons, ids and adapter org. A fetched
     * parent is redrawn from memory; a placeholder from the orgTree extra is loaded from the
     * server.
     */
    private void gotoParentOrgForNetworkOrg() {
        if (!networkOrgInfoQueue.isEmpty()) {
            networkOrgInfoQueue.remove(0);
        }
        if (networkOrgInfoQueue.isEmpty()) {
            finish();
        } else {
            if (!departmentListSwitch.isEmpty()) {
                departmentListSwitch.remove();
                setdepartmentListSwitchVisible();
                departmentListSwitchAdapter.notifyDataSetChanged();
                scrollHorizontalListViewEnd();
            }
            // networkOrgInfoQueue.get(0) 为上一级组织
            NetworkOrgTreeInfoResponse resp = networkOrgInfoQueue.get(0);
            // parent_id has to be restored before the cached response is redrawn, since the
            // select-all bar, the title and the right title button read it.
            parent_id = resp.getParentId();
            CurrentPersons.clear();
            if (resp.getCanSelectPersons() != null) {
                CurrentPersons.addAll(resp.getCanSelectPersons());
            }
            OrgInfo orgInfo = new OrgInfo();
            orgInfo.name = resp.getName();
            orgInfo.id = resp.getId();
            CurrentOrgID = resp.getId();
            CurrentOrgName = resp.getName();
            orgCommonListAdapter.curent_org = orgInfo;
            // Loaded is true for responses filled by a request in this class and false for the
            // placeholders made in onCreate.
            if (resp.Loaded) {
                refreshUI(resp);
            } else {
                remoteLoadOrg(orgInfo, partnerType);
            }
        }
    }

    /**
     * Reads the launch extras, picks local or network mode, wires the views and adapters, then
     * posts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout.activity_nav_org_new);
        instance = this;

        departmentListSwitch = new LinkedList<OrgInfo>();

        partnerType = getIntent().getIntExtra("partnerType", 0);
        isFromCheckIn = getIntent().getBooleanExtra("isFromCheckIn", false);

        title_default = getIntent().getStringExtra("title_default");
        isFromMydept = getIntent().getBooleanExtra("my_department", false);

        orgTree = (List<OrgInfo>) getIntent().getSerializableExtra("orgTree");
        if (orgTree != null) {
            departmentListSwitch.addAll(orgTree);
        }

        // SelectedIds and the voice-meeting list are read from IntentExtraData before the clear
        // further down; moving the clear above them would lose the caller's selection.
        SelectedIds = (List<PersonDetail>) IntentExtraData.getInstance().getAnotherExtra();
        if (fromVoiceMeestiong) {
            voiceMeetingPariticiants = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
            if (null == voiceMeetingPariticiants)
                voiceMeetingPariticiants = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
        }
        // Mode test repeated across the class: the local tree is used only when the preference is
        // off and partnerType is not 1; otherwise the network tree.
        if (false == AppPrefs.getIsNetworkOrgTreeInfo() && partnerType != 1) {
            orgInfoQueue = new LinkedList<OrgTreeInfoResponse>();
        } else {
            networkOrgInfoQueue = new LinkedList<NetworkOrgTreeInfoResponse>();
        }

        // Placeholders let the back key walk up the passed breadcrumb in network mode; each holds
        // only id and name and starts with Loaded false.
        if (orgTree != null && networkOrgInfoQueue != null) {
            for (OrgInfo info : orgTree) {
                NetworkOrgTreeInfoResponse response = new NetworkOrgTreeInfoResponse();
                response.setId(info.id);
                response.setName(info.name);
                response.Loaded = false;
                networkOrgInfoQueue.add(response);

            }
        }

        // Both actions reach myBroadcastReceiver, which acts only on "light_app_share"; onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("light_app_share");
        registerReceiver(myBroadcastReceiver, intentFilter);
        openStatusActivity = true;
        //查看通讯录
        isMult = getIntent().getBooleanExtra("is_multiple_choice",true);
        pType = getIntent().getStringExtra("pType");
        isMultiForward = getIntent().getBooleanExtra("forward_multi_mode", false);
        isConfirmToShare = getIntent().getBooleanExtra("intent_is_confirm_to_share", false);
        isFromPersonSelect = getIntent().getBooleanExtra("intent_is_from_person_select", false);
        fromwhere = getIntent().getStringExtra("fromwhere");
        isFromType = getIntent().getStringExtra("isFromType");

        //是否要过滤出自己
        if (isFromPersonSelect) {
            loadMyself = false;
            if (!TextUtils.isEmpty(isFromType)) {
                if (isFromType.equals("is_from_create_task") || isFromType.equals("is_from_lightapp")) {
                    loadMyself = true;
                }
            }
        } else {
            loadMyself = true;
        }
        if (!TextUtils.isEmpty(isFromType)) {
            if (isFromType.equals("is_from_create_task")) {
                isFromCreateTask = true;
            }
        }
        // Must follow both reads from the singleton above, because it empties the singleton.
        IntentExtraData.getInstance().clear();
        if (SelectedIds == null) {
            SelectedIds = new ArrayList<PersonDetail>();
        }

        String orgid = getIntent().getStringExtra("orgId");
        deptId = getIntent().getStringExtra("deptId");
        if (!StringUtils.isBlank(orgid)) {
            orgId = orgid;
        }
        LayoutInflater inflater = LayoutInflater.from(this);

        confirm_btn = (Button) findViewById(id.confirm_btn);
        selectedrecyclerView = (RecyclerView) findViewById(id.select_persons_recyclerview);
        // The bottom bar holding the selected strip and the confirm button shows only in
        // person-select mode.
        if (isFromPersonSelect) {
            findViewById(id.person_select_bottom_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(id.person_select_bottom_layout).setVisibility(View.GONE);
        }
        select_ornot_headerview = inflater.inflate(layout.layout_orgnization_selectornot_header, null);
        recyclerView = (RecyclerView) select_ornot_headerview.findViewById(id.header_recycleview);
        select_ornot_header_lay = select_ornot_headerview.findViewById(id.headerview_lay);

        select_count = (TextView) findViewById(id.select_count);
        unselect_count = (TextView) findViewById(id.unselect_count);

        select_all = (ImageView) findViewById(id.common_member_item_iv_lefticon);
        select_all_lay = (RelativeLayout) findViewById(id.select_all);
        group_title_select = (TextView) findViewById(id.group_title);

        select_all_lay.setVisibility(View.GONE);
        // Toggles selection of every selectable person of the node. Removing CurrentPersons before
        // adding them back keeps SelectedIds free of duplicates; on deselect
        // CurrentOrgSelectedPersons stays empty after the clear.
        select_all_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CurrentOrgSelectedPersons.clear();
                if (selectAll == true) {
                    selectAll = false;
                    select_all.setImageResource(R.drawable.file_img_tick_normal);
                    if (CurrentPersons != null)
                        SelectedIds.removeAll(CurrentPersons);
                } else {
                    selectAll = true;
                    select_all.setImageResource(R.drawable.file_img_tick_down);
                    if (CurrentPersons != null) {
                        SelectedIds.removeAll(CurrentPersons);
                        SelectedIds.addAll(CurrentPersons);
                    }
                    CurrentOrgSelectedPersons.clear();
                    CurrentOrgSelectedPersons.addAll(CurrentPersons);
                }
                orgCommonListAdapter.setSelectedPersons(SelectedIds);
                chengTitlePersonCount(netTreeResp != null ? netTreeResp.getTotal() : orgTreeResp.getTotal());
                selectPersonsAdapter.setData(SelectedIds);
                changeConfirmBtnText();
            }
        });
        unselect_header = (RelativeLayout) findViewById(id.unselect_header);
        unselect_userCount = (TextView) findViewById(id.unselect_count);
        unselect_header.setVisibility(View.GONE);
        list_top_container1 = ((LinearLayout) inflater.inflate(
                layout.xt_nav_org_quick_person, null)).findViewById(id.list_top_container1);
        list_top_container1.setVisibility(View.GONE);
        // The adapter is given the same SelectedIds list object together with the mode flags, and
        // setSelectedPersons passes it again after each change.
        orgCommonListAdapter = new OrgCommonListAdapter(this, datalist, SelectedIds, partnerType, isFromPersonSelect, fromVoiceMeestiong, voiceMeetingPariticiants);
        orgCommonListAdapter.setisFromCreateTask(isFromCreateTask);
        orgListView = (WaterMarkListView) findViewById(R.id.org_list);
        orgListView.setWaterMarkCompanyName(getResources().getString(R.string.app_name));
        orgListView.setWaterMarkUserName(UserPrefs.getPhoneNumber());
        // The watermark carries the app name and the user's phone number and is switched on or off
        // by a preference.
        orgListView.setIsShowWaterMark(AppPrefs.getNavOrgWaterMarkVis());

        department_list_switch = (RecyclerView) findViewById(id.department_list_switch);

        department_list_switch.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        department_list_switch.setLayoutManager(mLayoutManager);
        departmentListSwitchAdapter = new DepartmentListSwitchAdapter(this, departmentListSwitch);
        department_list_switch.setAdapter(departmentListSwitchAdapter);
        // The header view is part of the list only outside person-select mode, which is why the
        // row click handler offsets positions by one in that mode only.
        if (!isFromPersonSelect) {
            orgListView.addHeaderView(select_ornot_headerview);
        }
        recyclerView.setHasFixedSize(true);
        mLayoutManager_ = new LinearLayoutManager(this);
        mLayoutManager_.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager_);

        Selected_mLayoutManager = new LinearLayoutManager(this);
        Selected_mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedrecyclerView.setLayoutManager(Selected_mLayoutManager);
        selectPersonsAdapter = new SelectPersonsAdapter(this, SelectedIds);
        selectedrecyclerView.setAdapter(selectPersonsAdapter);
        changeConfirmBtnText();

        headerPersonsAdapter = new HeaderPersonsAdapter(this, CurrentHeaders);
        recyclerView.setAdapter(headerPersonsAdapter);

        // Tapping a chip in the selected strip deselects that person and refreshes the list, the
        // strip and the confirm button.
        selectPersonsAdapter.setOnItemClickListener(new SelectPersonsAdapter.OnRecyclerItemClickListener() {
            @Override
            public void itemClick(PersonDetail item, int position, RecyclerView.Adapter adapter) {
            	if (SelectedIds.contains(item)){
  				    SelectedIds.remove(item);
  			    }
            	orgCommonListAdapter.setSelectedPersons(SelectedIds);
                selectPersonsAdapter.setData(SelectedIds);
                changeConfirmBtnText();
            }
        });

        // Head avatars open person info, but only outside person-select mode.
        headerPersonsAdapter.setOnItemClickListener(new HeaderPersonsAdapter.OnRecyclerItemClickListener() {
            @Override
            public void itemClick(PersonDetail item, int position, RecyclerView.Adapter adapter) {
                if (item != null && !isFromPersonSelect) {
                    TrackUtil.traceCountlyEvent("personal_info_count");
                    ActivityIntentTools.gotoPersonInfoActivityForResult(NavOrgNewActivity.this, item, REQ_PERSON_INFO);
                }
            }
        });

        departmentListSwitchAdapter.setOnItemClickListener(new DepartmentListSwitchAdapter.OnRecyclerItemClickListener() {
            @Override
            public void itemClick(OrgInfo item, int position, RecyclerView.Adapter adapter) {
                // A tap on breadcrumb position p removes size - p - 1 entries from the front of
                // the breadcrumb and of the active stack, then reloads the tapped org. Example: 4
                // entries and a tap at position 1 remove 2, leaving 2. isClickByTitle keeps that
                // load from pushing the org a second time.
                isClickByTitle = true;
                int size = departmentListSwitch.size();
                for (int i = 0; i < size - position - 1; i++) {
                    departmentListSwitch.remove(0);
                    if (false == AppPrefs.getIsNetworkOrgTreeInfo() && partnerType != 1) {
                        if (orgInfoQueue.size() > 0) {
                            orgInfoQueue.remove(0);
                        }
                    } else {
                        if (networkOrgInfoQueue.size() > 0) {
                            networkOrgInfoQueue.remove(0);
                        }
                    }
                }
                remoteLoadOrg(item, partnerType);
                orgCommonListAdapter.curent_org = item;
            }
        });


        //空机构提示
         footerView = inflater.inflate(layout.xt_nav_org_list_footer,
                null);
        // The footer holds the unassigned-persons entry; it stays hidden until a refreshUI call
        // fills ly_org_footer.
        ly_org_footer = (LinearLayout) footerView.findViewById(id.ly_org_footer);
        footerView.setVisibility(View.GONE);
        orgListView.addFooterView(footerView);

        orgListView.setAdapter(orgCommonListAdapter);

        // The first load runs on the main looper after onCreate returns, when all views and
        // adapters above exist; a null org means orgId, deptId or the root org is loaded.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remoteLoadOrg(null, partnerType);
            }
        }, 100);

        orgPersons = new ArrayList<PersonDetail>();
        sortedPersonDetails = new ArrayList<PersonDetail>();
        personAdapter = new XTColleagueAdapter(that, sortedPersonDetails, true, true, false);


        orgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
                PersonDetail personDetail = null;
                Log.e("ClickPosition",  position + "tt");
                if (!isFromPersonSelect) {
                    // Outside person-select mode the header view takes position 0, so position p
                    // maps to common person p - 1 and the tap opens that person's info.
                    personDetail = CurrentCommonPersons.get(position - 1);
                } else {
                    // In person-select mode rows map one-to-one to datalist, and the row is cast
                    // to PersonDetail.
                    personDetail = (PersonDetail) datalist.get(position);
                }
                if (null != personDetail && !isFromPersonSelect) {
                	TrackUtil.traceCountlyEvent("personal_info_count");
                    ActivityIntentTools.gotoPersonInfoActivityForResult(NavOrgNewActivity.this, personDetail, REQ_PERSON_INFO);
                } else {
                    // A person already in the voice meeting, or, when creating a task, one whose
                    // hasOpened is below 1, cannot be toggled.
                    if (null != voiceMeetingPariticiants
                            && voiceMeetingPariticiants.contains(personDetail)
                            && fromVoiceMeestiong) {
                        return;
                    } else if (isFromType != null && isFromType.equals("is_from_create_task") && personDetail.hasOpened < 1) {
                        return;
                    }

                    // Persons rejected by Utils.DataStructureSupportMobilePhone are not selectable
                    // either.
                    if (!Utils.DataStructureSupportMobilePhone(personDetail)) {
                        return;
                    }
                    // Toggles the person in SelectedIds and in CurrentOrgSelectedPersons; the
                    // latter feeds the (selected/total) count in the title.
                    if (SelectedIds != null && SelectedIds.contains(personDetail)) {
                        SelectedIds.remove(personDetail);
                        orgCommonListAdapter.setSelectedPersons(SelectedIds);
                        if (SelectedIds != null && SelectedIds.contains(personDetail)) {
                            SelectedIds.remove(personDetail);
                        }
                        CurrentOrgSelectedPersons.remove(personDetail);
                    } else if (SelectedIds != null && !SelectedIds.contains(personDetail)) {
                        SelectedIds.add(personDetail);
                        orgCommonListAdapter.setSelectedPersons(SelectedIds);
                        if (SelectedIds != null && !SelectedIds.contains(personDetail)) {
                            SelectedIds.add(personDetail);
                        }
                        if (!CurrentOrgSelectedPersons.contains(personDetail)) {
                            CurrentOrgSelectedPersons.add(personDetail);
                        }
                    }
                    chengTitlePersonCount(netTreeResp != null ? netTreeResp.getTotal() : orgTreeResp.getTotal());
                    orgCommonListAdapter.setSelectedPersons(SelectedIds);
                    selectPersonsAdapter.setData(SelectedIds);
                    changeConfirmBtnText();
                    // The select-all tick mirrors whether every selectable person of the node is
                    // selected; containsAll on an empty CurrentPersons returns true, so the tick
                    // turns on when there is nothing to select.
                    if ((CurrentPersons != null && SelectedIds.containsAll(CurrentPersons))) {
                        select_all.setImageResource(R.drawable.file_img_tick_down);
                        selectAll = true;
                    } else {
                        select_all.setImageResource(R.drawable.file_img_tick_normal);
                        selectAll = false;
                    }
                }
            }
        });

    }

    /**
     * Shows the confirm label followed by "(n)" while n persons are selected. The click listener
     * is re-attached on every call with n above 0; it passes a copy of SelectedIds to
     * PersonContactsSelectActivity.instance and does nothing when that instance is null. With none
     * selected the button is disabled and reset to the plain label.
     */
    private void changeConfirmBtnText() {
        if (SelectedIds.size() > 0) {
            confirm_btn.setEnabled(true);
            confirm_btn.setBackgroundResource(R.drawable.login_bg_select);
            confirm_btn.setText(getString(com.melvenix.client.R.string.btn_dialog_ok) + "(" + SelectedIds.size() + ")");
            confirm_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PersonContactsSelectActivity.instance != null) {
                        ArrayList<PersonDetail> temp = new ArrayList<PersonDetail>();
                        temp.addAll(SelectedIds);
                        PersonContactsSelectActivity.instance.navOrgNewCommit(temp);
                    }
                }
            });
        } else {
            confirm_btn.setEnabled(false);
            confirm_btn.setText(getString(com.melvenix.client.R.string.btn_dialog_ok));
            confirm_btn.setBackgroundResource(com.melvenix.client.R.drawable.bg_btn_roundcorner_unclickable);
        }

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTitleBgARGBColorAndStyle(getResources().getColor(com.melvenix.client.R.color.contact_line_bg), true, true);
        getTitleBar().setTopTitle(com.melvenix.client.R.string.organizational_structure);
        getTitleBar().setRightBtnText(com.melvenix.client.R.string.dialog_dept_group_center_placeHolder_text);
        getTitleBar().setRightBtnStatus(View.GONE);
        // The back arrow steps up a level exactly like the back key, the right button opens or
        // creates the department group, and the close button leaves through finish so the
        // selection is still returned.
        getTitleBar().setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (false == AppPrefs.getIsNetworkOrgTreeInfo() && partnerType != 1) {
                    gotoParentOrgForLocalOrg();
                } else {
                    gotoParentOrgForNetworkOrg();
                }
            }
        });

        getTitleBar().setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queyDeptGroup(CurrentOrgID);
            }
        });
        // title bar 右侧关闭按钮
        Drawable drawable_close = getResources().getDrawable(
                com.melvenix.client.R.drawable.selector_org_btn_close);
        drawable_close.setBounds(0, 0, drawable_close.getMinimumWidth(),
                drawable_close.getMinimumHeight());
        mTitleBar.setBtnClose(View.VISIBLE);
        mTitleBar.getBtn_close().setCompoundDrawables(drawable_close,
                null, null, null);
        mTitleBar.getBtn_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void updateTopTiele(String name) {
        getTitleBar().setTopTitle(name);
    }

    /**
     * Later checks override earlier ones: the right button shows only when orgid is non-empty, the
     * current user is among CurrentHeaders, the screen was not opened for my department, and
     * parent_id is non-empty. For example, a head viewing the root, whose parent_id is blank, sees
     * no button.
     */
    private void showTopRightTitle(String orgid) {
        if (!TextUtils.isEmpty(orgid)) {
        	//当前部门负责人中包含自己时显示右上角图标
        	if(CurrentHeaders != null && CurrentHeaders.contains(Me.get().getMe())){
        		getTitleBar().setRightBtnStatus(View.VISIBLE);
        	}else{
        		getTitleBar().setRightBtnStatus(View.GONE);
        	}
        } else {
            getTitleBar().setRightBtnStatus(View.GONE);
        }
        //通讯录入口进入并且是我所在的部门就不需要右上角图标显示
        if (isFromMydept) {
            getTitleBar().setRightBtnStatus(View.GONE);
        }
        if (TextUtils.isEmpty(parent_id)) {
            getTitleBar().setRightBtnStatus(View.GONE);
        }

    }

    /**
     * Does nothing for an empty id. On success a head of the org opens the group chat, or
     * DepartMentGroupActivity when no group exists; anyone else opens the chat only when a group
     * exists. Every successful reply then finishes this activity, while a failure only shows the
     * error.
     */
    private void queyDeptGroup(String orgId_) {
        if (!TextUtils.isEmpty(orgId_)) {
            QueyDeptGroupRequest request = new QueyDeptGroupRequest(orgId_);
            QueyDeptGroupResponse response = new QueyDeptGroupResponse();
            NetInterface.doHttpRemote(this, request, response,
                    new AsynCallback<Response>() {
                        @Override
                        public void callback(Response r) {
                            if (r.isSuccess()) {
                                CreentDepartMentgroup = ((QueyDeptGroupResponse) r)
                                        .getGroup();
                                if(CurrentHeaders != null && CurrentHeaders.contains(Me.get().getMe())) {
                                    if (CreentDepartMentgroup == null) {
                                        startActivity(new Intent(NavOrgNewActivity.this, DepartMentGroupActivity.class).putExtra("orgId", CurrentOrgID).putExtra("orgName", CurrentOrgName));
                                    }
                                    else {
                                        if (CreentDepartMentgroup != null) {
                                            ActivityIntentTools.gotoChatActivity(NavOrgNewActivity.this, CreentDepartMentgroup.groupId, null, null);
                                        }
                                    }
                                }else{
                                	//有部门群则直接进入群聊
                                    if (CreentDepartMentgroup != null) {
                                        ActivityIntentTools.gotoChatActivity(NavOrgNewActivity.this, CreentDepartMentgroup.groupId, null, null);
                                    }
                                }
                                finish();
                            } else {
                                AndroidUtils.toastShort(r.getError());
                            }

                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate and resets both static fields.
        unregisterReceiver(myBroadcastReceiver);
        openStatusActivity = false;
        instance = null;
    }

    /**
     * Back is consumed and mapped to one level up; the activity finishes only when the stack runs
     * empty. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (false == AppPrefs.getIsNetworkOrgTreeInfo() && partnerType != 1) {
                gotoParentOrgForLocalOrg();
            } else {
                gotoParentOrgForNetworkOrg();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Appends one page: heads and common persons accumulate in CurrentHeaders and
     * CurrentCommonPersons, while CurrentAllPersons and datalist are rebuilt from them with child
     * orgs last. Example: 20 loaded plus a page of 20 gives 40 person rows, and the next offset
     * becomes 40 plus leftOutPersons.
     */
    private void reFreshListView(List<PersonDetail> personIds, List<PersonDetail> headPerson,boolean hasNexPage, int total) {
        CurrentAllPersons.clear();
        if (headPerson != null) {
            CurrentHeaders.addAll(headPerson);
        }
        if (personIds != null) {
            CurrentCommonPersons.addAll(personIds);
        }
        CurrentAllPersons.addAll(CurrentHeaders);
        CurrentAllPersons.addAll(CurrentCommonPersons);

        datalist.clear();
        datalist.addAll(CurrentAllPersons);
        datalist.addAll(CurrentOrgInfos);

        // With select-all on, the new page's selectable persons are selected too; removing them
        // first keeps SelectedIds free of duplicates.
        if (selectAll == true && isFromPersonSelect == true) {
            SelectedIds.removeAll(CurrentPersons);
            SelectedIds.addAll(CurrentPersons);
            orgCommonListAdapter.setSelectedPersons(SelectedIds);
            CurrentOrgSelectedPersons.clear();
            CurrentOrgSelectedPersons.addAll(CurrentPersons);
        }
        headerPersonsAdapter.setData(CurrentHeaders);
        selectPersonsAdapter.setData(SelectedIds);
        changeConfirmBtnText();
        if (CurrentHeaders.size() == 0) {
            select_ornot_header_lay.setVisibility(View.GONE);
        } else {
            select_ornot_header_lay.setVisibility(View.VISIBLE);
        }
        orgCommonListAdapter.setHasmore(hasNexPage);
        if (!isFromPersonSelect) {
            orgCommonListAdapter.setData(datalist, CurrentHeaders);
        } else {
            orgCommonListAdapter.setData(datalist);
        }
        // The select-all bar appears only in person-select mode below the root, and only when the
        // node has selectable persons.
        if (isFromPersonSelect && !TextUtils.isEmpty(parent_id)) {
        	if (CurrentPersons.size() > 0) {
                select_all_lay.setVisibility(View.VISIBLE);
                if (selectAll) {
                    select_all.setImageResource(R.drawable.file_img_tick_down);
                } else {
                    select_all.setImageResource(R.drawable.file_img_tick_normal);
                }
            } else {
                select_all_lay.setVisibility(View.GONE);
            }
        } else {
            select_all_lay.setVisibility(View.GONE);
        }
        
        // With select-all off, the selected count is recounted against CurrentPersons; with
        // select-all on in person-select mode, the lines above already refilled
        // CurrentOrgSelectedPersons, so the label is written directly.
        if(!selectAll&&isFromPersonSelect){
        	checkSelectedPerson(total);
        }else{
        	chengTitlePersonCount(total);
        }

        // The local response's id wins when one exists; otherwise CurrentOrgID is used, or null
        // when it is empty.
        if (orgTreeResp != null) {
            showTopRightTitle(orgTreeResp.getId());
        } else {
            if (!TextUtils.isEmpty(CurrentOrgID)) {
                showTopRightTitle(CurrentOrgID);
            }else{
            	showTopRightTitle(null);
            }
        }
    }

    /**
     * 用负责人和普通人员刷新列表数据，并更新标题和全选栏
     */
    private void refreshQuickPersonUI(List<PersonDetail> personIds, List<PersonDetail> headPerson) {
        datalist.clear();
        CurrentAllPersons.clear();
        if (headPerson != null) {
            datalist.addAll(headPerson);
            CurrentAllPersons.addAll(headPerson);
        }
        if (personIds != null) {
            datalist.addAll(personIds);
            CurrentAllPersons.addAll(personIds);
        }
        // partnerType 1 titles the screen as partner structure; other screens get the organization
        // title only at the root and otherwise keep the title already set.
        if (partnerType == 1) {
            getTitleBar().setTopTitle(com.melvenix.client.R.string.partner_structure);
        } else {
            if (TextUtils.isEmpty(parent_id)) {
                getTitleBar().setTopTitle(com.melvenix.client.R.string.organizational_structure);
            }
        }

        if (isFromPersonSelect && !TextUtils.isEmpty(parent_id)) {
       	 	if (personIds.size() > 0 || headPerson.size() > 0) {
	            select_all_lay.setVisibility(View.VISIBLE);
	            select_all.setImageResource(R.drawable.file_img_tick_normal);
	            // The select-all bar's label is the name of breadcrumb entry 0, or the
	            // unknown-group text when that name is empty.
	            if(departmentListSwitch.size()>0){
	            	if(TextUtils.isEmpty(departmentListSwitch.get(0).getName())){
	            		group_title_select.setText(com.melvenix.client.R.string.unknow_group);
	            	}else{
	            		group_title_select.setText(departmentListSwitch.get(0).getName());
	            	}
	            }
	        } else {
	            select_all_lay.setVisibility(View.GONE);
	        }
        } else {
            select_all_lay.setVisibility(View.GONE);
        }
    }

    /**
     * Writes "(selected/total)", for example "(3/25)" with 3 of the node's persons selected and a
     * server total of 25; outside person-select mode the label is left alone.
     */
    private void chengTitlePersonCount(int total){
    	if(isFromPersonSelect){
	   		 select_count.setText("("+CurrentOrgSelectedPersons.size() + "/" + total+")");
    	}
    }
    
    /**
     * Redraws the list for a freshly fetched or cached network node, replacing rather than
     * appending: the footer, heads, common persons, child orgs and paging state all come from this
     * one response, and the list scrolls back to the top.
     */
    private void refreshUI(final NetworkOrgTreeInfoResponse orgTreeResp) {
        footerView.setVisibility(View.GONE);
        ly_org_footer.removeAllViews();
        // The footer appears only when the node has unassigned persons, and its count text only
        // when the shell config value is "1". Tapping it selects from those persons in
        // person-select mode or lists them otherwise.
        if (orgTreeResp.getUnallotPersons().size() > 0) {
            footerView.setVisibility(View.VISIBLE);
            View ly_footer_view = LayoutInflater.from(this).inflate(
                    layout.xt_nav_org_list_footer, null);
            TextView textView = ((TextView) ly_footer_view.findViewById(id.org_person_count));
            textView.setText("" + orgTreeResp.getUnallotPersons().size());
            //根据配置选择是否显示人数
            if (ShellSPConfigModule.getInstance().getIsShowPersonCount().equals("1"))
                textView.setVisibility(View.VISIBLE);
            else
                textView.setVisibility(View.GONE);
            ly_org_footer.addView(ly_footer_view);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFromPersonSelect) {
                        gotoUnallotPersonSelectFrom(orgTreeResp);
                    } else {
                        gotoUnallotPersonsActivity(orgTreeResp);
                    }
                }
            });
        }

        // refreshQuickPersonUI resets CurrentAllPersons to this response's heads and persons,
        // which the paging check below relies on.
        refreshQuickPersonUI(orgTreeResp.getPerson(), orgTreeResp.getheadPerson());
        CurrentHeaders.clear();
        if (orgTreeResp.getheadPerson() != null) {
            CurrentHeaders.addAll(orgTreeResp.getheadPerson());
        }
        if (orgTreeResp != null) {
            showTopRightTitle(orgTreeResp.getId());
        } else {
            showTopRightTitle(null);
        }
        CurrentCommonPersons.clear();
        if (orgTreeResp.getPerson() != null) {
            CurrentCommonPersons.addAll(orgTreeResp.getPerson());
        }
        // More pages exist while the total exceeds what is loaded (the left-out user counted). For
        // example, a total of 50 with 20 loaded gives 30, so the adapter offers another page.
        leftOutPersons = orgTreeResp.getLeftOut();
        orgCommonListAdapter.setHasmore(orgTreeResp.getTotal() - CurrentAllPersons.size() - leftOutPersons > 0);
        datalist.addAll(orgTreeResp.getChildren());
        CurrentOrgInfos.clear();
        CurrentOrgInfos.addAll(orgTreeResp.getChildren());
        if (!isFromPersonSelect) {
            orgCommonListAdapter.setData(datalist, CurrentHeaders);
        } else {
            orgCommonListAdapter.setData(datalist);
        }
        setdepartmentListSwitchVisible();
        headerPersonsAdapter.setData(CurrentHeaders);
        if (CurrentHeaders.size() == 0) {
            select_ornot_header_lay.setVisibility(View.GONE);
        } else {
            select_ornot_header_lay.setVisibility(View.VISIBLE);
        }
        departmentListSwitchAdapter.notifyDataSetChanged();
        orgListView.clearFocus();
        // Posted so the jump to the first row happens after the list has taken the new data.
        orgListView.post(new Runnable() {
            @Override
            public void run() {
                orgListView.setSelection(0);
            }
        });
        
        chengTitlePersonCount(orgTreeResp.getTotal());

    }

    private void setdepartmentListSwitchVisible() {
        // && binds tighter than ||, so the strip hides when it is empty, or when its single entry
        // carries the current network's name or the partner structure label; any other case shows
        // it. Example: two entries always show it.
        if (departmentListSwitch.size() == 1
                && !TextUtils.isEmpty(RuntimeConfig.getCurrentNetworkName()) &&
                RuntimeConfig.getCurrentNetworkName().equals(
                        departmentListSwitch.get(0).name) || departmentListSwitch.size() == 0) {
            department_list_switch.setVisibility(View.GONE);
        } else if ((departmentListSwitch.size() == 1 && getString(com.melvenix.client.R.string.partner_structure).equals(departmentListSwitch.get(0).name))) {
            department_list_switch.setVisibility(View.GONE);
        } else {
            department_list_switch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新机构人员页面
     *
     * @param orgTreeResp
     */
    private void refreshUI(final OrgTreeInfoResponse orgTreeResp, boolean isfooter) {
        footerView.setVisibility(View.GONE);
        ly_org_footer.removeAllViews();
        // The unassigned-persons footer appears only at the root org (blank parent) when isfooter
        // is true. With isfooter false, this always renders the heads, persons and child orgs.
        if ((StringUtils.isBlank(orgTreeResp.getParentId())) && isfooter) {
            if (orgTreeResp.getPerson().size() > 0) {
                footerView.setVisibility(View.VISIBLE);
                View ly_footer_view = LayoutInflater.from(this).inflate(
                        layout.xt_nav_org_list_footer, null);
                TextView textView = ((TextView) ly_footer_view.findViewById(id.org_name));
                textView.setText(getResources().getString(com.melvenix.client.R.string.noassigned_personnel, orgTreeResp.getPerson().size()));
                //根据配置选择是否显示人数
                if (ShellSPConfigModule.getInstance().getIsShowPersonCount().equals("1"))
                    textView.setVisibility(View.VISIBLE);
                else
                    textView.setVisibility(View.GONE);
                ly_org_footer.addView(ly_footer_view);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFromPersonSelect) {
                            gotoPersonSelectFrom(orgTreeResp);
                        } else {
                            gotoNavOrgLastActivity(orgTreeResp);
                        }
                    }
                });
            }
        } else {
            refreshQuickPersonUI(orgTreeResp.getPerson(), orgTreeResp.getheadPerson());
            // As for the network tree: the adapter keeps its own rows, and a row tap and the next
            // page read the heads, common persons and child orgs kept here.
            CurrentHeaders.clear();
            CurrentHeaders.addAll(orgTreeResp.getheadPerson());
            CurrentCommonPersons.clear();
            CurrentCommonPersons.addAll(orgTreeResp.getPerson());
            // This check has no left-out term: a total of 50 with 20 loaded leaves 30, so another
            // page is offered.
            orgCommonListAdapter.setHasmore(orgTreeResp.getTotal() - CurrentAllPersons.size() > 0);
            datalist.addAll(orgTreeResp.getChildren());
            CurrentOrgInfos.clear();
            CurrentOrgInfos.addAll(orgTreeResp.getChildren());
            if (!isFromPersonSelect) {
                orgCommonListAdapter.setData(datalist, CurrentHeaders);
            } else {
                orgCommonListAdapter.setData(datalist);
            }
            headerPersonsAdapter.setData(CurrentHeaders);
            select_ornot_header_lay.setVisibility(CurrentHeaders.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A "light_app_share" broadcast closes this activity through finish, so the selection
            // is still returned; connectivity broadcasts are received but ignored.
            if (action.equals("light_app_share")) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    };

    /**
     * 标记是否正在加载下一页
     */
    public void setOnlyOne(boolean show) {
        onlyOne.set(show);
    }

    public boolean getOnlyOne() {
        return onlyOne.get();
    }

    /**
     * 加载指定机构的下一页人员
     *
     * @param org 为null时加载默认机构
     */
    public void loadNextpageOrg(final OrgInfo org, int partnerType) {
        // Raised before anything else so the flag covers the whole request; both callback branches
        // lower it.
        setOnlyOne(true);
        // The offset of the next page is the number of persons already loaded, the left-out user
        // counted. For example, with 20 loaded the request starts at 20.
        final int begin = CurrentAllPersons.size() + leftOutPersons;
        if (false == AppPrefs.getIsNetworkOrgTreeInfo() && partnerType != 1) {
            OrgTreeInfoRequest request = new OrgTreeInfoRequest();
            request.setBegin("" + begin);
            if (org == null) {
                if (!"".equals(orgId)) {
                    request.setOrgId(orgId);
                } else {
                    request.setOrgId("");
                }
            } else {
                request.setOrgId(org.getId());
            }
            NetInterface.doHttpRemote(this, request, new OrgTreeInfoResponse(),
                    new AsynCallback<Response>() {
                        @Override
                        public void callback(Response r) {
                            if (!r.isSuccess()) {
                                setOnlyOne(false);
                                if (org == null) {
                                    Toast.makeText(NavOrgNewActivity.this, com.melvenix.client.R.string.load_organization_failed, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(NavOrgNewActivity.this, getResources().getString(com.melvenix.client.R.string.load_which_organization_failed, org.getName()), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                orgTreeResp = (OrgTreeInfoResponse) r;
                                // The more-pages check runs before reFreshListView adds this page
                                // to CurrentAllPersons. Example: total 50, 20 loaded, a page of 5
                                // heads and 15 persons gives 50 - (20 + 20) = 10, so more remain.
                                reFreshListView(orgTreeResp.getPerson(), orgTreeResp.getheadPerson(),
                                		(orgTreeResp.getTotal()-((orgTreeResp.getheadPerson().size()+orgTreeResp.getPerson().size())+CurrentAllPersons.size())  > 0),
                                        orgTreeResp.getTotal() );
                                setOnlyOne(false);
                            }
                        }
                    });
        } else {
            NetworkOrgTreeInfoRequest netOrgRequest = new NetworkOrgTreeInfoRequest();
            netOrgRequest.setBegin(begin);
            if (org == null) {
                if (!"".equals(orgId)) {
                    netOrgRequest.setOrgId(orgId);
                } else {
                    netOrgRequest.setOrgId("");
                }
            } else {
                netOrgRequest.setOrgId(org.getId());
            }
            // isfilter is "1" only when opened from check-in and "0" otherwise; the response
            // object is also told about check-in and task creation before it parses the reply.
            if (false == isFromCheckIn) {
                netOrgRequest.setIsfilter("0");
            } else {
                netOrgRequest.setIsfilter("1");
            }
            netOrgRequest.setPartenerType(partnerType);
            NetworkOrgTreeInfoResponse networkOrgTreeInfoResponse = new NetworkOrgTreeInfoResponse();
            networkOrgTreeInfoResponse.setFromCheckIn(isFromCheckIn);
            networkOrgTreeInfoResponse.setisFromCreateTask(isFromCreateTask);
            //过滤自己
            if (loadMyself == false) {
                // id = "" 一级机构 ,  id = orgId 二级机构
                if ((TextUtils.isEmpty(Me.get().orgId) && (org == null || TextUtils.isEmpty(org.getId())))
                        || (!TextUtils.isEmpty(Me.get().orgId) && org != null && !TextUtils.isEmpty(org.getId()) && org.getId().equals(Me.get().orgId))
                        || (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(Me.get().orgId) && orgId.equals(Me.get().orgId) && org == null)
                        || org == null) {
                    networkOrgTreeInfoResponse.setFilteMe(true);
                }
            }
            NetInterface.doHttpRemote(this, netOrgRequest,
                    networkOrgTreeInfoResponse, new AsynCallback<Response>() {
                        @Override
                        public void callback(Response r) {
                            if (!r.isSuccess()) {
                                setOnlyOne(false);
                                if (org == null) {
                                    Toast.makeText(NavOrgNewActivity.this, com.melvenix.client.R.string.load_organization_failed, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(NavOrgNewActivity.this, getResources().getString(com.melvenix.client.R.string.load_which_organization_failed, org.getName()), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                netTreeResp = (NetworkOrgTreeInfoResponse) r;
                                CurrentOrgName = netTreeResp.getName();
                                netTreeResp.Loaded = true;
                                // Network pages append to CurrentPersons instead of replacing it,
                                // so select-all covers every page loaded so far.
                                if (netTreeResp.getCanSelectPersons() != null) {
                                    CurrentPersons.addAll(netTreeResp.getCanSelectPersons());
                                }
                                // leftOutPersons is raised by this page's count before the
                                // more-pages check, so the check includes it. Example: total 50,
                                // 20 loaded, 1 left out so far and a page of 19 gives 50 - (19 +
                                // 20 + 1) = 10.
                                leftOutPersons += netTreeResp.getLeftOut();
                                reFreshListView(netTreeResp.getPerson(), netTreeResp.getheadPerson(),
                                		(netTreeResp.getTotal()-((netTreeResp.getheadPerson().size()+netTreeResp.getPerson().size())+CurrentAllPersons.size()+leftOutPersons)  > 0),
                                        netTreeResp.getTotal());
                                setOnlyOne(false);
                            }
                        }
                    });
        }
    }
    
    /**
     * 初始化加载选中的人员
     */
    public void checkSelectedPerson(final int total) {
        TaskManager
                .runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {

                    @Override
                    public void success(Object data) {
                    	select_count.setText("("+CurrentOrgSelectedPersons.size() + "/" + total+")");
                    }
                    
                    @Override
                    public void run(Object data) throws AbsException {
                    	// The run step rebuilds CurrentOrgSelectedPersons as the node's selectable
                    	// persons that are in SelectedIds, and the success step writes the count.
                    	// Example: 10 selectable persons, 3 of them selected, gives "(3/total)". A
                    	// failure is ignored and leaves the label unchanged.
                    	CurrentOrgSelectedPersons.clear();
                    	for(PersonDetail personDetail : CurrentPersons){
                    		if(SelectedIds.contains(personDetail)){
                    			CurrentOrgSelectedPersons.add(personDetail);
                    		}
                    	}
                    }

                    @Override
                    public void fail(Object data, AbsException exception) {
                    	
                    }
                });
    }

    /**
     * 加载指定的机构
     *
     * @param org 为null时加载默认机构
     */
    public void remoteLoadOrg(final OrgInfo org, int partnerType) {
        // Starting a new node lowers the paging flag, and the adapter's current org is set before
        // the request goes out.
        orgCommonListAdapter.curent_org = org;
        setOnlyOne(false);
        if (false == AppPrefs.getIsNetworkOrgTreeInfo() && partnerType != 1) {
            OrgTreeInfoRequest request = new OrgTreeInfoRequest();
            if (org == null) {
                if (!"".equals(orgId)) {
                    request.setOrgId(orgId);
                } else {
                    request.setOrgId("");
                }
            } else {
                request.setOrgId(org.getId());
            }
            NetInterface.doHttpRemote(this, request, new OrgTreeInfoResponse(),
                    new AsynCallback<Response>() {
                        @Override
                        public void callback(Response r) {
                            if (!r.isSuccess()) {
                                if (org == null) {
                                    Toast.makeText(NavOrgNewActivity.this, com.melvenix.client.R.string.load_organization_failed, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(NavOrgNewActivity.this, getResources().getString(com.melvenix.client.R.string.load_which_organization_failed, org.getName()), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                orgTreeResp = (OrgTreeInfoResponse) r;
                                // Local loads replace CurrentPersons with the node's selectable
                                // persons.
                                CurrentPersons.clear();
                                if (orgTreeResp.getCanSelectPersons() != null) {
                                    CurrentPersons.addAll(orgTreeResp.getCanSelectPersons());
                                }
                                // A node without child orgs: in person-select mode the activity
                                // jumps straight to CollectionContactActivity; otherwise it
                                // renders the persons and, unless the load came from a breadcrumb
                                // tap, pushes the response and inserts its breadcrumb.
                                if (orgTreeResp.getChildren().size() == 0) {
                                    if (StringUtils.isBlank(orgTreeResp
                                            .getParentId())) {
                                        isOrgItemClick = false;
                                    }
                                    if (isFromPersonSelect) {
                                        // 没有下级机构时直接进入人员选择
                                        gotoPersonSelectFrom(orgTreeResp);
                                    } else {
                                        refreshUI(orgTreeResp, false);
                                        if (!isClickByTitle) {
                                            orgInfoQueue.add(0, orgTreeResp);
                                        }
                                        if (!isClickByTitle) {
                                            department_list_switch.setVisibility(View.VISIBLE);
                                            OrgInfo orgInfo = new OrgInfo();
                                            orgInfo.name = orgTreeResp.getName();
                                            orgInfo.id = orgTreeResp.getId();

                                            departmentListSwitch.add(0, orgInfo);

                                            // A lone breadcrumb whose name equals the current
                                            // network name is hidden.
                                            if (departmentListSwitch.size() == 1 &&
                                                    !TextUtils.isEmpty(RuntimeConfig.getCurrentNetworkName()) &&
                                                    RuntimeConfig.getCurrentNetworkName().equals(departmentListSwitch.get(0).name)) {
                                                department_list_switch.setVisibility(View.GONE);
                                            } else {
                                                department_list_switch.setVisibility(View.VISIBLE);
                                            }

                                            departmentListSwitchAdapter.notifyDataSetChanged();
                                            scrollHorizontalListViewEnd();
                                        }

                                        // The parent is appended at the end of the breadcrumb
                                        // unless an entry with the same name exists; matching goes
                                        // by name, not id, so two orgs sharing a name count as
                                        // one.
                                        if (!TextUtils.isEmpty(orgTreeResp.getParentId())) {
                                            boolean contain = false;
                                            for (OrgInfo info : departmentListSwitch) {
                                                if (orgTreeResp.getParentName().equals(info.getName())) {
                                                    contain = true;
                                                    break;
                                                }
                                            }
                                            if (!contain) {
                                                OrgInfo orgInfo = new OrgInfo();
                                                orgInfo.setId(orgTreeResp
                                                        .getParentId());
                                                orgInfo.setName(orgTreeResp
                                                        .getParentName());
                                                departmentListSwitch.add(orgInfo);
                                                setdepartmentListSwitchVisible();
                                                departmentListSwitchAdapter.notifyDataSetChanged();
                                                scrollHorizontalListViewEnd();
                                            }
                                        }
                                        isClickByTitle = false;
                                    }
                                } else {
                                    // A node with child orgs: the tree is no longer blank, the
                                    // response is pushed unless it came from a breadcrumb tap, and
                                    // the list is redrawn.
                                    isOrgTreeBlank = false;
                                    if (!isClickByTitle) {
                                        orgInfoQueue.add(0, orgTreeResp);
                                    }
                                    if (!isClickByTitle) {
                                        department_list_switch.setVisibility(View.VISIBLE);
                                        OrgInfo orgInfo = new OrgInfo();
                                        orgInfo.name = orgTreeResp.getName();
                                        orgInfo.id = orgTreeResp.getId();

                                        departmentListSwitch.add(0, orgInfo);
                                        setdepartmentListSwitchVisible();
                                        departmentListSwitchAdapter
                                                .notifyDataSetChanged();
                                        scrollHorizontalListViewEnd();
                                    }
                                    isClickByTitle = false;
                                    isOrgItemClick = true;
                                    orgTreeResp.getChildren();
                                    if (myFlag) {
                                        orgListView.setVisibility(View.GONE);
                                        myFlag = false;
                                    }
                                    refreshUI(orgTreeResp, false);
                                    // Shows the list again 3000 ms later, whether or not it was
                                    // hidden above.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            orgListView.setVisibility(View.VISIBLE);
                                        }
                                    }, 3000);

                                    if (!TextUtils.isEmpty(orgTreeResp
                                            .getParentId())) {
                                        boolean contain = false;
                                        for (OrgInfo info : departmentListSwitch) {
                                            if (orgTreeResp
                                                    .getParentName()
                                                    .equals(info.getName())) {
                                                contain = true;
                                                break;
                                            }
                                        }
                                        if (!contain) {
                                            OrgInfo orgInfo = new OrgInfo();
                                            orgInfo.setId(orgTreeResp
                                                    .getParentId());
                                            orgInfo.setName(orgTreeResp
                                                    .getParentName());
                                            departmentListSwitch.add(orgInfo);
                                            setdepartmentListSwitchVisible();
                                            departmentListSwitchAdapter
                                                    .notifyDataSetChanged();
                                            scrollHorizontalListViewEnd();
                                        }
                                    }
                                }
                            }
                        }
                    });
        } else {
            NetworkOrgTreeInfoRequest netOrgRequest = new NetworkOrgTreeInfoRequest();

            if (org == null) {
                // 未指定机构时优先使用传入的部门id
                orgId = TextUtils.isEmpty(deptId) ? orgId : deptId;
                // From here orgId holds deptId when one was passed, so later null loads and
                // next-page requests target the same department.
                if (!"".equals(orgId)) {
                    OrgInfo org_ = new OrgInfo();
                    org_.id = orgId;
                    CurrentOrgID = orgId;
                    orgCommonListAdapter.curent_org = org_;
                    netOrgRequest.setOrgId(orgId);
                } else {
                    // 加载一级机构
                    netOrgRequest.setOrgId("");
                    CurrentOrgID = "";
                }
            } else {
                CurrentOrgID = org.getId();
                netOrgRequest.setOrgId(org.getId());
            }
            if (false == isFromCheckIn) {
                netOrgRequest.setIsfilter("0");
            } else {
                netOrgRequest.setIsfilter("1");
            }
            netOrgRequest.setPartenerType(partnerType);
            NetworkOrgTreeInfoResponse networkOrgTreeInfoResponse = new NetworkOrgTreeInfoResponse();
            networkOrgTreeInfoResponse.setFromCheckIn(isFromCheckIn);
            networkOrgTreeInfoResponse.setisFromCreateTask(isFromCreateTask);
            //过滤自己
            if (loadMyself == false) {
                // id = "" 一级机构 ,  id = orgId 二级机构
                if ((TextUtils.isEmpty(Me.get().orgId) && (org == null || TextUtils.isEmpty(org.getId())))
                        || (!TextUtils.isEmpty(Me.get().orgId) && org != null && !TextUtils.isEmpty(org.getId()) && org.getId().equals(Me.get().orgId))
                        || (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(Me.get().orgId) && orgId.equals(Me.get().orgId) && org == null)
                        || org == null) {
                    networkOrgTreeInfoResponse.setFilteMe(true);
                }
            }
            NetInterface.doHttpRemote(this, netOrgRequest,
                    networkOrgTreeInfoResponse, new AsynCallback<Response>() {
                        @Override
                        public void callback(Response r) {
                            if (!r.isSuccess()) {
                                if (org == null) {
                                    Toast.makeText(NavOrgNewActivity.this, com.melvenix.client.R.string.load_organization_failed, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(NavOrgNewActivity.this, getResources().getString(com.melvenix.client.R.string.load_which_organization_failed, org.getName()), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // A successful network load replaces CurrentPersons and
                                // CurrentOrgSelectedPersons, recounts the selection, turns
                                // select-all off and records the parent id before anything is
                                // drawn.
                                netTreeResp = (NetworkOrgTreeInfoResponse) r;
                                CurrentOrgName = netTreeResp.getName();
                                netTreeResp.Loaded = true;
                                CurrentPersons.clear();
                                
                                CurrentOrgSelectedPersons.clear();
                                
                                if (netTreeResp.getCanSelectPersons() != null) {
                                    CurrentPersons.addAll(netTreeResp.getCanSelectPersons());
                                }
                                
                                checkSelectedPerson(netTreeResp.getTotal());
                                
                                selectAll = false;
                                //如果为我的部门，并且group_id未赋过值
                                if (isFromPersonSelect && !TextUtils.isEmpty(title_default) && title_default.equals(getResources().getString(com.melvenix.client.R.string.my_department))) {
                                	// Only the first org loaded in this mode sets group_id; later
                                	// loads leave it unchanged.
                                	if(TextUtils.isEmpty(group_id)){
                                		group_id = netTreeResp.getId();
                                	}
                                }
                                parent_id = netTreeResp.getParentId();
                                if (netTreeResp.getChildren().size() == 0) {
                                    // refreshUI also resets leftOutPersons from this response, so
                                    // paging for the new node starts from its own count.
                                    refreshUI(netTreeResp);
                                    // 第一个组织应该不需要再次跳转至二级
                                    if (StringUtils.isBlank(netTreeResp.getParentId())) {
                                        isOrgItemClick = false;
                                    }
                                    // The response is pushed only when it is not already on the
                                    // stack and did not come from a breadcrumb tap; its breadcrumb
                                    // entry is likewise added only when the list does not already
                                    // contain it.
                                    if (!isClickByTitle && !networkOrgInfoQueue.contains(netTreeResp)) {
                                        networkOrgInfoQueue.add(0, netTreeResp);
                                    }
                                    if (!isClickByTitle) {
                                        department_list_switch.setVisibility(View.VISIBLE);
                                        OrgInfo orgInfo = new OrgInfo();
                                        orgInfo.name = netTreeResp.getName();
                                        orgInfo.id = netTreeResp.getId();
                                        if (!departmentListSwitch.contains(orgInfo))
                                            departmentListSwitch.add(0, orgInfo);
                                        // In this branch a single breadcrumb hides the strip,
                                        // whatever its name.
                                        if (departmentListSwitch.size() == 1) {
                                            department_list_switch.setVisibility(View.GONE);
                                        } else {
                                            department_list_switch.setVisibility(View.VISIBLE);
                                        }
                                        departmentListSwitchAdapter.notifyDataSetChanged();
                                        scrollHorizontalListViewEnd();
                                    }
                                    // A parent id of the literal text "null" counts as no parent
                                    // here.
                                    if (!TextUtils.isEmpty(netTreeResp.getParentId()) && !"null".equals(netTreeResp.getParentId())) {
                                        boolean contain = false;
                                        for (OrgInfo info : departmentListSwitch) {
                                            if (netTreeResp.getParentName().equals(info.getName())) {
                                                contain = true;
                                                break;
                                            }
                                        }
                                        //过滤"我在"部门 
                                        if (!contain && ((TextUtils.isEmpty(group_id) || !group_id.equals(netTreeResp.getId())))) {
                                            OrgInfo orgInfo = new OrgInfo();
                                            orgInfo.setId(netTreeResp.getParentId());
                                            orgInfo.setName(netTreeResp.getParentName());
                                            departmentListSwitch.add(orgInfo);
                                            setdepartmentListSwitchVisible();
                                            departmentListSwitchAdapter.notifyDataSetChanged();
                                            scrollHorizontalListViewEnd();
                                        }
                                    }
                                    // The select-all bar's title becomes the name of breadcrumb
                                    // entry 0, or the unknown-group text when that name is empty.
                                    if(departmentListSwitch.size()>0){
                                    	if(TextUtils.isEmpty(departmentListSwitch.get(0).getName())){
                                    		group_title_select.setText(com.melvenix.client.R.string.unknow_group);
                                    	}else{
                                    		group_title_select.setText(departmentListSwitch.get(0).getName());
                                    	}
                                    }
                                    isClickByTitle = false;

                                } else {
                                    isOrgTreeBlank = false;
                                    // Kept so the parent lookup below reads the response just
                                    // loaded.
                                    networkCurResp = netTreeResp;
                                    if (!isClickByTitle && !networkOrgInfoQueue.contains(netTreeResp)) {
                                        networkOrgInfoQueue.add(0, netTreeResp);
                                    }
                                    if (!isClickByTitle) {
                                        department_list_switch.setVisibility(View.VISIBLE);
                                        OrgInfo orgInfo = new OrgInfo();
                                        orgInfo.name = netTreeResp.getName();
                                        orgInfo.id = netTreeResp.getId();
                                        if (!departmentListSwitch.contains(orgInfo))
                                            departmentListSwitch
                                                    .add(0, orgInfo);
                                        setdepartmentListSwitchVisible();
                                        departmentListSwitchAdapter
                                                .notifyDataSetChanged();
                                        scrollHorizontalListViewEnd();
                                    }
                                    isClickByTitle = false;
                                    isOrgItemClick = true;
                                    netTreeResp.getChildren();
                                    if (myFlag) {
                                        orgListView.setVisibility(View.GONE);
                                        myFlag = false;
                                    }
                                    refreshUI(netTreeResp);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            orgListView.setVisibility(View.VISIBLE);
                                        }
                                    }, 3000);
                                    if (!TextUtils.isEmpty(networkCurResp
                                            .getParentId())) {
                                        boolean contain = false;
                                        for (OrgInfo info : departmentListSwitch) {
                                            if (networkCurResp
                                                    .getParentName()
                                                    .equals(info.getName())) {
                                                contain = true;
                                                break;
                                            }
                                        }
                                        //过滤"我在"部门
                                        if (!contain && ((TextUtils.isEmpty(group_id) || !group_id.equals(netTreeResp.getId())))) {
                                            OrgInfo orgInfo = new OrgInfo();
                                            orgInfo.setId(networkCurResp
                                                    .getParentId());
                                            orgInfo.setName(networkCurResp
                                                    .getParentName());
                                            departmentListSwitch.add(orgInfo);
                                            setdepartmentListSwitchVisible();
                                            departmentListSwitchAdapter
                                                    .notifyDataSetChanged();
                                            scrollHorizontalListViewEnd();
                                        }
                                    }
                                    if(departmentListSwitch.size()>0){
                                    	if(TextUtils.isEmpty(departmentListSwitch.get(0).getName())){
                                    		group_title_select.setText(com.melvenix.client.R.string.unknow_group);
                                    	}else{
                                    		group_title_select.setText(departmentListSwitch.get(0).getName());
                                    	}
                                    }
                                    // One breadcrumb hides the strip and more show it, overriding
                                    // the visibility set above.
                                    if (departmentListSwitch.size() == 1) {
                                        department_list_switch.setVisibility(View.GONE);
                                    } else {
                                        department_list_switch.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });

        }
    }


    /**
     * 本地组织结构，跳转到选择联系人（去掉自己）
     *
     * @param orgTree
     */
    private void gotoPersonSelectFrom(OrgTreeInfoResponse orgTree) {

        // Persons come from Cache by id; ids missing from the cache and the current user are
        // dropped. Example: ids [a, me, b] with b not cached give [a].
        List<String> orgPersonIds = orgTree.getPersonIds();
        List<PersonDetail> originalDatas = new ArrayList<PersonDetail>();

        // 从缓存里面加载人， 并且去掉自己
        for (String id : orgPersonIds) {
            PersonDetail pd = Cache.getPersonDetail(id);
            if (null != pd && !Me.get().id.equals(id)) {
                originalDatas.add(pd);
            }
        }
        Intent intent = new Intent();
        intent.setClass(this, CollectionContactActivity.class);
        intent.putExtra("is_multiple_choice",isMult);
        // The current selection goes out through IntentExtraData, and the request-code 291 branch
        // of onActivityResult reads the returned one from the same place.
        IntentExtraData.getInstance().putExtra(SelectedIds);
        intent.putExtra("intent_original_datas", (Serializable) originalDatas);
        intent.putExtra("intent_is_confirm_to_share", isConfirmToShare);
        intent.putExtra("intent_is_from_what", getResources().getString(com.melvenix.client.R.string.person_select_choose_item));
        intent.putExtra("intent_org_name", orgTree.getName());
        intent.putExtra("fromwhere", fromwhere);
        startActivityForResult(intent, 291);
    }

    /**
     * Read from the "pType" extra in onCreate and forwarded to CollectionContactActivity.
     */
    private String pType;

    /**
     * 网络组织结构，跳转到选择联系人
     *
     * @param orgTree
     */
    private void gotoPersonSelectFrom(NetworkOrgTreeInfoResponse orgTree) {

        List<PersonDetail> orgPerson = orgTree.getPerson();
        List<PersonDetail> orgPersonHeader = orgTree.getheadPerson();
        List<PersonDetail> originalDatas = new ArrayList<PersonDetail>();
        for (PersonDetail pd : orgPerson) {
            if (!StringUtils.isBlank(pType)) {
                originalDatas.add(pd);
            } else {
                if (!Me.get().id.equals(pd.id)) {
                    originalDatas.add(pd);
                }
            }
        }

        for (PersonDetail pd : orgPersonHeader) {
            if (StringUtils.isBlank(pType)) {
                if (!Me.get().id.equals(pd.id)) {
                    if (StringUtils.isBlank(pType)) {
                        originalDatas.add(pd);
                    }
                }
            }
        }

        Intent intent = new Intent();
        intent.setClass(this, CollectionContactActivity.class);
        intent.putExtra("is_multiple_choice",isMult);
        // The next screen receives the whole response as JSON along with the response class name
        // under "PersonDetail_Json", plus the selection through IntentExtraData.
        intent.putExtra("pType", pType);
        IntentExtraData.getInstance().putExtra(SelectedIds);
        intent.putExtra("PersonDetail_Json", NetworkOrgTreeInfoResponse.class.getName());
        intent.putExtra("intent_original_datas", orgTree.getJson().toString());
        intent.putExtra("intent_is_confirm_to_share", isConfirmToShare);
        intent.putExtra("forward_multi_mode", isMultiForward);
        intent.putExtra("intent_is_from_what", getResources().getString(com.melvenix.client.R.string.person_select_choose_item));
        intent.putExtra("intent_org_name", orgTree.getName());
        intent.putExtra("fromwhere", fromwhere);
        startActivityForResult(intent, 291);
    }



    /**
     * 网络组织结构，跳转到机构人员页面
     *
     * @param orgTree
     */
    private void gotoNavOrgLastActivity(NetworkOrgTreeInfoResponse orgTree) {
        // Opens the last-level person list for this node's persons. While the tree is still blank
        // this activity also closes through super.finish, which skips sendSelectResult.
        Intent intent = new Intent();
        intent.setClass(this, XTNavOrgLastFragmentActivity.class);
        intent.putExtra("orgName", orgTree.getName());
        intent.putExtra("person", orgTree.getPerson());
        intent.putExtra("isOrgItemClick", isOrgItemClick);
        startActivityForResult(intent, REQ_NAVORG_LAST);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        if (isOrgTreeBlank && isNoHeaderPeople) {
            super.finish();
        }
    }

    /**
     * 待分配人员跳转
     */
    private void gotoUnallotPersonsActivity(NetworkOrgTreeInfoResponse orgTree) {
        // Same flow as the node variant, but the list holds the node's unassigned persons.
        Intent intent = new Intent();
        intent.setClass(this, XTNavOrgLastFragmentActivity.class);
        intent.putExtra("orgName", orgTree.getName());
        intent.putExtra("person", orgTree.getUnallotPersons());
        intent.putExtra("isOrgItemClick", isOrgItemClick);
        startActivityForResult(intent, REQ_NAVORG_LAST);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        if (isOrgTreeBlank && isNoHeaderPeople) {
            super.finish();
        }
    }

    /**
     * 本地组织结构跳转
     *
     * @param orgTree
     */
    private void gotoNavOrgLastActivity(OrgTreeInfoResponse orgTree) {
        // Local-tree counterpart of the network version, with the same rule for closing this
        // activity.
        Intent intent = new Intent();
        intent.setClass(this, XTNavOrgLastFragmentActivity.class);
        intent.putExtra("orgName", orgTree.getName());
        intent.putExtra("person", orgTree.getPerson());
        intent.putExtra("isOrgItemClick", isOrgItemClick);
        startActivityForResult(intent, REQ_NAVORG_LAST);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        if (isOrgTreeBlank && isNoHeaderPeople) {
            super.finish();
        }
    }

    private void gotoNavOrgNullActivity(boolean isAdmin) {
        // Shows the empty-organization screen with a fade, then finishes this activity 1000 ms
        // later through finish, so the selection is still returned.
        Intent intent = new Intent();
        intent.setClass(this, XTColleagueOrgNullActivity.class);
        intent.putExtra("IsAdmin", isAdmin);
        startActivity(intent);

        overridePendingTransition(com.melvenix.lib.R.anim.fade_in, com.melvenix.lib.R.anim.fade_out);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is also REQ_PERSON_INFO, the code passed when opening person info, so
        // RESULT_OK from either screen closes this activity too.
        if (requestCode == REQ_NAVORG_LAST) {
            // 下级页面确认返回时关闭当前页面
            if (Activity.RESULT_OK == resultCode) {
                finish();
            }
        } else if (requestCode == 291) {
            // The selection returned by CollectionContactActivity is read from IntentExtraData; a
            // null extra counts as an empty list.
            List<PersonDetail> itemsDetails = new ArrayList<PersonDetail>();
            List<PersonDetail> items = (List<PersonDetail>) IntentExtraData
                    .getInstance().getExtra();
            if (items != null) {
                itemsDetails.addAll(items);
            }
            if (data != null) {
                // When the child confirmed the whole flow, its Intent becomes this activity's
                // result, and super.finish skips sendSelectResult so that Intent is not replaced
                // by an empty one.
                boolean is_confrim_to_end = data.getBooleanExtra("intent_is_confirm_to_end", false);
                if (is_confrim_to_end) {
                    setResult(RESULT_OK, data);
                    super.finish();
                } else {
                    // Otherwise the returned list replaces the selection in place, keeping the
                    // list object the adapters share.
                    SelectedIds.clear();
                    updateNewSelectedPersons(itemsDetails);
                    selectPersonsAdapter.setData(SelectedIds);
                    changeConfirmBtnText();
                    if (isOrgTreeBlank && isNoHeaderPeople) {
                        finish();
                        return;
                    }
                }
                // The singleton is cleared only on this path; the early return above and a null
                // data Intent leave it as it is.
                IntentExtraData.getInstance().clear();
            }
        }
    }

    /**
     * 把选人页面返回的人员加入已选列表
     */
    private void updateNewSelectedPersons(List<PersonDetail> itemsDetails) {
        // A null or empty list adds nothing, and duplicates are not filtered here.
        if (itemsDetails != null && itemsDetails.size() > 0) {
            SelectedIds.addAll(itemsDetails);
        }

    }

    private void initSlideAlphabetContent() {
        // Creates 27 empty buckets, "#" and A to Z; a person whose letter has no bucket is skipped
        // later.
        person_detail_fav = new TreeMap<String, List<PersonDetail>>();
        person_detail_fav.put("#", new ArrayList<PersonDetail>());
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
    }


    private void getPersonToAddressbook() {
        // Loads the "contact_select" list from Cache in the task's run step and buckets each
        // person by the upper-cased letter PinyinUtils returns for the first character of the
        // name; anything other than a single letter A to Z goes to "#". The success step flattens
        // the buckets and notifies personAdapter.
        initSlideAlphabetContent();
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {

            @Override
            public void success(Object data) {
                initStartValues();
                personAdapter.notifyDataSetChanged();
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void run(Object data) throws AbsException {
                orgPersons = Cache
                        .getAllPersonList("contact_select");
                // 按姓名首字母分组
                for (PersonDetail personDetail : orgPersons) {
                    String charNum = PinyinUtils.pinyinFirstLetter(personDetail.name.substring(0, 1)).toUpperCase();
                    Scanner scanner = new Scanner(charNum);
                    if (scanner.nextLine().trim().matches("[A-Z]")) {
                        personDetail.stort = charNum;
                    } else {
                        personDetail.stort = "#";
                    }
                    if (person_detail_fav.containsKey(personDetail.stort)) {
                        person_detail_fav.get(personDetail.stort).add(personDetail);
                    }
                    scanner.close();
                }

            }

            @Override
            public void fail(Object data, AbsException exception) {

            }
        });
    }


    private void initStartValues() {
        // Flattens the buckets in key order into sortedPersonDetails and sets isFirstAlphabet on
        // each person whose letter differs from the one before. On the first call the first person
        // is not flagged, because the first comparison only records its letter. Example: A, A, B
        // flags only the B.
        sortedPersonDetails.clear();
        List<PersonDetail> sortedAddressBooks = new ArrayList<PersonDetail>();
        if (orgPersons != null && orgPersons.size() > 0) {
            Iterator<List<PersonDetail>> userIterator = person_detail_fav.values().iterator();
            while (userIterator.hasNext()) {
                List<PersonDetail> userList = userIterator.next();

                Iterator<PersonDetail> userListSub = userList.iterator();
                while (userListSub.hasNext()) {
                    PersonDetail userEntity = userListSub.next();
                    if (!com.melvenix.android.util.StringUtils.hasText(charNumCompare)) {
                        charNumCompare = userEntity.stort;
                    } else if (!charNumCompare.equals(userEntity.stort)) {
                        charNumCompare = userEntity.stort;
                        userEntity.isFirstAlphabet = true;
                    }
                    sortedAddressBooks.add(userEntity);
                }
            }

        }

        if (sortedAddressBooks.size() > 0) {
            sortedPersonDetails.addAll(sortedAddressBooks);
        }
    }

    /**
     * 人员选择
     *
     * @param orgTree
     */
    private void gotoUnallotPersonSelectFrom(NetworkOrgTreeInfoResponse orgTree) {
        // Does nothing when there is no response or it has no unassigned persons. Otherwise it
        // opens CollectionContactActivity with the response JSON, the marker
        // "noassigned_personnel" and the share extras taken from this activity's own Intent.
        if (orgTree == null || orgTree.getUnallotPersons().size() <= 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, CollectionContactActivity.class);
        intent.putExtra("is_multiple_choice", isMult);
        intent.putExtra("intent_original_datas", orgTree.getJson().toString());
        IntentExtraData.getInstance().putExtra(SelectedIds);
        intent.putExtra("forward_multi_mode", isMultiForward);
        intent.putExtra("isFromCheckIn", isFromCheckIn);
        intent.putExtra("intent_is_confirm_to_share", isConfirmToShare);
        intent.putExtra("intent_is_from_what", getResources().getString(com.melvenix.client.R.string.not_assigned_personnel));
        intent.putExtra("intent_org_name", "");
        intent.putExtra("fromwhere", fromwhere);
        intent.putExtra("PersonDetail_Json", "noassigned_personnel");
        intent.putExtra("ShareMergeMsgGroupName", "noassigned_personnel");
        intent.putExtra("shareMergeMsgGroupType", 2);
        intent.putExtra("ShareMsgS", this.getIntent().getSerializableExtra("ShareMsgS"));
        startActivityForResult(intent, 291);
    }

}

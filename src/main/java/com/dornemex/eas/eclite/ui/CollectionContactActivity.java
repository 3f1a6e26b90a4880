/*
 * Lets the user pick people from a list, either handed in through the intent or loaded page by
 * page from a group, then passes the selection on to a confirmation dialog, a caller, a share
 * screen, a chat or a new group. onCreate reads the intent extras and builds mOriginalDetails.
 * setSectionScoll then sorts that list by pinyin letter on a background task before swapping it
 * into the list adapter. Row taps, the select-all header and taps in the bottom strip all change
 * mSelectedPersonDetails, a list shared by both adapters, and each change is followed by
 * refreshBottomView to update the confirm button and redraw. The confirm listener picks one path
 * from the launch flags. The overridden finish always stores the selection in IntentExtraData
 * before closing, while paths that call super.finish directly skip that step.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenleMex.checkin.entity.MessageConstant;
import com.melvenix.android.dailog.ConfirmToShareDialog;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.MyDialogActivity;
import com.melvenix.android.ui.adapter.PersonChooseAdapter;
import com.melvenix.android.ui.adapter.SelectPersonsAdapter;
import com.melvenix.android.ui.view.IndexableListView;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.android.util.PinyinUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.controller.ImageController;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.message.GroupListPersonsRequest;
import com.dornemex.eas.eclite.message.GroupListPersonsResponse;
import com.dornemex.eas.eclite.message.NetworkOrgTreeInfoResponse;
import com.dornemex.eas.eclite.message.PersonInfoRequest;
import com.dornemex.eas.eclite.message.PersonInfoResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.model.ShareConstants;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择人员Activity
 *
 */
public class CollectionContactActivity extends SwipeBackActivity {
	/**
	 * Intent extra key; initViewsValue reads the same literal, and its value picks the list
	 * styling and the tracking label used by trackUmeng.
	 */
	public static final String FROMWHERE = "fromwhere";
	/**
	 * Its value becomes the title-bar text and also decides whether the select-all header is
	 * shown.
	 */
	public static final String INTENT_IS_FROM_WHAT = "intent_is_from_what";
	/**
	 * Its value is shown in opened_deparment when the list is not empty, unless the select-all
	 * header label overwrites it.
	 */
	public static final String INTENT_ORG_NAME = "intent_org_name";
	public static final String SELECTED_PERSON_ID = "selected_person_id";
	
	private String appid;
	private String sharedObject;
	private String isFromType;
	private String isFromTitle;
	private String orgName = "";
	private Button confirmBtn;
	private LinearLayout department_header_layout;
	private RelativeLayout person_select_bottom_layout;
	private SelectPersonsAdapter selectPersonsAdapter;
	private IndexableListView mListView;
	private boolean isConfirmToShare = false;   //是否点击确定后要进行确认发送对话框
	private PersonChooseAdapter mAdapter;
	/**
	 * People shown in the indexed list; the same object is given to PersonChooseAdapter, refilled
	 * in place by setSectionScoll, and indexed by row position in the item click handler.
	 */
	private List<PersonDetail> mOriginalDetails;
	/**
	 * The same list object is handed to both PersonChooseAdapter and SelectPersonsAdapter, so it
	 * is only changed in place; reassigning it would leave the adapters showing a stale list.
	 */
	private List<PersonDetail> mSelectedPersonDetails = new ArrayList<PersonDetail>();  //已选择的人员信息
	private List<String> mSelectedPersonDetailIds;   //已选择的人员ID
	private List<String> labelSelectIds;
	private boolean isMult = true;	//是否是多选
	private boolean isMultiForward = false;  // 是否为多会话转发
	private boolean isDataFromOrg= false;   //是否是组织架构来的数据
	private TextView opened_deparment;
	private ImageView choose_tick;
	/**
	 * True when every listed person counts as selected; it drives the tick image and tells
	 * updateSelectedPersons whether a header tap selects all or clears.
	 */
	private boolean isContainAll=false; 
	private String fromwhere = "";
	/**
	 * When "2", entries with partnerType 1 can't be picked; when "3", entries with partnerType 0
	 * can't be picked.
	 */
	private String pType;//人员类型
	private LinearLayoutManager mLayoutManager;
	private boolean isFromAddLabel; //是否来源于添加同事标签
	private boolean isAddGroupPerson = false; //是否是在工作群 加人入口跳转过来的
	private String groupId;
	private List<String> selectedPersonId = new ArrayList<String>();
	/**
	 * Set in onCreate and cleared to null in the overridden finish.
	 */
	public static CollectionContactActivity instance;
	private boolean isMergeForward = false;
	/**
	 * Source conversation details for merged forwarding; they are read only when share_merge is
	 * true and are passed to ActivityIntentTools.createMergeMsg.
	 */
	public static String shareGroupName = "";
	public String shareGroupId = "";
	public int shareGroupType = 1;
	private static boolean isPublicAcc = false;
	
	/**
	 * 是否从签到来的
	 */
	private boolean isFromCheckIn;
	/**
	 * When equal to "create", confirm runs createGroup instead of returning a result.
	 */
	private String createGroup;
	private RecyclerView personsRecyclerView;
	private boolean isStartChat;
	
	/**
	 * Toggles the person stored as the clicked view's tag; the tag must be a PersonDetail or the
	 * cast fails.
	 */
	private View.OnClickListener onClickDeleteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PersonDetail personDetail = (PersonDetail) v.getTag();
			selectPerson(personDetail);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.melvenix.client.R.layout.collection_contact_layout);
		
		// Views are found first because initViewsValue configures them. Events are wired last
		// because the handlers read mOriginalDetails and the adapters that initViewsValue creates.
		initFindViews();
		initViewsValue();
		initViewsEvent();
		// Clears members left from an earlier load before the group fetch starts appending;
		// without a groupId extra the fetch sends no request.
		datalist.clear();
		asyncLoadGroupPerson(null);
		instance = this;
	}
	
	private void initViewsEvent(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Position indexes mOriginalDetails directly, so the adapter must show that list
				// in the same order; pType "2" blocks partnerType 1 and "3" blocks partnerType 0.
				if((mOriginalDetails.get(position).partnerType == 1 && pType != null && pType.equals("2"))||
						(mOriginalDetails.get(position).partnerType == 0 && pType != null && pType.equals("3"))){
					return;
				}
				// Rows failing Utils.DataStructureSupportMobilePhone can't be picked.
				if(!Utils.DataStructureSupportMobilePhone(mOriginalDetails.get(position))){
					return;
				}
				// Check-in mode adds rules: organisation data rejects partnerType 1 or a blank
				// wbUserId, and search data also rejects a blank defaultPhone.
				if (isFromCheckIn){
					if (isDataFromOrg){
				        /*从组织架构来的，这里需要特殊处理
				         * 1.如果是公共账户则不能点击
				         * 2.注册用户不能点击
				        */
						if (mOriginalDetails.get(position).partnerType == 1 ||StringUtils.isBlank(mOriginalDetails.get(position).wbUserId)){
							return;
						}
					} else {
				       /*从查询来的，这里需要特殊处理
				         * 1.如果是公共账户则不能点击
				         * 2.注册用户不能点击
				         * 3.电话号码不能为空
				        */
						if (mOriginalDetails.get(position).partnerType == 1 ||StringUtils.isBlank(mOriginalDetails.get(position).wbUserId ) 
								|| StringUtils.isBlank(mOriginalDetails.get(position).defaultPhone)){
							return;
						}
					
					}
				}
				selectPerson(mOriginalDetails.get(position));
			}
		});
		
		// 监听头部view的点击事件
		department_header_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A header tap toggles select-all over the whole list, then refreshes the bottom
				// strip and the button count.
				updateSelectedPersons(mOriginalDetails);
				refreshBottomView(mSelectedPersonDetails);
			}
		});
	}
	
	/**
	 * Hands the current selection to the open PersonContactsSelectActivity, if there is one;
	 * otherwise it does nothing.
	 */
	public void onReturnMethord() {
		if(PersonContactsSelectActivity.instance!=null){
			PersonContactsSelectActivity.instance.navOrgNewCommit(this.getmSelectedPersonDetails());
		}
	}
	
	public List<PersonDetail> getmSelectedPersonDetails() {
		return mSelectedPersonDetails;
	}

	/**
	 * Opens MyDialogActivity as an image-send preview for one message. The thumbnail URL comes
	 * from the fileId in the message's JSON param, and the full image URL from its server and
	 * msgId at ImageController.BigSize. The share extras of this screen's own intent are copied
	 * across. If param is not valid JSON or lacks fileId, the exception is printed and no screen
	 * opens.
	 */
	public void Jump2EditDailogActivity(SendMessageItem wbMsgItem, Group g) {
		try {
			String url = ImageLoaderUtils.getDocumentPicUrl(new JSONObject(wbMsgItem.param).getString("fileId"), "thumbnail");
			Intent requestIntent = new Intent(this, MyDialogActivity.class);
			requestIntent.putExtra("ShareMsgS", getIntent().getSerializableExtra("ShareMsgS"));
			requestIntent.putExtra("ShareMergeMsgs", getIntent().getSerializableExtra("ShareMergeMsgs"));
			requestIntent.putExtra("ShareMergeMsgGroupName", getIntent().getStringExtra("ShareMergeMsgGroupName"));
			requestIntent.putExtra("shareMergeMsgGroupId", getIntent().getStringExtra("shareMergeMsgGroupId"));
			requestIntent.putExtra("shareMergeMsgGroupType", getIntent().getIntExtra("shareMergeMsgGroupType", 1));
			requestIntent.putExtra("IMAGE_PATH", url);
			requestIntent.putExtra("TITLE", getResources().getString(com.melvenix.lib.R.string.send) + getResources().getString(com.melvenix.client.R.string.picture));
			requestIntent.putExtra("LEFT_STR", getResources().getString(com.melvenix.client.R.string.btn_cancel));
			requestIntent.putExtra("RIGHT_STR", getResources().getString(com.melvenix.client.R.string.btn_confirm));
			requestIntent.putExtra("forward_multi_mode", isMultiForward);
			// selectedPersonId is rebuilt from scratch so repeated calls don't pile up ids.
			selectedPersonId.clear();
			for (PersonDetail person : mSelectedPersonDetails) {
				selectedPersonId.add(person.id);
			}
			// The cast works because the field is an ArrayList, which is Serializable.
			requestIntent.putExtra("SELECTED_PERSON_IDS", (Serializable) selectedPersonId);
			requestIntent.putExtra("SHARED_MESSAGE_ITEM", wbMsgItem);
			requestIntent.putExtra("ORIGN_PATH", ImageUtils.makeImageUrl(wbMsgItem.from_server, 0, "", wbMsgItem.msgId, ImageController.BigSize.x, ImageController.BigSize.y));
			startActivity(requestIntent);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 更新已选择的人员
	 * @param mOriginalDetails2
	 */
	private void updateSelectedPersons(List<PersonDetail> mOriginalDetails2) {
		// Acts as a toggle. When all are selected, every listed person is removed from the
		// selection. Otherwise each eligible person not yet selected is appended, and earlier
		// selections from other lists are kept.
		if(isContainAll){
			for (PersonDetail personDetail : mOriginalDetails) {
				if(personDetail != null){
					if(mSelectedPersonDetails.contains(personDetail)){
						mSelectedPersonDetails.remove(personDetail);
					}
				}
			}
			choose_tick.setImageResource(R.drawable.file_img_tick_normal);
			isContainAll = false;
		}else{
			for (PersonDetail personDetail : mOriginalDetails) {
				if (!Utils.DataStructureSupportMobilePhone(personDetail)) {
					continue;
				}
				if(isFromCheckIn){
					if (isDataFromOrg){
						if (personDetail.partnerType ==1 || StringUtils.isBlank(personDetail.wbUserId)){
							continue;
						}
					}else {
						if (personDetail.partnerType ==1 ||StringUtils.isBlank(personDetail.wbUserId) 
								|| StringUtils.isBlank(personDetail.defaultPhone)){
							continue;
						}
					
					}
				
				}
				// hasOpened -1 is always skipped, and 0 is skipped unless the shell's
				// supportNotMobile setting is "1"; only when neither applies does the create-task
				// rule require hasOpened of at least 1.
				if(personDetail.hasOpened == -1 || ((personDetail.hasOpened == 0)&&!ShellContextParamsModule.getInstance().getSupportNotMobile().equals("1"))){
					continue;
				}else if(isFromType !=null && isFromType.equals("is_from_create_task")){
					if(personDetail.hasOpened < 1){
						continue;
					}
				}
				// contains uses PersonDetail.equals, so a person already present is not added
				// twice.
				if(personDetail != null){
					if(!mSelectedPersonDetails.contains(personDetail)){
						// Same pType filter as row clicks: "2" keeps partnerType other than 1, and
						// "3" keeps partnerType other than 0.
						if(!StringUtils
								.isBlank(pType) && pType.equals("2")){
							if(personDetail.partnerType !=1 ){
								mSelectedPersonDetails.add(personDetail);
							}
						}else if(!StringUtils
								.isBlank(pType) && pType.equals("3")){
							if(personDetail.partnerType !=0 ){
								mSelectedPersonDetails.add(personDetail);
							}
						}else{
							mSelectedPersonDetails.add(personDetail);
						}
					}
				}
			}
			choose_tick.setImageResource(R.drawable.file_img_tick_down);
			isContainAll = true;
			// Logs one tracking event per entry in the whole selection, so with 3 already chosen
			// and 2 added here it fires 5 times.
			for (int i = 0; i < mSelectedPersonDetails.size(); i++) {
				trackUmeng();
			}
		}
	}

	/**
	 * 检测当前已经选择的人和数据伙伴是否包含以便改变checkbox状态
	 * @param checkedPersons
	 * @param datas
	 * @return
	 */
	private boolean checkTickStatus(List<PersonDetail> checkedPersons,
			List<PersonDetail> datas){
		boolean isContainAllDates = false;
		// An empty list counts as not all selected. Otherwise the result is true only if every
		// non-null entry of datas is in checkedPersons; for example, datas [A,B] with checked [A]
		// gives false.
		if(datas != null && datas.size() == 0){
			return isContainAllDates;
		}else{
			isContainAllDates = true;
			for (PersonDetail personDetail : datas) {
				if(personDetail != null){
					if(!checkedPersons.contains(personDetail)){
						isContainAllDates = false;
						break;
					}
				}
			}
		}
		return isContainAllDates;
	}
 
	/**
	 * 初始化控件
	 */
	private void initFindViews() {
		// The confirm button starts greyed out until refreshBottomView sees a selection.
		confirmBtn = (Button) findViewById(com.melvenix.client.R.id.confirm_btn);
		confirmBtn.setBackgroundResource(com.melvenix.client.R.drawable.bg_btn_roundcorner_unclickable);
		confirmBtn.setTextColor(getResources().getColor(com.melvenix.client.R.color.btn_unclickable));
		opened_deparment = (TextView) findViewById(com.melvenix.client.R.id.opened_deparment);
		department_header_layout = (LinearLayout) findViewById(com.melvenix.client.R.id.department_header_layout);
		person_select_bottom_layout = (RelativeLayout) findViewById(com.melvenix.client.R.id.person_select_bottom_layout);
		choose_tick =(ImageView) findViewById(com.melvenix.client.R.id.choose_tick);
		mListView = (IndexableListView) findViewById(com.melvenix.client.R.id.collection_person_list_view);
	}
	
	/**
	 * 初始化视图中的值
	 */
	@SuppressWarnings("unchecked")
	private void initViewsValue() {
		// When a groupId is present, onCreate loads that group's members from the server into the
		// list.
		groupId = getIntent().getStringExtra("groupId");
		// Single-choice mode (false) makes selectPerson replace the selection rather than add to
		// it, and disables the header.
		isMult = getIntent().getBooleanExtra(
				"is_multiple_choice", true);
		isMultiForward =
				getIntent().getBooleanExtra("forward_multi_mode", false);  //多会话的消息转发
		isAddGroupPerson = getIntent().getBooleanExtra("isAddGroupPerson", false);
		isFromType = getIntent().getStringExtra("isFromType");
		pType = this.getIntent().getStringExtra("pType");
		isMergeForward = getIntent().getBooleanExtra("share_merge", false);
		// Merge-forward details are read only for share_merge launches; otherwise the fields keep
		// their earlier values.
		if (isMergeForward) {
			shareGroupName = getIntent().getStringExtra("ShareMergeMsgGroupName");
			shareGroupId = getIntent().getStringExtra("shareMergeMsgGroupId");
			shareGroupType = getIntent().getIntExtra("shareMergeMsgGroupType", 1);
			isPublicAcc = getIntent().getBooleanExtra("isPublicAcc", false);
		}
		appid = getIntent().getStringExtra("appId");
		sharedObject = getIntent().getStringExtra("sharedObject");
		isStartChat = getIntent().getBooleanExtra("isStartChat", false);
		isFromAddLabel = getIntent().getBooleanExtra("isFromAddLabel", false);
		labelSelectIds = (List<String>) getIntent().getSerializableExtra("select_person_id");
		// People already chosen by the caller arrive through the IntentExtraData singleton, which
		// is cleared right after so a later screen doesn't pick up the same list.
		if (IntentExtraData.getInstance().getExtra() != null) {
			mSelectedPersonDetails
					.addAll((List<PersonDetail>) IntentExtraData.getInstance()
							.getExtra());
		}
		IntentExtraData.getInstance().clear();
		
		createGroup = getIntent().getStringExtra("createGroup");
		isFromCheckIn = getIntent().getBooleanExtra("isFromCheckIn", false);
		String jsonType = getIntent().getStringExtra("PersonDetail_Json");
		isDataFromOrg = false;
		// The list source depends on PersonDetail_Json: an organisation-tree JSON, the
		// unassigned-people JSON, or otherwise a list left in IntentExtraData's second slot.
		if(NetworkOrgTreeInfoResponse.class.getName().equals(jsonType)){
			isDataFromOrg = true;
			String org_Json = getIntent().getStringExtra("intent_original_datas");
			if(!TextUtils.isEmpty(org_Json)){
				try {
					JSONObject tempJson = new JSONObject(org_Json);
					NetworkOrgTreeInfoResponse resp = new NetworkOrgTreeInfoResponse();
					resp.setFromCheckIn(isFromCheckIn);
					resp.decodeJson(tempJson);
					List<PersonDetail> orgDetails = resp.getPerson();
					List<PersonDetail> headers = resp.getheadPerson();
					ArrayList<PersonDetail> tempDatas = new ArrayList<PersonDetail>();
					// With no pType the current user is left out of the people; with a pType
					// everyone is kept.
					for (PersonDetail pinfo : orgDetails) {
						if(!com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(pType)){
							tempDatas.add(pinfo);
						}else if(!Me.get().id.equals(pinfo.id)){
							tempDatas.add(pinfo);
						}
					}
					// Header people are added only when pType is blank, and never the current
					// user.
					for (PersonDetail pinfo : headers) {
						if(com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(pType)&&!Me.get().id.equals(pinfo.id)){
							if(com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(pType)){
								tempDatas.add(pinfo);
							}
						}
					}
					// A parse failure is printed and leaves mOriginalDetails null, which is
					// replaced by an empty list further down.
					mOriginalDetails = tempDatas;
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

		}else if("noassigned_personnel".equals(jsonType)){
			isDataFromOrg = true;
			String org_Json = getIntent().getStringExtra("intent_original_datas");
			if(!TextUtils.isEmpty(org_Json)){
				try {
					JSONObject tempJson = new JSONObject(org_Json);
					NetworkOrgTreeInfoResponse resp = new NetworkOrgTreeInfoResponse();
					resp.setFromCheckIn(isFromCheckIn);
					resp.decodeJson(tempJson);
					// Only the unallotted people from the tree are listed in this case.
					mOriginalDetails = resp.getUnallotPersons();
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}else{
			// The second extra slot is read and then cleared, so this list is used only once.
			mOriginalDetails = (List<PersonDetail>) IntentExtraData
			.getInstance().getAnotherExtra();
			IntentExtraData.getInstance().clearAnother();
		}
		isConfirmToShare = getIntent().getBooleanExtra("intent_is_confirm_to_share", false);
		isFromTitle = this.getIntent().getStringExtra(INTENT_IS_FROM_WHAT);
		orgName = this.getIntent().getStringExtra(INTENT_ORG_NAME);
		pType = this.getIntent().getStringExtra("pType");
		fromwhere = getIntent().getExtras().getString("fromwhere");

		if (isFromTitle == null) {
			isFromTitle = "";
		}
		getTitleBar().setTopTitle(isFromTitle);
		if(!isMult) {
			department_header_layout.setEnabled(false);
		}
		// Ensures the list is non-null before it is handed to the adapter and the click handlers.
		if (mOriginalDetails == null) {
			mOriginalDetails = new ArrayList<PersonDetail>();
		}
		// Both adapters share mSelectedPersonDetails, so selection changes appear after
		// notifyDataSetChanged without any copying.
		mAdapter = new PersonChooseAdapter(this, mOriginalDetails,mSelectedPersonDetails);
		mAdapter.setpType(pType);
		mAdapter.setFromCheckIn(isFromCheckIn);
		mAdapter.setDataFromOrg(isDataFromOrg);
		mAdapter.setIsFromType(isFromType);
		mListView.setAdapter(mAdapter);
		// Sorting and section letters are computed on a background task; the list stays in its
		// given order until that task finishes.
		setSectionScoll(mOriginalDetails);
		// existing_multisession gets fast scroll and the adapter's divider style with list
		// dividers removed; organization only removes the dividers.
		if ("existing_multisession".equals(fromwhere)){
			mListView.setFastScrollEnabled(true);
			mAdapter.setIsDividerListView(true);
			mListView.setDivider(null);
			mListView.setDividerHeight(0);
		} else if ("organization".equals(fromwhere)){
			mListView.setDivider(null);
		}
		
		personsRecyclerView = (RecyclerView)findViewById(com.melvenix.client.R.id.select_persons_recyclerview);
		personsRecyclerView.setHasFixedSize(true);
		
		// Horizontal strip of the selected people; tapping one there deselects it through
		// selectPerson.
		mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        personsRecyclerView.setLayoutManager(mLayoutManager);
        
        selectPersonsAdapter = new SelectPersonsAdapter(this, mSelectedPersonDetails);
        personsRecyclerView.setAdapter(selectPersonsAdapter);
		
		selectPersonsAdapter.setOnItemClickListener(new SelectPersonsAdapter.OnRecyclerItemClickListener() {
            @Override
            public void itemClick(PersonDetail p, int position, RecyclerView.Adapter adapter) {
                selectPerson(p);
            }
        });
		
		// The bottom strip appears only when there is at least one person to pick.
		if(mOriginalDetails != null && mOriginalDetails.size() > 0){
			opened_deparment.setText(StringUtils.hasText(orgName) ? orgName:"");
			person_select_bottom_layout.setVisibility(View.VISIBLE);
		}
		
		// The select-all header is shown only for the two matching titles and a non-empty list;
		// its label then becomes the select-all text.
		if(isFromTitle != null && 
				(isFromTitle.equals(getResources().getString(com.melvenix.client.R.string.person_select_choose_item))
						||isFromTitle.equals(getResources().getString(com.melvenix.client.R.string.not_assigned_personnel)))
				&& mOriginalDetails.size()>0){
			department_header_layout.setVisibility(View.VISIBLE);
			opened_deparment.setText(com.melvenix.client.R.string.select_all);
		}else {
			department_header_layout.setVisibility(View.GONE);
		}
		
		if("bottom_right".equals("top_right")){
			confirmBtn.setVisibility(View.GONE);
			mTitleBar.setRightBtnStatus(View.VISIBLE);
			mTitleBar.setRightBtnText(getResources().getString(com.melvenix.client.R.string.btn_start));
			mTitleBar.setRightBtnEnable(false);
			mTitleBar.setTopRightClickListener(confirm_btn);
		}else if("bottom_right".equals("bottom_right")){
			// The bottom confirm button is the active one: it is wired to confirm_btn and stays
			// disabled until a selection exists.
			mTitleBar.setRightBtnStatus(View.INVISIBLE);
			confirmBtn.setVisibility(View.VISIBLE);
			confirmBtn.setBackgroundResource(com.melvenix.client.R.drawable.bg_btn_roundcorner_unclickable);
			confirmBtn.setTextColor(getResources().getColor(com.melvenix.client.R.color.btn_unclickable));
			confirmBtn.setEnabled(false);
			confirmBtn.setOnClickListener(confirm_btn);
		}
		
		// The initial tick and button state must reflect the preselected people copied in above.
		setChooseTickImageStatus();
		refreshBottomView(mSelectedPersonDetails);
	}
	
	/**
	 * Recomputes only when the header is visible; otherwise isContainAll keeps its previous value.
	 */
	private void setChooseTickImageStatus(){
		if(department_header_layout.getVisibility() == View.VISIBLE ){
			isContainAll = checkTickStatus(mSelectedPersonDetails,mOriginalDetails);
			if(isContainAll){
				choose_tick.setImageResource(R.drawable.file_img_tick_down);
			}else{
				choose_tick.setImageResource(R.drawable.file_img_tick_normal);
			}
		}
	}
	
	/**
	 * A null argument only redraws the list. Otherwise the strip is reset to
	 * mSelectedPersonDetails and the confirm button shows the count: 3 selected gives the confirm
	 * text followed by (3), and 0 greys out and disables the button.
	 */
	private void refreshBottomView(List<PersonDetail> selectedDatas){
		if(selectedDatas == null){
			mAdapter.notifyDataSetChanged();
		}else{
			selectPersonsAdapter.setData(mSelectedPersonDetails);
			if(selectedDatas.size() > 0){
				if("bottom_right".equals("bottom_right")){
					confirmBtn.setText(getResources().getString(com.melvenix.client.R.string.btn_confirm,selectedDatas.size()));
					confirmBtn.setText(getResources().getString(com.melvenix.client.R.string.btn_confirm) + "(" + selectedDatas.size() + ")");
					confirmBtn.setBackgroundResource(R.drawable.login_bg_select);
					confirmBtn.setTextColor(getResources().getColor(R.color.white));
					confirmBtn.setEnabled(true);
				}else if("bottom_right".equals("top_right")){
					confirmBtn.setText(getResources().getString(com.melvenix.client.R.string.btn_confirm)+"(" + selectedDatas.size() + ")");
					mTitleBar.setRightBtnEnable(true);
				}
				person_select_bottom_layout.postInvalidate();
			}else{
				if("bottom_right".equals("bottom_right")){
					confirmBtn.setText(com.melvenix.client.R.string.btn_confirm);
					confirmBtn.setEnabled(false);
					confirmBtn.setBackgroundResource(com.melvenix.client.R.drawable.bg_btn_roundcorner_unclickable);
					confirmBtn.setTextColor(getResources().getColor(com.melvenix.client.R.color.btn_unclickable));
				}else if("bottom_right".equals("top_right")){
					mTitleBar.setRightBtnText(com.melvenix.client.R.string.btn_confirm);
					mTitleBar.setRightBtnEnable(false);
				}
			}
			int selectedSize = mSelectedPersonDetails.size();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	
	
	/**
	 * Opens DialogShareChoiceActivity for one person, forwarding all of this screen's extras, then
	 * closes through the overridden finish, so the selection is also stored.
	 */
	private void gotoDialogShareActivity(String personId){
		Intent intent = new Intent();
		intent.putExtra("userId", personId);
		intent.putExtras(getIntent().getExtras());
		intent.setClass(this, DialogShareChoiceActivity.class);
		this.startActivity(intent);
		this.finish();
	}
	
	/**
	 * Array form used when several people are chosen for a share; the ids go under personIdArray
	 * instead of userId.
	 */
	private void gotoDialogShareActivity(String[] personId){
		Intent intent = new Intent();
		intent.putExtra("personIdArray",personId);
		intent.putExtras(getIntent().getExtras());
		intent.setClass(this, DialogShareChoiceActivity.class);
		this.startActivity(intent);
		this.finish();
	}
	
	/**标记选中人员
	 * 
	 * @param personDetail
	 */
	private void selectPerson(PersonDetail personDetail) {
		// People with hasOpened below 1 are rejected unless supportNotMobile is "1", and for task
		// creation they are rejected in every case. Both checks run before the toggle, so such
		// people can't be deselected here either.
		if(personDetail.hasOpened < 1 &&!ShellContextParamsModule.getInstance().getSupportNotMobile().equals("1")){
			return;
		}
		if(isFromType != null && isFromType.equals("is_from_create_task")){
			if(personDetail.hasOpened < 1){
				return;
			}
		}
		// An already selected person is removed; this is the deselect path used by the strip and
		// the delete listener.
		if (mSelectedPersonDetails.contains(personDetail)) {
			int postion = mSelectedPersonDetails.indexOf(personDetail);
			// 删除操作
			mSelectedPersonDetails.remove(postion);
		} else {
			// hasOpened -1 can't be added even when supportNotMobile is "1".
			if(personDetail.hasOpened == -1){
				return;
			}
			// 新增操作
			if (!isMult) {
				// Single choice: choosing B while A is selected leaves just [B].
				mSelectedPersonDetails.clear();
			}
			mSelectedPersonDetails.add(personDetail);
		}
		setChooseTickImageStatus();
		refreshBottomView(mSelectedPersonDetails);
		
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// Starts with a blank title and a hidden right button; initViewsValue sets the real title
		// later, and the back arrow goes through the overridden finish.
		mTitleBar.setTopTitle("");
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setTopLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also calls the overridden finish, which stores the selection before the default key
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Confirm handling first closes the topmost ColleagueLabelActivity unless this launch came
	 * from adding a label. It then takes exactly one path, chosen by the launch flags in the order
	 * written.
	 */
	View.OnClickListener confirm_btn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isFromAddLabel &&
					ColleagueLabelActivity.instanceList.size() != 0) {
				ColleagueLabelActivity.instanceList.get(ColleagueLabelActivity.instanceList.size() - 1).finishNoResult();
			}
			// Confirmation dialog path: names are joined with "、", so A, B, C becomes "A、B、C", and
			// confirming runs confirmAndFinish.
			if(isConfirmToShare && !isMultiForward){   //对话框是否显示确定
				String dialogTitle = CollectionContactActivity.this.getResources().getString(com.melvenix.client.R.string.share_dialog_title);
				String dialogContent = "";
				int len = mSelectedPersonDetails.size();
				for (int i = 0; i < len; i ++){
					if (i != len -1)
						dialogContent += mSelectedPersonDetails.get(i).name + "、";
					else
						dialogContent += mSelectedPersonDetails.get(i).name;
				}
				ConfirmToShareDialog confirmToShareDialog = new ConfirmToShareDialog(CollectionContactActivity.this,mSelectedPersonDetails);
				confirmToShareDialog.initConfirmClickListener2(confirmClickListener);
				confirmToShareDialog.showConfirmShareDialog(dialogTitle, dialogContent);
			}else if (isFromAddLabel) {   //是否来源于添加同事标签
				if (PersonContactsSelectActivity.instance != null) {
					PersonContactsSelectActivity.instance.navOrgNewCommit(mSelectedPersonDetails);
				}
				if (ColleagueLabelActivity.instanceList.size() > 1) {
					ColleagueLabelActivity.instanceList.get(ColleagueLabelActivity.instanceList.size() - 1).finishNoResult();
				}
				if(GroupSelectListActivity.instance != null){
					GroupSelectListActivity.instance.finish();
				}
			}else if (isAddGroupPerson) {  //是否是在工作群 加人入口跳转过来的
				if (PersonContactsSelectActivity.instance != null) {
					PersonContactsSelectActivity.instance.navOrgNewCommit(mSelectedPersonDetails);
				}
			}else{
				// Messages to forward arrive under ShareMsgS, or under ShareMergeMsgs for merged
				// forwarding.
				ArrayList<SendMessageItem> mGenesisMsgs = (ArrayList<SendMessageItem>) getIntent().getSerializableExtra("ShareMsgS");
				if (mGenesisMsgs == null) {
					mGenesisMsgs = (ArrayList<SendMessageItem>) getIntent().getSerializableExtra("ShareMergeMsgs");
				}
				// A single TYPE_IMAGE message in single-conversation forward mode goes to
				// the image preview dialog instead of being forwarded directly.
				if (mGenesisMsgs != null && mGenesisMsgs.size() == 1 && mGenesisMsgs.get(0) != null
						&& (mGenesisMsgs.get(0).msgType == MessageConstant.TYPE_IMAGE && !isMultiForward)) {
					// 图片消息在这边单独跳转，其他所有消息均目前一盒子形式直接点击联系人转发
					Jump2EditDailogActivity(mGenesisMsgs.get(0), null);
				} else if (!StringUtils.isBlank(createGroup) && createGroup.equals("create")) {
					// onlyOne lets only one createGroup run at a time. It is cleared by
					// createGroup's fail handler and by the createPersonId and remoteCreateGroup
					// branches that complete a hand-off.
					confirmBtn.setEnabled(false);
					if (!confirmBtn.isEnabled()) {
						if (!onlyOne.get()) {
							onlyOne.set(true);
							createGroup();
						}
					}
					confirmBtn.setEnabled(true);
				} else {
					StringBuilder builder = new StringBuilder();
					if (mSelectedPersonDetails != null && mSelectedPersonDetails.size() > 0) {
						for (int i = 0; i < mSelectedPersonDetails.size() ; i ++) {
							builder.append(mSelectedPersonDetails.get(i).name);
							builder.append(",");
							if (i > 3) {
								break;
							}
						}
						builder.delete(builder.toString().length() - 1, builder.toString().length());
					}
					// Without messages the ids are returned as the result; with messages the
					// selection goes to PersonContactsSelectActivity instead.
					if (mGenesisMsgs == null) {
						confirmAndFinish();
					} else {
						onReturnMethord();
					}
				}
			}
		}
	};
	
	ConfirmToShareDialog.ConfirmClickListener confirmClickListener = new ConfirmToShareDialog.ConfirmClickListener() {
		
		@Override
		public void doConfirm() {
			confirmAndFinish();
		}
	};
	
	/**
	 * Stores the selection in IntentExtraData and sets RESULT_OK with an empty intent.
	 */
	private void sendSelectResult(){
		Intent data = new Intent();
		IntentExtraData.getInstance().putExtra(mSelectedPersonDetails);
		setResult(Activity.RESULT_OK, data);
	}
	
	/**
	 * Every close through this override records the selection first. Paths that need their own
	 * result intent call super.finish directly so that result isn't replaced.
	 */
	@Override
	public void finish() {
		sendSelectResult();
		super.finish();
		instance = null;
	}
	
	/**
	 * Guards createGroup against repeated confirm taps; see the confirm handler.
	 */
	AtomicBoolean onlyOne = new AtomicBoolean(false);
	/**
	 * Caches the selected people and collects their ids on a background task, then continues with
	 * createPersonId on success; on failure it only releases onlyOne.
	 */
	private void createGroup() {
		final ArrayList<String> personDetailsId = new ArrayList<String>();
		TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
			@Override
			public void success(Object data) {
				createPersonId(personDetailsId);
			}
			
			@Override
			public void run(Object data) throws AbsException {
				if (mSelectedPersonDetails != null && mSelectedPersonDetails.size() > 0) {
					PersonCacheItem.insertOrUpdate(mSelectedPersonDetails);
				}
				for (PersonDetail detail : mSelectedPersonDetails) {
					personDetailsId.add(detail.id);
				}
			}
			
			@Override
			public void fail(Object data, AbsException exception) {
				onlyOne.set(false);
			}
		}, CollectionContactActivity.this);
	}
	
	/**
	 * Does the same caching and id collection as createGroup, then sets RESULT_OK with the ids
	 * under intent_selected_from plus intent_is_confirm_to_end. It closes through super.finish, so
	 * the overridden finish does not replace this result. On failure nothing happens and the
	 * screen stays open.
	 */
	public void confirmAndFinish() {
		final ArrayList<String> personDetailsId = new ArrayList<String>();
		TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
			@Override
			public void success(Object data) {
				Intent data_ = new Intent();
				data_.putExtra("ComeFrom", CollectionContactActivity.class.getName());
				data_.putStringArrayListExtra("intent_selected_from", personDetailsId);
				data_.putExtra("intent_is_confirm_to_end", true);
				setResult(Activity.RESULT_OK, data_);
				CollectionContactActivity.super.finish();
			}
			
			@Override
			public void run(Object data) throws AbsException {
				if (mSelectedPersonDetails != null && mSelectedPersonDetails.size() > 0) {
					PersonCacheItem.insertOrUpdate(mSelectedPersonDetails);
				}
				for (PersonDetail detail : mSelectedPersonDetails) {
					personDetailsId.add(detail.id);
				}
			}
			
			@Override
			public void fail(Object data, AbsException exception) {
				
			}
		}, CollectionContactActivity.this);
	}
	
	/**
	 * The event label depends on fromwhere; any other value logs nothing.
	 */
	private void trackUmeng(){
		if("department".equals(fromwhere)){
			TrackUtil.traceEvent(this,"session_adduser","我的部门");
		}else if("organization".equals(fromwhere)){
			TrackUtil.traceEvent(this,"session_adduser","组织架构");
		}else if("existing_multisession".equals(fromwhere)){
			TrackUtil.traceEvent(this,"session_adduser","已有会话");
		}
	}
	
	/**
	 * Routes by count. One id with an appid opens the share choice, unless the shared object is a
	 * group, which only shows a toast. One id without an appid opens a chat. Several ids with an
	 * appid open the share choice, and several without one create a group on the server. An empty
	 * list does nothing.
	 */
	private void createPersonId(List<String> selectedPersonId){
		int len = selectedPersonId.size();
		if(len == 1){
			if(!com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(appid)){
				if(ShareConstants.SharedObject.GROUP.value().equals(
						sharedObject)){
					com.dornemex.eas.eclite.ui.utils.T.showShort(CollectionContactActivity.this, getResources().
							getString(com.melvenix.client.R.string.create_chat_to_share));
						onlyOne.set(false);
				}else{
				gotoDialogShareActivity(selectedPersonId.toArray(
						new String[selectedPersonId.size()])[0]);
				onlyOne.set(false);
				}
			}else{
				gotoChatActivity(selectedPersonId.toArray(
						new String[selectedPersonId.size()])[0]);
				onlyOne.set(false);
			}
		}else if(len > 1){
			if(!com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(appid)){
				gotoDialogShareActivity(selectedPersonId.toArray(
						new String[selectedPersonId.size()]));
				onlyOne.set(false);
			}else{
				remoteCreateGroup(selectedPersonId.toArray(
						new String[selectedPersonId.size()]));
			}
		}
	}
	
	/**
	 * Closes any open ChatActivity first, then uses the cached person or fetches them behind a
	 * progress dialog. With ShareMsgS messages it forwards them to the person, merged or plain,
	 * and broadcasts; otherwise it opens a one-to-one chat.
	 */
	private void gotoChatActivity(final String userId){
		if (ChatActivity.getChatActivity() != null) {
			ChatActivity.getChatActivity().resetSelectView();
			ChatActivity.getChatActivity().finish();
		}
		PersonDetail person = Cache.getPersonDetail(userId);
		if(person == null){
			final ProgressDialog progressDialog = new ProgressDialog(CollectionContactActivity.this);
			progressDialog.setMessage(getResources().getString(com.melvenix.client.R.string.progressing_tip));
			progressDialog.show();
			
			PersonInfoRequest req = new PersonInfoRequest();
			req.setPersonId(userId); 
			NetInterface.doSimpleHttpRemoter(req, new PersonInfoResponse(),new AsynCallback<Response>() {
				@Override
				public void callback(Response r) {
					if(progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					// A failed lookup only shows a network-error toast, and the screen stays open.
					if(!r.isOk()){
				    	ToastUtils.showMessage(CollectionContactActivity.this,getString(com.melvenix.client.R.string.wangluochuxianyichang), 1);
				    }else {
				    	PersonInfoResponse resp = (PersonInfoResponse) r;
				    	PersonDetail personDetail = resp.getPersonDetail(); 
						ArrayList<SendMessageItem> mGenesisMsgs = (ArrayList<SendMessageItem>) getIntent().getSerializableExtra("ShareMsgS");
						if(mGenesisMsgs != null && mGenesisMsgs.size() > 0 && mGenesisMsgs.get(0) != null){
							if (isMergeForward) {
								ActivityIntentTools.createMergeMsg(CollectionContactActivity.this, mGenesisMsgs, null, shareGroupId, userId, shareGroupName, shareGroupType, isPublicAcc);
							} else {
								ActivityIntentTools.shareMsgToPerson(CollectionContactActivity.this, mGenesisMsgs, userId);
							}
							sendBraodcast();
						}else{
							Intent intent = new Intent();
							intent.putExtra("userId", userId);
							intent.putExtra("personDetail", personDetail);
							intent.putExtra("title", personDetail.name);
							intent.putExtra("hasOpened", personDetail.hasOpened);
							intent.putExtra("extra_group_type", 1);
							intent.putExtra("defaultPhone",personDetail.defaultPhone);
							intent.putExtra("createVoice", getIntent().getBooleanExtra("createVoice", false));
							intent.setClass(CollectionContactActivity.this, ChatActivity.class);
							CollectionContactActivity.this.startActivity(intent);
							CollectionContactActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
							CollectionContactActivity.this.finish();
						}
				    }
				}
			});
		}else{
			// Cached person: the same forwarding or chat launch happens at once, with no request.
			ArrayList<SendMessageItem> mGenesisMsgs = (ArrayList<SendMessageItem>) getIntent().getSerializableExtra("ShareMsgS");
			if(mGenesisMsgs != null && mGenesisMsgs.size() > 0 && mGenesisMsgs.get(0) != null){
				if (isMergeForward) {
					ActivityIntentTools.createMergeMsg(this, mGenesisMsgs, null, shareGroupId, userId, shareGroupName, shareGroupType, isPublicAcc);
				} else {
					ActivityIntentTools.shareMsgToPerson(this, mGenesisMsgs, userId);
				}
			}else{
				Intent intent = new Intent();
				intent.putExtra("userId", userId);
				intent.putExtra("personDetail", person);
				intent.putExtra("title", person.name);
				intent.putExtra("hasOpened", person.hasOpened);				
				intent.putExtra("extra_group_type", 1);
				intent.putExtra("defaultPhone",person.defaultPhone);
				intent.putExtra("createVoice", getIntent().getBooleanExtra("createVoice", false));
				intent.setClass(this, ChatActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				super.finish();
			}
			sendBraodcast();
		}
	}
	
	/**
	 * Creates a group from the chosen ids, adding each id to both the request and the response. On
	 * success it forwards ShareMsgS to the new group or opens it as a chat; on failure it shows
	 * the error and closes. onlyOne is released in both cases.
	 */
	private void remoteCreateGroup(String[] personId) {
		CreateGroupRequest request = new CreateGroupRequest();
		CreateGroupResponse response = new CreateGroupResponse();
		final ProgressDialog progressDialog = new ProgressDialog(CollectionContactActivity.this);
		// Touching outside won't dismiss the progress dialog while the request runs.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(AndroidUtils.s(R.string.gzit_loading_dialog_content));
		progressDialog.show();
		for (int i = 0; i < personId.length; i++) {
			request.addUserId(personId[i]);
			response.addUserId(personId[i]);
		}
		NetInterface.doHttpRemote(CollectionContactActivity.this, request,
				response, new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						if(progressDialog != null && progressDialog.isShowing()){
							progressDialog.dismiss();
						}
						if (r.isSuccess()) {
							 Group group = ((CreateGroupResponse) r).getGroup();
							 ArrayList<SendMessageItem> mGenesisMsgs = (ArrayList<SendMessageItem>) getIntent().getSerializableExtra("ShareMsgS");
							 if(mGenesisMsgs != null && mGenesisMsgs.size() > 0 && mGenesisMsgs.get(0) != null){
								 if (isMergeForward) {
									 ActivityIntentTools.createMergeMsg(CollectionContactActivity.this, mGenesisMsgs, group, shareGroupId, null, shareGroupName, shareGroupType, isPublicAcc);
								 } else {
									 ActivityIntentTools.shareMsgToGroup(CollectionContactActivity.this, mGenesisMsgs, group);
								 }
							 }else{
								 gotoChatActivity(group);
							 }
							onlyOne.set(false);
						} else {
							onlyOne.set(false);
							AndroidUtils.toastShort(getResources().getString(com.melvenix.client.R.string.create_failed,r.getError()));
							CollectionContactActivity.this.finish();
						}
					}
				});
	}
	
	/**
	 * Opens the new group's chat marked isCreate; a group with exactly one participant also passes
	 * that person's userId. It closes with super.finish, so the selection is not stored in
	 * IntentExtraData.
	 */
	private void gotoChatActivity(Group group) {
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
		intent.putExtra("createVoice",getIntent().getBooleanExtra("createVoice", false));
		if (group.paticipant.size() == 1) {
			intent.putExtra("userId", group.paticipant.get(0).id);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		sendBraodcast();
		super.finish();
	}
	
	/**
	 * Sends a broadcast with action light_app_share and no extras; it is used after forwarding or
	 * opening a chat.
	 */
	private void sendBraodcast() {
		Intent intent = new Intent();
		intent.setAction("light_app_share");
		sendBroadcast(intent);
	}
	
	/**
	 * Members collected across pages of the group fetch; cleared in onCreate.
	 */
	private List<PersonDetail> datalist = new ArrayList<PersonDetail>();
	
	/**
	 * Fetches one page of the group's members; scorl is null for the first page and the previous
	 * page's lastUpdateScore after that. A background task parses the page and appends to
	 * datalist. Its success handler then requests the next page, or after the last page sorts and
	 * shows datalist. With no groupId no request is made.
	 */
	private void asyncLoadGroupPerson(final String scorl) {
		if (TextUtils.isEmpty(groupId)) {
			return;
		}
		GroupListPersonsRequest request = new GroupListPersonsRequest(groupId, scorl);
		final GroupListPersonsResponse response = new GroupListPersonsResponse();
		NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
			@Override
			public void callback(final Response r) {
				if (r.isOk()) {
					TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
						@Override
						public void success(Object data) {
							// Pages chain here: each page's success starts the next request until
							// hasMore is false.
							if (((GroupListPersonsResponse)r).hasMore) {
								asyncLoadGroupPerson(((GroupListPersonsResponse)r).usersUpdateScore);
							} else {
								setSectionScoll(datalist);
							}
						}
						
						@Override
						public void run(Object data) throws AbsException {
							// hasMore and lastUpdateScore are read from the raw body here because
							// the success handler decides paging from them.
							JSONObject bodyJSON = ((GroupListPersonsResponse)r).bodyJSON;
							if (bodyJSON != null) {
								try {
									if (bodyJSON.has("hasMore")) {
										((GroupListPersonsResponse)r).hasMore = bodyJSON.getBoolean("hasMore");
									}
									 if ( bodyJSON.has("lastUpdateScore") &&!bodyJSON.isNull("lastUpdateScore") ) {
										 ((GroupListPersonsResponse)r).usersUpdateScore = bodyJSON.getString("lastUpdateScore");
						 			 }
									if ( bodyJSON.has("list") &&!bodyJSON.isNull("list") ) {
										JSONArray poarr = bodyJSON.getJSONArray("list");
										for (int j = 0; j < poarr.length(); j++) {
											datalist.add(PersonDetail.parse(poarr.getJSONObject(j)));
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}  
							// The collected members are cached once, after the final page.
							if (!((GroupListPersonsResponse)r).hasMore) {
									PersonCacheItem.insertOrUpdate(datalist);
							}
						}
						@Override
						public void fail(Object data, AbsException exception) {
							
						}
					}, CollectionContactActivity.this);
				} else {
					// A failed page shows the server error, and paging stops.
					com.dornemex.eas.eclite.ui.utils.T.showShort(CollectionContactActivity.this,r.getError());
				}
			}
		});
	}
	
	/**
	 * Copies details, gives each entry a sortLetter and sorts on a background task, then on
	 * success refills mOriginalDetails in place and gives the adapter the section string. Null or
	 * empty input returns at once and leaves the list unchanged.
	 */
	public void setSectionScoll(List<PersonDetail> details) {
		final StringBuilder stringBuilder = new StringBuilder();
		final List<PersonDetail> details_ = new ArrayList<PersonDetail>();
		if (details == null || details.size() == 0) {
			return;
		}
		// Works on a copy so the background sort doesn't change the list the adapter is showing.
		details_.addAll(details);
		TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
			@Override
			public void success(Object data) {
				// mOriginalDetails is the adapter's own list, so it is refilled rather than
				// replaced.
				mOriginalDetails.clear();
				mOriginalDetails.addAll(details_);
				mAdapter.setmSections(stringBuilder.toString());
				mAdapter.setOriginalDatas(mOriginalDetails);
				mListView.upadapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void run(Object data) throws AbsException {
				for (PersonDetail mperPersonDetail:details_) {
					// The first letter of pinyin, or else of the name's pinyin initials, becomes
					// sortLetter when it is A to Z; any other character, or a blank name, gives
					// "#".
					if (mperPersonDetail.pinyin!=null && mperPersonDetail.pinyin.length() > 0) {
						String sortString = mperPersonDetail.pinyin.substring(0, 1).toUpperCase();
						if (sortString.matches("[A-Z]")) {
							mperPersonDetail.sortLetter = sortString.toUpperCase();
						} else {
							mperPersonDetail.sortLetter = "#";
						}
					} else {
						if (!com.dornemex.eas.eclite.ui.utils.StringUtils.isStickBlank(mperPersonDetail.name)) {
							String namePinYin = PinyinUtils.pinyinFirstLetter(mperPersonDetail.name);
							String sortString = namePinYin.substring(0, 1).toUpperCase();
							if (sortString.matches("[A-Z]")) {
								mperPersonDetail.sortLetter = sortString.toUpperCase();
							} else {
								mperPersonDetail.sortLetter = "#";
							}
						} else {
							mperPersonDetail.sortLetter = "#";
						}
					}
				}
				// Puts "#" entries after lettered ones and otherwise compares pinyin ignoring
				// case, filling a blank pinyin from the name first; for example, pinyin wang, li
				// and 9x sort as li, wang, 9x.
				Collections.sort(details_, new Comparator<PersonDetail>() {
					@Override
					public int compare(PersonDetail lhs, PersonDetail rhs) {
						if (lhs.sortLetter.equals("#") && !rhs.sortLetter.equals("#")) {
							return 1;
						} else if (rhs.sortLetter.equals("#") && !lhs.sortLetter.equals("#")) {
							return -1;
						} else {
							if (rhs != null && lhs != null) {
								if (com.dornemex.eas.eclite.ui.utils.StringUtils.isStickBlank(lhs.pinyin)) {
									lhs.pinyin = PinyinUtils.pinyinFirstLetter(lhs.name);
								}
								if (com.dornemex.eas.eclite.ui.utils.StringUtils.isStickBlank(rhs.pinyin)) {
									rhs.pinyin = PinyinUtils.pinyinFirstLetter(rhs.name);
								}
								return lhs.pinyin.toLowerCase().compareTo(rhs.pinyin.toLowerCase());
							}
						}
						return -1;
					}
				});
				// Collects each distinct letter in sorted order, so that example gives the section
				// string "LW#".
				if (details_ != null) {
					for (int k = 0; k < details_.size(); k++) {
						if (details_.get(k).sortLetter.matches("^[A-Za-z]+$")) {
							if (!stringBuilder.toString().contains(details_.get(k).sortLetter)) {
								stringBuilder.append(details_.get(k).sortLetter);
							}
						} else {
							if ("#".equals(details_.get(k).sortLetter)) {
								if (!stringBuilder.toString().contains("#")) {
									stringBuilder.append("#");
								}
							}
						}
					}
				}
			}
			
			@Override
			public void fail(Object data, AbsException exception) {
				
			}
		});
		
	}
}

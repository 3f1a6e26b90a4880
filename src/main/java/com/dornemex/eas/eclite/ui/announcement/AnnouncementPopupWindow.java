/*
 * Shows the newest announcement in a full-width popup dropped under an anchor view. showAsDropDown
 * shows a progress layout and clears the old title and content. bindData then hides the progress
 * and either fills in the announcement or shows one of two empty layouts, picked by the manager
 * flag in the param. Tapping the content opens the detail screen, and the quick-create button
 * opens the edit screen for managers; both then dismiss the popup, and dismiss resets the title
 * bar when the host is a ChatActivity. setParam should come before bindData and before any tap,
 * since a null param turns off both empty layouts and both click paths.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.ChatActivity;

public class AnnouncementPopupWindow extends PopupWindow {

    /**
     * Cast to Activity in quickCreate and dismiss, so the constructor must receive an Activity
     * context.
     */
    private Context mContext;
    private View mProgressLayout;
    private TextView mTitle;
    private TextView mContent;
    private TextView mPublisher;
    /**没有数据默认显示*/
    private View mNoDataView;
    private View mManagerNoDataView;
    private AnnouncementParam param;
    private View mQuickCreate;
    /**
     * Set only by bindData; while it is null, taps on the content layout are ignored.
     */
    private AnnouncementEntity announcementEntity;


    public void setParam(AnnouncementParam param) {
        this.param = param;
    }

    public AnnouncementPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        mContext.setTheme(R.style.DefaultTheme);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is fixed at 112 dp, converted to pixels for the given context.
        setHeight(Utils.dip2px(context,112.0F));
        setBackgroundDrawable(context.getResources().getDrawable(com.dornemex.eas.eclite.ui.R.color.transparent));
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.announcement_popup_window, null));
        setAnimationStyle(R.style.adminlocation_popupwindow_anim);
        initView();
    }

    private void initView(){
        mProgressLayout = getContentView().findViewById(R.id.progress_layout);
        mTitle = (TextView) getContentView().findViewById(R.id.announcement_title);
        mContent = (TextView) getContentView().findViewById(R.id.announcement_content);
        mPublisher = (TextView) getContentView().findViewById(R.id.publisher);
        mNoDataView = getContentView().findViewById(R.id.no_data_view);
        mManagerNoDataView = getContentView().findViewById(R.id.manager_no_data_view);
        getContentView().findViewById(R.id.layout).setOnClickListener(mClickListener);
        mQuickCreate = getContentView().findViewById(R.id.quick_create_announcement);
        mQuickCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.traceCountlyEvent("dialog_grp_notify_create");
                quickCreate();
            }
        });
    }

    /**
     * 快速创建
     */
    private void quickCreate(){
        // For non-managers the tap is tracked by the listener but otherwise does nothing.
        if (param != null && param.isGroupManager()){
            Intent intent = new Intent(mContext,AnnouncementEditActivity.class);
            // The param travels under the class's full name as its key, and the edit screen is
            // started for a result with request code 99.
            intent.putExtra(AnnouncementParam.class.getName(), param);
            ((Activity)mContext).startActivityForResult(intent, 99);
            //去编辑页面，隐藏掉该控件
            dismiss();
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (param != null && announcementEntity != null){
                onExistingAnnouncementClick();
            }
        }
    };

    /**
     * 点击已有公告
     */
    private void onExistingAnnouncementClick(){
        Intent intent = new Intent(mContext,AnnouncementDetailActivity.class);
        intent.putExtra("announcement_detail",announcementEntity);
        // This writes the notice id into the param object shared with whoever called setParam, so
        // the change stays after the popup closes.
        param.setNoticeId(announcementEntity.getId());
        intent.putExtra(AnnouncementParam.class.getName(), param);
        mContext.startActivity(intent);
        //到详情页面后，要隐藏掉该控件
        dismiss();
    }

    public void bindData(AnnouncementEntity announcementEntity){
        //确认完毕，销毁进度圈
        mProgressLayout.setVisibility(View.GONE);
        this.announcementEntity = announcementEntity;
        if (announcementEntity == null){
            showNoDataView();
        }else{
            mManagerNoDataView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.GONE);
            getContentView().findViewById(R.id.announcement_layout).setVisibility(View.VISIBLE);
            setText(mTitle,announcementEntity.getTitle());
            setText(mContent,announcementEntity.getContent());
            // Joining with a space makes this string never empty, so unlike title and content the
            // publisher line is always overwritten.
            setText(mPublisher,announcementEntity.getPublisher()+" "+announcementEntity.getPublishTime());
            getContentView().findViewById(R.id.announcement_icon).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清空填充数据
     */
    private void clearData(){
        // setText() ignores empty text, so clear directly
        mTitle.setText("");
        mContent.setText("");
    }

    /**
     * 展示无数据布局
     */
    private void showNoDataView(){
        // With no param nothing is shown at all, even though the progress layout is already
        // hidden.
        if (param != null){
            //必须先隐藏
            getContentView().findViewById(R.id.announcement_layout).setVisibility(View.GONE);
            if (param.isGroupManager()){
                mManagerNoDataView.setVisibility(View.VISIBLE);
                mNoDataView.setVisibility(View.GONE);
            }else{
                mNoDataView.setVisibility(View.VISIBLE);
                mManagerNoDataView.setVisibility(View.GONE);
            }
        }
    }

    private void setText(TextView textView,String title){
        // Null or empty text leaves the view's previous content in place, which is why
        // showAsDropDown clears title and content first.
        if (!TextUtils.isEmpty(title)){
            textView.setText(title);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        //显示进度圈
        mProgressLayout.setVisibility(View.VISIBLE);
        //必须先清空旧的数据
        clearData();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only a ChatActivity host gets its title bar reset; other activities are just dismissed.
        Activity activity = (Activity) mContext;
        if (activity instanceof ChatActivity) {
            ChatActivity chatActivity = (ChatActivity) activity;
            chatActivity.resetTitlebar();
        }
    }
}

/*
 * Shows a grid of share channels for one MediaMessage and carries out the share picked. The hide
 * flags, set one by one or through shareWay, decide which ShareItems initShareDetails puts into
 * itemList. The adapter draws that list. A click dismisses the dialog, then runs the item's own
 * clickListener or passes the item to gotoShared. gotoShared stamps a numeric shareTarget on the
 * message, tells OnShareItemClickListener for some channels and hands the message to SharedUtil.
 * The views exist only after onCreate, which Android runs on the first show(), so the init methods
 * call show() before touching them, and the flags must be set before initShareDetails.
 */
package com.zenleMex.checkin.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleMex.checkin.domain.MediaMessage;
import com.zenleMex.checkin.util.SharedUtil;
import com.melvenix.android.dailog.KdBaseDialog;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要是用来实现其它分享的一个通用的分享窗口；
 * 这里添加一种情况是：只分享到部落或单聊；
 */
public class ShareOtherDialog extends KdBaseDialog {

    /**
     * Created in onCreate and used only by gotoShared to send the prepared message.
     */
    protected SharedUtil mSharedUtil;
    protected TextView tvTitle;
    protected GridView gridView;
    /**
     * Null until onCreate; the same list object is handed to mAdapter, so initShareDetails can
     * clear and refill it and then only needs notifyDataSetChanged to update the grid.
     */
    protected List<ShareItem> itemList = null;
    protected ShareOtherAdapter mAdapter;
    /**
     * Null until initShareDetails; grid clicks on items without a clickListener do nothing while
     * it is null.
     */
    private MediaMessage mMedia = null;
    protected View cancelView;
    /**
     * The constructor's context, passed to SharedUtil.shareMediaMessage; onCreate and the adapter
     * use the inherited mContext instead.
     */
    private Context context;
    /*******begin:是否要从列表里隐藏短信及微信请求 ************************/
    private boolean isHideSMS = false;// 短信
    private boolean isHideQQ = false;// QQ
    private boolean isHideWB = false;// 微博
    private boolean isHideWX = false;// 微信
    private boolean isHideWxCircle = false;// 微信朋友圈
    private boolean isHideBL = false;// 部落
    /**
     * Single chat starts hidden and is shown only after setHideMSG(false); shareWay always sets it
     * back to hidden.
     */
    private boolean isHideMSG = true;// 单聊
    private boolean isHideDy = false;//动圈，默认显示
    
    /*******end:是否要从列表里隐藏短信及微信请求 ************************/
    public static final String SHARE_TYPE_SMS = "sms";
    public static final String SHARE_TYPE_QQ = "qq";
    public static final String SHARE_TYPE_WEIBO = "weibo";
    public static final String SHARE_TYPE_WECHAT = "wechat";
    public static final String SHARE_TYPE_QZONE = "qzone";
    public static final String SHARE_TYPE_WXCircle = "moments";
    public static final String SHARE_TYPE_BULUO = "buluo";
    
    /**
     * Each constructor keeps the context for later sharing.
     */
    public ShareOtherDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ShareOtherDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public ShareOtherDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * 是否不显示短信请求;不能与 shareWay 并行使用
     * @param isHideSMS
     */
    public void setHideSMS(boolean isHideSMS) {
        this.isHideSMS = isHideSMS;
    }

    /**
     * 是否不显示QQ请求;不能与 shareWay 并行使用
     * @param isHideQQ
     */
    public void setHideQQ(boolean isHideQQ) {
        this.isHideQQ = isHideQQ;
    }

    /**
     * 是否不显示微博请求;不能与 shareWay 并行使用
     * @param isHideWB
     */
    public void setHideWB(boolean isHideWB) {
        this.isHideWB = isHideWB;
    }

    /**
     * 是否不显示微信请求;不能与 shareWay 并行使用
     * @param isHideWX
     */
    public void setHideWX(boolean isHideWX) {
        this.isHideWX = isHideWX;
    }
    /**
     * 是否不显示部落客户端列表;不能与 shareWay 并行使用
     */
    public void setHideBL(boolean isHideBL) {
        this.isHideBL=isHideBL;
    }
    
    /**
     * 是否不显示单聊客户端列表;不能与 shareWay 并行使用
     */
    public void setHideMSG(boolean isHideMSG) {
        this.isHideMSG=isHideMSG;
    }
    /**是否不显示微信朋友圈请求;不能与 shareWay 并行使用*/
    public void setHideWxCircle(boolean isHideWxCircle){
        this.isHideWxCircle = isHideWxCircle; 
    }
    
    /**
     * 是否不显示动圈请求
     */
    public void setHideDy(boolean ishide){
        this.isHideDy= ishide; 
    }
    /**
     * 隐藏分享的指定渠道；不能与 setHide** 并行使用
     * @param shareWay 进行对指定的 {@link ShareOtherDialog#SHARE_TYPE_WECHAT}等进行对应显示
     */
    public void shareWay(String shareWay) {
        // Every call rewrites six flags, which is why it must not be mixed with the setHide
        // methods. For example, "qq,wechat" shows QQ and WeChat and hides SMS, Weibo, moments and
        // buluo; null leaves those flags as they were. The dy flag is never touched.
        setHideMSG(true);
        if(shareWay!=null){
            setHideQQ(!shareWay.contains(SHARE_TYPE_QQ));
            setHideWX(!shareWay.contains(SHARE_TYPE_WECHAT));
            setHideSMS(!shareWay.contains(SHARE_TYPE_SMS));
            setHideWB(!shareWay.contains(SHARE_TYPE_WEIBO));
            setHideWxCircle(!shareWay.contains(SHARE_TYPE_WXCircle));
            setHideBL(!shareWay.contains(SHARE_TYPE_BULUO));
        }
    }
    private OnShareItemClickListener mOnShareItemClickListener;

    /**
     * Optional; gotoShared checks for null before each notification.
     */
    public void setOnShareItemClickListener(
            OnShareItemClickListener onShareItemClickListener) {
        mOnShareItemClickListener = onShareItemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_other_checkin);
        
        mSharedUtil = new SharedUtil(mContext);
        tvTitle = (TextView) findViewById(R.id.share_other_title);
        gridView = (GridView) findViewById(R.id.share_other_grid);
        cancelView = findViewById(R.id.share_other_cancel);
        // Cancel only dismisses; no listener is told.
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        itemList = new ArrayList<ShareItem>();
        mAdapter = new ShareOtherAdapter(itemList);
        gridView.setAdapter(mAdapter);
        // Dismisses first, whatever the item. A clickListener on the item takes precedence; items
        // built by initShareDetails have none and go to gotoShared.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                dismiss();
                final ShareItem item = itemList.get(position);
                if (item.clickListener != null) {
                    item.clickListener.onClick(view);
                } else {
                    if (mMedia == null) {
                        return;
                    }
                    gotoShared(item);

                }
                
            }
        });
    }

    /**
     * Maps the item's text resource to shareTarget: QQ 1, WeChat 2, Weibo 3, SMS 4, colleague 5,
     * single chat 6, moments 7, dy 8. The listener hears a SHARE_TYPE constant, or "msg" for
     * single chat, and nothing for colleague or dy. shareMediaMessage runs after the switch even
     * when no case matches, so mMedia must already be set.
     */
    private void gotoShared(final ShareItem item) {
        switch (item.textRid) {
        case R.string.sign_share_msg:
            mMedia.shareTarget=6;
            if (mOnShareItemClickListener != null){
                mOnShareItemClickListener.onItemClicked("msg");
            }
            break;
        case R.string.invite_link_share_wx:
            mMedia.shareTarget=2;
            // WeChat chat and moments are told apart by this flag as well as by shareTarget.
            mMedia.isShareToFriendCircle = false;
            if (mOnShareItemClickListener != null)
                mOnShareItemClickListener.onItemClicked(SHARE_TYPE_WECHAT);
            break;
        case R.string.invite_link_share_wxcircle:
            mMedia.shareTarget=7;
            mMedia.isShareToFriendCircle = true;
            if (mOnShareItemClickListener != null)
                mOnShareItemClickListener.onItemClicked(SHARE_TYPE_WXCircle);
            break;
        case R.string.invite_link_share_msg:
            mMedia.shareTarget=4;
            if (mOnShareItemClickListener != null)
                mOnShareItemClickListener.onItemClicked(SHARE_TYPE_SMS);
            break;
        case R.string.invite_link_share_wb:
            mMedia.shareTarget=3;
            if (mOnShareItemClickListener != null)
                mOnShareItemClickListener.onItemClicked(SHARE_TYPE_WEIBO);
            break;
        case R.string.invite_link_share_qq:
            mMedia.shareTarget=1;
            if (mOnShareItemClickListener != null)
                mOnShareItemClickListener.onItemClicked(SHARE_TYPE_QQ);
            break;
        case R.string.invite_link_share_colleague:
            mMedia.shareTarget=5;
            break;
        case R.string.invite_link_share_dy:
            mMedia.shareTarget=8;
            break;
        }
        mSharedUtil.shareMediaMessage(mMedia, context);
    }
    
    /**
     * 主要是初始化标题
     * @param title
     */
    public void initShareTitle(String title) {
        // show() comes first because onCreate, run on the first show, is what finds tvTitle.
        show();
        tvTitle.setText(title);
    }
    
    public void initShareTitle(int resId) {
        show();
        tvTitle.setText(resId);
    }

    /**
     * Call after the hide flags are set. Stores the message and rebuilds the list in a fixed
     * order: single chat, dy, buluo, SMS, WeChat, moments, QQ, Weibo. The dy item reuses the
     * single-chat icon.
     */
    public void initShareDetails(MediaMessage media) {
        show();
        mMedia = media;
        itemList.clear();
        ShareItem item = null;
        if (!isHideMSG) {
            item = new ShareItem();
            item.iconRid = R.drawable.me_icon_msg;
            item.textRid = R.string.sign_share_msg;
            itemList.add(item);
        }
        if(!isHideDy){
            item = new ShareItem();
            item.iconRid = R.drawable.me_icon_msg;
            item.textRid = R.string.invite_link_share_dy;
            itemList.add(item);
        }
        if(!isHideBL){
            item = new ShareItem();
            item.iconRid = R.drawable.share_colleaue_icon;
            item.textRid = R.string.invite_link_share_colleague;
            itemList.add(item);
        }
        if (!isHideSMS) {
            item = new ShareItem();
            item.iconRid = R.drawable.me_icon_message;
            item.textRid = R.string.invite_link_share_msg;
            itemList.add(item);
        }

        if (!isHideWX) {
            item = new ShareItem();
            item.iconRid = R.drawable.me_icon_wechat;
            item.textRid = R.string.invite_link_share_wx;
            itemList.add(item);
        }
        
        if (!isHideWxCircle){
            item = new ShareItem();
            item.iconRid = R.drawable.me_icon_friend;
            item.textRid = R.string.invite_link_share_wxcircle;
            itemList.add(item);
        }

        if (!isHideQQ) {
            item = new ShareItem();
            item.iconRid = R.drawable.me_icon_qq;
            item.textRid = R.string.invite_link_share_qq;
            itemList.add(item);
        }

        if (!isHideWB) {
            item = new ShareItem();
            item.iconRid = R.drawable.me_icon_weibo;
            item.textRid = R.string.invite_link_share_wb;
            itemList.add(item);
        }

        // 当itemList只有一个分享渠道时，直接点击此分享渠道；
        if (itemList.size() == 1) {
            gotoShared(item);
            this.dismiss();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The resource ids both draw the cell and act as the key in gotoShared's switch. A non-null
     * clickListener bypasses gotoShared and the mMedia check.
     */
    public static class ShareItem {
        public int iconRid;
        public int textRid;
        public View.OnClickListener clickListener;
    }
    
    /**
     * 隐藏QQ、短信、微博和微信
     */
    public void onlyShareBL(){
        setHideQQ(true);
        setHideSMS(true);
        setHideWB(true);
        setHideWX(true);
    }

    /**
     * Reads the list owned by the dialog without copying it; the item id is just the position.
     */
    protected class ShareOtherAdapter extends BaseAdapter {

        private List<ShareItem> items = null;

        public ShareOtherAdapter(List<ShareItem> l) {
            this.items = l;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_img_word, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.icon.setImageResource(items.get(position).iconRid);
            holder.text.setText(items.get(position).textRid);
            return convertView;
        }

    }

    private class ViewHolder {
        private ImageView icon;
        private TextView text;

        public ViewHolder(View convertView) {
            this.icon = (ImageView) convertView.findViewById(R.id.iv_img);
            this.text = (TextView) convertView.findViewById(R.id.tv_name);
        }
    }

    /**
     * type is one of the SHARE_TYPE values or "msg".
     */
    public interface OnShareItemClickListener {
        public void onItemClicked(String type);
    }

}

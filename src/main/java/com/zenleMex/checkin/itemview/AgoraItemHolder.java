/*
 * Binds one participant of a multi-party voice call to a grid cell, showing the name, an organizer
 * highlight, an online badge, the avatar and a microphone overlay. The base constructor inflates
 * the cell and calls findView before this constructor stores the activity and the listener, so
 * findView may only use the view passed to it. setViewResource keeps the AgoraItemSource at the
 * given position in mItemSource. refreshVolumeUI and the volume getters read that field, so they
 * may run only after a bind with such a source.
 */
package com.zenleMex.checkin.itemview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleMex.checkin.itemsource.AgoraItemSource;
import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.zenleMex.checkin.vvoip.audio.bean.VvoipPerson;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.image.ImageLoaderUtils;
import com.zenleMex.checkin.common.BaseHolder;
import com.melvenix.android.ui.agvoice.CircleProgressView;
import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;

import java.util.List;

/**
 * 多方语音参会人员对应的ViewHolder
 */
public class AgoraItemHolder extends BaseRecyclerItemHolder implements View.OnClickListener {
    /**
     * Filled by findView during the base constructor. They carry no initializers, because an
     * initializer would run after super() and overwrite what findView assigned.
     */
    private ImageView mAvatarIm, mAvatarForeGroundIm;
    private CircleProgressView mAvatarVolumeIm;
    private TextView mPersonNameTv;
    //在线、离线状态
    private BadgeView mBadgeStatusView;
    /**
     * The activity given to the constructor, used to resolve the name text colors.
     */
    private Context mCtx;

    /**
     * 本类所对应更新视图数据
     */
    private AgoraItemSource mItemSource;
    /**
     * 原添加、删除无头像显示值
     */
    private static final String ADD = "+add", DEL = "-del";
    /**
     * Position from the last bind, reported to the listener on click; it is only as current as the
     * last setViewResource call.
     */
    private int mPos;
    /**
     * Supplies the "creator" and "hostMode" parameters read during binding and receives click
     * events; it may be null, which onClick tolerates.
     */
    private ItemHolderInterface mItemInterface;

    /**
     * The inflated cell is not attached to parent (attachToRoot is false), since RecyclerView adds
     * it itself.
     */
    public AgoraItemHolder(Activity activity, ViewGroup parent,
                           ItemHolderInterface listener) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fag_person_grid_item, parent, false));
        mCtx = activity;
        mItemInterface = listener;
    }

    @Override
    public void findView(View convertView) {
        mAvatarIm = (ImageView) convertView
                .findViewById(R.id.person_grid_item_avatar);
        mAvatarForeGroundIm = (ImageView) convertView
                .findViewById(R.id.person_grid_item_avatar_foreground);
        mAvatarVolumeIm = (CircleProgressView) convertView
                .findViewById(R.id.person_grid_item_avatar_volume_bg);
        mPersonNameTv = (TextView) convertView
                .findViewById(R.id.person_grid_item_name);
        // The badge is anchored to the avatar image, so the online or offline marker is drawn over
        // the avatar.
        mBadgeStatusView = new BadgeView(convertView.getContext(), mAvatarIm);
        // Lets code holding only the cell view get back to this holder.
        convertView.setTag(this);
    }

    @Override
    public void setViewResource(List<BaseRecyclerSource> itemSourceList, List<BaseRecyclerSource> selectedSourceList, int position) {
        //默认都显示不在线
        BaseHolder.resetPersonStatus(mBadgeStatusView);
        BaseRecyclerSource source = itemSourceList.get(position);
        mPos = position;
        if (source instanceof AgoraItemSource) {
            mItemSource = (AgoraItemSource) source;
            VvoipPerson person = mItemSource.getPerson();

            if (person != null) {
                //设置名称
                if (!Me.get().isCurrentMe(person.account)) {
                    mPersonNameTv.setText(person.personDetail.name);
                } else {
                    mPersonNameTv.setText(R.string.me);
                }

                //显示创建人
                if (((String)mItemInterface.getParameter("creator"))
                        .equalsIgnoreCase(person.account)) {
                    mPersonNameTv.setTextColor(mCtx.getResources().getColor(R.color.voicemeeting_organizer));
                    ActivityUtils.setTextViewDrawableLeft(mPersonNameTv, R.drawable.app_pic_initiator_tip);
                } else {
                    mPersonNameTv.setTextColor(mCtx.getResources().getColor(R.color.primary_fc1));
                    ActivityUtils.cleanTextViewDrawable(mPersonNameTv);
                }

                //设置account
                mAvatarIm.setTag(person.account);
                //设置是否显示在线离线
                BaseHolder.showPersonStatus(mBadgeStatusView, person.personDetail);

                // Accounts equal to ADD or DEL are placeholder cells and get a fixed plus or minus
                // icon instead of a loaded photo.
                if (ADD.equals(person.account)) {
                    mAvatarIm.setImageResource(R.drawable.detail_icon_more);
                } else if (DEL.equals(person.account)) {
                    mAvatarIm.setImageResource(R.drawable.detail_icon_minus);
                } else {
                    // The photo is requested resized to 180.
                    String url = ImageLoaderUtils.getResizeUrl(person.personDetail.photoUrl, 180);
                    // The photo is loaded with the application context, not the activity, and
                    // drawn as a circle.
                    ImageLoaderUtils.displayImageCircle(MelvenixApplication.getContext(), url, mAvatarIm);
                }
                //更新麦克风状态
                refreshAvatarStatus();
                setViewListenner();
            }
        }
    }

    /**
     * Both the avatar and its foreground overlay report clicks through the same onClick.
     */
    private void setViewListenner() {
        mAvatarIm.setOnClickListener(this);
        mAvatarForeGroundIm.setOnClickListener(this);
    }

    /**
     * 获取新的语音大小
     */
    private int getNewVolume() {
        // Reads from the bound source, so it needs a prior bind with an AgoraItemSource.
        return mItemSource.getNewVolume();
    }

    /**
     * 获取上一个语音大小，存储在{@link AgoraItemSource }中
     */
    private int getOldVolume() {
        return mItemSource.getOldVolume();
    }

    /**
     * 刷新当前成员头像麦克风，状态
     */
    public void refreshVolumeUI(float degree) {
        // The ring is redrawn from the previous volume to the new one, with degree passed through
        // unchanged to the ring data.
        mAvatarVolumeIm.refreshDrawData(new CircleProgressView.RingData(getOldVolume(), getNewVolume(), degree));
    }

    /**
     * 刷新麦克风状态，头像上需要显示麦克风状态
     */
    private void refreshAvatarStatus() {
        // Muted with a pending speak request in host mode shows the hand-up icon; muted in any
        // other case shows the mute icon. Both use INVISIBLE for the volume ring so it keeps its
        // layout space, while unmuted hides the overlay with GONE and shows the ring.
        if (mItemSource.isMute()) {
            //主持人模式下，成员请求发言时显示举手
            if (mItemSource.isRequestSpeak()
                    && (boolean)mItemInterface.getParameter("hostMode")) {
                mAvatarForeGroundIm.setImageResource(R.drawable.agora_handup_small);
                mAvatarForeGroundIm.setVisibility(View.VISIBLE);
                mAvatarVolumeIm.setVisibility(View.INVISIBLE);
            } else {
                mAvatarForeGroundIm.setImageResource(R.drawable.agora_mute_small);
                mAvatarForeGroundIm.setVisibility(View.VISIBLE);
                mAvatarVolumeIm.setVisibility(View.INVISIBLE);
            }
        } else {
            mAvatarForeGroundIm.setVisibility(View.GONE);
            mAvatarVolumeIm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mItemInterface != null) {
            // The clicked view is passed along so the listener can tell the avatar from its
            // overlay.
            mItemInterface.onItemViewClicked(v, mPos);
        }
    }
}

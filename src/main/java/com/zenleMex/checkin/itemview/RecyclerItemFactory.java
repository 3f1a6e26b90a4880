/*
 * Maps an integer view type to the item holder that renders it in a recycler adapter.
 * RecyclerViewItemType holds the type codes 0 to 10, one per holder class. obtainViewHolder
 * switches on the code and passes the activity, parent and item callback to that holder's
 * constructor. A code outside the table yields null, so callers must request only listed types.
 */
package com.zenleMex.checkin.itemview;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenleMex.checkin.viewholder.SignGroupItemHolder;
import com.zenleMex.checkin.viewholder.SignPointItemHolder;

public class RecyclerItemFactory {
    /**
     * The codes run consecutively from 0. A new row kind needs both a new constant here and a
     * matching case in obtainViewHolder.
     */
    public static class RecyclerViewItemType {
        public static final int CHAT_FILE_TYPE = 0;
        public static final int CHAT_IMG_TYPE = 1;
        public static final int SHARE_FILE_TYPE = 2;
        public static final int SHARE_IMG_TYPE = 3;
        public static final int CHECK_POINT_TYPE = 4;
        public static final int SIGN_GROUP_TYPE = 5;
        public static final int CHAT_DIRECTORY_TYPE = 6;
        public static final int VOICE_MEETING_TYPE = 7;
        public static final int INVITE_VOICE_TYPE = 8;
        public static final int LIVE_TEXT_TYPE = 9;
        public static final int LIVE_VIDEO_PERSON_TYPE = 10;
    }

    /**
     *
     * @param activity 当前Activity
     * @param parent 父容器
     * @param viewItemType 类型
     * @param itemHolderInterface 当前Item的触发回调事件
     * @return 返回不同的ViewHolder
     */
    public static BaseRecyclerItemHolder
    obtainViewHolder(Activity activity, ViewGroup parent, int viewItemType,
                     BaseRecyclerItemHolder.ItemHolderInterface itemHolderInterface) {
        // The holder stays null when no case matches, e.g. a view type of 11 returns null to the
        // caller.
        BaseRecyclerItemHolder holder = null;
        switch (viewItemType) {
            case RecyclerViewItemType.CHAT_FILE_TYPE:
                holder = new ChatFileItemHolder(activity,parent,itemHolderInterface);
                break;
            case RecyclerViewItemType.CHAT_IMG_TYPE:
                holder = new ChatImgItemHolder(activity,parent,itemHolderInterface);
                break;
            case RecyclerViewItemType.SHARE_FILE_TYPE:
                holder = new ShareFileItemHolder(activity,parent,itemHolderInterface);
                break;
            case RecyclerViewItemType.SHARE_IMG_TYPE:
                holder = new ShareImgItemHolder(activity,parent,itemHolderInterface);
                break;
            case RecyclerViewItemType.CHECK_POINT_TYPE:
                // The sign point and sign group holders take only the parent and callback, without
                // the activity.
                holder = new SignPointItemHolder(parent,itemHolderInterface);
                break;
            case RecyclerViewItemType.SIGN_GROUP_TYPE:
                holder = new SignGroupItemHolder(parent,itemHolderInterface);
                break;
            case RecyclerViewItemType.CHAT_DIRECTORY_TYPE:
                holder = new ChatDirectryItemHolder(activity, parent, itemHolderInterface);
                break;
            case RecyclerViewItemType.VOICE_MEETING_TYPE:
                holder = new AgoraItemHolder(activity, parent, itemHolderInterface);
                break;
            case RecyclerViewItemType.INVITE_VOICE_TYPE:
                holder = new InviteVoiceItemHolder(activity, parent, itemHolderInterface);
                break;
            case RecyclerViewItemType.LIVE_TEXT_TYPE:
                holder = new LiveMsgTextItemHolder(activity, parent, itemHolderInterface);
                break;
            case RecyclerViewItemType.LIVE_VIDEO_PERSON_TYPE:
                holder = new LivePersonItemHolder(activity, parent, itemHolderInterface);
                break;
        }

        return holder;
    }
}

/*
 * Holds the views of one list row, found once when the holder is built, so that binding code can
 * set them directly through public fields instead of searching the row again on each bind. Two
 * groups are found inside nested containers rather than the row root: the extra-info block and the
 * auth-type include.
 */
package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.domain.SearchInfo;
import com.melvenix.client.R;

public class LightAppViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each lookup runs once per inflated row; recycled holders keep these references across binds.
     */
    public LightAppViewHolder(View itemView) {
        super(itemView);
        appCenterListItem = itemView.findViewById(R.id.app_center_list_item);
        appCenterListItemLogo = itemView.findViewById(R.id.app_center_list_item_logo);
        appCenterListItemTvName = itemView.findViewById(R.id.app_center_list_item_tv_name);
        appCenterListItemLabel = itemView.findViewById(R.id.app_center_list_item_label);
        appCenterListItemTvDel = itemView.findViewById(R.id.app_center_list_item_tv_del);
        appCenterListItemTvAdd = itemView.findViewById(R.id.app_center_list_item_tv_add);
        appCenterListItemRightIcon = itemView.findViewById(R.id.app_center_list_item_right_icon);
        headView = itemView.findViewById(R.id.ll_head);
        tvType = itemView.findViewById(R.id.tv_type);
        lineView = itemView.findViewById(R.id.bottom_line);
        clickableView = itemView.findViewById(R.id.view_clickable);

        layoutAppExtraInfo = itemView.findViewById(R.id.layout_app_extra);
        // Searched within layoutAppExtraInfo, so the row layout must contain layout_app_extra, or
        // this call on a null reference throws NullPointerException.
        viewFree = layoutAppExtraInfo.findViewById(R.id.tv_free);
        viewBout = layoutAppExtraInfo.findViewById(R.id.tv_bout);

        include_auth_type = itemView.findViewById(R.id.include_auth_type);
        // Same rule as the extra-info block: include_auth_type must exist in the row layout before
        // its children can be found.
        tvAuthType = include_auth_type.findViewById(R.id.tv_auth_type);
        ivAuthType = include_auth_type.findViewById(R.id.iv_auth_type);
    }

    public View headView;
    public TextView tvType;
    public View lineView;
    public View clickableView;

    public LinearLayout appCenterListItem;
    public ImageView appCenterListItemLogo;
    public TextView appCenterListItemTvName;
    public LinearLayout appCenterListItemLabel;
    public TextView appCenterListItemTvDel;
    public TextView appCenterListItemTvAdd;
    public ImageView appCenterListItemRightIcon;

    public View layoutAppExtraInfo;
    public View viewFree;
    public View viewBout;

    //认证标签
    public View include_auth_type;
    public TextView tvAuthType;
    public ImageView ivAuthType;


    /**
     * Receives the row's SearchInfo plus its neighbours, the search keyword and a flag for hiding
     * the next more-tips.
     */
    public void showSearchApp(SearchInfo searchInfo, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, String keyWord,
                              boolean hideNextMoreTips) {
        // Entered only when hideNextMoreTips is false and this row's ifNextUpToLimit is true;
        // searchInfo must be non-null, because its field is read here.
        if (!hideNextMoreTips && searchInfo.ifNextUpToLimit) {
        }

    }

}

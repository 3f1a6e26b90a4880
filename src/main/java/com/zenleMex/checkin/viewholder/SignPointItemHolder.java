/*
 * Binds one checkpoint row in a recycler list. setViewResource fills the title and subtitle from a
 * SignPointItemSource and remembers the row position. Clicks and long clicks on the row are then
 * forwarded with that position to the listener given at construction.
 */
package com.zenleMex.checkin.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenleMex.checkin.domain.SignPointInfo;
import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.zenleMex.checkin.itemsource.SignPointItemSource;
import com.zenleMex.checkin.itemview.BaseRecyclerItemHolder;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.List;

/**
 * 打卡点列表ItemVIewHolder
 */
public class SignPointItemHolder extends BaseRecyclerItemHolder implements View.OnClickListener,
        View.OnLongClickListener {

    public View rootView;
    private TextView tv_checkpointName, tv_checkpointName_remark;
    private ItemHolderInterface mItemClickListener;
    /**
     * Position from the latest bind, reported with every click and long click.
     */
    private int mPos;
    
    public SignPointItemHolder(ViewGroup parent, ItemHolderInterface listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.checkpoint_managment_list_item, parent, false));

        mItemClickListener = listener;
    }

    @Override
    public void findView(View convertView) {
        rootView = convertView;
        tv_checkpointName = (TextView) rootView.findViewById(R.id.tv_setcheckpoint);
        tv_checkpointName_remark = (TextView) rootView.findViewById(R.id.tv_setcheckpoint_remark);
    }

    @Override
    public void setViewResource(List<BaseRecyclerSource> sourceList,
            List<BaseRecyclerSource> selectedSourceList, int position) {
        // Stored before the type check, so it is updated even for a source of another type, whose
        // views are left unchanged.
        mPos = position;
        BaseRecyclerSource source = sourceList.get(position);
        if (source instanceof SignPointItemSource) {
            SignPointInfo itemInfo = ((SignPointItemSource) source).getSignPointInfo();
            tv_checkpointName_remark.setVisibility(View.VISIBLE);
            // The title uses the alias and falls back to the point name. The subtitle uses the
            // address and falls back to the point name, so with neither alias nor address both
            // lines show the name.
            if (!StringUtils.isBlank(itemInfo.alias)) {
                tv_checkpointName.setText(itemInfo.alias);
            } else {
                tv_checkpointName.setText(itemInfo.pointName);
            }
            if (!StringUtils.isBlank(itemInfo.pointAddress)) {
                tv_checkpointName_remark.setText(itemInfo.pointAddress);
            } else {
                tv_checkpointName_remark.setText(itemInfo.pointName);
            }
            // Listeners are attached only for a SignPointItemSource bind.
            setViewListener();
        }
    }

    private void setViewListener() {
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are silently ignored.
        if (mItemClickListener != null) {
            mItemClickListener.onItemViewClicked(v, mPos);
        }
    }
    
    @Override
    public boolean onLongClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemViewLongClicked(v, mPos);
        }
        // Returning false leaves the long press unconsumed, so it is not marked as handled.
        return false;
    }
}

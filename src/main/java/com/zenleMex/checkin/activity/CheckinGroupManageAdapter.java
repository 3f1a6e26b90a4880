/*
 * Backs a list of sign groups with two row layouts. Each SignGroupInfo's isShift() picks a shift
 * row or a fixed-time row, and getView builds or reuses that row and binds the group with its
 * 1-based position. The adapter keeps its own list, which setDataSet, addDataSet, remove and
 * clearDataSet change before telling the list to redraw. The two click listeners passed in are
 * handed to every bound row of the matching kind.
 */
package com.zenleMex.checkin.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenleMex.checkin.domain.SignGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckinGroupManageAdapter extends BaseAdapter {
    private static final int TYPE_FIXED = 0;
    private static final int TYPE_SHIFT = 1;

    private Context context;
    private CheckinGroupManageFixedItemView.OnFixedItemClickListener fixedItemClickListener;
    private CheckinGroupManageShiftItemView.OnShiftItemClickListener shiftItemClickListener;

    /**
     * The elements are copied into this list, so later adds or removes on a caller's list are not
     * seen here.
     */
    private List<SignGroupInfo> groups = new ArrayList<>();

    public CheckinGroupManageAdapter(@NonNull Context context,
                                     CheckinGroupManageFixedItemView.OnFixedItemClickListener fixedItemClickListener,
                                     CheckinGroupManageShiftItemView.OnShiftItemClickListener shiftItemClickListener) {
        this.context = context;
        this.fixedItemClickListener = fixedItemClickListener;
        this.shiftItemClickListener = shiftItemClickListener;
    }

    public void setDataSet(List<SignGroupInfo> newGroups) {
        groups.clear();
        // A null list makes addAll throw NullPointerException after the old items were already
        // cleared.
        groups.addAll(newGroups);
        notifyDataSetChanged();
    }

    public void addDataSet(List<SignGroupInfo> newGroups) {
        groups.addAll(newGroups);
        notifyDataSetChanged();
    }

    public boolean remove(SignGroupInfo groupInfo) {
        // Removal uses SignGroupInfo.equals and drops only the first match; the list is redrawn
        // and false is returned even when nothing matched.
        boolean result = groups.remove(groupInfo);
        notifyDataSetChanged();
        return result;
    }

    public void clearDataSet() {
        groups.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public int getViewTypeCount() {
        // 固定时间组 + 排班组
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        SignGroupInfo info = getItem(position);
        return info.isShift() ? TYPE_SHIFT : TYPE_FIXED;
    }

    @Override
    public SignGroupInfo getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when earlier items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already has the right class, because ListView reuses rows only
        // within the same view type.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_FIXED:
                    convertView = new CheckinGroupManageFixedItemView(context);
                    break;
                case TYPE_SHIFT:
                    convertView = new CheckinGroupManageShiftItemView(context);
                    break;
                default:
                    // Unreachable while getItemViewType only yields TYPE_FIXED or TYPE_SHIFT.
                    throw new RuntimeException("Unsupported item type");
            }
        }

        SignGroupInfo info = getItem(position);
        // Rows show 1-based numbers: position 0 is titled with index 1.
        int index = position + 1;
        switch (getItemViewType(position)) {
            case TYPE_FIXED:
                CheckinGroupManageFixedItemView fixedItemView = (CheckinGroupManageFixedItemView) convertView;
                fixedItemView.display(info, index);
                // The listener is set on every bind, so a reused row always reports to this
                // adapter's listener.
                fixedItemView.setOnItemClickListener(fixedItemClickListener);
                break;
            case TYPE_SHIFT:
                CheckinGroupManageShiftItemView shiftItemView = (CheckinGroupManageShiftItemView) convertView;
                shiftItemView.display(info, index);
                shiftItemView.setOnItemClickListener(shiftItemClickListener);
                break;
        }

        return convertView;
    }
}

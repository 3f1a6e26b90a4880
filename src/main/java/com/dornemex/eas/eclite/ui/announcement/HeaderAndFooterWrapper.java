package com.dornemex.eas.eclite.ui.announcement;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps another adapter and shows the added foot views after its items. Notifications for the
 * wrapped items go through this wrapper, whose positions equal the inner adapter's.
 */
public class HeaderAndFooterWrapper<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Foot views get view types from here upwards, away from the inner adapter's types. */
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final RecyclerView.Adapter<T> mInnerAdapter;
    private final List<View> mFootViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter<T> adapter) {
        mInnerAdapter = adapter;
    }

    public void addFootView(View view) {
        // Adding sends no notification, so add foot views before attaching or notify afterwards.
        mFootViews.add(view);
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    private boolean isFooterViewPos(int position) {
        return position >= getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterViewPos(position)) {
            // Each foot view gets its own type. With 3 inner items, position 4 is foot view 1 and
            // type 200001.
            return BASE_ITEM_TYPE_FOOTER + position - getRealItemCount();
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= BASE_ITEM_TYPE_FOOTER) {
            // This reverses getItemViewType, so the inner adapter's view types must stay below
            // 200000.
            View footView = mFootViews.get(viewType - BASE_ITEM_TYPE_FOOTER);
            // A foot view without params is given full width and wrapped height.
            if (footView.getLayoutParams() == null) {
                footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(footView) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooterViewPos(position)) {
            // Foot views come ready-made and have nothing to bind.
            return;
        }
        // Non-foot holders always come from the inner adapter's onCreateViewHolder, so they are T.
        mInnerAdapter.onBindViewHolder((T) holder, position);
    }

    @Override
    public int getItemCount() {
        return getRealItemCount() + mFootViews.size();
    }
}

/*
 * Adapts a list of BaseRecyclerSource items to a RecyclerView, letting each item's getItemType
 * choose which holder RecyclerItemFactory builds. Binding hands the holder the whole list, the
 * selected list and the position, so each holder reads its own row and can check it against the
 * selection.
 */
package com.zenleMex.checkin.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.zenleMex.checkin.itemview.BaseRecyclerItemHolder;
import com.zenleMex.checkin.itemview.RecyclerItemFactory;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerItemHolder> {

    private List<BaseRecyclerSource> mListResource;
    private Activity mActivity;
    private BaseRecyclerItemHolder.ItemHolderInterface mItemCallback;


    /**
     * Passed to every holder on each bind; it stays null until setmSelectedResource is called.
     */
    private List<BaseRecyclerSource> mSelectedResource;

    public RecyclerViewAdapter(Activity ctx, BaseRecyclerItemHolder.ItemHolderInterface itemCallback) {
        mActivity = ctx;
        mItemCallback = itemCallback;
    }

    /**
     * Does not notify the adapter, so callers must call a notify method themselves for the
     * RecyclerView to reload.
     */
    public void setListResource(List<BaseRecyclerSource> listResource) {
        mListResource = listResource;
    }

    public void setmSelectedResource(List<BaseRecyclerSource> mSelectedResource) {
        this.mSelectedResource = mSelectedResource;
    }



    @Override
    public BaseRecyclerItemHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        return RecyclerItemFactory.obtainViewHolder(mActivity, viewGroup, itemType, mItemCallback);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerItemHolder baseListItemHolder, int position) {
        // Skips binding when no list has been set; getItemCount and getItemViewType return 0 in
        // the same case.
        if (mListResource != null) {
            baseListItemHolder.setViewResource(mListResource,mSelectedResource, position);
        }
    }

    public List<BaseRecyclerSource> getmSelectedResource() {
        return mSelectedResource;
    }

    @Override
    public int getItemCount() {
        return (mListResource != null) ? mListResource.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mListResource != null ? mListResource.get(position).getItemType() : 0;
    }
}

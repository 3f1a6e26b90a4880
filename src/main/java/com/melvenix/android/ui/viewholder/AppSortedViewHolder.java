/*
 * Caches the views of one section row, looked up by id once in the constructor: a tag container,
 * the section title and a nested RecyclerView for that section's apps.
 */
package com.melvenix.android.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.client.R;

public class AppSortedViewHolder extends RecyclerView.ViewHolder {
    /**
     * Not assigned in the constructor, so it stays null until a caller sets it.
     */
    public ItemTouchHelper mTouchHelper;
    public RecyclerView mAppsSection;
    public TextView mSectionName;
    public LinearLayout mTag;

    public final static int LayoutResource = R.layout.local_app_sorted_list_item_v8;

    public AppSortedViewHolder(View itemView) {
        super(itemView);

        mTag = (LinearLayout) itemView.findViewById(R.id.ll_tag);
        mSectionName = (TextView) itemView.findViewById(R.id.tv_section_name);
        mAppsSection = (RecyclerView) itemView.findViewById(R.id.rv_section);
    }
}

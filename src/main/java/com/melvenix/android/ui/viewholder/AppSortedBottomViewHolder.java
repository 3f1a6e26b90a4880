/*
 * Holds the views of one list row, looked up by id once in the constructor and kept as public
 * fields so an adapter can fill them on bind without searching again.
 */
package com.melvenix.android.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.client.R;

public class AppSortedBottomViewHolder extends RecyclerView.ViewHolder {
    /**
     * The layout the item view should be inflated from; if an id below is missing, findViewById
     * returns null and that field stays null.
     */
    public final static int LayoutResource = R.layout.local_app_section_link_item;

    public View mDivideLineA;
    public View mDivideLineB;
    public TextView mDetail;
    public ImageView mClose;
    public View mDivideLine;
    public RelativeLayout mContent;

    public AppSortedBottomViewHolder(View itemView) {
        super(itemView);

        mDetail = (TextView) itemView.findViewById(R.id.tv_detail);
        mDivideLineA = itemView.findViewById(R.id.v_divide_A);
        mDivideLineB = itemView.findViewById(R.id.v_divide_B);
        mClose = (ImageView) itemView.findViewById(R.id.tv_close);
        mDivideLine = itemView.findViewById(R.id.v_divide_line);
        mContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
    }
}

/*
 * Caches the image, text and button container of one item and attaches a BadgeView to that
 * container at construction time. The context argument is used only to build the badge.
 */
package com.melvenix.android.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.client.R;

public class PlusItemViewHolder extends RecyclerView.ViewHolder {
    public final static int LayoutResource = R.layout.plus_item_layout;

    public BadgeView badge;
    private View ll_btn_item;
    private ImageView mImage;
    private TextView mText;

    public PlusItemViewHolder(View itemView, Context context) {
        super(itemView);
        mImage = (ImageView) itemView.findViewById(R.id.iv_image);
        mText = (TextView) itemView.findViewById(R.id.tv_text);
        ll_btn_item = itemView.findViewById(R.id.ll_btn_item);
        // The badge is built on ll_btn_item, so the layout must provide R.id.ll_btn_item.
        badge = new BadgeView(context, ll_btn_item);
        badge.setBadgePosition(2);
    }

    public TextView getText() {
        return mText;
    }

    /**
     * Like setmImage below, this only swaps the held reference, and the view shown in the row is
     * not changed.
     */
    public void setText(TextView mText) {
        this.mText = mText;
    }

    public ImageView getImage() {
        return mImage;
    }

    public void setmImage(ImageView mImage) {
        this.mImage = mImage;
    }
}

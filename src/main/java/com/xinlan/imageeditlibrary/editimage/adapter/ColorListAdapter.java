package com.xinlan.imageeditlibrary.editimage.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xinlan.imageeditlibrary.R;

/**
 * Horizontal palette: one round swatch per colour. A tap selects the swatch (it gets a white ring)
 * and reports its position and colour to the action.
 */
public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorViewHolder> {

    public interface IColorListAction {
        void onColorSelected(int position, int color);

        void onMoreSelected(int position);
    }

    private final Activity mContext;
    private final int[] colorsData;
    private final IColorListAction mCallback;
    /**
     * -1 means no swatch is selected.
     */
    private int mCurrentPosition = -1;

    public ColorListAdapter(Activity context, int[] colors, IColorListAction action) {
        this.mContext = context;
        this.colorsData = colors;
        this.mCallback = action;
    }

    /**
     * Every item is rebound, so the ring leaves the old swatch as well.
     */
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null colour array shows an empty list.
        return colorsData == null ? 0 : colorsData.length;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.imagetools_color_item_size);
        View swatch = new View(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        // The margin is a quarter of the size on each side. For example, a 40 px swatch gets 10 px
        // margins and takes 60 px in all.
        params.setMargins(size / 4, size / 4, size / 4, size / 4);
        swatch.setLayoutParams(params);
        return new ColorViewHolder(swatch);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(colorsData[position]);
        if (position == mCurrentPosition) {
            // The ring width is 6 raw pixels, not dp.
            circle.setStroke(6, Color.WHITE);
        }
        // A new drawable is made on every bind, so a recycled view carries no ring from its old
        // position.
        holder.itemView.setBackgroundDrawable(circle);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ColorViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION occurs while the item is being removed or before the adapter update is
            // laid out. Such a tap is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The ring moves before the callback runs.
            setCurrentPosition(position);
            if (mCallback != null) {
                mCallback.onColorSelected(position, colorsData[position]);
            }
        }
    }
}

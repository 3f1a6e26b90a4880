/*
 * Shows one row per entry of the search_type string array and passes the tapped title to an
 * OnSearchItemClickListener. After a tap the row is disabled and re-enabled 1000 ms later, so
 * repeated taps in that time don't reach the listener again. Titles are read once in the
 * constructor, so the row count stays fixed for the adapter's life.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.client.R;

public class SearchTypeAdapter extends RecyclerView.Adapter<SearchTypeAdapter.TypeViewHolder> {

    private Context mContext;
    private String[] titles;
    private OnSearchItemClickListener itemClickListener;

    public void setItemClickListener(OnSearchItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SearchTypeAdapter(Context mContext) {
        this.mContext = mContext;
        titles = mContext.getResources().getStringArray(R.array.search_type);
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_search_type_adapter, viewGroup, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeViewHolder typeViewHolder, final int position) {
        // position indexes titles directly. getItemCount returns titles.length, which keeps it in
        // range.
        typeViewHolder.titleTv.setText(titles[position]);
        typeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no listener set, a tap does nothing and the row is never disabled.
                if (itemClickListener != null) {
                    // Disabling before calling the listener blocks a second tap. The re-enable is
                    // posted to the view, so it runs on the UI thread after 1000 ms.
                    v.setEnabled(false);
                    itemClickListener.onItemClick(titles[position]);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setEnabled(true);
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleTv;

        public TypeViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title_search_adapter);
        }

    }

    /**
     * Receives the title text, not its position.
     */
    public interface OnSearchItemClickListener {
        void onItemClick(String title);
    }

}

package com.zenleMex.checkin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Footer helper for lists whose adapter is a HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewUtils {

    /**
     * Adds the footer view after the list's items. The list's adapter must already be set to a
     * HeaderAndFooterRecyclerViewAdapter.
     */
    public static void setFooterView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A wrong adapter fails loudly rather than dropping the footer.
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            throw new IllegalStateException("the RecyclerView's adapter is not a HeaderAndFooterRecyclerViewAdapter");
        }
        ((HeaderAndFooterRecyclerViewAdapter) adapter).addFootView(view);
        // A full refresh so the footer row is laid out after the items.
        adapter.notifyDataSetChanged();
    }
}

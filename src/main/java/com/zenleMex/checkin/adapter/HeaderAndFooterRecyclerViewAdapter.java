package com.zenleMex.checkin.adapter;

import android.support.v7.widget.RecyclerView;

import com.dornemex.eas.eclite.ui.announcement.HeaderAndFooterWrapper;

/**
 * Wraps the file list's own adapter and shows the footer set by RecyclerViewUtils after its items
 * (the announcement list's HeaderAndFooterWrapper does the work).
 */
public class HeaderAndFooterRecyclerViewAdapter extends HeaderAndFooterWrapper<RecyclerView.ViewHolder> {

    /**
     * The wrapper is generic and the inner adapter raw, hence the unchecked call.
     */
    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
    }
}

package com.dornemex.eas.eclite.ui.announcement;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onBottom when a scroll of a linear list shows its last item.
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager and passes. Other managers never trigger
        // onBottom.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        // This fires on every scroll event while the last item is visible, so one reach can call
        // onBottom many times. An empty list never fires.
        if (itemCount > 0 && lastVisible == itemCount - 1) {
            onBottom();
        }
    }

    @Override
    public void onBottom() {
    }
}

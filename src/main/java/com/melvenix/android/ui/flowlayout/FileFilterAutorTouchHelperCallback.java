package com.melvenix.android.ui.flowlayout;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.melvenix.android.domain.FileFilterAuthorInfo;
import com.melvenix.android.ui.adapter.FileFilterAuthorAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Lets the user drag a sender of the file-search filter to another place in its flow list.
 */
public class FileFilterAutorTouchHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag is allowed in all four directions because a flow list has neighbours beside each
        // item as well as above and below. Swipe flags are 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        FileFilterAuthorAdapter adapter = (FileFilterAuthorAdapter) recyclerView.getAdapter();
        List<FileFilterAuthorInfo> authors = adapter.getItemData();
        // The swap only reaches the shown rows if getItemData returns the adapter's own list. Data
        // and view must move together, or rows show the wrong sender.
        Collections.swap(authors, viewHolder.getAdapterPosition(), target.getAdapterPosition());
        adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // true tells the helper the move was made, so it keeps dragging from the new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // No swipe is allowed (getMovementFlags gives none), so nothing is swiped away.
    }
}

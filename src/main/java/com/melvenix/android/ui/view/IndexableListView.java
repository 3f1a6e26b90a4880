package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose adapter indexes its rows by first letter (a SectionIndexer); with fast scroll on,
 * the scroll thumb shows the letters.
 */
public class IndexableListView extends ListView {

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the adapter after its sections changed, so the index is read again.
     */
    public void upadapter(ListAdapter adapter) {
        // Setting the same adapter again would send the list back to the top, so it is skipped.
        if (getAdapter() != adapter) {
            setAdapter(adapter);
        }
        if (isFastScrollEnabled()) {
            // Turning fast scroll off and on makes the scroller read the adapter's sections again.
            setFastScrollEnabled(false);
            setFastScrollEnabled(true);
        }
    }
}

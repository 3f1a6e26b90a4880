package com.melvenix.android.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-down-to-refresh container for one scrolling child.
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {

    /**
     * Constructors mirror SwipeRefreshLayout's; the two-argument one is used when the layout is
     * inflated from XML.
     */
    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ends the refresh: the spinner goes away and the next pull starts a new one.
     */
    public void setRefreshComplete() {
        // Calling this when no refresh is running changes nothing.
        setRefreshing(false);
    }
}

package com.melvenix.android.ui.abstractview;

import com.melvenix.android.domain.MarkInfo;

import java.util.List;

/**
 * The mark (bookmark) list as TagPresenter drives it.
 */
public interface ITagView {

    /** Id of the last mark shown; the next page starts after it. */
    String getLastItemId();

    void startLoadingView(boolean isRefresh);

    void stopLoadingView(boolean isRefresh, boolean success, boolean hasMore);

    /**
     * Refresh renders the list anew; More renders the page after getLastItemId, and hasMore tells
     * whether another page follows.
     */
    void renderRefreshList(List<MarkInfo> tags, boolean hasMore);

    void renderMoreList(List<MarkInfo> tags, boolean hasMore);

    void renderToast(String msg);
}

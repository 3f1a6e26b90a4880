/*
 * Wraps one file info and a show-status flag as a list row whose view type is 6 unless the caller
 * supplies another.
 */
package com.zenleMex.checkin.itemsource;

import com.zenleMex.checkin.domain.KdFileInfo;

public class ChatDirectriesItemSource extends BaseRecyclerSource {

    private KdFileInfo mInfos;
    private boolean mBshowStatus;
    private int mItemType;

    public ChatDirectriesItemSource(KdFileInfo infos, boolean showStatus) {
        mInfos = infos;
        mBshowStatus = showStatus;
        mItemType = 6;
    }

    /**
     * Lets the caller choose the row type instead of the default 6.
     */
    public ChatDirectriesItemSource(KdFileInfo infos, boolean showStatus, int itemType) {
        mInfos = infos;
        mBshowStatus = showStatus;
        mItemType = itemType;
    }

    public KdFileInfo getItemInfos() {
        return mInfos;
    }

    public boolean getShowStatus() {
        return mBshowStatus;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }
}

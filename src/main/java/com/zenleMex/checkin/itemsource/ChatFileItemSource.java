/*
 * Wraps one file info as a list row with flags for status, owner and a more option; the view type
 * is 0 unless the int-taking constructor sets it.
 */
package com.zenleMex.checkin.itemsource;

import com.zenleMex.checkin.domain.KdFileInfo;

public class ChatFileItemSource extends BaseRecyclerSource {

    private KdFileInfo mInfos;
    private boolean mBshowStatus;
    private int mItemType;
    /**
     * Set true by the first two boolean constructors and taken from the caller by the
     * four-argument one; the int-taking constructor leaves it false.
     */
    private boolean isShowOwner;
    /**
     * Stays false unless a constructor that takes isShowMore is used.
     */
    private boolean isShowMore;

    public ChatFileItemSource(KdFileInfo infos, boolean showStatus) {
        mInfos = infos;
        mBshowStatus = showStatus;
        mItemType = 0;
        isShowOwner = true;
    }

    public ChatFileItemSource(KdFileInfo mInfos, boolean mBshowStatus, boolean isShowMore) {
        this.mBshowStatus = mBshowStatus;
        this.isShowMore = isShowMore;
        this.mInfos = mInfos;
        mItemType = 0;
        isShowOwner = true;
    }

    public ChatFileItemSource(KdFileInfo mInfos, boolean mBshowStatus, boolean isShowMore, boolean isShowOwner) {
        this.mBshowStatus = mBshowStatus;
        this.isShowMore = isShowMore;
        this.mInfos = mInfos;
        mItemType = 0;
        this.isShowOwner = isShowOwner;
    }

    public boolean isShowOwner() {
        return isShowOwner;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    /**
     * Only this constructor picks the view type; the owner and more flags keep their false
     * defaults here.
     */
    public ChatFileItemSource(KdFileInfo infos, boolean showStatus, int itemType) {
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

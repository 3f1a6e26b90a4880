/*
 * Builds and keeps the ordered row list for a file picker: each addAll or _addAll variant appends
 * one ShareFileItemSource per file, all sharing the holder's select mode, and marks rows checked
 * either by list position or by matching file ids. The adapter reads the list through
 * getFileListData, while get and getDocInfos cast entries back to ShareFileItemSource, so the list
 * is expected to hold only that type.
 */
package com.zenleMex.checkin.itemsource;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.viewholder.KdFileMainViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareFileSourceHolder {
    private List<BaseRecyclerSource> mFileListData;
    /**
     * Fixed at construction and passed as the show-check flag to every row this holder creates.
     */
    private boolean mSelectMode = false;

    public ShareFileSourceHolder(boolean selectMode) {
        mSelectMode = selectMode;
        mFileListData = new ArrayList<>();
    }

    public void addAll(List<KdFileInfo> KdDocInfos, List<Integer> checkList) {
        for (KdFileInfo info : KdDocInfos) {
            mFileListData.add(new ShareFileItemSource(info, mSelectMode));
        }
        // Positions index the whole list, not just the rows just appended, so after earlier
        // appends a position 0 marks the very first row; a position at or past the size throws.
        for (int pos : checkList) {
            ((ShareFileItemSource) mFileListData.get(pos)).setChecked(true);
        }
    }

    public void addAll(List<KdFileInfo> KdDocInfos, List<Integer> checkList, int itemType) {
        for (KdFileInfo info : KdDocInfos) {
            mFileListData.add(new ShareFileItemSource(info, mSelectMode, itemType));
        }
        for (int pos : checkList) {
            ((ShareFileItemSource) mFileListData.get(pos)).setChecked(true);
        }
    }

    public void addAll(List<KdFileInfo> KdDocInfos) {
        for (KdFileInfo info : KdDocInfos) {
            mFileListData.add(new ShareFileItemSource(info, mSelectMode));
        }
    }

    public void addAll(List<KdFileInfo> KdDocInfos, KdFileMainViewHolder.FileType fileType) {
        for (KdFileInfo info : KdDocInfos) {
            mFileListData.add(new ShareFileItemSource(info, mSelectMode, fileType));
        }
    }

    public void addAll(List<KdFileInfo> KdDocInfos, int itemType) {
        for (KdFileInfo info : KdDocInfos) {
            mFileListData.add(new ShareFileItemSource(info, mSelectMode, itemType));
        }
    }

    /**
     * Marks a row checked only in select mode and only when the non-empty checkList holds a file
     * with the same id; outside select mode every row starts unchecked.
     */
    public void _addAll(List<KdFileInfo> KdDocInfos, List<KdFileInfo> checkList) {
        for (KdFileInfo info : KdDocInfos) {
            if (mSelectMode && checkList != null && !checkList.isEmpty() && contain(checkList, info)) {
                mFileListData.add(new ShareFileItemSource(info, mSelectMode, true));
            } else {
                mFileListData.add(new ShareFileItemSource(info, mSelectMode));
            }
        }
    }

    /**
     * Same matching as above, but every row also gets the caller's view type instead of 2.
     */
    public void _addAll(List<KdFileInfo> KdDocInfos, List<KdFileInfo> checkList, int itemType) {
        for (KdFileInfo info : KdDocInfos) {
            if (mSelectMode && checkList != null && !checkList.isEmpty() && contain(checkList, info)) {
                mFileListData.add(new ShareFileItemSource(info, mSelectMode, true, itemType));
            } else {
                mFileListData.add(new ShareFileItemSource(info, mSelectMode, itemType));
            }
        }
    }

    public void _addAll(List<KdFileInfo> KdDocInfos, List<KdFileInfo> checkList, KdFileMainViewHolder.FileType fileType) {
        for (KdFileInfo info : KdDocInfos) {
            if (mSelectMode && checkList != null && !checkList.isEmpty() && contain(checkList, info)) {
                mFileListData.add(new ShareFileItemSource(info, mSelectMode, true, fileType));
            } else {
                mFileListData.add(new ShareFileItemSource(info, mSelectMode, false, fileType));
            }
        }
    }

    /**
     * Compares ids ignoring case, so ids differing only in letter case count as one file; this is
     * a linear scan, costing one pass over checkList per added file.
     */
    private boolean contain(List<KdFileInfo> checkList, KdFileInfo info) {
        for (KdFileInfo check : checkList) {
            if (check.getTpOrFileId().equalsIgnoreCase(info.getTpOrFileId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears in place, so a caller holding the list from getFileListData sees it empty too.
     */
    public void clearSource() {
        mFileListData.clear();
    }

    public List<BaseRecyclerSource> getFileListData() {
        return mFileListData;
    }

    public int getSize() {
        return mFileListData.size();
    }

    /**
     * Returns null for an index at or past the end instead of throwing; a negative index still
     * reaches List.get and throws.
     */
    public KdFileInfo getDocInfos(int index) {
        return index < mFileListData.size() ?
                ((ShareFileItemSource) mFileListData.get(index)).getItemInfos() : null;
    }

    public ShareFileItemSource get(int index) {
        return index < mFileListData.size() ?
                ((ShareFileItemSource) mFileListData.get(index)) : null;
    }

    public boolean isEmpty() {
        return mFileListData.isEmpty();
    }
}

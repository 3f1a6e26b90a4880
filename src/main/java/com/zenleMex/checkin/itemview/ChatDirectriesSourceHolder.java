/*
 * Keeps the list of directory entries behind a chat file list. Each KdFileInfo is wrapped in a
 * ChatDirectriesItemSource as it is added. Lookups by position unwrap those entries again.
 */
package com.zenleMex.checkin.itemview;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.zenleMex.checkin.itemsource.ChatDirectriesItemSource;

import java.util.ArrayList;
import java.util.List;

public class ChatDirectriesSourceHolder {

    /**
     * Returned as is by getFileListData, so an adapter that holds it sees every later add and
     * clear.
     */
    private List<BaseRecyclerSource> mFileListData = new ArrayList<>();

    public void addAll(List<KdFileInfo> fileInfos, boolean showStatus) {
        for (KdFileInfo info : fileInfos) {
            mFileListData.add(new ChatDirectriesItemSource(info, showStatus));
        }
    }

    public void addAll(List<KdFileInfo> fileInfos, boolean showStatus, int type) {
        for (KdFileInfo info : fileInfos) {
            mFileListData.add(new ChatDirectriesItemSource(info, showStatus, type));
        }
    }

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
     * A position at or past the end gives null. The cast relies on entries being added through
     * addAll, which only ever inserts ChatDirectriesItemSource objects.
     */
    public KdFileInfo getDocInfos(int pos) {
        if (pos < mFileListData.size()) {
            return ((ChatDirectriesItemSource) mFileListData.get(pos)).getItemInfos();
        } else {
            return null;
        }
    }

    public boolean isEmpty() {
        return mFileListData.isEmpty();
    }
}

/*
 * Wraps one live text message as a list row.
 */
package com.zenleMex.checkin.itemsource;

import com.zenleMex.checkin.vvoip.video.api.LiveTextMsg;

public class LiveMsgItemSource extends BaseRecyclerSource {


    private LiveTextMsg mLiveMsg;

    public LiveMsgItemSource(LiveTextMsg msg) {
        mLiveMsg = msg;
    }

    public LiveTextMsg getLiveMsg() {
        return mLiveMsg;
    }

    @Override
    public int getItemType() {
        // Every message type reaches the default branch, so this returns 9; mLiveMsg must be
        // non-null for getType to run.
        switch (mLiveMsg.getType()) {
            default:
                return 9;
        }
    }
}

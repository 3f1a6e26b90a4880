/*
 * Pairs one call participant with a live video status as a row of view type 10; the status can be
 * replaced later through setLiveStatus while the person stays fixed.
 */
package com.zenleMex.checkin.itemsource;

import com.zenleMex.checkin.vvoip.audio.bean.VvoipPerson;
import com.zenleMex.checkin.vvoip.video.bean.LiveVideoStatus;

public class LivePersonItemSource extends BaseRecyclerSource {


    private VvoipPerson mPerson;
    private LiveVideoStatus mLiveStatus;

    /**
     * Without an explicit status, a new row starts as STATUS_VIDEO_REQUEST.
     */
    public LivePersonItemSource(VvoipPerson person) {
        mPerson = person;
        mLiveStatus = LiveVideoStatus.STATUS_VIDEO_REQUEST;
    }

    public LivePersonItemSource(VvoipPerson person, LiveVideoStatus liveStatus) {
        mPerson = person;
        mLiveStatus = liveStatus;
    }

    public void setLiveStatus(LiveVideoStatus liveStatus) {
        mLiveStatus = liveStatus;
    }

    public LiveVideoStatus getLiveStatus() {
        return mLiveStatus;
    }

    public VvoipPerson getPerson() {
        return mPerson;
    }

    @Override
    public int getItemType() {
        return 10;
    }
}

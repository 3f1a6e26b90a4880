/*
 * Holds one call participant as a list row of type 7, with mute and raised-hand flags and two
 * volume readings so a view can compare the previous level with the latest one.
 */
package com.zenleMex.checkin.itemsource;

import com.zenleMex.checkin.vvoip.audio.bean.VvoipPerson;

public class AgoraItemSource extends BaseRecyclerSource {
    private VvoipPerson mAgoraPersonDetail;
    private int mOldVolume;
    private int mNewVolume;
    private boolean mMute;
    private boolean mRequestSpeak;

    public AgoraItemSource(VvoipPerson person, boolean mute, boolean handUp) {
        mAgoraPersonDetail = person;
        mOldVolume = mNewVolume = 0;
        mMute = mute;
        mRequestSpeak = handUp;
    }

    public VvoipPerson getPerson() {
        return mAgoraPersonDetail;
    }

    public int getOldVolume() {
        return mOldVolume;
    }

    public int getNewVolume() {
        return mNewVolume;
    }

    /**
     * Code 0 clears both flags, 1 sets mute, 2 raises the hand, 3 lowers it, and any other code
     * changes nothing; only code 0 ever unmutes.
     */
    public void setPersonStatus(int status) {
        switch (status) {
            case 0:
                mMute = false;
                mRequestSpeak = false;
                break;
            case 1:
                mMute = true;
                break;
            case 2:
                mRequestSpeak = true;
                break;
            case 3:
                mRequestSpeak = false;
                break;
            default:
                break;
        }
    }

    public boolean isMute() {
        return mMute;
    }

    public boolean isRequestSpeak() {
        return mRequestSpeak;
    }

    /**
     * Shifts the last level into mOldVolume before storing the new one, scaled down by 2.5 and
     * truncated, so an input of 255 gives 102.
     */
    public void setSpeakVolume(int speakVolume) {
        mOldVolume = mNewVolume;
        mNewVolume = (int) (speakVolume * 1.0 / 2.5);
    }


    @Override
    public int getItemType() {
        return 7;
    }
}

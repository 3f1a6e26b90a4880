/*
 * Parcelable holder for a group-manager flag, a group id and a notice id, passed between
 * announcement screens as an Intent extra. writeToParcel and the private Parcel constructor must
 * write and read the same three values in the same order.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.os.Parcel;
import android.os.Parcelable;

public class AnnouncementParam  implements Parcelable {

    /**是否有管理员权限*/
    private boolean isGroupManager;

    /**群id*/
    private String groupId;

    private String noticeId;

    public AnnouncementParam() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as an int of 1 or 0 and is read back as true only for 1.
        dest.writeInt(isGroupManager ? 1: 0);
        dest.writeString(groupId);
        dest.writeString(noticeId);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances, and it delegates to the
     * private Parcel constructor.
     */
    public static final Creator<AnnouncementParam> CREATOR = new Creator<AnnouncementParam>() {
        @Override
        public AnnouncementParam createFromParcel(Parcel in) {
            return new AnnouncementParam(in);
        }

        @Override
        public AnnouncementParam[] newArray(int size) {
            return new AnnouncementParam[size];
        }
    };

    private AnnouncementParam(Parcel in) {
        isGroupManager = in.readInt() == 1;
        this.groupId = in.readString();
        this.noticeId = in.readString();
    }

    public boolean isGroupManager() {
        return isGroupManager;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupManager(boolean groupManager) {
        isGroupManager = groupManager;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

}

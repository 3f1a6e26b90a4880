package com.dornemex.eas.eclite.ui.announcement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One group announcement as the server returns it. It travels between the announcement screens as
 * an Intent extra. The publish time is kept in milliseconds and read back already formatted.
 */
public class AnnouncementEntity implements Parcelable {

    private String id;
    private String publisher;
    private String title;
    private String content;
    private long publishTime;

    public AnnouncementEntity() {

    }

    /**
     * Fields are read in the order writeToParcel writes them. Changing one order without the other
     * scrambles the fields.
     */
    private AnnouncementEntity(Parcel in) {
        id = in.readString();
        publisher = in.readString();
        title = in.readString();
        content = in.readString();
        publishTime = in.readLong();
    }

    public static final Creator<AnnouncementEntity> CREATOR = new Creator<AnnouncementEntity>() {
        @Override
        public AnnouncementEntity createFromParcel(Parcel in) {
            return new AnnouncementEntity(in);
        }

        @Override
        public AnnouncementEntity[] newArray(int size) {
            return new AnnouncementEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order matched to the Parcel constructor.
        dest.writeString(id);
        dest.writeString(publisher);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(publishTime);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 发布时间，按 DateUtils.getFormatDate 的规则格式化（今天只显示时分）
     */
    public String getPublishTime() {
        // There is no getter for the raw milliseconds. An entity whose time was never set formats
        // 0.
        return DateUtils.getFormatDate(publishTime);
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}

package com.dornemex.eas.eclite.ui.announcement;

/**
 * Bus event carrying two popup flags, both false unless set. AnnouncementDetailActivity posts one
 * with neither flag set after deleting an announcement.
 */
public class AnnouncementChangeEvent {

    private boolean showPopup;
    private boolean closePopup;


    public AnnouncementChangeEvent() {

    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public boolean isClosePopup() {
        return closePopup;
    }

    public void setClosePopup(boolean closePopup) {
        this.closePopup = closePopup;
    }
}

/*
 * Wraps one person as an invite row of view type 8, with a flag that is false until setNotify is
 * called and records whether that person has been notified.
 */
package com.zenleMex.checkin.itemsource;

import com.dornemex.eas.eclite.model.PersonDetail;

public class InviteVoiceItemSource extends BaseRecyclerSource {

    private PersonDetail mPersonDetail;
    private boolean mHasNotify;

    public InviteVoiceItemSource(PersonDetail personDetail) {
        mHasNotify = false;
        mPersonDetail = personDetail;
    }

    public void setNotify(boolean notify) {
        mHasNotify = notify;
    }

    public boolean hasNotify() {
        return mHasNotify;
    }

    public PersonDetail getPerson() {
        return mPersonDetail;
    }

    @Override
    public int getItemType() {
        return 8;
    }
}

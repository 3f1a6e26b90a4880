/*
 * Wraps one sign point info as a list row of fixed view type 4, handing the info back unchanged
 * through getSignPointInfo.
 */
package com.zenleMex.checkin.itemsource;

import com.zenleMex.checkin.domain.SignPointInfo;

public class SignPointItemSource extends BaseRecyclerSource {

    private SignPointInfo mCheckPointInfo;

    public SignPointItemSource(SignPointInfo checkPointInfo) {
        mCheckPointInfo = checkPointInfo;
    }

    public SignPointInfo getSignPointInfo(){
        return mCheckPointInfo;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}

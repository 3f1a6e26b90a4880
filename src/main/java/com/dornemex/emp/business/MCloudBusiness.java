package com.dornemex.emp.business;

import com.melvenix.android.event.MCloudParamLastUpdateTimeChangeEvent;
import com.melvenix.android.util.BusProvider;

/**
 * Light-app business calls.
 */
public class MCloudBusiness {

    /**
     * The server's app menu changed: the screens that show it load it again.
     */
    public static void getAppMenuList() {
        // Nothing is fetched here; the listeners of this event do the loading.
        BusProvider.postOnMain(new MCloudParamLastUpdateTimeChangeEvent());
    }
}

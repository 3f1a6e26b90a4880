package com.zenleMex.checkin;

import android.location.Location;

import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationListener;
import com.galvonex.location.LocationType;
import com.zenleMex.checkin.domain.KDLocation;

/**
 * Location listener of the check-in code: turns the location library's fix into a KDLocation.
 * Failures are ignored unless onError is overridden.
 */
public abstract class YZJLocationListener implements LocationListener {

    protected abstract void onReceiveLocation(LocationType locationType, KDLocation location);

    @Override
    public void onLocationChanged(LocationType locationType, Location location) {
        // A new KDLocation is made for every fix, filled from the platform Location.
        KDLocation kdLocation = new KDLocation();
        kdLocation.set(location);
        onReceiveLocation(locationType, kdLocation);
    }

    /**
     * Failures are dropped silently unless a subclass overrides this.
     */
    @Override
    public void onError(LocationType locationType, LocationErrorType errorType, String errorMsg) {
    }
}

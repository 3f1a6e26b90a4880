/*
 * Stand-in for the maker's in-house location library (com.galvonex.location), which no registry serves:
 * receives the fixes and failures of a location request.
 */
package com.galvonex.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(LocationType locationType, Location location);

    void onError(LocationType locationType, LocationErrorType errorType, String errorMsg);
}

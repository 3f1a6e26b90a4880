/*
 * Stand-in for the maker's in-house location library (com.galvonex.location), which no registry serves.
 * It hands on to Android's LocationManager: the GPS provider when enabled, else the network provider.
 */
package com.galvonex.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

public class LocationManager {

    private static LocationManager sInstance;

    private final Context mApp;

    private final android.location.LocationManager mSystem;

    private LocationManager(Context context) {
        mApp = context.getApplicationContext();
        mSystem = (android.location.LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One per application: an application started anew (as the host does for each run) gets its own. */
    public static synchronized LocationManager getInstance(Context context) {
        if (sInstance == null || sInstance.mApp != context.getApplicationContext()) {
            sInstance = new LocationManager(context);
        }
        return sInstance;
    }

    /** Every fix of the provider goes to the listener, the first as soon as one is known. */
    public void requestLocation(LocationListener listener) {
        request(listener, false);
    }

    /** One fix: the last known one when there is one, else the next one. */
    public void requestLocationOnce(LocationListener listener) {
        request(listener, true);
    }

    private void request(final LocationListener listener, boolean once) {
        final String provider = provider();
        final LocationType type = typeOf(provider);
        if (provider == null) {
            listener.onError(type, LocationErrorType.NO_PROVIDER, "no location provider is enabled");
            return;
        }
        try {
            Location last = mSystem.getLastKnownLocation(provider);
            if (last != null) {
                listener.onLocationChanged(LocationType.CACHE, last);
                if (once) {
                    return;
                }
            }
            android.location.LocationListener systemListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(type, location);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                    listener.onError(type, LocationErrorType.LOCATION_FAILED, p + " was disabled");
                }
            };
            if (once) {
                mSystem.requestSingleUpdate(provider, systemListener, Looper.getMainLooper());
            } else {
                mSystem.requestLocationUpdates(provider, 0, 0, systemListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            listener.onError(type, LocationErrorType.PERMISSION_DENIED, e.getMessage());
        }
    }

    private String provider() {
        if (mSystem == null) {
            return null;
        }
        if (mSystem.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            return android.location.LocationManager.GPS_PROVIDER;
        }
        if (mSystem.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            return android.location.LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    private static LocationType typeOf(String provider) {
        return android.location.LocationManager.GPS_PROVIDER.equals(provider) ? LocationType.GPS : LocationType.NETWORK;
    }
}

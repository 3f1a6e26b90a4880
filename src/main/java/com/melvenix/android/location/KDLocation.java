/*
 * Android Location subclass that adds a public address string, empty by default; the no-argument
 * constructor passes an empty provider name.
 */
package com.melvenix.android.location;

import android.location.Location;

public class KDLocation extends Location {

    public String addr = "";

    public KDLocation(String provider) {
        super(provider);
    }

    public KDLocation(Location l) {
        super(l);
    }

    public KDLocation() {
        super("");
    }
}

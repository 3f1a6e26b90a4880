/*
 * Stand-in for the maker's in-house location library (com.galvonex.location), which no registry serves:
 * the source of a location fix.
 */
package com.galvonex.location;

public enum LocationType {
    GPS("gps"),
    NETWORK("network"),
    CACHE("cache");

    private final String desc;

    LocationType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}

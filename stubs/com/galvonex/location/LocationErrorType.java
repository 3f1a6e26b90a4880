/*
 * Stand-in for the maker's in-house location library (com.galvonex.location), which no registry serves:
 * why a location request failed.
 */
package com.galvonex.location;

public enum LocationErrorType {
    PERMISSION_DENIED,
    NO_PROVIDER,
    LOCATION_FAILED
}

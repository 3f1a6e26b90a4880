/*
 * Stand-in for the Tencent X5 (TBS) web view SDK, a host program that is not rebuilt and that no
 * registry serves. It holds only the members the light-app runtime calls so the X5 classes compile
 * and run; the app itself uses the android.webkit path.
 */
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {

    void invoke(String origin, boolean allow, boolean retain);
}

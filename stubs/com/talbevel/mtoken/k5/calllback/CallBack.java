/*
 * Stand-in for the token device SDK's callback base (com.talbevel.mtoken.k5.calllback.CallBack of
 * the vendor's Bluetooth token library), which no public registry serves. The token is a device
 * this host does not have; this is only the callback type the app's ConnectedCallBack extends, with
 * the one member it overrides. Nothing on this host reports device events to it.
 */
package com.talbevel.mtoken.k5.calllback;

public abstract class CallBack {

    /** The device operation failed with the SDK's error code. */
    public abstract void faild(int errorCode);
}

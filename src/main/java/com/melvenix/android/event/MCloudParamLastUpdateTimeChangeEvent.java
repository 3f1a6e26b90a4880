package com.melvenix.android.event;

/**
 * Posted when the server's light-app parameters changed, so the app tab reloads them.
 */
public class MCloudParamLastUpdateTimeChangeEvent {
}

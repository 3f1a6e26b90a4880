/*
 * Holds the app's custom push-receive permission name as a constant.
 */
package com.velsaza.melvenix.client;

public final class Manifest { 
	
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.velsaza.melvenix.client.permission.MIPUSH_RECEIVE";
    }
	
}

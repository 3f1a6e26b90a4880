/*
 * Maps each supported resource scheme to its lowercase scheme name, returned by getProtocol.
 */
package com.dornemex.xuntong.lightapp.runtime.builder;

public enum ResourceProtocol {
    HTTP("http"), HTTPS("https"), FILE("file");

    private String mProtocol;
    private ResourceProtocol(String protocol) {
        mProtocol = protocol;
    }

    public String getProtocol() {
        return mProtocol;
    }
}

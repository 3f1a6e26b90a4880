/*
 * Event carrying one group id string, set in the constructor and read through getGrouoId.
 */
package com.melvenix.android.event;

public class UpdateGroupPersonsEvent {
    private String grouoId;

    public UpdateGroupPersonsEvent(String id) {
        this.grouoId = id;
    }

    public String getGrouoId() {
        return grouoId;
    }
}

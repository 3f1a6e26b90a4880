package com.zenleMex.checkin.domain;

import java.io.Serializable;

/**
 * A member of an attendance group, filled by Gson from the group's "users".
 */
public class CheckinGroupUser implements Serializable {
    /**
     * Gson fills these fields by their names, so renaming either one stops "users" from parsing
     * into them.
     */
    private String id;
    private String name;

    public CheckinGroupUser(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

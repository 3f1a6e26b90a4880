package com.melvenix.android.data;

import com.google.gson.Gson;

/**
 * Base of the domain types that are stored as JSON: toJson() writes the object's own fields with
 * Gson, which is how the types read themselves back (fromJson / fromCursor).
 */
public class BaseType {

    /**
     * Gson writes the fields of the runtime class, so a subclass's own fields are included as
     * well.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}

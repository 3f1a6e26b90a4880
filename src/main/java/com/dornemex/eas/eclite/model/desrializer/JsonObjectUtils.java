package com.dornemex.eas.eclite.model.desrializer;

import com.google.gson.JsonObject;

/**
 * Checks on the members of a JSON object, for the Gson deserializers.
 */
public class JsonObjectUtils {

    /**
     * Whether the object has the member and its value is not JSON null.
     */
    public static boolean isValueNotNull(JsonObject jObject, String key) {
        // A member whose value is JSON null is treated the same as a missing one.
        return jObject.has(key) && !jObject.get(key).isJsonNull();
    }
}

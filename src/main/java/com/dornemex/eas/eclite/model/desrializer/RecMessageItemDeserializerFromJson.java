package com.dornemex.eas.eclite.model.desrializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Gson deserializer for the message of a search hit, read as RecMessageItem.parse reads a message.
 */
public class RecMessageItemDeserializerFromJson implements JsonDeserializer<RecMessageItem> {

    @Override
    public RecMessageItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return RecMessageItem.parse(new JSONObject(json.toString()));
        } catch (Exception e) {
            throw new JsonParseException(e);
        }
    }
}

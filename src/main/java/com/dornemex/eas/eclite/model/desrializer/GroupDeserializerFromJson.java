package com.dornemex.eas.eclite.model.desrializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dornemex.eas.eclite.model.Group;

import java.lang.reflect.Type;

/**
 * Gson deserializer for the group of a search hit: its id, name, type, avatar, status and
 * managers. A key that is absent or JSON null leaves that field at its default.
 */
public class GroupDeserializerFromJson implements JsonDeserializer<Group> {

    @Override
    public Group deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jObject = json.getAsJsonObject();
        Group group = new Group();
        if (JsonObjectUtils.isValueNotNull(jObject, "groupId")) {
            group.groupId = jObject.get("groupId").getAsString();
        }
        if (JsonObjectUtils.isValueNotNull(jObject, "groupName")) {
            group.groupName = jObject.get("groupName").getAsString();
        }
        if (JsonObjectUtils.isValueNotNull(jObject, "groupType")) {
            group.groupType = jObject.get("groupType").getAsInt();
        }
        if (JsonObjectUtils.isValueNotNull(jObject, "headerUrl")) {
            group.headerUrl = jObject.get("headerUrl").getAsString();
        }
        if (JsonObjectUtils.isValueNotNull(jObject, "status")) {
            group.status = jObject.get("status").getAsInt();
        }
        if (JsonObjectUtils.isValueNotNull(jObject, "managerIds")) {
            JsonElement managers = jObject.get("managerIds");
            group.managerIds = managers.isJsonArray() ? managers.toString() : managers.getAsString();
        }
        return group;
    }
}

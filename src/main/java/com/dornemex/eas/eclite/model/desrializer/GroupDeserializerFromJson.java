package com.dornemex.eas.eclite.model.desrializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Gson deserializer for a group as the server sends it: its fields, its participants (persons, or
 * their ids alone) and its last message. A key that is absent or JSON null leaves the field at its
 * default.
 */
public class GroupDeserializerFromJson implements JsonDeserializer<Group> {

    @Override
    public Group deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Group group = new Group();
        JsonObject jObject = json.getAsJsonObject();
        group.groupId = string(jObject, "groupId");
        group.groupName = string(jObject, "groupName");
        group.headerUrl = string(jObject, "headerUrl");
        if (has(jObject, "managerIds")) {
            JsonElement managers = jObject.get("managerIds");
            // managerIds may arrive as an array or as a string. An array is kept as its JSON text,
            // so ["a","b"] is stored as the string ["a","b"].
            group.managerIds = managers.isJsonArray() ? managers.toString() : managers.getAsString();
        }
        group.OrgId = string(jObject, "orgId");
        if (has(jObject, "groupType")) {
            // A numeric string such as "3" also parses here. Other text throws
            // NumberFormatException, and that fails the whole group.
            group.groupType = jObject.get("groupType").getAsInt();
        }
        if (has(jObject, "status")) {
            group.status = jObject.get("status").getAsInt();
        }
        if (has(jObject, "partnerType")) {
            group.partnerType = jObject.get("partnerType").getAsInt();
        }
        if (has(jObject, "userCount")) {
            group.userCount = jObject.get("userCount").getAsInt();
        }
        // participant wins over participantIds. When both are present, the ids come only from the
        // parsed persons.
        if (has(jObject, "participant")) {
            try {
                // Each person goes back through JSON text to the org.json parser. Any failure
                // aborts the whole group as a JsonParseException.
                for (JsonElement person : jObject.getAsJsonArray("participant")) {
                    group.paticipant.add(PersonDetail.parse(new JSONObject(person.toString())));
                }
            } catch (Exception e) {
                throw new JsonParseException(e);
            }
            // The ids are appended only after every person has parsed, in the same order as the
            // persons.
            for (PersonDetail person : group.paticipant) {
                group.paticipantIds.add(person.id);
            }
        } else if (has(jObject, "participantIds")) {
            for (JsonElement id : jObject.getAsJsonArray("participantIds")) {
                group.paticipantIds.add(id.getAsString());
            }
        }
        if (has(jObject, "lastMsg")) {
            // This uses whatever deserializer the calling Gson has registered for RecMessageItem.
            group.lastMsg = context.deserialize(jObject.get("lastMsg"), RecMessageItem.class);
        }
        return group;
    }

    /**
     * Same rule as JsonObjectUtils.isValueNotNull: a member set to JSON null counts as absent.
     */
    private static boolean has(JsonObject jObject, String key) {
        return jObject.has(key) && !jObject.get(key).isJsonNull();
    }

    /**
     * A number comes back as its text. An absent or JSON-null key gives null.
     */
    private static String string(JsonObject jObject, String key) {
        return has(jObject, key) ? jObject.get(key).getAsString() : null;
    }
}

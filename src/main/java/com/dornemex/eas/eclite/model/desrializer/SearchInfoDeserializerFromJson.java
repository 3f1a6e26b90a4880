/*
 * Builds a SearchInfo from one JSON search result, using Gson's context for the group and message
 * parts and copying the highlight arrays element by element. For shared-file messages it also
 * looks up the sender in the person cache, parses the file attachment from the message's raw param
 * JSON, and retitles the first attachment with the sender's name. Any field that fails
 * JsonObjectUtils.isValueNotNull is skipped, leaving the matching SearchInfo field as constructed.
 */
package com.dornemex.eas.eclite.model.desrializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.melvenix.android.domain.SearchInfo;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.MessageAttach;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.zenleMex.checkin.entity.MessageConstant;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class SearchInfoDeserializerFromJson implements JsonDeserializer<SearchInfo> {

    @Override
    public SearchInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SearchInfo searchInfo = new SearchInfo();
        // Gson's getAsJsonObject throws if the element is not a JSON object, so the input must be
        // an object.
        JsonObject jObject = json.getAsJsonObject();

        if (JsonObjectUtils.isValueNotNull(jObject, "group")) {
            searchInfo.group = context.deserialize(jObject.get("group"), Group.class);
        }
        if (JsonObjectUtils.isValueNotNull(jObject, "message")) {
            searchInfo.message = context.deserialize(jObject.get("message"), RecMessageItem.class);
            // a shared file message
            if (null != searchInfo.message && MessageConstant.TYPE_SHARE_FILE == searchInfo.message.msgType) {
                // The cache lookup comes first: with no cached person for the sender, the
                // attachment is not parsed, param keeps what Gson produced, and person stays
                // unset.
                PersonDetail owner = Cache.getPersonDetail(searchInfo.message.fromUserId);
                if (null != owner) {
                    try {
                        // new JSONObject throws on null or malformed paramJson; that, like any
                        // failure in parseShareFile, is swallowed by the catch below and leaves
                        // param unassigned.
                        searchInfo.message.param = MessageAttach.parseShareFile(new JSONObject(searchInfo.message.paramJson), searchInfo.message);
                        if (null != searchInfo.message.param && !searchInfo.message.param.isEmpty()) {
                            MessageAttach attach = searchInfo.message.param.get(0);
                            if (null != attach) {
                                // Only the first attachment gets the owner's name as its title;
                                // later ones keep their parsed titles.
                                attach.title = owner.name;
                            }
                        }
                    } catch (Exception e) {
                    }
                    // This sits outside the try, so person is set whenever the owner is cached,
                    // even when parsing failed.
                    searchInfo.person = owner;
                }
            }
        }
        if (JsonObjectUtils.isValueNotNull(jObject, "highlight")) {
            int i = 0;
            searchInfo.highlight = new ArrayList<String>();
            JsonArray ja = jObject.get("highlight").getAsJsonArray();
            // Elements are copied in order, and each must be a JSON primitive for getAsString to
            // succeed.
            while (i < ja.size()) {
                searchInfo.highlight.add(ja.get(i).getAsString());
                i++;
            }
        }
        if (JsonObjectUtils.isValueNotNull(jObject, "hightlightUploaderName")) {
            int i = 0;
            searchInfo.hightlightUploaderName = new ArrayList<String>();
            JsonArray ja = jObject.get("hightlightUploaderName").getAsJsonArray();
            while (i < ja.size()) {
                searchInfo.hightlightUploaderName.add(ja.get(i).getAsString());
                i++;
            }
        }
        if (JsonObjectUtils.isValueNotNull(jObject, "hightlightTag")) {
            // Unlike the two list fields above, this key is read as a single string.
            searchInfo.hightlightTag = jObject.get("hightlightTag").getAsString();
        }
        return searchInfo;
    }

}

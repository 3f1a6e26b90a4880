/*
 * Decodes a group information reply into a Group plus success, error and errorCode. decode logs
 * the UTF-8 text, parses it with Gson using the inner response deserializer together with adapters
 * for Group and RecMessageItem, and copies the result onto this instance. It then merges the user
 * update fields from the cached copy of the same group and stamps the current 3gol value onto the
 * group. The inner deserializer reads success and errorCode without presence checks and hands data
 * to the Group adapter.
 */
package com.dornemex.eas.eclite.message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.desrializer.GroupDeserializerFromJson;
import com.dornemex.eas.eclite.model.desrializer.RecMessageItemDeserializerFromJson;
import com.dornemex.eas.eclite.support.net.MessageException;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.LogUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 获取群组信息response
 * 
 * 
 */
public class GroupInfoResponse extends Response {
    /**
     * Null after decode when the reply has no data object.
     */
    private Group group;

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	@Override
    public void decode(byte[] msgBytes) throws Exception {

        if (isException()) {
            throw new MessageException("error is" + error);
        } else {
            String msgString = new String(msgBytes, "UTF-8");
            // Logs the whole reply body under the class's simple name.
            LogUtil.i("HttpRemoter", "data is (" + this.getClass().getSimpleName() + "):" + msgString);

            GsonBuilder gsonBldr = new GsonBuilder();
            gsonBldr.registerTypeAdapter(GroupInfoResponse.class, new GroupInfoResponseDeserializerFromJson());
            gsonBldr.registerTypeAdapter(Group.class, new GroupDeserializerFromJson());
            // Registered on the same builder so that any RecMessageItem parsed through the context
            // uses its own deserializer.
            gsonBldr.registerTypeAdapter(RecMessageItem.class, new RecMessageItemDeserializerFromJson());
            Gson gson = gsonBldr.create();
            GroupInfoResponse glResp = gson.fromJson(msgString, GroupInfoResponse.class);
            this.error = glResp.error;
            this.errorCode = glResp.errorCode;
            this.success = glResp.success;
            this.group = glResp.group;

            // A failed reply has no group; a group not cached yet has no scores to carry over.
            if (this.group != null) {
                // 取出缓存群组中的usersUpdateScore和usersNeedUpdate
                Group cachegroup = GroupCacheItem.loadGroup(this.group.groupId, "");
                // Only the two user fields come from the cache; everything else on the group comes
                // from the fresh reply.
                if (cachegroup != null) {
                    this.group.usersNeedUpdate = cachegroup.usersNeedUpdate;
                    this.group.usersUpdateScore = cachegroup.usersUpdateScore;
                }
                // Copies this response's current 3gol value onto the group.
                this.group.setCurrent3gol(this.getCurrent3gol());
            }
        }
    }

    /**
     * Empty: parsing happens in decode.
     */
    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
    }

    /**
     * 实现Gson反序列化JSon数据到GroupInfoResponse类
     */
    public class GroupInfoResponseDeserializerFromJson implements JsonDeserializer<GroupInfoResponse> {

        @Override
        public GroupInfoResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            GroupInfoResponse gir = new GroupInfoResponse();
            JsonObject jObject = json.getAsJsonObject();
            // Read without a presence check, so a reply lacking success or errorCode makes get
            // return null and the call throws a NullPointerException.
            gir.success = jObject.get("success").getAsBoolean();
            if (jObject.has("error") && !jObject.get("error").isJsonNull()) {
                gir.error = jObject.get("error").getAsString();
            }
            gir.errorCode = jObject.get("errorCode").getAsInt();
            // A failed reply without error text gets a fixed fallback message.
            if (!gir.success && gir.error == null)
                gir.error = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03b4\u05aa\ufffd\ufffd\ufffd\ufffd";
            JsonElement data = jObject.get("data");
            // Missing or JSON-null data leaves group null.
            if (data != null && !data.isJsonNull()) {
                JsonObject jdata = data.getAsJsonObject();
                // Goes through the context, so the Group adapter registered in decode does the
                // work.
                gir.group = context.deserialize(jdata, Group.class);
            }
            return gir;
        }

    }
}

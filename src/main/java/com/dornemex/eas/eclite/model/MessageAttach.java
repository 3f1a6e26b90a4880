package com.dornemex.eas.eclite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One attachment of a chat message: a shared file, or one entry of a news message.
 */
public class MessageAttach implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String title;
    public String value;
    public String type;
    public String imageUrl;
    public boolean isEncrypted;
    public String picUrl;
    public String dateTime;

    /**
     * A shared-file message's param: name is the file name, type its extension, value its size,
     * picUrl its file id, dateTime its upload date, title the sender's name.
     */
    public static List<MessageAttach> parseShareFile(JSONObject param, RecMessageItem msg) {
        // Always a one-entry list, even when param holds none of the keys; each field then reads
        // "".
        List<MessageAttach> list = new ArrayList<MessageAttach>();
        MessageAttach attach = new MessageAttach();
        attach.name = param.optString("name");
        attach.type = param.optString("ext");
        attach.value = param.optString("size");
        attach.isEncrypted = param.optBoolean("isEncrypted");
        attach.picUrl = param.optString("file_id");
        attach.dateTime = param.optString("uploadDate");
        // A null msg leaves title null, while the other fields default to "".
        attach.title = msg == null ? null : msg.nickname;
        list.add(attach);
        return list;
    }

    /**
     * A news message's param: each entry of "list" with its title, text, url and picture.
     */
    static List<MessageAttach> parseNews(JSONObject param) {
        List<MessageAttach> list = new ArrayList<MessageAttach>();
        JSONArray array = param.optJSONArray("list");
        // A missing "list" gives an empty list; entries that are not objects are skipped.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                MessageAttach attach = new MessageAttach();
                attach.title = o.optString("title");
                attach.name = o.optString("text");
                attach.value = o.optString("url");
                // Keys and fields differ: "text" goes to name, "url" to value, and the entry's
                // "name" to imageUrl.
                attach.imageUrl = o.optString("name");
                list.add(attach);
            }
        }
        return list;
    }
}

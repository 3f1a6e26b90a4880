package com.dornemex.eas.eclite.model;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

/**
 * The chat message of the contacts side: the check-in module's RecMessageItem with the message's
 * attachments (param) and the one the user picked (selectItem).
 */
public class RecMessageItem extends com.zenleMex.checkin.model.RecMessageItem {

    private static final long serialVersionUID = 1L;

    public List<MessageAttach> param;
    public int selectItem;

    public static RecMessageItem parse(JSONObject jsonObject) throws Exception {
        Gson gson = new Gson();
        // Round-trips through Gson so the base item's fields land in this subclass; fields the
        // base item does not carry keep their defaults.
        return gson.fromJson(gson.toJson(com.zenleMex.checkin.model.RecMessageItem.parse(jsonObject)),
                RecMessageItem.class);
    }

    /**
     * Fills a news message's attachments from its param when they are not there yet.
     */
    public static RecMessageItem resetNewsImage(RecMessageItem item, Group group) {
        // Runs only when param is null or empty and paramJson exists; otherwise the item is
        // returned as it is.
        if ((item.param == null || item.param.isEmpty()) && item.paramJson != null) {
            try {
                item.param = MessageAttach.parseNews(new JSONObject(item.paramJson));
            } catch (Exception e) {
                // A parse failure is printed, and the item comes back with param unchanged.
                e.printStackTrace();
            }
        }
        return item;
    }
}

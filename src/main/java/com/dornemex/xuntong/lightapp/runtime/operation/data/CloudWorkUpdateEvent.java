package com.dornemex.xuntong.lightapp.runtime.operation.data;

import com.dornemex.xuntong.lightapp.runtime.jsenent.IProguardKeeper;

import org.json.JSONObject;

/**
 * 工作台卡片更新事件: 经事件总线送到工作台, 其JSON原样交给页面的 cardUpdate 事件
 */
public class CloudWorkUpdateEvent implements IProguardKeeper {

    private JSONObject jsonObject;

    /**
     * Keeps the given object itself, not a copy, so later changes to it also reach the page.
     */
    public CloudWorkUpdateEvent(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}

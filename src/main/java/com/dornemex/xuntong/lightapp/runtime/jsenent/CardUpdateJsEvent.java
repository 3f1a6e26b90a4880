/*
 * Sends the card-update event to JavaScript, with the event's JSON text as payload, or an empty
 * string when the event is null.
 */
package com.dornemex.xuntong.lightapp.runtime.jsenent;

import com.dornemex.xuntong.lightapp.runtime.operation.data.CloudWorkUpdateEvent;

/**
 * Description:大图频道略缩图的更新事件
 */
public class CardUpdateJsEvent extends BaseJsEvent<CloudWorkUpdateEvent> {
    @Override
    public void handle(CloudWorkUpdateEvent event) {
        JavaCallJs.getInstance().trigger(mWebView, JsEventManager.Event.CARD_UPDATE, event != null ? event.getJsonObject().toString() : "");
    }
}

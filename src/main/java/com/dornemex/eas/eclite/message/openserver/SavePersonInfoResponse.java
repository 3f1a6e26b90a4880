package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * Answer of saving the user's person info; it carries no data.
 */
public class SavePersonInfoResponse extends Response {

    /**
     * Nothing is read from the body; only success and error matter to the caller.
     */
    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
    }

}

/*
 * Reply to the tag deletion call; decodeBody ignores the body, leaving only what the base Response
 * reads.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class DeleteLabelResponse extends Response {
    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {

    }
}

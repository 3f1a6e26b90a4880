/*
 * Reply to the tag edit call; decodeBody only writes the raw body to the error log and stores
 * nothing.
 */
package com.dornemex.emp.net.message.mcloud;

import android.util.Log;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class EditLabelResponse extends Response {
    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        Log.e("EditLabelResponse", bodyJSON + "");
    }
}

/*
 * Parses the tag member list in the reply into PersonDetail objects, which getPersonDetails hands
 * out.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLabelPersonResponse extends Response {
    /**
     * Starts empty and only grows, so a second decodeBody call would append to the first result.
     */
    private List<PersonDetail> personDetails = new ArrayList<PersonDetail>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // A missing, null or empty-string data leaves the list unchanged; otherwise data is read
        // as an array and each element goes through PersonDetail.parse in order.
        if (!bodyJSON.isNull("data")) {
            if(bodyJSON.optString("data").length()==0)
                return;
            JSONArray jsonArray = bodyJSON.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                PersonDetail personDetail = PersonDetail.parse(jsonArray.getJSONObject(i));
                personDetails.add(personDetail);
            }
        }
    }

    public List<PersonDetail> getPersonDetails() {
        return personDetails;
    }
}

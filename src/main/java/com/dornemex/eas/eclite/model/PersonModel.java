package com.dornemex.eas.eclite.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The user's own person record within one enterprise: id and status (1 member, 3 joining).
 */
public class PersonModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public int status;

    public static PersonModel parse(JSONObject json) {
        PersonModel model = new PersonModel();
        model.id = json.optString("id");
        // A missing status reads as 0, which is neither member nor joining.
        model.status = json.optInt("status");
        return model;
    }
}

package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.PersonModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An enterprise (company network) the user belongs to or is joining.
 */
public class Enterprise implements Serializable {

    /**
     * Fixed at 1, so every field change must stay compatible with copies already serialized.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String wbNetworkId;
    public boolean isDefaultNetwork;
    public String logoid;
    public String userId;
    public int status;
    /**
     * admins stays null unless set; only personModels starts as an empty list.
     */
    public String[] admins;
    /**
     * The user's own records in this enterprise; a PersonModel status of 1 is a member and 3 is
     * joining.
     */
    public List<PersonModel> personModels = new ArrayList<PersonModel>();
    /**
     * Unread messages in this enterprise.
     */
    public long msg_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWbNetworkId(String wbNetworkId) {
        this.wbNetworkId = wbNetworkId;
    }

    public void setDefaultNetwork(boolean isDefaultNetwork) {
        this.isDefaultNetwork = isDefaultNetwork;
    }

    public String getLogoid() {
        return logoid;
    }

    public void setLogoid(String logoid) {
        this.logoid = logoid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getMsg_count() {
        return msg_count;
    }
}

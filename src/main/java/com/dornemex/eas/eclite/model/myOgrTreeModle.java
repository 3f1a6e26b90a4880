/*
 * Serializable holder for an organisation's name and id, a partner type, and a list of OrgInfo
 * entries.
 */
package com.dornemex.eas.eclite.model;

import com.melvenix.android.data.BaseType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class myOgrTreeModle extends BaseType implements Serializable {
    /**
     * Stays 0 until setPartnerType is called.
     */
    private int partnerType = 0;
    private String orgName;
    private String orgId;
    /**
     * Starts empty and has no setter; getOrgTree returns this same list, so changes made through
     * it change this object's tree.
     */
    private List<OrgInfo> orgTree = new ArrayList<OrgInfo>();

    public String getOrgName() {
        return orgName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public List<OrgInfo> getOrgTree() {
        return orgTree;
    }

    public void setPartnerType(int partnerType) {
        this.partnerType = partnerType;
    }

    public int getPartnerType() {
        return partnerType;
    }
}

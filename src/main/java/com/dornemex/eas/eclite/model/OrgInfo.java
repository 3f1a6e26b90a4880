package com.dornemex.eas.eclite.model;

import com.dornemex.eas.eclite.commons.adapter.CommonObj;

import java.io.Serializable;

/**
 * A department in the org tree. Two entries are the same department when their ids are equal.
 */
public class OrgInfo implements Serializable, CommonObj {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String parentId;
    public String personCount;
    public String weight;
    public boolean isLeaf;
    public int partnerType;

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

    /**
     * Only id counts, so the same department renamed is still equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrgInfo)) {
            return false;
        }
        String otherId = ((OrgInfo) o).id;
        // Two entries with null ids are equal.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Matches equals: id alone, with a null id hashing to 0.
        return id == null ? 0 : id.hashCode();
    }
}

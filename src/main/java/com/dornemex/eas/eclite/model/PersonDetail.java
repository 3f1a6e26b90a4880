package com.dornemex.eas.eclite.model;

import com.dornemex.eas.eclite.commons.adapter.CommonObj;
import com.dornemex.eas.eclite.controller.HeaderController;

import java.util.List;

import org.json.JSONObject;

/**
 * A colleague as the contacts screens show and pick them. Two persons are the same person when
 * their ids are equal.
 */
public class PersonDetail extends HeaderController.Header implements CommonObj {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String pinyin;
    public String firstPinyin;
    public String sortLetter;
    public String stort;
    public boolean isFirstAlphabet;
    public int status;
    public String department;
    public String defaultPhone;
    public String defaultEmail;
    /**
     * -1 cancelled, 0 not activated, above 0 opened.
     */
    public int hasOpened;
    public String photoId;
    public String photoUrl;
    public String oid;
    public String orgId;
    public String wbUserId;
    public int manager;
    public String jobTitle;
    public int partnerType;
    public String hightlightTag;
    public int orgUserType;
    public boolean isFake;
    public boolean isNotShowJob;
    public boolean changeFromGroup;
    public int ItemType;
    /**
     * "5" marks the placeholder row of an empty list.
     */
    public String identity_postion;
    /**
     * The menu of a public account the person stands for.
     */
    public List<XtMenu> menu;

    public boolean hasOpened() {
        return hasOpened > 0;
    }

    /**
     * hasOpened 0 (not activated) is active but not opened; only -1 fails both checks.
     */
    public boolean isAcitived() {
        return hasOpened >= 0;
    }

    /**
     * partnerType 1 is a partner (external friend), the value OrgSerchPersonRequest asks for.
     */
    public boolean isExtPerson() {
        return partnerType == 1;
    }

    public static PersonDetail parse(JSONObject json) {
        PersonDetail p = new PersonDetail();
        p.id = json.optString("id");
        fill(p, json);
        return p;
    }

    /**
     * An org-tree entry names the person by "personId".
     */
    public static PersonDetail parseOrgPerson(JSONObject json) {
        PersonDetail p = new PersonDetail();
        // "personId" wins whenever the key is present, even if empty; "id" is the fallback.
        p.id = json.has("personId") ? json.optString("personId") : json.optString("id");
        fill(p, json);
        return p;
    }

    /**
     * Reads "pinyin" only, not "fullPinyin"; sortLetter, stort, hightlightTag and menu stay unset.
     */
    private static void fill(PersonDetail p, JSONObject json) {
        p.name = json.optString("name");
        p.pinyin = json.optString("pinyin");
        p.firstPinyin = json.optString("firstPinyin");
        p.status = json.optInt("status");
        p.department = json.optString("department");
        p.defaultPhone = json.optString("defaultPhone");
        p.defaultEmail = json.optString("defaultEmail");
        // Read as given, without the status mapping of the search answer; a missing key gives 0,
        // not activated.
        p.hasOpened = json.optInt("hasOpened");
        p.photoId = json.optString("photoId");
        p.photoUrl = json.optString("photoUrl");
        p.oid = json.optString("oid");
        p.orgId = json.optString("orgId");
        p.wbUserId = json.optString("wbUserId");
        p.manager = json.optInt("manager");
        p.jobTitle = json.optString("jobTitle");
        p.partnerType = json.optInt("partnerType");
        p.orgUserType = json.optInt("orgUserType");
    }

    /**
     * Id-only equality, so a set or list lookup treats entries with equal ids as one person.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PersonDetail)) {
            return false;
        }
        String otherId = ((PersonDetail) o).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Matches equals; a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}

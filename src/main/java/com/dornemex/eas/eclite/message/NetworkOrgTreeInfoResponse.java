package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The network-mode org node: what OrgTreeInfoResponse decodes, plus the persons not assigned to
 * any department ("unallotPersons"). It can also stand for an org not fetched yet (setId/setName,
 * Loaded false), and be decoded again from its stored JSON (decodeJson).
 */
public class NetworkOrgTreeInfoResponse extends OrgTreeInfoResponse {

    /** True once this node came from the server, false for a placeholder. */
    public boolean Loaded = false;

    /**
     * Kept here so setId and setName can name a placeholder before any reply; decodeBody
     * overwrites them.
     */
    private String id;
    private String name;
    private boolean fromCheckIn = false;
    private boolean fromCreateTask = false;
    private boolean filteMe = false;
    /** Persons of this page left out (the user, with filteMe); the server's total still counts them. */
    private int leftOut = 0;
    private ArrayList<PersonDetail> unallotPersons = new ArrayList<PersonDetail>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // The parent decodes first; the person lists used below are the ones it filled.
        super.decodeBody(bodyJSON);
        id = super.getId();
        name = super.getName();
        JSONObject data = bodyJSON.optJSONObject("data");
        // Without data or unallotPersons the list stays as it was.
        JSONArray unallot = data == null ? null : data.optJSONArray("unallotPersons");
        if (unallot != null) {
            for (int i = 0; i < unallot.length(); i++) {
                unallotPersons.add(PersonDetail.parseOrgPerson(unallot.getJSONObject(i)));
            }
        }
        List<PersonDetail> canSelect = getCanSelectPersons();
        // Either flag replaces the parent's selectable list with one built from the head and plain
        // persons; otherwise it stays as decoded.
        if (fromCheckIn || fromCreateTask) {
            // Check-in rules cover every person not cancelled; a task goes only to opened accounts.
            canSelect.clear();
            addSelectable(canSelect, getheadPerson());
            addSelectable(canSelect, getPerson());
        }
        if (filteMe) {
            String myId = Me.get().id;
            int listed = getPerson().size() + getheadPerson().size();
            removeById(getPerson(), myId);
            removeById(getheadPerson(), myId);
            // Counts what filteMe removed from this page, e.g. 20 listed with the user among them
            // gives leftOut 1.
            leftOut = listed - getPerson().size() - getheadPerson().size();
            // These lists lose the user too, but leftOut counts only the two person lists.
            removeById(canSelect, myId);
            removeById(unallotPersons, myId);
        }
    }

    private void addSelectable(List<PersonDetail> canSelect, List<PersonDetail> persons) {
        for (PersonDetail person : persons) {
            // Task picking needs hasOpened above 0. Check-in also takes 0 and leaves out only
            // negative values.
            if (fromCreateTask ? person.hasOpened > 0 : person.hasOpened >= 0) {
                canSelect.add(person);
            }
        }
    }

    private static void removeById(List<PersonDetail> persons, String id) {
        for (Iterator<PersonDetail> it = persons.iterator(); it.hasNext(); ) {
            PersonDetail person = it.next();
            // A person with a null id never matches.
            if (person.id != null && person.id.equals(id)) {
                it.remove();
            }
        }
    }

    /** Decodes a whole reply object (as getJson() gives it) again. */
    public void decodeJson(JSONObject json) throws Exception {
        this.json = json;
        // A stored reply whose data is null or missing only keeps the JSON; the lists stay
        // unchanged.
        if (!json.isNull("data")) {
            decodeBody(json);
        }
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * These three flags act only in decodeBody, so set them before the reply is decoded.
     */
    public void setFromCheckIn(boolean fromCheckIn) {
        this.fromCheckIn = fromCheckIn;
    }

    public void setisFromCreateTask(boolean fromCreateTask) {
        this.fromCreateTask = fromCreateTask;
    }

    public void setFilteMe(boolean filteMe) {
        this.filteMe = filteMe;
    }

    public int getLeftOut() {
        return leftOut;
    }

    public ArrayList<PersonDetail> getUnallotPersons() {
        return unallotPersons;
    }
}

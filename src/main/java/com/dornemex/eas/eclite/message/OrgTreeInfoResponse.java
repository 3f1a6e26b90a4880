/*
 * Decodes one node of the organization tree: the node's own id, name and parent, its child
 * departments, and the people directly in it. decodeBody turns data.children into OrgInfo entries
 * that point back at this node. It splits data.person into head persons (orgUserType 1) and
 * ordinary members, and also gathers the ones a caller may pick into canSelectPersons. The getters
 * return the internal lists themselves.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgTreeInfoResponse extends Response {

    private String id;
    private String name;
    private String parentId;
    private String parentName;
    private List<OrgInfo> children = new LinkedList<OrgInfo>();
    private ArrayList<String> personIds = new ArrayList<String>();
    private ArrayList<PersonDetail> person = new ArrayList<PersonDetail>();
    private ArrayList<PersonDetail> headPerson = new ArrayList<PersonDetail>();
    /**
     * Set only when the reply has no data object; the lists then stay empty and the text fields
     * stay null.
     */
    private boolean isOrgNull = false;
    private ArrayList<PersonDetail> canSelectPersons = new ArrayList<PersonDetail>();

    /**
     * Copied from data.total, and 0 when that key is absent.
     */
    private int total = 0;

    public int getTotal() {
        return total;
    }

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.getJSONObject("data");
        // A data value that prints as the text "null" is treated the same as a missing one.
        if (data == null || "null".equals(data.toString())) {
            isOrgNull = true;
            return;
        }
        total = data.optInt("total");
        id = data.optString("id");
        name = data.optString("name");
        parentId = data.optString("parentId");
        parentName = data.optString("parentName");
        // The literal string "null" is turned into a real null, so callers can test parentId
        // against null.
        if ("null".equals(parentId))
            parentId = null;
        if (data.has("children") && !data.isNull("children")) {
            JSONArray child = data.getJSONArray("children");
            for (int i = 0; i < child.length(); i++) {
                JSONObject o = child.getJSONObject(i);
                OrgInfo info = new OrgInfo();
                info.id = o.optString("id");
                info.name = o.optString("name");
                info.personCount = o.optString("personCount");
                // Each child takes this node's id as its parent, not a value from the child JSON.
                info.parentId = id;
                children.add(info);
            }
        }
        if (data.has("person")) {
            JSONArray personObj = data.getJSONArray("person");

            for (int i = 0; i < personObj.length(); i++) {

                // Each entry is handled in its own try, so an entry that throws is skipped
                // silently and the loop moves on.
                try {
                    JSONObject obj = personObj.getJSONObject(i);
                    // The id is recorded before parsing, so an entry that fails in parseOrgPerson
                    // still leaves its personId in personIds while missing from the person lists.
                    personIds.add(obj.optString("personId"));
                    PersonDetail person_ = PersonDetail.parseOrgPerson(obj);
                    person_.orgUserType = obj.optInt("orgUserType");

                    // orgUserType 1 puts the person in headPerson and any other value puts it in
                    // person, so each parsed person lands in exactly one of the two.
                    if (person_.orgUserType == 1) {
                        headPerson.add(person_);
                        // Which persons are selectable depends on the support-not-mobile setting.
                        // When it is not "1", any hasOpened of 0 or more qualifies. When it is
                        // "1", only hasOpened above 0 does. So hasOpened 0 qualifies only in the
                        // first case, and -1 never does.
                        if (!ShellContextParamsModule.getInstance().getSupportNotMobile().equals("1")
                                && person_.hasOpened >= 0) {
                            canSelectPersons.add(person_);
                        } else if (ShellContextParamsModule.getInstance().getSupportNotMobile().equals("1")
                                && person_.hasOpened > 0) {
                            /**
                             * 非手机项目
                             */
                            canSelectPersons.add(person_);
                        }
                    } else {
                        person.add(person_);
                        if (!ShellContextParamsModule.getInstance().getSupportNotMobile().equals("1")
                                && person_.hasOpened >= 0) {
                            canSelectPersons.add(person_);
                        } else if (ShellContextParamsModule.getInstance().getSupportNotMobile().equals("1")
                                && person_.hasOpened > 0) {
                            /**
                             * 非手机项目
                             */
                            canSelectPersons.add(person_);
                        }
                    }

                } catch (Exception e) {

                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public List<OrgInfo> getChildren() {
        return children;
    }

    public ArrayList<PersonDetail> getPerson() {
        return person;
    }

    public boolean isOrgNull() {
        return isOrgNull;
    }

    public ArrayList<PersonDetail> getheadPerson() {
        return headPerson;
    }

    public ArrayList<String> getPersonIds() {
        return personIds;
    }

    public String getParentName() {
        return parentName;
    }

    public ArrayList<PersonDetail> getCanSelectPersons() {
        return canSelectPersons;
    }
}

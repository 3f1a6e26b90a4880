/*
 * Builds the recent-chat contact list from the message store and turns those groups into
 * PersonDetail rows. getPersonContactPersonList must run before groupToPerson. It sets the helper
 * field that groupToPerson checks before it loads group participants. Without that call, every
 * group becomes a fake entry keyed by its group id.
 */
package com.dornemex.eas.eclite.ui.Implements;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人
 */
public class PersonContactRecentChat implements IGetPersonContactList {

    /**
     * Null until getPersonContactPersonList runs. groupToPerson only tests it for null and never
     * calls through it.
     */
    private XTMessageDataHelper xtMessageDataHelper;

    /**
     * 获取最近联系人列表
     *
     * @param id
     * @return
     */
    @Override
    public List<Group> getPersonContactPersonList(String id) {
        xtMessageDataHelper = new XTMessageDataHelper(MelvenixApplication.getContext(), 6, null);
        // Passes a limit of 100 to the store's static recent-chat query.
        return XTMessageDataHelper.getRecentChatGroups(100);
    }

    /**
     * 群组成员和P2P 获取  群转换成->PersonDetail
     *
     * @param list
     * @return
     */
    public List<PersonDetail> groupToPerson(List<Group> list) {
        List<PersonDetail> persons = new ArrayList<PersonDetail>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Group group = list.get(i);
                PersonDetail person = new PersonDetail();
                String id = "";
                // A type-1 group with the helper set takes hasOpened and id from its first
                // participant, and falls back to the group id when that id is blank. Every other
                // group becomes a fake row with hasOpened 3 and the group id as its id.
                if (group.groupType == 1
                        && this.xtMessageDataHelper != null) {
                    List<PersonDetail> plist = XTMessageDataHelper
                            .loadPaticipant(group.groupId);
                    // With no participants, the row is built the same way as a non-type-1 group:
                    // fake, hasOpened 3, keyed by group id.
                    if (plist == null || plist.size() <= 0) {// 已经离开群聊
                        person.id = group.groupId;
                        person.isFake = true;
                        person.hasOpened = 3;
                    } else {
                        if (plist.size() > 0) {
                            person.hasOpened = plist.get(0).hasOpened;
                            id = plist.get(0).id;
                        }
                        person.id = id;
                        if (StringUtils.isBlank(person.id)) {
                            person.id = group.groupId;
                        }
                        person.isFake = false;
                    }
                } else {
                    person.id = group.groupId;
                    person.isFake = true;
                    person.hasOpened = 3;
                }
                // These display fields are copied from the group for every row. Every row gets the
                // same section label, so all of them sort under one heading.
                person.isNotShowJob = true;
                person.photoUrl = group.headerUrl;
                person.status = group.status;
                person.name = group.groupName;
                person.sortLetter = "最近聊天";
                person.partnerType = group.partnerType;
                // changeFromGroup marks the rows built from groups whose type is not 1.
                if (group != null && group.groupType != 1) {
                    person.changeFromGroup = true;
                }
                persons.add(person);
            }
        }
        return persons;
    }

}

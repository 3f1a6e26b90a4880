package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.message.UpdateDeptGroupResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.dao.XTMessageDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A group made the department group is cached with its org and members, and the local group
 * search finds it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCacheItemTest {

    @Test
    public void deptGroupIsCachedAndFoundByName() throws Exception {
        Me me = new Me();
        me.id = "p1";
        // p1 becomes the current user before the reply is decoded, and p1 is also one of the
        // reply's participants.
        Me.putOpenInfo(me);
        String reply = "{\"success\":true,\"error\":\"\",\"errorCode\":0,\"data\":{\"groupId\":\"g2\",\"groupType\":2,"
                + "\"groupName\":\"Sales\",\"managerIds\":[\"p4\"],\"participant\":["
                + "{\"id\":\"p1\",\"name\":\"Ada Brook\"},{\"id\":\"p4\",\"name\":\"Dina Evans\"}]}}";
        UpdateDeptGroupResponse response = new UpdateDeptGroupResponse();
        response.setGroup(new Group());
        response.setOrgId("o2");
        // Decoding alone fills the cache; there is no separate store call.
        response.decode(reply.getBytes("UTF-8"));

        // A partial name matches: "Sal" finds "Sales".
        List<Group> found = GroupCacheItem.getGroupsByName("Sal");
        assertEquals(1, found.size());
        // The org id comes from setOrgId, not from the reply.
        assertEquals("o2", found.get(0).OrgId);
        // The reply lists p1 first, yet the first participant loaded for g2 is p4.
        assertEquals("Dina Evans", XTMessageDataHelper.loadPaticipant("g2").get(0).name);
    }
}

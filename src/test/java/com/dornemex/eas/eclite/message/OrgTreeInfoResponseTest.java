package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.PersonDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An org-tree reply names its persons by "personId"; heads and members are told apart, and a
 * picked person is found again by id.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgTreeInfoResponseTest {

    @Test
    public void orgPersonsAreParsedByPersonId() throws Exception {
        String reply = "{\"success\":true,\"error\":\"\",\"errorCode\":0,\"data\":{\"id\":\"o4\",\"name\":\"Mobile Team\","
                + "\"children\":[],\"person\":["
                + "{\"personId\":\"p1\",\"name\":\"Ada Brook\",\"orgUserType\":1,\"hasOpened\":1},"
                + "{\"personId\":\"p2\",\"name\":\"Ben Carter\",\"orgUserType\":0,\"hasOpened\":1}]}}";
        OrgTreeInfoResponse response = new OrgTreeInfoResponse();
        response.decode(reply.getBytes("UTF-8"));

        assertEquals("p1", response.getheadPerson().get(0).id);
        assertEquals("Ben Carter", response.getPerson().get(0).name);
        PersonDetail picked = new PersonDetail();
        picked.id = "p2";
        assertTrue(response.getCanSelectPersons().contains(picked));
    }
}

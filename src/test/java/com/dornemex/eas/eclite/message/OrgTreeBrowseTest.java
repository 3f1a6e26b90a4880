package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing the org tree: the user's department comes outermost, its parents above it. */
@RunWith(RobolectricTestRunner.class)
public class OrgTreeBrowseTest {

    @Before
    public void setUp() {
        MelvenixConfiguration.setServer(StubServer.start());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void myDepartmentComesOutermostWithItsParentsAbove() throws Exception {
        GetMyOrgTreeResponse mine = new GetMyOrgTreeResponse();
        HttpRemoter.doRemote(new GetMyOrgTreeRequest("p1"), mine);
        assertTrue(mine.getError(), mine.isSuccess());
        // The first entry is the user's department o4. Its tree lists Engineering first and o1
        // next, above it.
        assertEquals("o4", mine.getMyDept().get(0).getOrgId());
        assertEquals("Engineering", mine.getMyDept().get(0).getOrgTree().get(0).name);
        assertEquals("o1", mine.getMyDept().get(0).getOrgTree().get(1).id);
    }
}

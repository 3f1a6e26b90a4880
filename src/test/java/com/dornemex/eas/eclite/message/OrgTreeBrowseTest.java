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

/** Browsing the org tree: a department answers its sub-departments, its heads and its members. */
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
    public void departmentShowsChildrenAndPersons() throws Exception {
        NetworkOrgTreeInfoRequest top = new NetworkOrgTreeInfoRequest();
        top.setOrgId("");
        top.setPartenerType(0);
        NetworkOrgTreeInfoResponse root = new NetworkOrgTreeInfoResponse();
        HttpRemoter.doRemote(top, root);
        assertTrue(root.getError(), root.isSuccess());
        assertEquals("o1", root.getId());
        assertEquals("Engineering", root.getChildren().get(1).getName());

        NetworkOrgTreeInfoRequest dept = new NetworkOrgTreeInfoRequest();
        dept.setOrgId(root.getChildren().get(1).getId());
        NetworkOrgTreeInfoResponse engineering = new NetworkOrgTreeInfoResponse();
        HttpRemoter.doRemote(dept, engineering);
        assertTrue(engineering.getError(), engineering.isSuccess());
        assertEquals("Mobile Team", engineering.getChildren().get(0).getName());
        assertEquals("3", engineering.getChildren().get(0).personCount);
        assertEquals("Fay Gray", engineering.getheadPerson().get(0).name);
        assertEquals(1, engineering.getTotal());
    }

    @Test
    public void myDepartmentComesOutermostWithItsParentsAbove() throws Exception {
        GetMyOrgTreeResponse mine = new GetMyOrgTreeResponse();
        HttpRemoter.doRemote(new GetMyOrgTreeRequest("p1"), mine);
        assertTrue(mine.getError(), mine.isSuccess());
        assertEquals("o4", mine.getMyDept().get(0).getOrgId());
        assertEquals("Engineering", mine.getMyDept().get(0).getOrgTree().get(0).name);
        assertEquals("o1", mine.getMyDept().get(0).getOrgTree().get(1).id);
    }
}

package com.zenleMex.checkin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Group folders through the file messages against the stand-in server: create, refuse a twin, rename. */
@RunWith(RobolectricTestRunner.class)
public class GroupFolderMessagesTest {

    @Before
    public void setUp() {
        MelvenixConfiguration.setServer(StubServer.start());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void folderIsCreatedOnceAndRenamed() {
        CreateDirectoryRequest create = new CreateDirectoryRequest();
        create.groupId = "g1";
        create.name = "Plans";
        CreateDirectoryResponse created = new CreateDirectoryResponse("Plans");
        HttpRemoter.doRemote(create, created);
        assertTrue(created.getError(), created.isOk());

        CreateDirectoryResponse twin = new CreateDirectoryResponse("Plans");
        HttpRemoter.doRemote(create, twin);
        assertFalse(twin.isOk());

        RenameDirectoryRequest rename = new RenameDirectoryRequest();
        rename.groupId = "g1";
        rename.fileId = created.fileId;
        rename.newName = "Roadmap";
        AllFileResponse listing = new AllFileResponse();
        HttpRemoter.doRemote(rename, listing);
        assertTrue(listing.getError(), listing.isOk());
        assertEquals(1, listing.fileList.size());
        assertEquals("Roadmap", listing.fileList.get(0).getFileName());
        assertTrue(listing.fileList.get(0).isFolder());
        assertEquals(1, listing.folderOffset);
    }
}

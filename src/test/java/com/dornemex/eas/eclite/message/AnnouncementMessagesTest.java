package com.dornemex.eas.eclite.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementEntity;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Group announcements through their messages against the stand-in server: create, page through the list, delete. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementMessagesTest {

    @Before
    public void setUp() {
        // Each test starts a fresh stub server and points the client at it. tearDown stops it.
        MelvenixConfiguration.setServer(StubServer.start());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static List<AnnouncementEntity> page(String noticeId) {
        GetAnnouncementListRequest list = new GetAnnouncementListRequest();
        list.setOpentoken(HttpRemoter.openToken);
        // An empty noticeId asks for the first page. Passing the last id of a page asks for the
        // page after it.
        list.setParam("g1", noticeId);
        GetAnnouncementListResponse listed = new GetAnnouncementListResponse();
        HttpRemoter.doRemote(list, listed);
        assertTrue(listed.getError(), listed.isSuccess());
        return listed.announcementEntityList;
    }

    @Test
    public void createdAnnouncementsArePagedThenDeleted() {
        for (int i = 0; i < 10; i++) {
            CreateAnnounceRequest create = new CreateAnnounceRequest();
            create.setParam("g1", "Notice " + i, "Content of notice number " + i, HttpRemoter.openToken);
            CreateAnnounceResponse created = new CreateAnnounceResponse();
            HttpRemoter.doRemote(create, created);
            assertTrue(created.getError(), created.isSuccess());
        }
        List<AnnouncementEntity> first = page("");
        // The first page holds ten entries, newest first, so Notice 9 leads.
        assertEquals(10, first.size());
        assertEquals("Notice 9", first.get(0).getTitle());
        List<AnnouncementEntity> second = page(first.get(9).getId());
        // After Notice 0 come two entries not created here, so the stub server starts with
        // announcements of its own.
        assertEquals(2, second.size());
        assertEquals("Stand-up moves", second.get(1).getTitle());

        DelAnnouncementRequest delete = new DelAnnouncementRequest();
        delete.setParam(first.get(0).getId(), HttpRemoter.openToken);
        DelAnnouncementResponse deleted = new DelAnnouncementResponse();
        HttpRemoter.doRemote(delete, deleted);
        assertTrue(deleted.getError(), deleted.isSuccess());
        // Once Notice 9 is deleted, Notice 8 is the newest.
        assertEquals("Notice 8", page("").get(0).getTitle());
    }
}

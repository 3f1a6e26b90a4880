package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.LabelDetail;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A colleague label is created with members, shows in the label list, and is gone after delete. */
@RunWith(RobolectricTestRunner.class)
public class LabelRoundTripTest {

    @Before
    public void setUp() {
        // The configured server must point at the stub before any request is sent; the stub is
        // started before each test and stopped after it.
        MelvenixConfiguration.setServer(StubServer.start());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static LabelDetail listed(String name) throws Exception {
        GetLabelRequest list = new GetLabelRequest();
        list.setPage(0);
        // Only page 0 is read, so a label past the first 500 would read as not listed.
        list.setPagesize(500);
        GetLabelResponse labels = new GetLabelResponse();
        HttpRemoter.doRemote(list, labels);
        assertTrue(labels.getError(), labels.isSuccess());
        for (LabelDetail label : labels.getLabelDetails()) {
            if (name.equals(label.getName())) {
                return label;
            }
        }
        // Null means no label has that name; the check after delete relies on it.
        return null;
    }

    @Test
    public void createListDelete() throws Exception {
        EditLabelRequest create = new EditLabelRequest();
        create.setName("Lunch club");
        create.setUserIds(new String[]{"p2", "p5"});
        EditLabelResponse created = new EditLabelResponse();
        HttpRemoter.doRemote(create, created);
        assertTrue(created.getError(), created.isSuccess());

        LabelDetail label = listed("Lunch club");
        // If the created label is not listed, label is null and this line fails with a
        // NullPointerException rather than an assertion message.
        assertEquals(2, label.getCount());

        DeleteLabelRequest delete = new DeleteLabelRequest();
        // Delete goes by the id the list reported, not by the name.
        delete.setTagId(label.getId());
        DeleteLabelResponse deleted = new DeleteLabelResponse();
        HttpRemoter.doRemote(delete, deleted);
        assertTrue(deleted.getError(), deleted.isSuccess());
        assertNull(listed("Lunch club"));
    }
}

package com.zenleMex.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenleMex.checkin.domain.SignGroupInfo;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Check-in groups against the stand-in server: list, add, list again, delete. */
@RunWith(RobolectricTestRunner.class)
public class SignGroupOperatePresenterTest {

    /**
     * Each callback appends [ok, payload]; await takes them in arrival order.
     */
    private final List<Object[]> replies = new ArrayList<>();

    @Before
    public void setUp() {
        MelvenixConfiguration.setServer(StubServer.start());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Waits up to 5 s, running the main looper; exactly one reply is expected per call, so a
     * second reply fails.
     */
    private Object[] await() throws InterruptedException {
        for (int i = 0; i < 200 && replies.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, replies.size());
        return replies.remove(0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void addedGroupIsListedAndDeleted() throws Exception {
        SignGroupOperatePresenter presenter = new SignGroupOperatePresenter(RuntimeEnvironment.getApplication());
        presenter.setGetCallback((ok, list) -> replies.add(new Object[]{ok, list}));
        presenter.setEditCallback((ok, info) -> replies.add(new Object[]{ok, info}));
        presenter.setDelCallback((ok, info) -> replies.add(new Object[]{ok, info}));

        presenter.getSignGroup(0, 10, RuntimeEnvironment.getApplication());
        List<SignGroupInfo> before = (List<SignGroupInfo>) await()[1];
        // The server's starting list already holds this group.
        assertEquals("Head office", before.get(0).getSignGroupName());

        SignGroupInfo group = new SignGroupInfo();
        group.setSignGroupName("Night shift");
        presenter.addSignGroup(group);
        Object[] added = await();
        assertTrue((Boolean) added[0]);
        SignGroupInfo saved = (SignGroupInfo) added[1];
        // The id comes from the server; delSignGroup needs it.
        assertNotNull(saved.getGroupId());

        presenter.getSignGroup(0, 10, RuntimeEnvironment.getApplication());
        List<SignGroupInfo> after = (List<SignGroupInfo>) await()[1];
        assertEquals(before.size() + 1, after.size());
        // The new group is listed last.
        assertEquals("Night shift", after.get(after.size() - 1).getSignGroupName());

        presenter.delSignGroup(saved, RuntimeEnvironment.getApplication());
        assertTrue((Boolean) await()[0]);
        presenter.getSignGroup(0, 10, RuntimeEnvironment.getApplication());
        // After the delete, the count is back to the starting one.
        assertEquals(before.size(), ((List<SignGroupInfo>) await()[1]).size());
    }
}

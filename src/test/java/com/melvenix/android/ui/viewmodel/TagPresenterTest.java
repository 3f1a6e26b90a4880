package com.melvenix.android.ui.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.domain.MarkInfo;
import com.melvenix.android.ui.abstractview.ITagView;
import com.melvenix.android.ui.activity.SetCalendarActivity;
import com.melvenix.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The mark list: its reminder opens SetCalendarActivity; marks load from the server and are removed. */
@RunWith(RobolectricTestRunner.class)
public class TagPresenterTest {

    /**
     * Records what the presenter renders: shown mirrors the list and stops counts finished loads,
     * which await waits on.
     */
    static class View implements ITagView {
        final List<MarkInfo> shown = new ArrayList<>();
        final List<String> toasts = new ArrayList<>();
        boolean hasMore;
        int stops;

        /**
         * Fails on an empty list; only meaningful once a page is shown.
         */
        public String getLastItemId() { return shown.get(shown.size() - 1).id; }
        public void startLoadingView(boolean isRefresh) { }
        public void stopLoadingView(boolean isRefresh, boolean success, boolean more) { stops++; }
        /**
         * A refresh replaces the list; renderMoreList appends to it.
         */
        public void renderRefreshList(List<MarkInfo> tags, boolean more) { shown.clear(); shown.addAll(tags); hasMore = more; }
        public void renderMoreList(List<MarkInfo> tags, boolean more) { shown.addAll(tags); hasMore = more; }
        public void renderToast(String msg) { toasts.add(msg); }
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void reminderOpensSetCalendar() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TagPresenter presenter = new TagPresenter();
        // No server is set here: the reminder only starts a screen from the host.
        presenter.setContext(host);
        MarkInfo mark = new MarkInfo(new JSONObject("{\"id\":\"m1\",\"title\":\"周报\",\"media\":{\"type\":1}}"));
        presenter.setTagNotice(mark);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SetCalendarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("周报", ((MarkInfo) next.getSerializableExtra("bundle_key_markinfo")).title);
    }

    @Test
    public void loadsAndRemovesMarks() throws Exception {
        MelvenixConfiguration.setServer(StubServer.start());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TagPresenter presenter = new TagPresenter();
        View view = new View();
        presenter.setContext(host);
        presenter.setView(view);
        // The first load follows these calls; await(view, 1) waits for its stop.
        presenter.onCreate();
        presenter.onStart();
        presenter.onActivityCreated();
        await(view, 1);
        assertEquals(3, view.shown.size());
        assertEquals("Quarterly report", view.shown.get(0).title);
        assertEquals(false, view.hasMore);

        presenter.deleteTag(view.shown.get(0));
        // The removal runs on its own task: refresh until the list shows it.
        for (int stops = 2; stops < 40 && view.shown.size() == 3; stops++) {
            presenter.loadRefresh();
            await(view, stops);
        }
        assertEquals(2, view.shown.size());
        assertEquals("m2", view.shown.get(0).id);

        // m9 is not among the server's marks, so the removal fails and comes back as a toast.
        presenter.deleteTag(new MarkInfo(new JSONObject("{\"id\":\"m9\"}")));
        for (int i = 0; i < 200 && view.toasts.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("no mark m9", view.toasts.get(0));
    }

    /**
     * Polls up to 5 s, running the main looper so posted results land; the exact count also fails
     * on an extra stop.
     */
    private static void await(View view, int stops) throws InterruptedException {
        for (int i = 0; i < 200 && view.stops < stops; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(stops, view.stops);
    }
}

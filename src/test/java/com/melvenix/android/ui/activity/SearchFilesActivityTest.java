package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.domain.SearchFileModule;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.melvenix.client.R;
import com.melvenix.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** From the colleagues' search, the "file" entry of the search-type grid finds a shared file by name and filters by sender. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilesActivityTest {

    @Before
    public void setUp() {
        MelvenixConfiguration.setServer(StubServer.start());
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SearchFilesActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void theFileGridEntrySearchesFilesByName() throws Exception {
        Intent colleaguesSearch = new Intent().putExtra(SearchTypeCommonActivity.SEARCH_TYPE, 1);
        SearchContantsActivity contacts = Robolectric.buildActivity(SearchContantsActivity.class, colleaguesSearch).setup().get();
        ((EditText) contacts.findViewById(R.id.txtSearchedit)).setText("checklist");
        // Typing also fills the module's list of file senders. The search and filter below use it,
        // so the loop waits up to 5 s for it.
        for (int i = 0; i < 200 && SearchFileModule.getInstance().getAuthorInfos().isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView grid = (RecyclerView) contacts.findViewById(R.id.recyclerView_search_type);
        grid.measure(0, 0);
        // The grid is laid out so each cell has a view holder before the titles are read.
        grid.layout(0, 0, 1080, 600);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            TextView title = (TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title_search_adapter);
            // The file entry is matched by its localised title, not by position, so it is found
            // even if the grid order changes.
            if (contacts.getString(R.string.file).contentEquals(title.getText())) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // Robolectric records the launch without starting it, so the intent is taken and the
        // screen is built from it.
        Intent open = shadowOf(contacts).getNextStartedActivity();
        assertEquals(SearchFilesActivity.class.getName(), open.getComponent().getClassName());

        SearchFilesActivity files = Robolectric.buildActivity(SearchFilesActivity.class, open).setup().get();
        EditText input = (EditText) files.findViewById(R.id.txtSearchedit);
        // The keyword typed in the colleagues' search is carried over.
        assertEquals("checklist", input.getText().toString());
        // The keyboard's search key comes from the focused search box.
        input.requestFocus();
        // The shadow's current focus is set as well, so code reading getCurrentFocus sees the
        // search box.
        shadowOf(files).setCurrentFocus(input);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) files.findViewById(R.id.recycler_result);
        for (int i = 0; i < 200 && results.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one shared file matches the keyword.
        assertEquals(1, results.getAdapter().getItemCount());
        results.measure(0, 0);
        results.layout(0, 0, 1080, 2000);
        TextView name = (TextView) results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.common_item_withavatar_tv_name);
        assertEquals("Release checklist", name.getText().toString());
        // With results present, the no-result view must not show.
        assertTrue(files.findViewById(R.id.search_common_noresult).getVisibility() != View.VISIBLE);

        // The filter's senders: only files Dina Evans shared, and none of them is a checklist.
        files.findViewById(R.id.search_file_title_btn).performClick();
        RecyclerView senders = (RecyclerView) files.findViewById(R.id.rl_search_cover_filter_page).findViewById(R.id.search_file_autor_recycler);
        // Idle first so the filter page's sender list is filled before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // Width is exact at 1080. A height spec of 0 is UNSPECIFIED, so every sender row gets laid
        // out.
        senders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        senders.layout(0, 0, 1080, 600);
        // The filter lists three senders.
        assertEquals(3, senders.getChildCount());
        for (int i = 0; i < senders.getChildCount(); i++) {
            View sender = senders.getChildAt(i);
            // The sender is picked by the shown name, and clicking the row's item applies the
            // filter.
            if ("Dina Evans".contentEquals(((TextView) sender.findViewById(R.id.tv_filter_name_normal)).getText())) {
                sender.findViewById(R.id.tv_filter_item_normal).performClick();
            }
        }
        // Filtering by that sender finds no checklist, so the loop waits up to 5 s for the
        // no-result view.
        for (int i = 0; i < 200 && files.findViewById(R.id.search_common_noresult).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, files.findViewById(R.id.search_common_noresult).getVisibility());
    }

    @Test
    public void theFilterOpensWhenNoSenderIsKnown() {
        // With no known senders, the filter must still open instead of failing.
        SearchFileModule.getInstance().setAuthorInfos(null);
        Intent open = new Intent().putExtra(SearchTypeCommonActivity.SEARCH_TYPE, 3);
        SearchFilesActivity files = Robolectric.buildActivity(SearchFilesActivity.class, open).setup().get();
        files.findViewById(R.id.search_file_title_btn).performClick();
        assertEquals(View.VISIBLE, files.findViewById(R.id.rl_search_cover_filter_page).getVisibility());
    }
}

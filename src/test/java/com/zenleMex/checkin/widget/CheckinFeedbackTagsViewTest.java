/*
 * Robolectric test that a CheckinFeedbackTagsView with two tags draws its selected child in
 * another text colour than the other one.
 */
package com.zenleMex.checkin.widget;

import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The feedback tags: the selected one looks different from the others. */
@RunWith(RobolectricTestRunner.class)
public class CheckinFeedbackTagsViewTest {

    @Test
    public void selectedTagIsDrawnInAnotherColor() {
        CheckinFeedbackTagsView view = new CheckinFeedbackTagsView(RuntimeEnvironment.getApplication());
        view.setTags(Arrays.asList("Traffic", "Client visit"));
        // The second tag is selected, so child 1 is compared against the unselected child 0.
        view.setSelectedIndex(1);
        assertNotEquals(((TextView) view.getChildAt(0)).getCurrentTextColor(),
                ((TextView) view.getChildAt(1)).getCurrentTextColor());
    }
}

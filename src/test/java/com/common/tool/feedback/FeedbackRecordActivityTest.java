/*
 * Builds the feedback record screen through its whole lifecycle and checks three things: the title
 * text, that the list holds exactly two records whose first content equals the mock_record_first
 * string, and that clicking the right button finishes the activity.
 */
package com.common.tool.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.smart.edge_screen_song.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedbackRecordActivityTest {

    @Test
    public void listsTheTwoRecordsAndCloses() {
        // setup() runs create, start, resume and visible, so the title view and the list adapter
        // exist before they are looked up.
        ActivityController<FeedbackRecordActivity> controller = Robolectric.buildActivity(FeedbackRecordActivity.class).setup();
        FeedbackRecordActivity activity = controller.get();

        assertEquals("Feedback record", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        ListView list = activity.getListView();
        assertEquals(2, list.getAdapter().getCount());
        FeedbackRecord first = (FeedbackRecord) list.getAdapter().getItem(0);
        assertEquals(activity.getString(R.string.mock_record_first), first.content);

        // performClick calls the listener at once, so isFinishing can be checked without running
        // the looper.
        activity.findViewById(R.id.right_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}

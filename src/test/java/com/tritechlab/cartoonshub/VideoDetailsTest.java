/*
 * Checks ActivityScreenVideoDetails: the fields shown for a video, its entry in the recent list,
 * the intent the play button sends, related videos, and an unknown id. open sets
 * Constant.LATEST_IDD before creating the screen, as a row tap does, then waits for the progress
 * bar to be gone as the sign that the answer has arrived.
 */
package com.tritechlab.cartoonshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest extends ApiTestBase {

    /** Starts the details the way a row does, and waits for its answer. */
    private static ActivityScreenVideoDetails open(String id) throws InterruptedException {
        Constant.LATEST_IDD = id;
        ActivityScreenVideoDetails details = Robolectric.setupActivity(ActivityScreenVideoDetails.class);
        // The progress bar turns GONE once the request finishes, for a found video and for an
        // unknown id alike.
        waitFor(() -> details.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return details;
    }

    private static String text(ActivityScreenVideoDetails details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVideoAndRecordsItAsRecentOnce() throws Exception {
        ActivityScreenVideoDetails details = open("23");
        assertEquals("Guitar story", text(details, R.id.text));
        assertEquals("Music", text(details, R.id.text_category));
        assertEquals("1.7M (views)", text(details, R.id.text_view));
        assertEquals("A short film about the guitar.", text(details, R.id.text_description));
        // Opening 5 and then 23 again must leave 23 recorded once: the recent list ends up with 2
        // entries, 23 first and 5 after it.
        open("5");
        open("23");

        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        RecyclerView recentRow = activity.findViewById(R.id.rv_recent_video);
        waitForRows(activity.findViewById(R.id.rv_most_video), 1);
        // The "no recent" layout hides once at least one video has been viewed.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_no_recent).getVisibility());
        assertEquals("Guitar story", text(recentRow, 0, R.id.text));

        activity.findViewById(R.id.btn_recent_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recent = activity.getSupportFragmentManager().findFragmentById(R.id.Container).requireView().findViewById(R.id.rv_video);
        assertEquals(2, recent.getAdapter().getItemCount());
        assertEquals("Guitar story", text(recent, 0, R.id.text));
        assertEquals("Heron story", text(recent, 1, R.id.text));
    }

    @Test
    public void playHandsTheVideoOn() throws Exception {
        // Each case pairs an id with the address it plays; one is a web video page and one a
        // direct file, and both go out as an ACTION_VIEW intent.
        String[][] cases = {{"4", "https://www.youtube.com/watch?v=yt00000004"}, {"3", "http://media.example/videos/3.mp4"}};
        for (String[] video : cases) {
            ActivityScreenVideoDetails details = open(video[0]);
            details.findViewById(R.id.btn_play).performClick();
            Intent intent = shadowOf(details).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(video[1], intent.getDataString());
        }
    }

    @Test
    public void aRelatedTapOpensThatVideo() throws Exception {
        ActivityScreenVideoDetails details = open("23");
        RecyclerView related = details.findViewById(R.id.rv_related);
        // Video 23 has 7 related videos, with Cello story first.
        assertEquals(7, related.getAdapter().getItemCount());
        assertEquals("Cello story", text(related, 0, R.id.text));
        row(related, 0).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(ActivityScreenVideoDetails.class.getName(), intent.getComponent().getClassName());
        // The related tap stored Cello story's id in Constant.LATEST_IDD, so opening details with
        // that id shows it.
        assertEquals("Cello story", text(open(Constant.LATEST_IDD), R.id.text));
    }

    @Test
    public void anUnknownIdSaysNoData() throws Exception {
        ActivityScreenVideoDetails details = open("999");
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        // With no data, the name stays empty and nothing else is started.
        assertEquals("", text(details, R.id.text));
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}

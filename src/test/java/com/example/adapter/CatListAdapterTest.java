/*
 * Tests CatListAdapter in a real RecyclerView 400 pixels high, holding twenty videos. One test
 * checks that load-more fires once when the last row comes into view and fires again only after
 * setLoaded. The other checks that a null entry gets view type 0 and shows an indeterminate
 * progress bar. The listener counts its calls in loads, and scrollTo runs the main looper so each
 * scroll and its callbacks finish before the next assertion.
 */
package com.example.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemMostView;
import com.tritechlab.cartoonshub.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CatListAdapterTest {

    private RecyclerView recyclerView;
    private ArrayList<ItemMostView> videos;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A plain Activity carries no app theme, so the context is wrapped in AppTheme to let the
        // adapter's rows inflate with the app's styles.
        recyclerView = new RecyclerView(new ContextThemeWrapper(activity, R.style.AppTheme));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The fixed 400-pixel height keeps only a few rows on screen, so which rows are visible
        // depends on the scroll position.
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        videos = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            ItemMostView video = new ItemMostView();
            video.setId(String.valueOf(i));
            video.setVideoName("video " + i);
            video.setViewC("10");
            video.setType("local");
            video.setImageUrl("http://media.example/images/" + i + ".png");
            videos.add(video);
        }
    }

    private CatListAdapter attach() {
        CatListAdapter adapter = new CatListAdapter(recyclerView.getContext(), videos, recyclerView);
        adapter.setOnLoadMoreListener(() -> loads++);
        recyclerView.setAdapter(adapter);
        // Idling after setting the adapter runs the first layout, so the test begins with row 0 in
        // view and no load counted.
        scrollTo(0);
        return adapter;
    }

    private void scrollTo(int position) {
        recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadMoreFiresOnceAtTheLastRowAndAgainOnlyAfterSetLoaded() {
        CatListAdapter adapter = attach();
        // Row 18 in view leaves row 19 off screen, so nothing fires. Row 19 fires once. Going back
        // to 0 and down to 19 again still counts 1, because the adapter stays in its loading
        // state.
        scrollTo(18);
        assertEquals(0, loads);
        scrollTo(19);
        assertEquals(1, loads);
        scrollTo(0);
        scrollTo(19);
        assertEquals(1, loads);

        // setLoaded clears the loading state, so reaching row 19 again makes the count 2.
        adapter.setLoaded();
        scrollTo(0);
        scrollTo(19);
        assertEquals(2, loads);
    }

    @Test
    public void aNullEntryShowsAsTheProgressRow() {
        // The trailing null becomes position 20. Video rows report type 1 and the null reports
        // type 0.
        videos.add(null);
        CatListAdapter adapter = attach();
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(20));
        scrollTo(20);
        ProgressBar progress = recyclerView.getLayoutManager().findViewByPosition(20).findViewById(R.id.progressBar1);
        assertTrue(progress.isIndeterminate());
    }
}

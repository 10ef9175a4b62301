/*
 * Checks the list screens reached from the drawer and from Home's buttons. The tests cover
 * category card colours and a category tap, the Latest and Most viewed orders, the favourite
 * toggle with the Favourites list and its database, All videos paging, and About us. navigate
 * creates the activity on first use and then reuses it, while shownList takes the rv_video list of
 * whatever fragment is in the Container and waits for its rows.
 */
package com.tritechlab.cartoonshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.favorite.DatabaseHelper;
import com.example.fragment.CategoryListTabFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends ApiTestBase {

    /**
     * Null until the first navigate; JUnit makes a new test instance per test, so each test gets
     * its own activity.
     */
    private DashboardActivity activity;

    /** Opens a screen from the navigation. */
    private void navigate(int menuId) {
        if (activity == null) {
            activity = Robolectric.setupActivity(DashboardActivity.class);
        }
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(menuId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a list screen from the navigation and returns its list once it holds count rows. */
    private RecyclerView open(int menuId, int count) throws InterruptedException {
        navigate(menuId);
        return shownList(count);
    }

    private RecyclerView shownList(int count) throws InterruptedException {
        // The list is found inside the current fragment's own view, because a screen that replaced
        // another may also contain an rv_video.
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.Container).requireView().findViewById(R.id.rv_video);
        waitForRows(list, count);
        return list;
    }

    private static int resourceOf(ImageView image) {
        // Reads which drawable resource the image was set from, so the toggle's state can be
        // compared by resource id.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoryCardsAlternateAndATapListsOnlyThatCategory() throws Exception {
        navigate(R.id.menu_go_home);
        activity.findViewById(R.id.btn_cat_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = shownList(3);
        // Card colours alternate by position: cat_bg_1 at even positions and cat_bg_2 at odd ones.
        int[] colours = {R.color.cat_bg_1, R.color.cat_bg_2, R.color.cat_bg_1};
        for (int i = 0; i < colours.length; i++) {
            assertEquals(activity.getColor(colours[i]), ((CardView) row(categories, i)).getCardBackgroundColor().getDefaultColor());
        }

        // Index 1 is Space; all 9 of its videos must carry that category.
        tap(categories, 1);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.Container);
        assertEquals(CategoryListTabFragment.class, shown.getClass());
        assertEquals("Space", activity.getSupportActionBar().getTitle());
        RecyclerView videos = shownList(1);
        assertEquals(9, videos.getAdapter().getItemCount());
        for (int i = 0; i < 9; i++) {
            assertEquals("Space", text(videos, i, R.id.text_category));
        }

        // Back pops to the Category screen, whose tag gives back the "Category" title.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Category", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void latestIsNewestFirstAndMostViewedShowsViews() throws Exception {
        // The Latest list is newest first: 26 rows, with Otter story last at index 25.
        RecyclerView latest = open(R.id.menu_go_latest, 26);
        assertEquals("Cello story", text(latest, 0, R.id.text));
        assertEquals("Trumpet story", text(latest, 1, R.id.text));
        assertEquals("Otter story", text(latest, 25, R.id.text));

        navigate(R.id.menu_go_home);
        activity.findViewById(R.id.btn_most_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView most = shownList(26);
        assertEquals("Guitar story", text(most, 0, R.id.text));
        // The Most viewed list appends "(views)" to the count, where Home's row shows the count
        // alone.
        assertEquals("1.7M (views)", text(most, 0, R.id.text_view));
        assertEquals("Galaxy story", text(most, 1, R.id.text));
    }

    @Test
    public void theFavouriteToggleAddsAndRemovesAndTheFavouritesListFollows() throws Exception {
        RecyclerView latest = open(R.id.menu_go_latest, 26);
        // Row 1 is Trumpet story, whose toggle starts unselected.
        ImageView toggle = row(latest, 1).findViewById(R.id.floating_fav);
        assertEquals(R.drawable.ic_d_favorite, resourceOf(toggle));
        toggle.performClick();
        assertEquals(R.drawable.ic_d_selected, resourceOf(toggle));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());

        RecyclerView favourites = open(R.id.menu_go_favourite, 1);
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals("Trumpet story", text(favourites, 0, R.id.text));
        ImageView favouriteToggle = row(favourites, 0).findViewById(R.id.floating_fav);
        assertEquals(R.drawable.ic_d_selected, resourceOf(favouriteToggle));
        favouriteToggle.performClick();
        assertEquals(R.drawable.ic_d_favorite, resourceOf(favouriteToggle));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        // Id 25 is the video just removed, so the database no longer holds it as a favourite.
        assertFalse(new DatabaseHelper(RuntimeEnvironment.getApplication()).getFavouriteById("25"));
        // A count of 0 lets waitForRows return as soon as the list has an adapter, and the
        // reopened list must then be empty.
        assertEquals(0, open(R.id.menu_go_favourite, 0).getAdapter().getItemCount());
    }

    @Test
    public void allVideosPagesTenAtATimeThenSaysNoMore() throws Exception {
        // All videos shows 10 rows first, then grows to 20 and to 26 as the last row is reached
        // each time.
        RecyclerView all = open(R.id.menu_go_all_video, 10);
        for (int loaded : new int[]{20, 26}) {
            row(all, all.getAdapter().getItemCount() - 1);
            // the progress row stands at the end while the next page is on its way
            assertEquals(0, all.getAdapter().getItemViewType(all.getAdapter().getItemCount() - 1));
            // The clock is advanced 1200 ms before waiting for the rows, so a next-page load held
            // back by a delay can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
            waitForRows(all, loaded);
            assertEquals(loaded, all.getAdapter().getItemCount());
        }
        assertEquals("Otter story", text(all, 25, R.id.text));
        // Scrolling away and back brings the last row into view again; with no page left, a toast
        // appears and the count stays 26.
        row(all, 0);
        row(all, 25);
        assertEquals("No more videos", ShadowToast.getTextOfLatestToast());
        assertEquals(26, all.getAdapter().getItemCount());
    }

    @Test
    public void leavingAllVideosWhileTheNextPageWaitsKeepsTheAppRunning() throws Exception {
        RecyclerView all = open(R.id.menu_go_all_video, 10);
        // Row 9 is the last row of the first page, so showing it starts a next-page load; leaving
        // for Home before the delay runs out must not end the app.
        row(all, 9);
        navigate(R.id.menu_go_home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("Home", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void aboutUsShowsTheAppsDetails() throws Exception {
        navigate(R.id.menu_go_about);
        TextView name = activity.findViewById(R.id.text_app_name);
        // The details fill in asynchronously, so the test waits until the name has text.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("About us", activity.getSupportActionBar().getTitle());
        assertEquals("Video Catalogue", name.getText().toString());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
        assertEquals("Example Media", ((TextView) activity.findViewById(R.id.text_company)).getText().toString());
        assertEquals("hello@media.example", ((TextView) activity.findViewById(R.id.text_email)).getText().toString());
        // About us is item 5 in the drawer.
        assertTrue(((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().getItem(5).isChecked());
    }
}

/*
 * Drives DashboardActivity against the API started by ApiTestBase. The tests cover the Home
 * screen's title, drawer items, rows, slider and row tap; the Home buttons opening their screens
 * and Back returning to Home; a category tap opening that category's videos; and the dialog shown
 * without a network. Each test builds a new activity and waits on the main looper through
 * ApiTestBase's helpers, because rows appear only once the API has answered.
 */
package com.tritechlab.cartoonshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.fragment.CategoryFragment;
import com.example.fragment.CategoryListTabFragment;
import com.example.fragment.HomeFragment;
import com.example.fragment.LatestVideoTabFragment;
import com.example.fragment.MostViewVideoFragment;
import com.example.fragment.RecentViewVideoFragment;
import com.example.util.Constant;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import me.relex.circleindicator.CircleIndicator;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest extends ApiTestBase {

    @Test
    public void opensOnHomeWithRowsFromTheApi() throws Exception {
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        RecyclerView most = activity.findViewById(R.id.rv_most_video);
        // Home's lists fill asynchronously, so the test waits for a row before checking anything
        // on the screen.
        waitForRows(most, 1);

        assertEquals("Home", activity.getSupportActionBar().getTitle());
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        String[] items = {"Home", "Category", "Latest", "All videos", "Favourites", "About us"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getItem(i).getTitle().toString());
        }
        // Item 0 is checked by the highLightNavigation(0) call that onCreate makes on a first
        // start.
        assertTrue(menu.getItem(0).isChecked());

        // most viewed first, newest first, every category; nothing viewed yet
        assertEquals("Guitar story", text(most, 0, R.id.text));
        // Home's rows show the shortened count alone, without the "(views)" suffix that the Most
        // viewed list adds.
        assertEquals("1.7M", text(most, 0, R.id.text_view));
        assertEquals("Cello story", text(activity.findViewById(R.id.rv_latest_video), 0, R.id.text));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_cat_video)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_no_recent).getVisibility());
        // A row click starts the details activity and leaves the tapped video's id in
        // Constant.LATEST_IDD, the same static that VideoDetailsTest sets before opening details.
        row(most, 0).performClick();
        assertEquals(ActivityScreenVideoDetails.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("23", Constant.LATEST_IDD);

        // the slider pages through the five featured videos, one every 2.5 s, and the dots follow
        ViewPager slider = activity.findViewById(R.id.viewPager);
        assertEquals(5, slider.getAdapter().getCount());
        assertEquals(5, ((CircleIndicator) activity.findViewById(R.id.indicator_unselected_background)).getChildCount());
        // Each 2.5 s of looper time advances the slider by one page. The page is read after the
        // first interval and compared after the second, and the modulo covers the wrap from page 4
        // to page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        int page = slider.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals((page + 1) % 5, slider.getCurrentItem());

        // the pages beside the current one are smaller, and not faded: alpha is removed
        int target = slider.getCurrentItem() == 2 ? 3 : 2;
        slider.setCurrentItem(target, false);
        // Pages are found by the position tag they carry, so the tag for target + 1 is the page
        // just after the current one.
        View next = slider.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION" + (target + 1));
        assertEquals(0.9f, next.getScaleX(), 0.001f);
        assertEquals(1f, slider.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION" + target).getScaleX(), 0.001f);
        assertEquals(1f, next.getAlpha(), 0.001f);
    }

    @Test
    public void homeButtonsOpenTheirScreenAndBackReturns() throws Exception {
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        // The buttons, screens and titles are parallel arrays indexed together.
        int[] buttons = {R.id.btn_latest_video, R.id.btn_most_video, R.id.btn_recent_video};
        Class<?>[] screens = {LatestVideoTabFragment.class, MostViewVideoFragment.class, RecentViewVideoFragment.class};
        String[] titles = {"Latest", "Most viewed", "Recently viewed"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.Container);
            assertEquals(screens[i], shown.getClass());
            assertEquals(titles[i], activity.getSupportActionBar().getTitle());
            // Only Latest has a drawer item (index 2). Most viewed and Recently viewed have no
            // item, so item 2 stays unchecked for them.
            assertEquals(i == 0, menu.getItem(2).isChecked());

            // Back pops the entry the button pushed, and the back-stack listener restores the
            // "Home" title and checks item 0.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.Container);
            assertEquals(HomeFragment.class, home.getClass());
            // Checks that Home is shown again, not merely present in the Container.
            assertFalse(home.isHidden());
            assertEquals("Home", activity.getSupportActionBar().getTitle());
            assertTrue(menu.getItem(0).isChecked());
        }

        // The Category button is checked without a Back step: it sets the Category screen, its
        // title and drawer item 1.
        activity.findViewById(R.id.btn_cat_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CategoryFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.Container).getClass());
        assertEquals("Category", activity.getSupportActionBar().getTitle());
        assertTrue(menu.getItem(1).isChecked());
    }

    @Test
    public void aCategoryTapOnHomeOpensThatCategorysVideos() throws Exception {
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        RecyclerView categories = activity.findViewById(R.id.rv_cat_video);
        waitForRows(categories, 3);
        // Index 2 is the third category, Music; its list holds 8 videos, and the last one, at
        // index 7, is checked for its category.
        tap(categories, 2);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.Container);
        assertEquals(CategoryListTabFragment.class, shown.getClass());
        assertEquals("Music", activity.getSupportActionBar().getTitle());
        RecyclerView videos = shown.requireView().findViewById(R.id.rv_video);
        waitForRows(videos, 1);
        assertEquals(8, videos.getAdapter().getItemCount());
        assertEquals("Music", text(videos, 7, R.id.text_category));
    }

    @Test
    public void withoutNetworkTheDialogShows() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the activity shows its "No connection" dialog during setup,
        // so the test needs no wait.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.setupActivity(DashboardActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No connection", shadowOf(dialog).getTitle().toString());
    }
}

/*
 * Hosts every screen as a fragment in one Container under a toolbar and a navigation drawer.
 * Choosing a drawer item closes the drawer, clears the back stack and replaces the Container's
 * fragment, tagging it with its title. On a first start, Home is loaded and its item is checked. A
 * back-stack listener reads the tag of whatever fragment is then in the Container and sets the
 * toolbar title from it, and checks each drawer item whose title equals it. The fragmentManager
 * field is set in onCreate, before either listener or loadFrag can use it.
 */
package com.tritechlab.cartoonshub;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.fragment.AboutUsFragment;
import com.example.fragment.AllVideoFragment;
import com.example.fragment.CategoryFragment;
import com.example.fragment.FavouriteFragment;
import com.example.fragment.HomeFragment;
import com.example.fragment.LatestVideoTabFragment;
import com.google.android.material.navigation.NavigationView;

/**
 * The launcher: a toolbar, the Container that every screen's fragment goes into, and the
 * navigation drawer. The first three navigation items are Home (0), Category (1) and Latest (2),
 * the indexes HomeFragment passes to highLightNavigation.
 */
public class DashboardActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Kept as a field because loadFrag and the back-stack listener both use it after onCreate
     * returns.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        // The toggle links the drawer to the toolbar's navigation icon, and it must be added as a
        // drawer listener so the icon follows the drawer as it opens and closes.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState sets the icon to the drawer's current state; without it the icon can disagree
        // with the drawer until the drawer first moves.
        toggle.syncState();

        fragmentManager = getSupportFragmentManager();
        // Screens that a button opens on top of another are tagged with their title, so Back
        // gives the title, and the navigation mark, of the screen it returns to.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The listener runs on pops and pushes alike. A fragment added without a tag
                // leaves both the title and the checked item as they were.
                Fragment current = fragmentManager.findFragmentById(R.id.Container);
                if (current != null && current.getTag() != null) {
                    setToolbarTitle(current.getTag());
                    Menu menu = navigationView.getMenu();
                    // A tag that names no drawer item, such as "Most viewed" in the tests, sets
                    // only the title, so no item becomes checked.
                    for (int i = 0; i < menu.size(); i++) {
                        // getTitle returns a CharSequence that need not be a String, so
                        // contentEquals compares characters where equals could fail.
                        if (current.getTag().contentEquals(menu.getItem(i).getTitle())) {
                            highLightNavigation(i);
                        }
                    }
                }
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                drawerLayout.closeDrawers();
                switch (menuItem.getItemId()) {
                    case R.id.menu_go_home:
                        loadFrag(new HomeFragment(), getString(R.string.menu_home));
                        break;
                    case R.id.menu_go_category:
                        loadFrag(new CategoryFragment(), getString(R.string.menu_category));
                        break;
                    case R.id.menu_go_latest:
                        loadFrag(new LatestVideoTabFragment(), getString(R.string.menu_latest));
                        break;
                    case R.id.menu_go_all_video:
                        loadFrag(new AllVideoFragment(), getString(R.string.menu_all_video));
                        break;
                    case R.id.menu_go_favourite:
                        loadFrag(new FavouriteFragment(), getString(R.string.menu_favourite));
                        break;
                    case R.id.menu_go_about:
                        loadFrag(new AboutUsFragment(), getString(R.string.menu_about));
                        break;
                    // Returning false for an id outside the switch leaves the item unchecked and
                    // loads nothing.
                    default:
                        return false;
                }
                menuItem.setChecked(true);
                return true;
            }
        });

        // savedInstanceState is null only on a first creation; after a recreation the fragment
        // manager restores the Container's fragment, so Home is not loaded over it.
        if (savedInstanceState == null) {
            loadFrag(new HomeFragment(), getString(R.string.menu_home));
            highLightNavigation(0);
        }
    }

    /**
     * Shows the fragment as the one screen in the Container; what a button had opened on top of
     * the previous screen goes with it.
     */
    private void loadFrag(Fragment fragment, String title) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and it happens immediately
        // so the replace below starts from an empty stack. The replace is not added to the back
        // stack, so Back has no entry to pop here.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The title doubles as the fragment's tag, which the back-stack listener reads to restore
        // the title and the checked item after Back.
        fragmentManager.beginTransaction().replace(R.id.Container, fragment, title).commit();
        // Set after the pop, because the pop fires the back-stack listener, which sets the title
        // of the fragment it uncovered.
        setToolbarTitle(title);
    }

    public void setToolbarTitle(String title) {
        // getSupportActionBar is non-null only after setSupportActionBar in onCreate, so calling
        // this before then fails.
        getSupportActionBar().setTitle(title);
    }

    public void highLightNavigation(int position) {
        // The position indexes the menu's items in order; a position outside the menu throws.
        navigationView.getMenu().getItem(position).setChecked(true);
    }
}

/*
 * Builds the home screen: one background task fetches a JSON document from the home endpoint and
 * parses it into featured, most-viewed, latest and category lists. A follow-up step then binds
 * those lists to a scaling view pager and three horizontal rows. The recently watched row is
 * filled separately from a local database on every resume, so it stays current without a new
 * network call. The featured list is handed to the pager adapter through the static
 * Constant.mList, and a self-rescheduling runnable advances the pager every 2500 ms. Buttons and
 * category taps swap other fragments into the activity's shared container.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.adapter.HomeCatAdapter;
import com.example.adapter.HomeLatestAdapter;
import com.example.adapter.HomeMostViewAdapter;
import com.example.adapter.HomeRecentAdapter;
import com.example.favorite.RecentDatabaseHelper;
import com.example.item.ItemCategory;
import com.example.item.ItemMostView;
import com.example.util.Constant;
import com.example.util.EnchantedViewPager;
import com.example.util.ItemOffsetDecoration;
import com.example.util.JsonUtils;
import com.example.util.RecyclerTouchListener;
import com.squareup.picasso.Picasso;
import com.tritechlab.cartoonshub.ActivityScreenVideoDetails;
import com.tritechlab.cartoonshub.DashboardActivity;
import com.tritechlab.cartoonshub.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private EnchantedViewPager mViewPager;
    private CircleIndicator circleIndicator;
    private RecyclerView recyclerViewMostVideo, recyclerViewLatestVideo, recyclerViewRecentVideo, recyclerViewCatVideo;
    private ScrollView mScrollView;
    private FragmentManager fragmentManager;
    private Button btnMost, btnLatest, btnRecent, btnCategory;
    private ProgressBar mProgressBar;
    /**
     * The three server-fed lists and mCatList are appended to only by HomeSlider.onPostExecute;
     * mRecentList is replaced wholesale from the database in each onResume.
     */
    private ArrayList<ItemMostView> mSliderList, mMostViewList, mLatestList, mRecentList;
    private ArrayList<ItemCategory> mCatList;
    private HomeMostViewAdapter homeMostViewAdapter;
    private HomeLatestAdapter homeLatestAdapter;
    private HomeRecentAdapter homeRecentAdapter;
    private HomeCatAdapter homeCatAdapter;
    /**
     * Stays null unless the slider list is non-empty, and autoPlay checks it, so no auto-play loop
     * runs without featured videos.
     */
    private CustomViewPagerAdapter mAdapter;
    private final String TAG = HomeFragment.class.getSimpleName();
    private RecentDatabaseHelper recentDatabaseHelper;
    private RelativeLayout relativeLayoutNoRecent;
    ItemCategory itemCategory;

    /**
     * Only ever grows; autoPlay takes it modulo the page count, so with 3 pages the pages shown
     * are 0, 1, 2, 0, 1 and so on.
     */
    private int currentCount = 0;
    private int AD_COUNT = 0;

    public HomeFragment() {
        // Required empty public constructor
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Lists exist before the fetch starts so the parser can append to them and the adapters
        // are never built over null.
        mSliderList = new ArrayList<>();
        mMostViewList = new ArrayList<>();
        mLatestList = new ArrayList<>();
        mCatList = new ArrayList<>();
        mRecentList = new ArrayList<>();
        recentDatabaseHelper = new RecentDatabaseHelper(getActivity());

        ((DashboardActivity) requireActivity()).setToolbarTitle(getString(R.string.menu_home));
        // The activity's manager, not a child manager, is used so transactions can hide or replace
        // this fragment itself inside R.id.Container.
        fragmentManager = requireActivity().getSupportFragmentManager();

        mProgressBar = view.findViewById(R.id.progressBar);
        mScrollView = view.findViewById(R.id.scrollView);

        mViewPager = view.findViewById(R.id.viewPager);
        circleIndicator = view.findViewById(R.id.indicator_unselected_background);
        recyclerViewMostVideo = view.findViewById(R.id.rv_most_video);
        recyclerViewLatestVideo = view.findViewById(R.id.rv_latest_video);
        recyclerViewRecentVideo = view.findViewById(R.id.rv_recent_video);
        recyclerViewCatVideo = view.findViewById(R.id.rv_cat_video);
        btnMost = view.findViewById(R.id.btn_most_video);
        btnLatest = view.findViewById(R.id.btn_latest_video);
        btnRecent = view.findViewById(R.id.btn_recent_video);
        btnCategory = view.findViewById(R.id.btn_cat_video);
        relativeLayoutNoRecent = view.findViewById(R.id.lay_no_recent);

        // RV MOST VIDEO
        recyclerViewMostVideo.setHasFixedSize(false);
        // Each row scrolls horizontally inside the vertical ScrollView, so nested scrolling is
        // turned off for every row.
        recyclerViewMostVideo.setNestedScrollingEnabled(false);
        recyclerViewMostVideo.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // One decoration instance is shared by all four rows so they get the same item spacing.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerViewMostVideo.addItemDecoration(itemDecoration);

        // RV LATEST VIDEO
        recyclerViewLatestVideo.setHasFixedSize(false);
        recyclerViewLatestVideo.setNestedScrollingEnabled(false);
        recyclerViewLatestVideo.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerViewLatestVideo.addItemDecoration(itemDecoration);

        // RV RECENT VIDEO
        recyclerViewRecentVideo.setHasFixedSize(false);
        recyclerViewRecentVideo.setNestedScrollingEnabled(false);
        recyclerViewRecentVideo.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerViewRecentVideo.addItemDecoration(itemDecoration);

        // RV CATEGORY VIDEO
        recyclerViewCatVideo.setHasFixedSize(false);
        recyclerViewCatVideo.setNestedScrollingEnabled(false);
        recyclerViewCatVideo.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerViewCatVideo.addItemDecoration(itemDecoration);

        // The latest, most-viewed and recent buttons hide this fragment and add the new one on the
        // back stack, so Back pops the added fragment and shows home again with its views and
        // lists kept.
        btnLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) requireActivity()).highLightNavigation(2);
                LatestVideoTabFragment latestVideoFragment = new LatestVideoTabFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(HomeFragment.this);
                fragmentTransaction.add(R.id.Container, latestVideoFragment, getString(R.string.menu_latest));
                fragmentTransaction.addToBackStack(getString(R.string.menu_latest));
                fragmentTransaction.commit();
                ((DashboardActivity) requireActivity()).setToolbarTitle(getString(R.string.menu_latest));
            }
        });

        btnMost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MostViewVideoFragment mostViewVideoFragment = new MostViewVideoFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(HomeFragment.this);
                fragmentTransaction.add(R.id.Container, mostViewVideoFragment, getString(R.string.most_video));
                fragmentTransaction.addToBackStack(getString(R.string.most_video));
                fragmentTransaction.commit();
                ((DashboardActivity) requireActivity()).setToolbarTitle(getString(R.string.most_video));
            }
        });

        btnRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecentViewVideoFragment recentViewVideoFragment = new RecentViewVideoFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(HomeFragment.this);
                fragmentTransaction.add(R.id.Container, recentViewVideoFragment, getString(R.string.recently_video));
                fragmentTransaction.addToBackStack(getString(R.string.recently_video));
                fragmentTransaction.commit();
                ((DashboardActivity) requireActivity()).setToolbarTitle(getString(R.string.recently_video));
            }
        });

        // Unlike the other buttons this replaces the fragment without a back-stack entry, so home
        // is removed and Back does not return to it.
        btnCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardActivity) requireActivity()).highLightNavigation(1);
                CategoryFragment categoryFragment = new CategoryFragment();
                fragmentManager.beginTransaction()
                        .replace(R.id.Container, categoryFragment).commit();
                ((DashboardActivity) requireActivity()).setToolbarTitle(getString(R.string.menu_category));
            }
        });

        // Without a network only a dialog is shown; setResultSlider is reached only from the
        // task's result, so the rows get no adapters until the fragment is recreated.
        if (JsonUtils.isNetworkAvailable(requireActivity())) {
            new HomeSlider().execute("https://videos.example/api.php?home");
        } else {
            JsonUtils.showDialogForInternetConection(requireActivity());
        }

        // Setting the pager effects after starting the task is fine, because the result is
        // delivered later on the main thread, after onCreateView returns.
        mViewPager.useScale();
        mViewPager.removeAlpha();
        return view;
    }

    /**
     * Runs once per fetch, after parsing, on the main thread, and binds whatever the parser
     * managed to fill, even if parsing stopped part way.
     */
    private void setResultSlider() {
        try {
            if (!mSliderList.isEmpty()) {
                // The pager adapter reads its count and items from this static, so it must be
                // assigned before the adapter is attached.
                Constant.mList = mSliderList;
                mAdapter = new CustomViewPagerAdapter();
                mViewPager.setAdapter(mAdapter);
                circleIndicator.setViewPager(mViewPager);
                autoPlay(mViewPager);
            }

            // getActivity is null if the fragment detached before the response arrived; the
            // adapters need a context, so binding is skipped then.
            if (getActivity() != null) {
                homeMostViewAdapter = new HomeMostViewAdapter(getActivity(), mMostViewList);
                recyclerViewMostVideo.setAdapter(homeMostViewAdapter);
            }

            if (getActivity() != null) {
                homeLatestAdapter = new HomeLatestAdapter(getActivity(), mLatestList);
                recyclerViewLatestVideo.setAdapter(homeLatestAdapter);
            }

            if (getActivity() != null) {
                homeCatAdapter = new HomeCatAdapter(getActivity(), mCatList);
                recyclerViewCatVideo.setAdapter(homeCatAdapter);
            }

            // The listener is added here rather than in onCreateView, so taps on the category row
            // do nothing until a fetch has completed.
            recyclerViewCatVideo.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                    recyclerViewCatVideo, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    // position indexes mCatList, the same list HomeCatAdapter was given, so the
                    // tapped row and the item match.
                    itemCategory = mCatList.get(position);
                    // Id, name and position are stored in static Constant fields before the
                    // category fragment is created, rather than passed as arguments.
                    Constant.CATEGORY_IDD = itemCategory.getCategoryId();
                    Constant.CATEGORY_TITLEE = itemCategory.getCategoryName();
                    Constant.POS_ID = position;

                    CategoryListTabFragment categoryListTabFragment = new CategoryListTabFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.hide(HomeFragment.this);
                    // The category name serves as both the fragment tag and the back-stack entry
                    // name.
                    fragmentTransaction.add(R.id.Container, categoryListTabFragment, Constant.CATEGORY_TITLEE);
                    fragmentTransaction.addToBackStack(Constant.CATEGORY_TITLEE);
                    fragmentTransaction.commit();
                    ((DashboardActivity) requireActivity()).setToolbarTitle(Constant.CATEGORY_TITLEE);

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        } catch (Exception ignored) {

        }
    }

    /**
     * Any exception from building the toast, such as a null context after the fragment detaches,
     * is swallowed so a late result cannot crash the screen.
     */
    public void showToast(String msg) {
        try {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /*############################### SLIDER ###########################*/
    private class HomeSlider extends AsyncTask<String, Void, String> {

        /**
         * Hides the content and shows the spinner until onPostExecute reverses both.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and returns the raw response body; null and empty results
            // are handled in onPostExecute.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            try {

                super.onPostExecute(s);
                mProgressBar.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);

                // Null and empty responses both show the no-data toast and skip setResultSlider,
                // leaving every row without an adapter.
                if (s == null) {
                    showToast(getString(R.string.no_data));
                } else if (s.length() == 0) {
                    showToast(getString(R.string.no_data));
                } else {
                    try {
                        // Expects a top-level object whose HD_VIDEO object holds four arrays. A
                        // JSONException on any key ends parsing there and keeps what was appended;
                        // if latest_video were missing, the slider and most-viewed lists would be
                        // filled while latest and categories stay empty.
                        JSONObject mainJson = new JSONObject(s);
                        JSONObject jsonObject = mainJson.getJSONObject("HD_VIDEO");
                        JSONArray mJsonArraySlider = jsonObject.getJSONArray("featured_videos");
                        for (int i = 0; i < mJsonArraySlider.length(); i++) {
                            JSONObject objJson = mJsonArraySlider.getJSONObject(i);
                            mSliderList.add(JsonUtils.getVideo(objJson));
                        }

                        JSONArray mJsonArrayMost = jsonObject.getJSONArray("most_viewed");
                        for (int i = 0; i < mJsonArrayMost.length(); i++) {
                            JSONObject objJson = mJsonArrayMost.getJSONObject(i);
                            mMostViewList.add(JsonUtils.getVideo(objJson));
                        }

                        JSONArray mJsonArrayLatest = jsonObject.getJSONArray("latest_video");
                        for (int i = 0; i < mJsonArrayLatest.length(); i++) {
                            JSONObject objJson = mJsonArrayLatest.getJSONObject(i);
                            mLatestList.add(JsonUtils.getVideo(objJson));
                        }

                        JSONArray mJsonArrayCat = jsonObject.getJSONArray("all_video_cat");
                        for (int i = 0; i < mJsonArrayCat.length(); i++) {
                            JSONObject objJson = mJsonArrayCat.getJSONObject(i);
                            ItemCategory objItem = new ItemCategory();
                            // getString throws when a key is absent, which ends the category loop
                            // at that item.
                            objItem.setCategoryName(objJson.getString("category_name"));
                            objItem.setCategoryId(objJson.getString("cid"));
                            objItem.setCategoryImageUrl(objJson.getString("category_image"));
                            mCatList.add(objItem);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached even after a JSONException, so partial results are still shown.
                    setResultSlider();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /*############################### SLIDER ADAPTER ###########################*/
    private class CustomViewPagerAdapter extends PagerAdapter {

        /**
         * Taken once in the constructor; if requireActivity throws there, it stays null.
         */
        private LayoutInflater inflater;

        private CustomViewPagerAdapter() {
            try {
                inflater = requireActivity().getLayoutInflater();
            } catch (Exception ignored) {
            }
        }

        @Override
        public int getCount() {
            // Read live from the static list on each call, so the count follows whatever
            // Constant.mList refers to.
            return Constant.mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an equality check
            // between them is enough.
            return view.equals(object);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.row_slider_item, container, false);

            ImageView imageView = view.findViewById(R.id.image);
            TextView textViewVideoName = view.findViewById(R.id.text);
            TextView textViewVideoCategory = view.findViewById(R.id.text_category);
            LinearLayout linearLayout = view.findViewById(R.id.rootLayout);
            TextView textViewVideoTime = view.findViewById(R.id.text_time);
            TextView textViewVideoView = view.findViewById(R.id.text_view);

            final ItemMostView itemSlider = Constant.mList.get(position);
            textViewVideoName.setText(itemSlider.getVideoName());
            // The view count arrives as a string and is parsed as an int before formatting; a
            // non-numeric value throws out of instantiateItem.
            textViewVideoView.setText(JsonUtils.Format(Integer.parseInt(itemSlider.getViewC()))
                    + " " + getResources().getString(R.string.views_text));
            textViewVideoCategory.setText(itemSlider.getCategoryName());
            textViewVideoTime.setText(itemSlider.getDuration());

            // local and server_url both load the stored image URL, youtube builds a thumbnail URL
            // from the video id, and any other type leaves the image unset.
            if (itemSlider.getType().equals("local")) {
                Picasso.with(getActivity()).load(itemSlider.getImageUrl()).into(imageView);
            } else if (itemSlider.getType().equals("server_url")) {
                Picasso.with(getActivity()).load(itemSlider.getImageUrl()).into(imageView);
            } else if (itemSlider.getType().equals("youtube")) {
                Picasso.with(getActivity()).load("https://img.youtube.com/vi/" + itemSlider.getVideoId() + "/hqdefault.jpg").into(imageView);
            }

            // Tag used by the pager to find the page view for its scale effect
            view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The chosen id is passed to the details screen through a static field,
                        // set before the activity starts, rather than as an intent extra.
                        Constant.LATEST_IDD = itemSlider.getId();
                        Intent intent = new Intent(getActivity(), ActivityScreenVideoDetails.class);
                        getActivity().startActivity(intent);

                    } catch (Exception e) {
                    }
                }
            });
            // Insertion index 0 is harmless because the pager matches pages to keys through
            // isViewFromObject, not child order.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view returned by instantiateItem, so the cast holds.
            container.removeView((View) object);
        }
    }

    /**
     * Each run reschedules itself after 2500 ms as long as the adapter has pages, so a single
     * chain drives the pager; any exception is logged and ends the chain.
     */
    private void autoPlay(final ViewPager viewPager) {
        viewPager.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mAdapter != null) {
                        if (viewPager.getAdapter().getCount() > 0) {
                            // With 4 pages and currentCount 9, index is 9 % 4 = 1, and the counter
                            // becomes 10 for the next tick.
                            int index = currentCount % mAdapter.getCount();
                            currentCount++;
                            viewPager.setCurrentItem(index);
                            autoPlay(viewPager);
                        }
                    }
                } catch (Exception e) {
                    Log.e("TAG", "auto scroll pager error.", e);
                }
            }
        }, 2500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, including the return from a back-stack fragment, so videos
        // watched meanwhile appear without a new fetch.
        mRecentList = recentDatabaseHelper.getFavouriteRecent();
        displayDataRecent();
        ((DashboardActivity) requireActivity()).setToolbarTitle(getString(R.string.menu_home));
    }

    private void displayDataRecent() {
        // A new adapter is built on each call because mRecentList is a new list from the database
        // rather than an update to the old one.
        homeRecentAdapter = new HomeRecentAdapter(getActivity(), mRecentList);
        recyclerViewRecentVideo.setAdapter(homeRecentAdapter);

        // An empty recent list shows the placeholder layout instead of a blank row.
        if (homeRecentAdapter.getItemCount() == 0) {
            relativeLayoutNoRecent.setVisibility(View.VISIBLE);
        } else {
            relativeLayoutNoRecent.setVisibility(View.GONE);
        }
    }
}

/*
 * Details screen for one video. onCreate binds the views and, if a network is up, starts
 * getVideoDetails for the video_id read from the static Constant.LATEST_IDD. The task takes the
 * first HD_VIDEO element as itemVideo and its related array into mListRelated. Only when itemVideo
 * was parsed does setResult fill the views, move the video to the top of the recent table, wire
 * the favourite toggle and play button, and attach the related list. getValues reads itemVideo, so
 * it is only valid after that parse.
 */
package com.tritechlab.cartoonshub;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.RelatedAdapter;
import com.example.favorite.DatabaseHelper;
import com.example.favorite.RecentDatabaseHelper;
import com.example.item.ItemMostView;
import com.example.util.Constant;
import com.example.util.ItemOffsetDecoration;
import com.example.util.JsonUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of the video whose id is in Constant.LATEST_IDD: its data, the favourite toggle,
 * play, and the related videos. Opening it records the video as recently viewed.
 */
public class ActivityScreenVideoDetails extends AppCompatActivity {

    ProgressBar mProgressBar;
    ScrollView mScrollView;
    ImageView imageView;
    TextView txtTitle, txtCategory, txtTime, txtView, txtDescription;
    Button btnPlay;
    FloatingActionButton floatingFav;
    RecyclerView recyclerViewRelated;
    /**
     * Null until onPostExecute parses a video. setResult and getValues dereference it, so they run
     * only after that.
     */
    ItemMostView itemVideo;
    /**
     * Filled by onPostExecute; RelatedAdapter is given this same list.
     */
    ArrayList<ItemMostView> mListRelated;
    DatabaseHelper databaseHelper;
    RecentDatabaseHelper recentDatabaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);

        databaseHelper = new DatabaseHelper(this);
        recentDatabaseHelper = new RecentDatabaseHelper(this);
        mListRelated = new ArrayList<>();

        mProgressBar = findViewById(R.id.progressBar);
        mScrollView = findViewById(R.id.scrollView);
        imageView = findViewById(R.id.image);
        txtTitle = findViewById(R.id.text);
        txtCategory = findViewById(R.id.text_category);
        txtTime = findViewById(R.id.text_time);
        txtView = findViewById(R.id.text_view);
        txtDescription = findViewById(R.id.text_description);
        btnPlay = findViewById(R.id.btn_play);
        floatingFav = findViewById(R.id.floating_fav);
        recyclerViewRelated = findViewById(R.id.rv_related);
        // Kept out of nested scrolling, so the related row does not scroll together with its
        // scrolling parent.
        recyclerViewRelated.setNestedScrollingEnabled(false);
        // The related videos sit in one row that scrolls sideways.
        recyclerViewRelated.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerViewRelated.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));

        if (JsonUtils.isNetworkAvailable(this)) {
            // The id is read only here, so changing Constant.LATEST_IDD later does not change this
            // screen.
            new getVideoDetails().execute("http://media.example/api.php?video_id=" + Constant.LATEST_IDD);
        } else {
            // Without a network no request starts, so setResult never runs and the favourite and
            // play buttons get no listeners.
            JsonUtils.showDialogForInternetConection(this);
        }
    }

    private class getVideoDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // The content stays hidden until the answer arrives, so half-filled views are never
            // shown.
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            // A null result means the fetch failed. itemVideo then stays null, which leads to the
            // no-data toast below.
            if (result != null) {
                try {
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("HD_VIDEO");
                    // An empty array also leaves itemVideo null and ends in the no-data toast.
                    if (jsonArray.length() > 0) {
                        JSONObject objJson = jsonArray.getJSONObject(0);
                        itemVideo = JsonUtils.getVideo(objJson);
                        // getJSONArray throws when the video has no related key. itemVideo is
                        // already set by then, so the details still show, without related videos.
                        JSONArray jsonArrayRelated = objJson.getJSONArray("related");
                        for (int i = 0; i < jsonArrayRelated.length(); i++) {
                            // A related item that lacks a key stops the loop; related items added
                            // before it are kept.
                            mListRelated.add(JsonUtils.getVideo(jsonArrayRelated.getJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Decided by itemVideo alone, not by whether parsing threw.
            if (itemVideo == null) {
                Toast.makeText(ActivityScreenVideoDetails.this, getString(R.string.no_data), Toast.LENGTH_LONG).show();
            } else {
                setResult();
            }
        }
    }

    private void setResult() {
        txtTitle.setText(itemVideo.getVideoName());
        txtCategory.setText(itemVideo.getCategoryName());
        txtTime.setText(itemVideo.getDuration());
        // Shows the shortened count followed by the views label, e.g. 1500 gives "1.5K (" + label
        // + ")". Text that is not a plain int makes parseInt throw NumberFormatException.
        txtView.setText(JsonUtils.Format(Integer.parseInt(itemVideo.getViewC())) + " (" + getString(R.string.views_text) + ")");
        txtDescription.setText(itemVideo.getDescription());
        // YouTube videos take their thumbnail from the video id; every other type uses the item's
        // image url.
        if (itemVideo.getType().equals("youtube")) {
            Picasso.with(this).load("http://img.youtube.com/vi/" + itemVideo.getVideoId() + "/hqdefault.jpg").into(imageView);
        } else {
            Picasso.with(this).load(itemVideo.getImageUrl()).into(imageView);
        }

        // viewed again, it moves to the top of the recent list instead of being listed twice
        if (recentDatabaseHelper.getFavouriteByIdRecent(itemVideo.getId())) {
            recentDatabaseHelper.removeFavouriteByIdRecent(itemVideo.getId());
        }
        // Written with the same column set that a favourite row uses, built by getValues.
        recentDatabaseHelper.addFavouriteRecent(RecentDatabaseHelper.TABLE_FAVOURITE_NAME, getValues(), null);

        // The icon shows the stored state when the screen loads.
        floatingFav.setImageResource(databaseHelper.getFavouriteById(itemVideo.getId()) ? R.drawable.ic_d_selected : R.drawable.ic_d_favorite);
        floatingFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The table is checked again on each tap instead of a stored flag, so the toggle
                // always follows what the table holds.
                if (databaseHelper.getFavouriteById(itemVideo.getId())) {
                    databaseHelper.removeFavouriteById(itemVideo.getId());
                    floatingFav.setImageResource(R.drawable.ic_d_favorite);
                    Toast.makeText(ActivityScreenVideoDetails.this, getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                } else {
                    databaseHelper.addFavourite(DatabaseHelper.TABLE_FAVOURITE_NAME, getValues(), null);
                    floatingFav.setImageResource(R.drawable.ic_d_selected);
                    Toast.makeText(ActivityScreenVideoDetails.this, getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // YouTube videos open the public watch url built from the video id; other types
                // open video_url as given.
                String url = itemVideo.getType().equals("youtube")
                        ? "https://www.youtube.com/watch?v=" + itemVideo.getVideoId()
                        : itemVideo.getVideoUrl();
                // Any exception, such as no app able to open the url, is swallowed, so the tap
                // then does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
            }
        });

        // Attached last, after onPostExecute has filled mListRelated; it may be empty.
        recyclerViewRelated.setAdapter(new RelatedAdapter(this, mListRelated));
    }

    /**
     * The row that the favourite and recent tables keep of a video; both have the same columns.
     */
    private ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.KEY_ID, itemVideo.getId());
        values.put(DatabaseHelper.KEY_TITLE, itemVideo.getVideoName());
        // Stores the item's image url, not the YouTube thumbnail that setResult shows for youtube
        // videos.
        values.put(DatabaseHelper.KEY_IMAGE, itemVideo.getImageUrl());
        values.put(DatabaseHelper.KEY_VIEW, itemVideo.getViewC());
        values.put(DatabaseHelper.KEY_TYPE, itemVideo.getType());
        // The video id, from which the thumbnail and watch urls of youtube items are built.
        values.put(DatabaseHelper.KEY_PID, itemVideo.getVideoId());
        values.put(DatabaseHelper.KEY_TIME, itemVideo.getDuration());
        values.put(DatabaseHelper.KEY_CNAME, itemVideo.getCategoryName());
        return values;
    }
}

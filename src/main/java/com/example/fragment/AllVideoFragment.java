/*
 * Shows every video in a two-column grid and loads further pages from the all_videos endpoint as
 * the user scrolls. onCreateView requests page 1 through getAllVideo. Its onPostExecute appends
 * parsed items to mListItem, works out whether more pages remain, and on the first load calls
 * displayData to create the CatListAdapter and register the load-more listener. Each later request
 * starts from that listener after a placeholder delay, and only refreshes the existing adapter.
 * The fields page, isFirst and isLoadMore carry this state between the steps.
 */
package com.example.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.CatListAdapter;
import com.example.item.ItemMostView;
import com.example.util.ItemOffsetDecoration;
import com.example.util.JsonUtils;
import com.example.util.OnLoadMoreListener;
import com.tritechlab.cartoonshub.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllVideoFragment extends Fragment {

    Toolbar toolbar;
    ArrayList<ItemMostView> mListItem;
    CatListAdapter catListAdapter;
    RecyclerView recyclerView;
    LinearLayoutManager lLayout;
    ProgressBar progressBar;
    /**
     * True while pages remain after the current one; recomputed after each response.
     */
    boolean isLoadMore = false;
    /**
     * True only for the first request. It controls the full-screen progress bar and whether the
     * adapter is created or merely refreshed.
     */
    boolean isFirst = true;
    /**
     * page is the last page requested, starting at 1; totalPage is the total video count read from
     * "num"; noOfBtn is the page count derived from it.
     */
    int page = 1, totalPage, noOfBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_latest_video, container, false);

        mListItem = new ArrayList<>();
        progressBar = itemView.findViewById(R.id.progressBar);

        recyclerView = itemView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        // GridLayoutManager extends LinearLayoutManager, so the field type still fits; 2 is the
        // column count.
        lLayout = new GridLayoutManager(requireActivity(), 2);
        recyclerView.setLayoutManager(lLayout);

        ItemOffsetDecoration mItemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(mItemDecoration);

        if (JsonUtils.isNetworkAvailable(requireActivity())) {
            new getAllVideo().execute("http://media.example/api.php?all_videos&page=" + page);
        } else {
            JsonUtils.showDialogForInternetConection(requireActivity());
        }

        return itemView;
    }

    private void displayData() {
        try {
            if (getActivity() != null) {
                // The adapter is built only while the fragment is attached to an activity.
                catListAdapter = new CatListAdapter(requireActivity(), mListItem, recyclerView);
                recyclerView.setAdapter(catListAdapter);
            }
            // Registered once, on the first load; every later page reuses this listener.
            catListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {

                    if (isLoadMore) {
                        // A null entry is appended as a placeholder row at the end of the list.
                        mListItem.add(null);

                        // Posted, so the insert notification runs after the current RecyclerView
                        // callback returns rather than inside it.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                catListAdapter.notifyItemInserted(mListItem.size() - 1);
                            }
                        });

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After the placeholder is removed, size() equals its old index,
                                // which is the position passed to notifyItemRemoved.
                                mListItem.remove(mListItem.size() - 1);
                                catListAdapter.notifyItemRemoved(mListItem.size());
                                // If the fragment was detached during the 1200 ms delay, no
                                // request is made and page does not advance.
                                if (getActivity() == null) {
                                    return;
                                }

                                if (JsonUtils.isNetworkAvailable(requireActivity())) {
                                    isFirst = false;
                                    // page advances only when a request is actually sent, so with
                                    // no network the same page is retried on the next load-more.
                                    page = page + 1;
                                    new getAllVideo().execute("http://media.example/api.php?all_videos&page=" + page);
                                } else {
                                    JsonUtils.showDialogForInternetConection(requireActivity());
                                }
                            }
                        }, 1200);
                    } else {
                        Toast.makeText(requireActivity(), getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                    }
                }
            });

        } catch (Exception ignored) {

        }
    }

    private class getAllVideo extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isFirst) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Exceptions other than JSONException reach the outer catch and are dropped;
            // isLoadMore and the adapter then stay as they were for that response.
            try {
                super.onPostExecute(result);

                if (isFirst) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

                // A JSONException stops parsing, but the items already added stay and the page
                // count below is still recomputed.
                try {

                    JSONObject mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray("HD_VIDEO");
                    JSONObject objJson;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        // Each object carries the same total, and the last one read wins; an empty
                        // array leaves the previous value, which starts at 0.
                        totalPage = objJson.getInt("num");
                        mListItem.add(JsonUtils.getVideo(objJson));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // ten videos per page; a partial last page counts as one more
                int num = (totalPage % 10 == 0 ? 0 : 1);
                // With a total of 25, 25 % 10 is 5, so one extra page is added to 25 / 10 = 2,
                // giving 3 pages. Pages 1 and 2 allow more loading; page 3 does not. A total of 0
                // gives 0 pages and no load-more.
                noOfBtn = (totalPage / 10) + num;
                isLoadMore = page < noOfBtn;

                if (isFirst) {
                    displayData();
                } else {
                    catListAdapter.notifyDataSetChanged();
                    catListAdapter.setLoaded();
                }

            } catch (Exception ignored) {

            }
        }
    }

}

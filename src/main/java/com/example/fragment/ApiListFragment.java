/*
 * Base for screens that fetch one JSON list over HTTP and show it in a RecyclerView. onCreateView
 * builds the list and, if a network is up, starts getList with the subclass's getUrl. The request
 * runs on a background thread. Back on the main thread, each HD_VIDEO element becomes an item
 * through getItem and is added to mListItem, which is then handed to getAdapter. Subclasses supply
 * those three methods, and may use mListItem and recyclerView once super.onCreateView has
 * returned.
 */
package com.example.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.util.ItemOffsetDecoration;
import com.example.util.JsonUtils;
import com.tritechlab.cartoonshub.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list loaded from one api.php query, the items of its HD_VIDEO array: the progress bar while
 * it loads, the no-connection dialog without a network, and the no-data toast on an empty answer.
 */
public abstract class ApiListFragment<T> extends Fragment {

    /**
     * Filled only by onPostExecute. The adapter receives this same list, so a row's adapter
     * position indexes straight into it.
     */
    ArrayList<T> mListItem;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * Called once per view creation, to build the request url.
     */
    abstract String getUrl();

    /**
     * Called for each HD_VIDEO element in order. A JSONException ends parsing, and the items
     * already added are kept.
     */
    abstract T getItem(JSONObject objJson) throws JSONException;

    /**
     * Receives mListItem itself after parsing, even when it is empty.
     */
    abstract RecyclerView.Adapter<?> getAdapter(ArrayList<T> list);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_latest_video, container, false);

        // Created before the task starts, so onPostExecute always has a list to append to, even
        // when the fetch fails.
        mListItem = new ArrayList<>();
        progressBar = itemView.findViewById(R.id.progressBar);
        recyclerView = itemView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset));

        if (JsonUtils.isNetworkAvailable(requireActivity())) {
            // Each new view starts a fresh list and a new request.
            new getList().execute(getUrl());
        } else {
            JsonUtils.showDialogForInternetConection(requireActivity());
        }
        return itemView;
    }

    private class getList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The fragment may have been detached while the request ran; requireActivity and
            // getString below would throw then.
            if (getActivity() == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (result != null) {
                try {
                    // A missing HD_VIDEO key or unparsable text throws into the catch. Items
                    // parsed before a bad element stay, and the rest are dropped.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("HD_VIDEO");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mListItem.add(getItem(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Also reached on a null result, so a failed request shows the same no-data toast as
            // an empty answer.
            if (mListItem.isEmpty()) {
                Toast.makeText(requireActivity(), getString(R.string.no_data), Toast.LENGTH_LONG).show();
            }
            // Set even when the list is empty, so the view always ends with an adapter.
            recyclerView.setAdapter(getAdapter(mListItem));
        }
    }
}

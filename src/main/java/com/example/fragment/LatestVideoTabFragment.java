/*
 * Lists the latest videos: a fixed latest query, each HD_VIDEO element parsed by
 * JsonUtils.getVideo, and rows shown with LatestVideoAdapter. Loading, empty and offline handling
 * come from ApiListFragment.
 */
package com.example.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.LatestVideoAdapter;
import com.example.item.ItemMostView;
import com.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The latest videos, newest first.
 */
public class LatestVideoTabFragment extends ApiListFragment<ItemMostView> {

    @Override
    String getUrl() {
        return "http://media.example/api.php?latest";
    }

    @Override
    ItemMostView getItem(JSONObject objJson) throws JSONException {
        // Same parsing as the other video lists, so every row carries the same fields.
        return JsonUtils.getVideo(objJson);
    }

    @Override
    RecyclerView.Adapter<?> getAdapter(ArrayList<ItemMostView> list) {
        return new LatestVideoAdapter(requireActivity(), list);
    }
}

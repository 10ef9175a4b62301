/*
 * Lists the most viewed videos: a fixed most_viewed query, each HD_VIDEO element parsed by
 * JsonUtils.getVideo, and rows shown with MostViewAdapter. Loading, empty and offline handling
 * come from ApiListFragment.
 */
package com.example.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.MostViewAdapter;
import com.example.item.ItemMostView;
import com.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The most viewed videos, most views first.
 */
public class MostViewVideoFragment extends ApiListFragment<ItemMostView> {

    @Override
    String getUrl() {
        return "http://media.example/api.php?most_viewed";
    }

    @Override
    ItemMostView getItem(JSONObject objJson) throws JSONException {
        return JsonUtils.getVideo(objJson);
    }

    @Override
    RecyclerView.Adapter<?> getAdapter(ArrayList<ItemMostView> list) {
        // The one place these lists differ from the latest list is this adapter.
        return new MostViewAdapter(requireActivity(), list);
    }
}

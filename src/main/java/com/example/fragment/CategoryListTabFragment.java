/*
 * Lists one category's videos. The url takes the id from the static Constant.CATEGORY_IDD when the
 * view is created, each HD_VIDEO element is parsed by JsonUtils.getVideo, and rows are shown with
 * LatestVideoAdapter.
 */
package com.example.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.LatestVideoAdapter;
import com.example.item.ItemMostView;
import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The videos of the category in Constant.CATEGORY_IDD.
 */
public class CategoryListTabFragment extends ApiListFragment<ItemMostView> {

    @Override
    String getUrl() {
        // Read at view creation, so the id must be set before this fragment is added.
        return "http://media.example/api.php?cat_id=" + Constant.CATEGORY_IDD;
    }

    @Override
    ItemMostView getItem(JSONObject objJson) throws JSONException {
        return JsonUtils.getVideo(objJson);
    }

    @Override
    RecyclerView.Adapter<?> getAdapter(ArrayList<ItemMostView> list) {
        return new LatestVideoAdapter(requireActivity(), list);
    }
}

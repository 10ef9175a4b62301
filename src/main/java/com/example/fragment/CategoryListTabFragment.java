package com.example.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.LatestVideoAdapter;
import com.example.item.ItemMostView;
import com.example.util.Constant;

import java.util.ArrayList;

/**
 * The videos of the category in Constant.CATEGORY_IDD.
 */
public class CategoryListTabFragment extends VideoListFragment {

    @Override
    String getUrl() {
        return "http://media.example/api.php?cat_id=" + Constant.CATEGORY_IDD;
    }

    @Override
    RecyclerView.Adapter<?> getAdapter(ArrayList<ItemMostView> list) {
        return new LatestVideoAdapter(requireActivity(), list);
    }
}

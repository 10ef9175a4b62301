package com.example.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.LatestVideoAdapter;
import com.example.item.ItemMostView;

import java.util.ArrayList;

/**
 * The latest videos, newest first.
 */
public class LatestVideoTabFragment extends VideoListFragment {

    @Override
    String getUrl() {
        return "http://media.example/api.php?latest";
    }

    @Override
    RecyclerView.Adapter<?> getAdapter(ArrayList<ItemMostView> list) {
        return new LatestVideoAdapter(requireActivity(), list);
    }
}

package com.example.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.MostViewAdapter;
import com.example.item.ItemMostView;

import java.util.ArrayList;

/**
 * The most viewed videos, most views first.
 */
public class MostViewVideoFragment extends VideoListFragment {

    @Override
    String getUrl() {
        return "http://media.example/api.php?most_viewed";
    }

    @Override
    RecyclerView.Adapter<?> getAdapter(ArrayList<ItemMostView> list) {
        return new MostViewAdapter(requireActivity(), list);
    }
}

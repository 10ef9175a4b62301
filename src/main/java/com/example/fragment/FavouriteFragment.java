/*
 * Shows the favourite videos kept in the local database through DatabaseHelper, using
 * LatestVideoAdapter, with no network request, progress bar or empty-list message.
 */
package com.example.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.LatestVideoAdapter;
import com.example.favorite.DatabaseHelper;
import com.example.util.ItemOffsetDecoration;
import com.tritechlab.cartoonshub.R;

/**
 * The videos stored as favourites by the rows' toggle.
 */
public class FavouriteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_latest_video, container, false);
        RecyclerView recyclerView = itemView.findViewById(R.id.rv_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset));
        // The table is read once, when the view is created. Favourites added or removed later
        // appear only after the view is built again. An empty table simply shows an empty list.
        recyclerView.setAdapter(new LatestVideoAdapter(requireActivity(), new DatabaseHelper(requireActivity()).getFavourite()));
        return itemView;
    }
}

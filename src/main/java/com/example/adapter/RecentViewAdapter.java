/*
 * Adapts a list of ItemMostView videos to row_most_view_item rows, showing text fields, a view
 * count with the views_text label, and a thumbnail chosen by a switch on the entry's type. Each
 * bind reads DatabaseHelper to set the favourite icon. The floating button later re-reads that
 * state and either removes the row or inserts the item's fields into the favourite table. A row
 * tap hands the id to ActivityScreenVideoDetails only through the static Constant.LATEST_IDD,
 * because the intent has no extras.
 */
package com.example.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.favorite.DatabaseHelper;
import com.example.item.ItemMostView;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.tritechlab.cartoonshub.ActivityScreenVideoDetails;
import com.tritechlab.cartoonshub.R;

import java.util.ArrayList;

public class RecentViewAdapter extends RecyclerView.Adapter<RecentViewAdapter.ItemRowHolder> {

    private final String TAG = RecentViewAdapter.class.getSimpleName();
    private DatabaseHelper databaseHelper;

    private ArrayList<ItemMostView> dataList;
    private Context mContext;


    public RecentViewAdapter(Context context, ArrayList<ItemMostView> dataList) {
        this.dataList = dataList;
        this.mContext = context;
        // A single DatabaseHelper is built from the given context and shared by every bind and
        // click handler of this adapter.
        databaseHelper = new DatabaseHelper(mContext);
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_most_view_item, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemRowHolder holder, final int position) {
        final ItemMostView singleItem = dataList.get(position);
        holder.text.setText(singleItem.getVideoName());
        holder.txt_cat_name.setText(singleItem.getCategoryName());
        holder.txt_time.setText(singleItem.getDuration());
        // getViewC must be an integer string for parseInt, for example "1520". The views_text
        // label is then appended in parentheses after the formatted count.
        holder.text_view.setText(JsonUtils.Format(Integer.parseInt(singleItem.getViewC())) + " (" + mContext.getResources().getString(R.string.views_text) + ")");

        // load the thumbnail according to the video source
        switch (singleItem.getType()) {
            // The string switch matches case-sensitively. local and server_url load the stored
            // URL, youtube builds the thumbnail address from the video id, and an unmatched type
            // leaves the recycled image in place.
            case "local":
                Picasso.with(mContext)
                        .load(singleItem.getImageUrl())
                        .into(holder.image);
                break;
            case "server_url":
                Picasso.with(mContext)
                        .load(singleItem.getImageUrl())
                        .into(holder.image);
                break;
            case "youtube":
                Picasso.with(mContext)
                        .load("http://img.youtube.com/vi/" + singleItem.getVideoId() + "/hqdefault.jpg")
                        .into(holder.image);
                break;
        }

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is stored even when it is null, and it is written before the start so the
                // opened screen can read it.
                Constant.LATEST_IDD = singleItem.getId();
                Intent intent = new Intent(mContext, ActivityScreenVideoDetails.class);
                mContext.startActivity(intent);
            }
        });

        // show the current favourite state
        boolean isFav = databaseHelper.getFavouriteById(singleItem.getId());
        // Setting the icon in both branches resets recycled holders that last showed a different
        // favourite state.
        if (isFav) {
            holder.floating_fav.setImageResource(R.drawable.ic_d_selected);
        } else {
            holder.floating_fav.setImageResource(R.drawable.ic_d_favorite);
        }

        holder.floating_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues favValues = new ContentValues();
                // The state is queried afresh on every tap, since the value read at bind time may
                // be out of date after earlier toggles. Consecutive taps therefore alternate
                // between add and remove.
                boolean isFav = databaseHelper.getFavouriteById(singleItem.getId());
                if (isFav) {
                    databaseHelper.removeFavouriteById(singleItem.getId());
                    holder.floating_fav.setImageResource(R.drawable.ic_d_favorite);
                    Toast.makeText(mContext, mContext.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                } else {
                    // The column keys map one to one onto item fields. rate holds the raw getViewC
                    // string, and playid holds the video id.
                    favValues.put("id", singleItem.getId());
                    favValues.put("title", singleItem.getVideoName());
                    favValues.put("image", singleItem.getImageUrl());
                    favValues.put("rate", singleItem.getViewC());
                    favValues.put("type", singleItem.getType());
                    favValues.put("playid", singleItem.getVideoId());
                    favValues.put("time", singleItem.getDuration());
                    favValues.put("cname", singleItem.getCategoryName());

                    // The icon switches to selected and the toast appears only after the insert
                    // call returns. In the removal branch favValues stays unused.
                    databaseHelper.addFavourite("favourite", favValues, null);
                    holder.floating_fav.setImageResource(R.drawable.ic_d_selected);
                    Toast.makeText(mContext, mContext.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so zero rows are shown.
        return (dataList != null ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        TextView text;
        TextView txt_cat_name;
        TextView txt_time;
        TextView text_view;
        FloatingActionButton floating_fav;
        LinearLayout lyt_parent;
        ImageView image;

        /**
         * The constructor is private, but onCreateViewHolder can still call it because Java lets
         * an outer class reach private members of its inner class.
         */
        private ItemRowHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            text = view.findViewById(R.id.text);
            lyt_parent = view.findViewById(R.id.rootLayout);
            txt_cat_name = view.findViewById(R.id.text_category);
            txt_time = view.findViewById(R.id.text_time);
            text_view = view.findViewById(R.id.text_view);
            floating_fav = view.findViewById(R.id.floating_fav);
        }

    }
}

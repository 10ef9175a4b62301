/*
 * Shows ItemMostView videos in row_most_view_item rows with their name, category, duration and a
 * view count labelled by the views_text resource, plus a type-dependent thumbnail. Each bind also
 * reads the favourite state from DatabaseHelper to pick the heart icon. The floating button
 * toggles that state: it deletes the database row or inserts the item's fields into the favourite
 * table. Tapping the row stores the id in the static Constant.LATEST_IDD and starts
 * ActivityScreenVideoDetails, which receives no intent extras.
 */
package com.example.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

public class MostViewAdapter extends RecyclerView.Adapter<MostViewAdapter.ItemRowHolder> {

    private final String TAG = MostViewAdapter.class.getSimpleName();
    private DatabaseHelper databaseHelper;

    private ArrayList<ItemMostView> dataList;
    private Context mContext;

    public MostViewAdapter(Context context, ArrayList<ItemMostView> dataList) {
        this.dataList = dataList;
        this.mContext = context;
        // One DatabaseHelper per adapter, built from the constructor's context and used by both
        // the bind and the click handlers.
        databaseHelper = new DatabaseHelper(this.mContext);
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
        // The formatted count is followed by the localized views_text label in parentheses.
        // getViewC must still parse as an int, or NumberFormatException ends the bind.
        holder.text_view.setText(JsonUtils.Format(Integer.parseInt(singleItem.getViewC())) + " (" + mContext.getResources().getString(R.string.views_text) + ")");

        // Local and server_url entries load the stored URL, and youtube entries derive the
        // thumbnail address from the video id. Any other type loads nothing, so a recycled row
        // keeps its previous image.
        if (singleItem.getType().equals("local")) {
            Picasso.with(mContext)
                    .load(singleItem.getImageUrl())
                    .into(holder.image);
        } else if (singleItem.getType().equals("server_url")) {
            Picasso.with(mContext)
                    .load(singleItem.getImageUrl())
                    .into(holder.image);
        } else if (singleItem.getType().equals("youtube")) {
            Picasso.with(mContext)
                    .load("http://img.youtube.com/vi/" + singleItem.getVideoId() + "/hqdefault.jpg")
                    .into(holder.image);
        }

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A null id leaves LATEST_IDD holding whatever an earlier tap stored, yet the
                    // detail screen is still started.
                    if (singleItem.getId() != null) {
                        Constant.LATEST_IDD = singleItem.getId();
                    }

                    Intent intent = new Intent(mContext, ActivityScreenVideoDetails.class);
                    mContext.startActivity(intent);

                } catch (Exception e) {
                    // A failure to start the screen is logged under the tag Error, and the tap
                    // otherwise has no effect.
                    Log.e("Error", e.getMessage());
                }
            }
        });

        // show the current favourite state
        boolean isFav = databaseHelper.getFavouriteById(singleItem.getId());
        // Both icons are set explicitly because recycled holders otherwise keep the state of the
        // item they showed before.
        if (isFav) {
            holder.floating_fav.setImageResource(R.drawable.ic_d_selected);
        } else {
            holder.floating_fav.setImageResource(R.drawable.ic_d_favorite);
        }

        holder.floating_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues favValues = new ContentValues();
                // The state is checked again at click time rather than reused from the bind,
                // because previous taps may have changed it. Each tap therefore flips the state:
                // add, then remove, then add.
                boolean isFav = databaseHelper.getFavouriteById(singleItem.getId());
                if (isFav) {
                    databaseHelper.removeFavouriteById(singleItem.getId());
                    holder.floating_fav.setImageResource(R.drawable.ic_d_favorite);
                    Toast.makeText(mContext, mContext.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                } else {
                    // Each field of the item goes into its own column. rate keeps the unparsed
                    // view-count string, and playid keeps the video id.
                    favValues.put("id", singleItem.getId());
                    favValues.put("title", singleItem.getVideoName());
                    favValues.put("image", singleItem.getImageUrl());
                    favValues.put("rate", singleItem.getViewC());
                    favValues.put("type", singleItem.getType());
                    favValues.put("playid", singleItem.getVideoId());
                    favValues.put("time", singleItem.getDuration());
                    favValues.put("cname", singleItem.getCategoryName());

                    // The icon and toast are updated only after addFavourite returns. favValues
                    // stays empty in the removal branch.
                    databaseHelper.addFavourite("favourite", favValues, null);
                    holder.floating_fav.setImageResource(R.drawable.ic_d_selected);
                    Toast.makeText(mContext, mContext.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and reports zero rows.
        return (dataList != null ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text, txt_cat_name, txt_time, text_view;
        FloatingActionButton floating_fav;
        public LinearLayout lyt_parent;
        public ImageView image;

        /**
         * The views are looked up once per holder and then reused across every bind of that
         * recycled row.
         */
        public ItemRowHolder(View view) {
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

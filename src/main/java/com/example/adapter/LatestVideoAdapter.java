/*
 * Fills row_most_view_item rows from a list of ItemMostView videos and lets the user mark or
 * unmark each one as a favourite in a local database. onBindViewHolder writes the text fields,
 * loads a thumbnail chosen by the entry's type, and sets the heart icon from
 * DatabaseHelper.getFavouriteById. Tapping the row sets the static Constant.LATEST_IDD and opens
 * ActivityScreenVideoDetails. Tapping the floating button checks the database again, then either
 * deletes the entry or inserts its fields into the favourite table, and finally swaps the icon and
 * shows a toast.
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

public class LatestVideoAdapter extends RecyclerView.Adapter<LatestVideoAdapter.ItemRowHolder> {

    private final String TAG = LatestVideoAdapter.class.getSimpleName();
    /**
     * Created once in the constructor from the adapter's context and shared by every bind and
     * every click handler.
     */
    private DatabaseHelper databaseHelper;

    private ArrayList<ItemMostView> dataList;
    private Context mContext;

    public LatestVideoAdapter(Context context, ArrayList<ItemMostView> dataList) {
        this.dataList = dataList;
        this.mContext = context;
        databaseHelper = new DatabaseHelper(mContext);
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated layout must contain every id that ItemRowHolder looks up, including
        // floating_fav, or the bind code below gets null views.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_most_view_item, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemRowHolder holder, final int position) {
        final ItemMostView singleItem = dataList.get(position);
        holder.text.setText(singleItem.getVideoName());
        holder.txt_cat_name.setText(singleItem.getCategoryName());
        holder.txt_time.setText(singleItem.getDuration());
        // getViewC must parse as an int, for example "1520". Otherwise parseInt throws
        // NumberFormatException before JsonUtils.Format is reached.
        holder.text_view.setText(JsonUtils.Format(Integer.parseInt(singleItem.getViewC())));

        // Local and server_url entries load the stored image URL, and youtube entries derive the
        // thumbnail address from the video id. An unmatched type starts no load, so the row keeps
        // its earlier image.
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
                    // The intent carries no extras, so this static field is how the chosen id
                    // reaches the next screen. It is set before the start, and any exception is
                    // caught and ignored.
                    Constant.LATEST_IDD = singleItem.getId();
                    Intent intent = new Intent(mContext, ActivityScreenVideoDetails.class);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // show the current favourite state
        boolean isFav = databaseHelper.getFavouriteById(singleItem.getId());
        // Both branches set an icon because holders are recycled. A row that was last bound as a
        // favourite would otherwise keep the selected heart.
        if (isFav) {
            holder.floating_fav.setImageResource(R.drawable.ic_d_selected);
        } else {
            holder.floating_fav.setImageResource(R.drawable.ic_d_favorite);
        }

        holder.floating_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ContentValues favValues = new ContentValues();
                    // The state is read again at click time instead of reusing the bind-time
                    // value, because earlier taps may have toggled it. A first tap on a plain row
                    // adds it, and the next tap removes it.
                    boolean isFav = databaseHelper.getFavouriteById(singleItem.getId());
                    if (isFav) {
                        databaseHelper.removeFavouriteById(singleItem.getId());
                        holder.floating_fav.setImageResource(R.drawable.ic_d_favorite);
                        Toast.makeText(mContext, mContext.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                    } else {
                        // The column keys mirror the item's fields. rate stores the raw view-count
                        // string from getViewC, and playid stores the video id.
                        favValues.put("id", singleItem.getId());
                        favValues.put("title", singleItem.getVideoName());
                        favValues.put("image", singleItem.getImageUrl());
                        favValues.put("rate", singleItem.getViewC());
                        favValues.put("type", singleItem.getType());
                        favValues.put("playid", singleItem.getVideoId());
                        favValues.put("time", singleItem.getDuration());
                        favValues.put("cname", singleItem.getCategoryName());

                        // favValues is filled only in this branch. The icon and toast change only
                        // after addFavourite returns, and an exception skips both because the
                        // catch ignores it.
                        databaseHelper.addFavourite("favourite", favValues, null);
                        holder.floating_fav.setImageResource(R.drawable.ic_d_selected);
                        Toast.makeText(mContext, mContext.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return (dataList != null ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text, txt_cat_name, txt_time, text_view;
        public LinearLayout lyt_parent;
        public ImageView image;
        FloatingActionButton floating_fav;

        /**
         * Each child view is found once per holder, so rebinding a recycled row costs no further
         * lookups.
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

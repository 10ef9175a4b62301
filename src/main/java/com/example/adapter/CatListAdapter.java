/*
 * Shows a list of video items, each with a favourite toggle, and uses null entries in the list as
 * loading-spinner rows. The constructor attaches a scroll listener that calls the load-more
 * listener once the last visible position comes within visibleThreshold of the end, then sets
 * loading so it does not fire again until the caller calls setLoaded. Binding fills the text
 * fields, picks a thumbnail source from the item type, and opens the details screen after storing
 * the item id in Constant.LATEST_IDD. Favourite state is read from the DatabaseHelper on every
 * bind and read again and written on every tap.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.favorite.DatabaseHelper;
import com.example.item.ItemMostView;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.example.util.OnLoadMoreListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.tritechlab.cartoonshub.ActivityScreenVideoDetails;
import com.tritechlab.cartoonshub.R;

import java.util.ArrayList;

public class CatListAdapter extends RecyclerView.Adapter<CatListAdapter.ItemRowHolder> {
    private final String TAG = CatListAdapter.class.getSimpleName();
    /**
     * getItemViewType returns VIEW_ITEM for a non-null entry and VIEW_PROG for a null one;
     * onCreateViewHolder treats any value other than VIEW_ITEM as a progress row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private ArrayList<ItemMostView> dataList;
    private DatabaseHelper databaseHelper;
    /**
     * Written only by the scroll listener and read in the same callback.
     */
    private int lastVisibleItem;
    /**
     * True from the moment load-more fires until setLoaded is called, so repeated scroll events in
     * between trigger nothing.
     */
    private boolean loading;
    private Context mContext;
    private OnLoadMoreListener onLoadMoreListener;
    private int totalItemCount;
    /**
     * Example with 20 rows: last visible index 18 gives 20 <= 19, which is false; index 19 gives
     * 20 <= 20, so load-more fires once the final row shows.
     */
    private int visibleThreshold = 1;

    /**
     * Looks up the views of a row_most_view_item row once, when the row is inflated.
     */
    public class ContentViewHolder extends ItemRowHolder {
        ImageView image;
        TextView text;
        LinearLayout lyt_parent;
        TextView txt_cat_name;
        TextView txt_time;
        TextView text_view;
        FloatingActionButton floating_fav;

        private ContentViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image);
            this.text = itemView.findViewById(R.id.text);
            this.lyt_parent = itemView.findViewById(R.id.rootLayout);
            this.txt_cat_name = itemView.findViewById(R.id.text_category);
            this.txt_time = itemView.findViewById(R.id.text_time);
            this.text_view = itemView.findViewById(R.id.text_view);
            this.floating_fav = itemView.findViewById(R.id.floating_fav);
        }
    }

    public class ProgressViewHolder extends ItemRowHolder {
        public ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            this.progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Common base type so one adapter can return both content rows and progress rows.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        private ItemRowHolder(View itemView) {
            super(itemView);
        }
    }

    public CatListAdapter(Context context, ArrayList<ItemMostView> dataList, RecyclerView recyclerView) {
        this.dataList = dataList;
        this.mContext = context;
        // One helper per adapter, queried on every bind and every favourite tap.
        this.databaseHelper = new DatabaseHelper(this.mContext);
        // Only a LinearLayoutManager gets the listener; with any other layout manager load-more is
        // never triggered.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so the trigger stays off until
                        // setLoaded is called either way.
                        loading = true;
                    }
                }
            });
        }
    }

    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == VIEW_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_most_view_item, parent, false);
            return new ContentViewHolder(v);
        }
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
        return new ProgressViewHolder(v);
    }

    public void onBindViewHolder(final ItemRowHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == VIEW_ITEM) {
            final ContentViewHolder holder = (ContentViewHolder) viewHolder;
            // Non-null here, because a null entry would have produced a progress row.
            final ItemMostView singleItem = this.dataList.get(position);
            holder.text.setText(singleItem.getVideoName());
            holder.txt_cat_name.setText(singleItem.getCategoryName());
            holder.txt_time.setText(singleItem.getDuration());
            // The view count string goes through Integer.parseInt, so a non-numeric value throws
            // NumberFormatException during binding.
            holder.text_view.setText(JsonUtils.Format(Integer.parseInt(singleItem.getViewC())) + " (" + this.mContext.getResources().getString(R.string.views_text) + ")");
            // The type must not be null. Any other type loads nothing, so a recycled ImageView
            // keeps its previous picture.
            switch (singleItem.getType()) {
                case "local":
                case "server_url":
                    // Both types load the stored image URL directly.
                    Picasso.with(this.mContext).load(singleItem.getImageUrl()).into(holder.image);
                    break;
                case "youtube":
                    // YouTube items have their thumbnail address built from the video id.
                    Picasso.with(this.mContext).load("http://img.youtube.com/vi/" + singleItem.getVideoId() + "/hqdefault.jpg").into(holder.image);
                    break;
            }
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The details screen is started without extras, so the id reaches it only
                        // through this static field; it must be set before startActivity, and any
                        // exception from the launch is swallowed.
                        Constant.LATEST_IDD = singleItem.getId();
                        mContext.startActivity(new Intent(mContext, ActivityScreenVideoDetails.class));
                    } catch (Exception e) {
                    }
                }
            });
            // Set on every bind so that a recycled holder does not keep the previous item's icon.
            if (this.databaseHelper.getFavouriteById(singleItem.getId())) {
                holder.floating_fav.setImageResource(R.drawable.ic_d_selected);
            } else {
                holder.floating_fav.setImageResource(R.drawable.ic_d_favorite);
            }
            holder.floating_fav.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        ContentValues values = new ContentValues();
                        // The database is checked again at tap time rather than relying on the
                        // icon that is showing.
                        if (databaseHelper.getFavouriteById(singleItem.getId())) {
                            databaseHelper.removeFavouriteById(singleItem.getId());
                            holder.floating_fav.setImageResource(R.drawable.ic_d_favorite);
                            Toast.makeText(mContext, mContext.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                            // Returning here keeps the add branch below from running after a
                            // removal.
                            return;
                        }
                        values.put("id", singleItem.getId());
                        values.put("title", singleItem.getVideoName());
                        values.put("image", singleItem.getImageUrl());
                        // The view count is stored under the "rate" column.
                        values.put("rate", singleItem.getViewC());
                        values.put("type", singleItem.getType());
                        values.put("playid", singleItem.getVideoId());
                        values.put("time", singleItem.getDuration());
                        values.put("cname", singleItem.getCategoryName());
                        databaseHelper.addFavourite("favourite", values, null);
                        holder.floating_fav.setImageResource(R.drawable.ic_d_selected);
                        Toast.makeText(mContext, mContext.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            });
            // Skips the progress-row handling below.
            return;
        }
        ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
    }

    public int getItemCount() {
        // A null list counts as zero rows, so getItemViewType and onBindViewHolder are not called
        // on it.
        return this.dataList != null ? this.dataList.size() : 0;
    }

    public int getItemViewType(int position) {
        return this.dataList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * The scroll listener reads this field when the threshold is reached, so it may be set after
     * construction.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Re-arms the load-more trigger; until it is called, reaching the end of the list does
     * nothing.
     */
    public void setLoaded() {
        this.loading = false;
    }
}

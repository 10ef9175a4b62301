/*
 * Binds video rows with name, category, duration, formatted view count and a thumbnail into the
 * row_home_most_view_item layout. The thumbnail comes from the stored image URL for "local" and
 * "server_url" items, and from an address built from the video id for "youtube" items. Tapping a
 * row writes the item id to Constant.LATEST_IDD and starts the details screen, which reads the id
 * from there. Any exception thrown during that launch is caught and ignored.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemMostView;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.squareup.picasso.Picasso;
import com.tritechlab.cartoonshub.ActivityScreenVideoDetails;
import com.tritechlab.cartoonshub.R;

import java.util.ArrayList;

public class HomeMostViewAdapter extends RecyclerView.Adapter<HomeMostViewAdapter.ItemRowHolder> {
    private final String TAG = HomeMostViewAdapter.class.getSimpleName();
    private ArrayList<ItemMostView> dataList;
    private Context mContext;

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;
        public LinearLayout lyt_parent;
        public TextView txt_cat_name;
        public TextView txt_time;
        public TextView text_view;

        public ItemRowHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image);
            this.text = itemView.findViewById(R.id.text);
            this.lyt_parent = itemView.findViewById(R.id.rootLayout);
            this.txt_cat_name = itemView.findViewById(R.id.text_category);
            this.txt_time = itemView.findViewById(R.id.text_time);
            this.text_view = itemView.findViewById(R.id.text_view);
        }
    }

    public HomeMostViewAdapter(Context context, ArrayList<ItemMostView> data) {
        this.dataList = data;
        this.mContext = context;
    }

    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_most_view_item, parent, false));
    }

    public void onBindViewHolder(ItemRowHolder holder, int position) {
        final ItemMostView singleItem = this.dataList.get(position);
        holder.text.setText(singleItem.getVideoName());
        holder.txt_cat_name.setText(singleItem.getCategoryName());
        holder.txt_time.setText(singleItem.getDuration());
        // Integer.parseInt throws on a non-numeric view count, so such an item fails while being
        // bound.
        holder.text_view.setText(JsonUtils.Format(Integer.parseInt(singleItem.getViewC())));
        // getType must not be null; an unmatched type leaves the image view with whatever it
        // showed before.
        if (singleItem.getType().equals("local")) {
            Picasso.with(this.mContext).load(singleItem.getImageUrl()).into(holder.image);
        } else if (singleItem.getType().equals("server_url")) {
            Picasso.with(this.mContext).load(singleItem.getImageUrl()).into(holder.image);
        } else if (singleItem.getType().equals("youtube")) {
            // For YouTube items the stored image URL is ignored and the thumbnail is derived from
            // the video id.
            Picasso.with(this.mContext).load("http://img.youtube.com/vi/" + singleItem.getVideoId() + "/hqdefault.jpg").into(holder.image);
        }
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The static id has to be written before the activity starts, because no
                    // extras carry it.
                    Constant.LATEST_IDD = singleItem.getId();
                    mContext.startActivity(new Intent(mContext, ActivityScreenVideoDetails.class));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * A null list yields zero rows, so binding never touches it.
     */
    public int getItemCount() {
        return this.dataList != null ? this.dataList.size() : 0;
    }
}

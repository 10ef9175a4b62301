/*
 * Binds a list of ItemMostView video entries to rows inflated from row_home_most_view_item,
 * showing name, category, duration, a formatted view count and a Picasso-loaded thumbnail.
 * RecyclerView calls onCreateViewHolder to inflate a row and cache its child views in
 * ItemRowHolder, then onBindViewHolder to fill that holder for each position. Tapping a row writes
 * the entry's id into the static Constant.LATEST_IDD and starts ActivityScreenVideoDetails, so the
 * chosen id travels through that shared field rather than through the intent.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemMostView;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.squareup.picasso.Picasso;
import com.tritechlab.cartoonshub.ActivityScreenVideoDetails;
import com.tritechlab.cartoonshub.R;

import java.util.ArrayList;

public class HomeRecentAdapter extends RecyclerView.Adapter<HomeRecentAdapter.ItemRowHolder> {

    private final String TAG = HomeRecentAdapter.class.getSimpleName();

    private ArrayList<ItemMostView> dataList;
    private Context mContext;

    public HomeRecentAdapter(Context context, ArrayList<ItemMostView> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_most_view_item, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemRowHolder holder, final int position) {
        final ItemMostView singleItem = dataList.get(position);
        holder.text.setText(singleItem.getVideoName());
        holder.txt_cat_name.setText(singleItem.getCategoryName());
        holder.txt_time.setText(singleItem.getDuration());
        // getViewC must hold a decimal integer string such as "1520"; parseInt turns it into an
        // int for JsonUtils.Format, and any other text throws NumberFormatException out of the
        // bind.
        holder.text_view.setText(JsonUtils.Format(Integer.parseInt(singleItem.getViewC())));

        // Local and server_url entries both load the stored image URL, while youtube entries build
        // the public thumbnail address from the video id. Any other type starts no load, so a
        // recycled row keeps the image it showed before.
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
                    // The id has to be written before startActivity, because the intent carries no
                    // extras. Any exception thrown while starting is caught and dropped, so the
                    // tap then does nothing.
                    Constant.LATEST_IDD = singleItem.getId();
                    Intent intent = new Intent(mContext, ActivityScreenVideoDetails.class);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty and yields zero rows instead of throwing.
        return (dataList != null ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text, txt_cat_name, txt_time, text_view;
        public LinearLayout lyt_parent;
        public ImageView image;

        /**
         * Child views are looked up once here, so each later bind reuses these references;
         * lyt_parent is the view with id rootLayout.
         */
        public ItemRowHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            text = view.findViewById(R.id.text);
            lyt_parent = view.findViewById(R.id.rootLayout);
            txt_cat_name = view.findViewById(R.id.text_category);
            txt_time = view.findViewById(R.id.text_time);
            text_view = view.findViewById(R.id.text_view);
        }

    }
}

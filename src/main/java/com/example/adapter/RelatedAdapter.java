/*
 * Binds a list of ItemMostView entries into cards that show a title, a category, a duration, a
 * formatted view count and a thumbnail, and opens ActivityScreenVideoDetails when a card is
 * tapped. RecyclerView inflates each row through onCreateViewHolder, ItemRowHolder looks up the
 * child views once, and onBindViewHolder fills them for each position. The list reference is kept
 * as passed, so the caller's later changes show up after a notify call.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.ItemRowHolder> {

    private final String TAG = RelatedAdapter.class.getSimpleName();
    /**
     * Held as given and may be null; in that case getItemCount reports zero rows.
     */
    private ArrayList<ItemMostView> dataList;
    private Context mContext;

    public RelatedAdapter(Context context, ArrayList<ItemMostView> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_home_most_view_item, viewGroup, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        final ItemMostView singleItem = dataList.get(position);
        holder.text.setText(singleItem.getVideoName());
        holder.txt_cat_name.setText(singleItem.getCategoryName());
        holder.txt_time.setText(singleItem.getDuration());
        // Integer.parseInt needs the view count to be a plain integer string; null or any other
        // text throws NumberFormatException here, before the image and click handler are set.
        holder.text_view.setText(JsonUtils.Format(Integer.parseInt(singleItem.getViewC())));
            // The thumbnail source depends on type: "local" and "server_url" both load the stored
            // image URL, and "youtube" builds the hqdefault thumbnail URL from the video id. Any
            // other type starts no load, so the recycled ImageView keeps its earlier picture.
            if (singleItem.getType().equals("local")) {
                String url = singleItem.getImageUrl();
                Picasso.with(mContext).load(url).into(holder.image);
            }else if (singleItem.getType().equals("server_url")) {
                String url = singleItem.getImageUrl();
                Picasso.with(mContext).load(url).into(holder.image);
            } else if (singleItem.getType().equals("youtube")) {
                String url = "http://img.youtube.com/vi/" + singleItem.getVideoId() + "/hqdefault.jpg";
                Picasso.with(mContext).load(url).into(holder.image);
            }
            holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        // The id reaches the details screen through the static
                        // Constant.LATEST_IDD, not as an intent extra; a null id leaves the
                        // previous value in place.
                        if (singleItem.getId() != null) {
                            Constant.LATEST_IDD = singleItem.getId();
                        }
                        Intent intent = new Intent(mContext, ActivityScreenVideoDetails.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Any exception from starting the activity is only logged, and the tap
                        // then does nothing.
                        mContext.startActivity(intent);
                    }catch (Exception e){
                        Log.e("Tag",e.getMessage());
                    }

                }
            });
    }


    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;
        public LinearLayout lyt_parent;
        public TextView txt_cat_name;
        public TextView txt_time;
        public TextView text_view;

        public ItemRowHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            text = v.findViewById(R.id.text);
            lyt_parent = v.findViewById(R.id.rootLayout);
            txt_cat_name = v.findViewById(R.id.text_category);
            txt_time = v.findViewById(R.id.text_time);
            text_view = v.findViewById(R.id.text_view);

        }
    }


}

/*
 * Binds category rows that show a category name and a circular image loaded with Picasso, using
 * the row_home_cat_item layout. Each bind also sets a fresh click listener on the row's root
 * layout.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemCategory;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.tritechlab.cartoonshub.R;

import java.util.ArrayList;

public class HomeCatAdapter extends RecyclerView.Adapter<HomeCatAdapter.ItemRowHolder> {
    private ArrayList<ItemCategory> dataList;
    private Context mContext;

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public CircularImageView image;
        public TextView text;
        public LinearLayout lyt_parent;

        public ItemRowHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image);
            this.text = itemView.findViewById(R.id.text);
            this.lyt_parent = itemView.findViewById(R.id.rootLayout);
        }
    }

    /**
     * Stores the given list and context; the list is read on each bind and each count.
     */
    public HomeCatAdapter(Context context, ArrayList<ItemCategory> data) {
        this.dataList = data;
        this.mContext = context;
    }

    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_cat_item, parent, false));
    }

    /**
     * Fills one row from the category at the same index in dataList.
     */
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        final ItemCategory singleItem = this.dataList.get(position);
        holder.text.setText(singleItem.getCategoryName());
        // Picasso loads the category image URL into the circular view.
        Picasso.with(this.mContext).load(singleItem.getCategoryImageUrl()).into(holder.image);
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * A null list counts as zero rows.
     */
    public int getItemCount() {
        return this.dataList != null ? this.dataList.size() : 0;
    }
}

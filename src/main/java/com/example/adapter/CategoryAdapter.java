/*
 * Binds category rows, each showing a name and a circular image loaded with Picasso, on cards
 * whose background colours alternate by position. The adapter attaches no click handling and reads
 * the list only in getItemCount and onBindViewHolder.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.item.ItemCategory;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.tritechlab.cartoonshub.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemRowHolder> {
    private ArrayList<ItemCategory> dataList;
    private Context mContext;

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        CircularImageView image;
        TextView text;
        LinearLayout lyt_parent;

        private ItemRowHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image);
            this.text = itemView.findViewById(R.id.text);
            this.lyt_parent = itemView.findViewById(R.id.rootLayout);
            this.card_view = itemView.findViewById(R.id.card_view);
        }
    }

    public CategoryAdapter(Context context, ArrayList<ItemCategory> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cat_item, parent, false));
    }

    public void onBindViewHolder(final ItemRowHolder holder, int position) {
        final ItemCategory singleItem = this.dataList.get(position);
        holder.text.setText(singleItem.getCategoryName());
        Picasso.with(this.mContext).load(singleItem.getCategoryImageUrl()).into(holder.image);
        // Odd positions get cat_bg_2 and even positions get cat_bg_1, so position 0 uses cat_bg_1
        // and position 1 uses cat_bg_2; the colour is set on every bind, which keeps recycled
        // cards correct.
        if (position % 2 == 1) {
            holder.card_view.setCardBackgroundColor(this.mContext.getResources().getColor(R.color.cat_bg_2));
        } else {
            holder.card_view.setCardBackgroundColor(this.mContext.getResources().getColor(R.color.cat_bg_1));
        }
    }

    /**
     * A null list yields zero rows, so onBindViewHolder never indexes into it.
     */
    public int getItemCount() {
        return this.dataList != null ? this.dataList.size() : 0;
    }
}

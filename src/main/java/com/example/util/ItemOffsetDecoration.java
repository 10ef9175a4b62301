/*
 * Gives every RecyclerView item the same padding on all four sides. The size is taken from a dimen
 * resource and converted to pixels once.
 */
package com.example.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the same space, a dimen resource, on every side of each item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int mItemOffset;

    public ItemOffsetDecoration(Context context, int itemOffsetId) {
        // Converted to whole pixels once here; getItemOffsets reuses the value for each item.
        mItemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Applied on every side, so two neighbouring items end up two offsets apart, e.g. 8px
        // gives a 16px gap.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}

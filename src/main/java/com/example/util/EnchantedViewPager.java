package com.example.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages shrink, and fade, as they move away from the middle. Pages are found by
 * the tag ENCHANTED_VIEWPAGER_POSITION followed by their position, which the adapter sets.
 */
public class EnchantedViewPager extends ViewPager {

    public static final String ENCHANTED_VIEWPAGER_POSITION = "ENCHANTED_VIEWPAGER_POSITION";
    private static final float SMALL_SCALE = 0.9f;
    private static final float SMALL_ALPHA = 0.5f;

    private boolean useScale;
    /**
     * Fading is on by default, and scaling is off until useScale is called.
     */
    private boolean useAlpha = true;

    public EnchantedViewPager(Context context) {
        this(context, null);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // the page leaving the middle goes from full size to small, the one coming in
                // the other way round
                enchant(findViewWithTag(ENCHANTED_VIEWPAGER_POSITION + position), positionOffset);
                // With positionOffset 0.25, the left page gets distance 0.25 and the right page
                // gets 0.75.
                enchant(findViewWithTag(ENCHANTED_VIEWPAGER_POSITION + (position + 1)), 1 - positionOffset);
            }
        });
    }

    private void enchant(View page, float distance) {
        if (page == null) {
            // The page is not laid out, or the adapter did not tag it.
            return;
        }
        if (useScale) {
            // Distance 0 gives 1, 0.5 gives 0.95 and 1 gives 0.9. Alpha runs the same way, from 1
            // down to 0.5.
            float scale = 1 - (1 - SMALL_SCALE) * distance;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
        if (useAlpha) {
            page.setAlpha(1 - (1 - SMALL_ALPHA) * distance);
        }
    }

    public void useScale() {
        useScale = true;
    }

    public void removeAlpha() {
        // Pages keep the alpha they last got.
        useAlpha = false;
    }
}

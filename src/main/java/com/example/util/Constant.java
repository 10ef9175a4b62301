package com.example.util;

import com.example.item.ItemMostView;

import java.util.ArrayList;

/**
 * Values that screens hand to the next screen they open.
 */
public class Constant {

    // id of the video that ActivityScreenVideoDetails shows
    public static String LATEST_IDD;

    // the category that CategoryListTabFragment lists
    public static String CATEGORY_IDD;
    /**
     * Also the tag and back stack name of the opened category screen.
     */
    public static String CATEGORY_TITLEE;
    /**
     * Position of the tapped category row.
     */
    public static int POS_ID;

    // the featured videos that the Home slider pages through
    public static ArrayList<ItemMostView> mList = new ArrayList<>();
}

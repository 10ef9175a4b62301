/*
 * Records video entries in their own table inside recentvideo.db and lists them newest insert
 * first, using the favourites column layout plus an auto_id counter. getFavouriteByIdRecent checks
 * whether an id is present, addFavouriteRecent appends a row, removeFavouriteByIdRecent deletes
 * every row with an id, and getFavouriteRecent reads all rows back as ItemMostView objects.
 * Because id is not unique, inserting the same video twice leaves two rows.
 */
package com.example.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.item.ItemMostView;

import java.util.ArrayList;

public class RecentDatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "recentvideo.db";

    // Table Name
    public static final String TABLE_FAVOURITE_NAME = "recentfavourite";

    // column names
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_VIEW = "rate";
    public static final String KEY_TYPE = "type";
    public static final String KEY_PID = "playid";
    public static final String KEY_TIME = "time";
    public static final String KEY_CNAME = "cname";
    /**
     * SQLite assigns this on each insert; AUTOINCREMENT values only grow, which the newest-first
     * ordering in getFavouriteRecent relies on.
     */
    public static final String KEY_AUTO_ID = "auto_id";

    public RecentDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql_create_favorite_table = "CREATE TABLE " + TABLE_FAVOURITE_NAME
                + "(" + KEY_ID  + " INTEGER,"
                + KEY_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_TITLE + " TEXT,"
                + KEY_IMAGE + " TEXT,"
                + KEY_VIEW + " TEXT,"
                + KEY_TYPE + " TEXT,"
                + KEY_PID + " TEXT,"
                + KEY_TIME + " TEXT,"
                + KEY_CNAME + " TEXT)";
        db.execSQL(sql_create_favorite_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // As in the favourites helper, a version change drops the table and recreates it empty, so
        // all stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE_NAME);
        onCreate(db);
    }

    public boolean getFavouriteByIdRecent(String id) {
        boolean flag = false;
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        // Unlike the favourites helper, the id is bound as text with no integer parse, so a
        // non-numeric id matches no row instead of raising an error.
        selectQuery = "SELECT " + KEY_ID + " FROM " + TABLE_FAVOURITE_NAME + " WHERE " + KEY_ID + "=? ";
        Cursor c = db.rawQuery(selectQuery, new String[]{id});
        boolean exists = (c.getCount() > 0);
        // Only the cursor count decides the result; the moveToFirst return value is ignored.
        c.moveToFirst();
        flag = exists;
        c.close();
        db.close();

        return flag;
    }

    public void removeFavouriteByIdRecent(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row for the id, so adding the id again afterwards leaves a single row at
        // the newest auto_id.
        db.execSQL("DELETE FROM  " + TABLE_FAVOURITE_NAME + "  WHERE " + KEY_ID + " = ?", new Object[]{id});
        db.close();
    }

    public long addFavouriteRecent(String table, ContentValues data, String hack) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Because auto_id is the INTEGER PRIMARY KEY, it aliases SQLite's rowid, so the returned
        // value is the new row's auto_id, or -1 if the insert fails.
        long _id = db.insert(table, hack, data);
        return _id;
    }

    public ArrayList<ItemMostView> getFavouriteRecent() {
        ArrayList<ItemMostView> vdoitemArray = new ArrayList<ItemMostView>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows inserted with auto_id 5, 6 and 7 come back in the order 7, 6, 5.
        String selectQuery = "SELECT *  FROM " + TABLE_FAVOURITE_NAME + " ORDER BY "+KEY_AUTO_ID + " DESC";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                ItemMostView objVdoItem = new ItemMostView();
                // Each lookup throws IllegalArgumentException if a column name no longer matches
                // the schema in onCreate.
                objVdoItem.setId(c.getString(c.getColumnIndexOrThrow(KEY_ID)));
                objVdoItem.setVideoName(c.getString(c.getColumnIndexOrThrow(KEY_TITLE)));
                objVdoItem.setImageUrl(c.getString(c.getColumnIndexOrThrow(KEY_IMAGE)));
                objVdoItem.setViewC(c.getString(c.getColumnIndexOrThrow(KEY_VIEW)));
                objVdoItem.setType(c.getString(c.getColumnIndexOrThrow(KEY_TYPE)));
                objVdoItem.setVideoId(c.getString(c.getColumnIndexOrThrow(KEY_PID)));
                objVdoItem.setDuration(c.getString(c.getColumnIndexOrThrow(KEY_TIME)));
                objVdoItem.setCategoryName(c.getString(c.getColumnIndexOrThrow(KEY_CNAME)));

                vdoitemArray.add(objVdoItem);
            } while (c.moveToNext());
        }
        // An empty table skips the loop and returns an empty list.
        c.close();
        db.close();

        return vdoitemArray;
    }

}

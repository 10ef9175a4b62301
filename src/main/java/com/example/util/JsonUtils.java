/*
 * Static helpers shared by the screens, with no state of their own. They fetch a url as text, turn
 * one video JSON object into an ItemMostView, check connectivity, show the no-connection dialog
 * and shorten view counts. getJSONString blocks, so the screens call it from doInBackground.
 */
package com.example.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.item.ItemMostView;
import com.tritechlab.cartoonshub.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class JsonUtils {

    /**
     * Fetches the url with a GET and returns the body, or null when the request fails.
     */
    public static String getJSONString(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 15 s per read. Exceeding either throws an IOException, which
            // becomes a null result.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            StringBuilder body = new StringBuilder();
            // An HTTP error status makes getInputStream throw, so the caller gets null rather than
            // the error body.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with '\n', so the result ends with a newline and '\r\n'
                    // endings become '\n'. JSON parsing ignores both.
                    body.append(line).append('\n');
                }
            } finally {
                // In finally, so the connection is released even when reading throws.
                connection.disconnect();
            }
            return body.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * One video of an HD_VIDEO answer, with the fields that the video rows show.
     */
    public static ItemMostView getVideo(JSONObject objJson) throws JSONException {
        // Each key is read with getString, which throws on a missing key and turns numbers into
        // text, e.g. total_views 1500 becomes "1500".
        ItemMostView objItem = new ItemMostView();
        objItem.setId(objJson.getString("id"));
        objItem.setCategoryId(objJson.getString("cat_id"));
        objItem.setCategoryName(objJson.getString("category_name"));
        objItem.setVideoUrl(objJson.getString("video_url"));
        objItem.setVideoId(objJson.getString("video_id"));
        objItem.setVideoName(objJson.getString("video_title"));
        objItem.setDuration(objJson.getString("video_duration"));
        objItem.setDescription(objJson.getString("video_description"));
        objItem.setImageUrl(objJson.getString("video_thumbnail_b"));
        objItem.setType(objJson.getString("video_type"));
        objItem.setViewC(objJson.getString("total_views"));
        return objItem;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network, or when it exists but is not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showDialogForInternetConection(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.conn_title)
                .setMessage(R.string.conn_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * A view count for display: 999 stays 999, 1500 becomes 1.5K, 2000000 becomes 2M. The
     * fraction is cut, never rounded up, so 999999 shows as 999.9K.
     */
    public static String Format(int number) {
        String[] suffixes = {"", "K", "M", "B"};
        long value = number;
        int band = 0;
        // Divides by 1000 only while the value is a million or more, at most twice, so
        // suffixes[band + 1] below stays within B. E.g. 1500000 becomes 1500 with band 1.
        while (value >= 1000 * 1000 && band < suffixes.length - 2) {
            value /= 1000;
            band++;
        }
        // Negative counts also end here and come back as they are, e.g. -5000 stays "-5000".
        if (value < 1000) {
            return value + suffixes[band];
        }
        // Keeps whole thousands plus one digit: 1500 gives 15 tenths and "1.5", while 1000 gives
        // 10 tenths, its ".0" is dropped, and it shows "1".
        long tenths = value / 100;
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + (tenths % 10)) + suffixes[band + 1];
    }
}

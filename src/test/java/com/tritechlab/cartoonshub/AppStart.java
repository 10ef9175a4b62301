package com.tritechlab.cartoonshub;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README: mvn -q test -Dtest=AppStart): launches DashboardActivity as the
 * launcher does, against the stand-in API, prints what the Home screen shows and draws it to a
 * PNG. Not part of the test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ApiTestBase {

    @Test
    public void start() throws Exception {
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        RecyclerView categories = activity.findViewById(R.id.rv_cat_video);
        waitFor(() -> categories.getChildCount() > 0);
        // the thumbnails come in on their own requests, and fade in
        ImageView thumbnail = activity.findViewById(R.id.rv_most_video).findViewById(R.id.image);
        waitFor(() -> thumbnail.getDrawable() != null);
        // One more second lets the fade-in finish before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);

        // Real pixels come only from the NATIVE graphics mode set on the class.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // Relative to the working directory. It is made absolute so the printed path can be opened
        // as it stands.
        File file = new File("target/app-start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }

    private static void printTexts(View view) {
        // Skips gone and invisible subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews print nothing. Being TextViews, they never reach the ViewGroup branch.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

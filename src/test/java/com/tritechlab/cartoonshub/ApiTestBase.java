package com.tritechlab.cartoonshub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import videoapi.StubVideoApi;

/**
 * What the screens' tests share: the stand-in API, started before Robolectric's first test, and
 * ways to wait for a screen's request and to read or tap its rows.
 */
public abstract class ApiTestBase {

    @BeforeClass
    public static void startApi() throws Exception {
        StubVideoApi.start();
    }

    /** Runs the main looper, a little time at a time, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 20-second wall-clock deadline, so a screen that never answers fails rather than hangs.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the looper clock for delayed posts. The real sleep lets background request
            // threads finish and post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Runs whatever the final step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForRows(RecyclerView recyclerView, int count) throws InterruptedException {
        // The adapter is null until the screen sets it. At least count rows are needed, so more
        // also satisfy the wait.
        waitFor(() -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() >= count);
    }

    static View row(RecyclerView recyclerView, int position) {
        // Only laid-out rows have views; without the scroll, findViewByPosition returns null.
        recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    static String text(RecyclerView recyclerView, int position, int id) {
        return ((TextView) row(recyclerView, position).findViewById(id)).getText().toString();
    }

    /** A finger down and up in the middle of the row. */
    static void tap(RecyclerView recyclerView, int position) {
        View child = row(recyclerView, position);
        // getX and getY are relative to the parent RecyclerView, the same coordinates its touch
        // events use.
        float x = child.getX() + child.getWidth() / 2f;
        float y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatched to the RecyclerView itself, so listeners attached to the list rather than to
        // the row see it too. The 50 ms gap keeps it a tap, well short of a long press.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Builds MainActivity with Robolectric, finds its DrawView and keeps a 1080x1920 bitmap to draw
 * into. frames draws one frame and then runs 16 ms of the main looper, so the work the game posts
 * runs in step with drawing. tap sends a single ACTION_DOWN. SECOND is 1000 / 16 = 62 frames by
 * integer division, or 992 ms.
 */
package com.quavavo.joy;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * Does the phone's part for the game under Robolectric: starts MainActivity, draws the DrawView
 * into a 1080x1920 screen frame after frame and delivers taps to it.
 */
class Phone {
    static final int WIDTH = 1080;
    static final int HEIGHT = 1920;
    /** Frames drawn in one second of game time; the game's Handler waits 16 ms after each. */
    static final int SECOND = 1000 / 16;

    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Child 0 of the content view is MainActivity's FrameLayout, and its child 0 is DrawView,
     * added before the banner.
     */
    final DrawView view = (DrawView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content))
            .getChildAt(0)).getChildAt(0);
    final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(screen);

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Draws straight into the bitmap rather than through the window, so the screen holds
            // exactly what DrawView draws.
            view.draw(canvas);
            // Running the looper for 16 ms lets work the game posted with a 16 ms delay run before
            // the next frame.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    void tap(float x, float y) {
        // Only a down event is sent, at time 0 with no meta state, and no up follows.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(event);
        // Handed back to the MotionEvent pool once it has been dispatched.
        event.recycle();
    }
}

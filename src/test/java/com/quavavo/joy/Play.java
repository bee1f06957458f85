/*
 * Runs as a test so that Robolectric can host the game. Native graphics mode makes the canvas draw
 * real pixels into the bitmap rather than only record the calls.
 */
package com.quavavo.joy;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, run as mvn -B test -Dtest=Play -Dtaps="540,960 980,100": plays the game as
 * a phone would, one tap after each second of game time, and writes what the screen shows a
 * second after the last tap to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    @Test
    public void play() throws Exception {
        Phone phone = new Phone();
        String taps = System.getProperty("taps", "").trim();
        // A blank property gives no taps; splitting an empty string would give one empty pair that
        // cannot be parsed.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
            phone.frames(Phone.SECOND);
            String[] xy = tap.split(",");
            // A pair without a comma, or with a part that is not a number, throws, and the test
            // fails before any image is written.
            phone.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
        }
        phone.frames(Phone.SECOND);
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality of 100 is ignored for PNG, which is lossless.
            phone.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

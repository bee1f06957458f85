/*
 * Robolectric tests that start the activity through Phone, draw frames into its bitmap and tap at
 * fixed button spots. They then read DrawView's fields, the saved preferences, the SoundPool
 * shadow's play log and the banner's visibility. Each test gets a fresh Phone that has drawn one
 * frame. Some tests set DrawView's fields directly, or set private ones by reflection, to skip
 * random waits and to force where a drop lands.
 */
package com.quavavo.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The game as a user plays it: each test starts MainActivity and drives the DrawView it shows. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    // Where DrawView draws its buttons on the 1080x1920 screen.
    private static final float[] START = {540, 960};
    /**
     * Near the top-right corner; the tests read the sound icon's colour at (980, 30).
     */
    private static final float[] SOUND = {980, 100};
    /**
     * Back and restart share one row, 144 px either side of the centre x of 540.
     */
    private static final float[] BACK = {396, 1178};
    private static final float[] RESTART = {684, 1178};

    /**
     * The tests read the keys MUSIC and SCORE from these default preferences.
     */
    private SharedPreferences preferences;
    private Phone phone;
    private DrawView view;

    @Before
    public void setUp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        phone = new Phone();
        view = phone.view;
        phone.frames(1);
    }

    private void tap(float[] place) {
        phone.tap(place[0], place[1]);
    }

    private ShadowSoundPool sounds() {
        // view.sp is the game's SoundPool; its shadow records which resources were played.
        return shadowOf(view.sp);
    }

    private int bannerVisibility() {
        return phone.activity.adView.getVisibility();
    }

    /**
     * Skips the random wait before the next drop, lets the character sit until the drop falls, then
     * draws one frame with the drop caught or not.
     */
    private void drop(boolean caught) {
        phone.frames(1);
        // Copies rndSit1 into the private elapsedTime so the wait counts as over. Up to 200 frames
        // are then drawn until isShit1 is set, and the assert fails the test if it never is.
        ReflectionHelpers.setField(view, "elapsedTime", view.rndSit1);
        for (int i = 0; i < 200 && !view.isShit1; i++) {
            phone.frames(1);
        }
        assertTrue(view.isShit1);
        view.shit_dx1 = 0;
        if (caught) {
            // Centres the drop on the character's width with its bottom touching the character's
            // top. For example, with razmer1 200 and shit_razmer 50, y = 1920 - 200 - 50 = 1670.
            view.shit_x1 = view.x1 + view.razmer1 / 2;
            view.shit_y1 = Phone.HEIGHT - view.razmer1 - view.shit_razmer;
        } else {
            // Puts the drop at the screen edge away from the character: x 0 when the character is
            // in the right half, otherwise one pixel inside the right edge of the 1080 width.
            view.shit_x1 = view.x1 > Phone.WIDTH / 2 ? 0 : Phone.WIDTH - view.shit_razmer - 1;
            // The drop's bottom lands one pixel below the line a quarter of razmer1 above the
            // bottom. With razmer1 200 and shit_razmer 50, y is 1821, its bottom is 1871 and the
            // line is 1870.
            view.shit_y1 = Phone.HEIGHT - view.razmer1 / 4 - view.shit_razmer + 1;
        }
        phone.frames(1);
    }

    @Test
    public void startShowsTheLobbyFullScreenWithTheBanner() {
        // action 0 is the lobby; these tests also use 1 for a round and 6 for game over.
        assertEquals(0, view.action);
        // The game view is as wide as the window's decor view, so the banner takes no width from
        // it.
        assertEquals(phone.activity.getWindow().getDecorView().getWidth(), view.getWidth());
        assertEquals(View.VISIBLE, bannerVisibility());
        float x = view.x;
        // At the right edge the first frame only turns the character; the second moves it.
        phone.frames(2);
        assertNotEquals(x, view.x, 0);
        assertEquals(0xFF2E7D32, phone.screen.getPixel(200, 960));
        assertEquals(0xFF43A047, phone.screen.getPixel(980, 30));
        assertEquals(0xFFFFF4D6, phone.screen.getPixel(540, 1500));
    }

    @Test
    public void soundIconTogglesAfterFiftyTicksAndIsSaved() {
        // The first tap comes after 50 frames. The second tap, 10 frames later, is ignored. The
        // third, 50 frames after the first, turns sound back on.
        phone.frames(50);
        tap(SOUND);
        assertFalse(preferences.getBoolean("MUSIC", true));
        phone.frames(10);
        tap(SOUND);
        assertFalse("a tap sooner than 50 ticks changes nothing", preferences.getBoolean("MUSIC", true));

        // A new Phone reads the saved MUSIC off: its icon is drawn in another colour, and starting
        // a round plays no barking.
        Phone silent = new Phone();
        silent.frames(1);
        assertEquals(0xFF757575, silent.screen.getPixel(980, 30));
        silent.tap(START[0], START[1]);
        assertFalse(shadowOf(silent.view.sp).wasResourcePlayed(R.raw.barking));

        // These 40 frames make 50 since the accepted tap, so this tap is taken and clicks.
        phone.frames(40);
        tap(SOUND);
        assertTrue(preferences.getBoolean("MUSIC", false));
        assertTrue(sounds().wasResourcePlayed(R.raw.click));
    }

    @Test
    public void startButtonBeginsARound() {
        // x 50 is on the start button's row but off the button, so nothing starts.
        phone.tap(50, START[1]);
        phone.frames(1);
        assertEquals(0, view.action);
        assertFalse(sounds().wasResourcePlayed(R.raw.barking));

        // A leftover score shows that a round's first frame resets it to 0.
        view.score = 7;
        tap(START);
        assertEquals(1, view.action);
        assertTrue(sounds().wasResourcePlayed(R.raw.barking));
        phone.frames(1);
        assertEquals(0, view.score);
        assertEquals(View.GONE, bannerVisibility());
    }

    @Test
    public void tapAndScreenEdgesReverseTheTray() {
        tap(START);
        phone.frames(1);
        // napr is set by hand so the tap's effect is known: it turns 1 into 2.
        view.napr = 1;
        sounds().clearPlayed();
        phone.tap(300, 1500);
        assertEquals(2, view.napr);
        assertTrue(sounds().wasResourcePlayed(R.raw.click_game));

        // A tray 1.5 sizes from the right edge is turned back to 1 by the next frame.
        view.x1 = Phone.WIDTH - 1.5f * view.razmer1;
        phone.frames(1);
        assertEquals(1, view.napr);
    }

    @Test
    public void caughtDropScoresAndTheBestScoreIsKept() {
        tap(START);
        phone.frames(1);
        assertFalse("the character waits before it sits", view.isSit);
        // Starting from 2, one catch must give 3, and that new best is saved under SCORE at once.
        view.score = 2;
        drop(true);
        assertEquals(3, view.score);
        assertTrue(sounds().wasResourcePlayed(R.raw.win1) || sounds().wasResourcePlayed(R.raw.win2)
                || sounds().wasResourcePlayed(R.raw.win3));
        assertEquals(3, preferences.getInt("SCORE", 0));

        // The miss ends the round, and restart begins again from 0, so one catch gives 1, below
        // the saved 3.
        drop(false);
        tap(RESTART);
        drop(true);
        assertEquals(1, view.score);
        assertEquals("a worse round keeps the best score", 3, preferences.getInt("SCORE", 0));
    }

    @Test
    public void levelRisesWithTheScore() {
        tap(START);
        phone.frames(1);
        // The last pair shows that skorost is worked out again from the score each frame, so it
        // falls as well as rises.
        int[][] scoreAndLevel = {{12, 2}, {22, 3}, {32, 4}, {5, 1}};
        for (int[] pair : scoreAndLevel) {
            view.score = pair[0];
            phone.frames(1);
            assertEquals("score " + pair[0], pair[1], view.skorost);
        }
    }

    @Test
    public void missedDropEndsTheRound() {
        tap(START);
        drop(false);
        assertEquals(6, view.action);
        assertTrue(sounds().wasResourcePlayed(R.raw.gameover));
        phone.frames(1);
        assertEquals(View.VISIBLE, bannerVisibility());
    }

    @Test
    public void backReturnsToTheLobbyAndRestartBeginsAgain() {
        tap(START);
        drop(false);
        tap(BACK);
        phone.frames(1);
        assertEquals(0, view.action);

        tap(START);
        drop(false);
        // Set after game over to show that restart zeroes the score.
        view.score = 5;
        tap(RESTART);
        phone.frames(1);
        assertEquals(1, view.action);
        assertEquals(0, view.score);
    }

    @Test
    public void easterEggSlidesInWithItsSound() {
        tap(START);
        phone.frames(1);
        assertFalse(view.showPashalka);
        // Copies the private beforePashalka into pashalkaTime, so the next frame counts the wait
        // as done and brings in the easter egg.
        ReflectionHelpers.setField(view, "pashalkaTime", ReflectionHelpers.getField(view, "beforePashalka"));
        phone.frames(1);
        assertTrue(view.showPashalka);
        assertTrue(sounds().wasResourcePlayed(R.raw.pashalochka));
        float x = view.x_pashalka;
        phone.frames(1);
        // A smaller x each frame means the easter egg slides in leftward.
        assertTrue(view.x_pashalka < x);
    }

    @Test
    public void everyFourthTapShowsTheInterstitial() {
        // From 2, the start tap makes 3, and the restart tap is the fourth, which wraps the
        // counter to 0.
        view.adsCount = 2;
        tap(START);
        assertEquals(3, view.adsCount);
        drop(false);
        tap(RESTART);
        assertEquals(0, view.adsCount);
        assertTrue(view.mInterstitialAd.isLoaded());
    }
}

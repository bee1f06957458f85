/*
 * Builds the screen as a FrameLayout that holds the full-size game view and then the banner, so
 * the banner is drawn over the game's bottom edge. The banner is requested once, at creation.
 * After that, the game only switches it between visible and gone through the two listener methods.
 */
package com.quavavo.joy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The start: the game's DrawView fills the screen and the banner lies over its bottom, so the
 * game's canvas keeps its size whether the banner shows or not.
 */
public class MainActivity extends Activity implements MyAdListener {
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(new DrawView(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        adView = new AdView(this);
        // Added after the game view, so it is drawn on top of it. WRAP_CONTENT with bottom gravity
        // keeps it small and centred.
        layout.addView(adView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        adView.loadAd(new AdRequest.Builder().build());

        setContentView(layout);
    }

    @Override
    public void showBannerAd() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBannerAd() {
        // GONE frees no room for the game here, because the game view in this FrameLayout is sized
        // to its parent and not to its siblings.
        adView.setVisibility(View.GONE);
    }
}

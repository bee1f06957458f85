// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the game calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. loadAd leaves one loaded at once; show() displays nothing, uses the loaded
 * one up and reports it closed, as a user closing it would.
 */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Calls onAdClosed at once; the SDK calls it only when the user closes the ad.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}

// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the game calls.
package com.google.android.gms.ads;

/** Told of an ad's events; the game listens for the interstitial being closed. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}

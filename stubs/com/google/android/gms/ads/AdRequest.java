// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the game calls.
package com.google.android.gms.ads;

/** A request for one ad; this stand-in carries no targeting. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

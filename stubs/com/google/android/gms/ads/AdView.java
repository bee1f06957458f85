// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the game calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** The banner: an empty view that the activity shows and hides; it fetches and draws no ad. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Empty here; the SDK fetches an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}

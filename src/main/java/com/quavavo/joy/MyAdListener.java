/*
 * MainActivity answers these two calls by setting the banner's visibility to visible or gone.
 */
package com.quavavo.joy;

/**
 * Implemented by the activity that hosts DrawView, which shows the banner in the lobby and on the
 * game-over screen and hides it during a round.
 */
interface MyAdListener {
    void showBannerAd();

    void hideBannerAd();
}

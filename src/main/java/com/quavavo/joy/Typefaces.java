/*
 * Keeps one Typeface per asset path in a static table and creates it from the app's assets the
 * first time that path is asked for.
 */
package com.quavavo.joy;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * DrawView asks for its font on every frame, so each asset font is loaded once and then served
 * from this cache.
 */
class Typefaces {
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface get(Context c, String assetPath) {
        // The check and the put run under one lock, so two threads asking for a new path at once
        // create the font only once.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                cache.put(assetPath, Typeface.createFromAsset(c.getAssets(), assetPath));
            }
            return cache.get(assetPath);
        }
    }
}

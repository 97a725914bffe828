/*
 * Draws a fixed row of five star characters and colours each by the rating. setRating recolours
 * children 0 to 4, so it relies on the constructor having added exactly STAR_COUNT TextViews. A
 * rating of 0 or less leaves every star empty, and 5 or more fills all of them; for example
 * setRating(3) fills children 0, 1 and 2 and greys 3 and 4.
 */
package com.ly.plugins.aa.mtg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars: the first {@link #setRating(int)} of them filled, the rest empty, told apart
 * by colour.
 */
public class StarLevelLayoutView extends LinearLayout {

    static final int STAR_COUNT = 5;
    static final int FILLED_COLOR = 0xFFFFB300;
    static final int EMPTY_COLOR = 0xFFBDBDBD;

    /**
     * This is the two-argument constructor that layout inflation calls; the native tests find this
     * view inside the interstitial layouts by resource id.
     */
    public StarLevelLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(18);
            addView(star);
        }
        setRating(0);
    }

    /**
     * Called once from the constructor with 0, so every star starts grey before any campaign is
     * bound.
     */
    public void setRating(int rating) {
        for (int i = 0; i < STAR_COUNT; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? FILLED_COLOR : EMPTY_COLOR);
        }
    }
}

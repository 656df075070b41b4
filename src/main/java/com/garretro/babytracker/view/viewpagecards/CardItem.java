/*
 * Immutable pair of a drawable resource id and a name, drawn on one card by CardPagerAdapter.
 */
package com.garretro.babytracker.view.viewpagecards;

public class CardItem {
    private final int mDrawableRes;
    private final String mName;

    public CardItem(int drawableRes, String name) {
        mDrawableRes = drawableRes;
        mName = name;
    }

    public int getDrawableRes() {
        return mDrawableRes;
    }

    public String getName() {
        return mName;
    }
}

/*
 * What ShadowTransformer reads from a card pager: base elevation, card per position, count.
 */
package com.garretro.babytracker.view.viewpagecards;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}

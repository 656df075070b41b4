/*
 * Registers itself on the pager and, on each scroll step, raises the card being scrolled toward
 * and lowers the one being left, scaling them too when scaling is on. transformPage does nothing;
 * all the work happens in onPageScrolled, which reads cards and base elevation from the
 * CardAdapter.
 */
package com.garretro.babytracker.view.viewpagecards;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * Raises (and optionally enlarges) the card in front while the pager scrolls.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private static final float SCALE_GAIN = 0.1f;
    private final ViewPager mViewPager;
    private final CardAdapter mAdapter;
    private float mLastOffset;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        // Only a change is animated: the current card grows to 1.1 or returns to 1, provided the
        // current index is within the adapter.
        if (mScalingEnabled != enable && mViewPager.getCurrentItem() < mAdapter.getCount()) {
            CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());
            if (currentCard != null) {
                float scale = enable ? 1 + SCALE_GAIN : 1;
                currentCard.animate().scaleX(scale).scaleY(scale);
            }
        }
        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example, moving right from page 0 at offset 0.3: card 0 gets fraction 0.7 and card 1
        // gets 0.3. Moving left, offset 0.4 after 0.5 makes card 1 current with fraction 0.4 and
        // card 0 0.6.
        boolean goingLeft = mLastOffset > positionOffset;
        mLastOffset = positionOffset;
        int current = goingLeft ? position + 1 : position;
        int next = goingLeft ? position : position + 1;
        float offset = goingLeft ? 1 - positionOffset : positionOffset;
        // Skips the step when either index passes the last card, as on the last page, where next
        // equals the count.
        if (current > mAdapter.getCount() - 1 || next > mAdapter.getCount() - 1) {
            return;
        }
        lift(mAdapter.getCardViewAt(current), 1 - offset);
        lift(mAdapter.getCardViewAt(next), offset);
    }

    private void lift(CardView card, float fraction) {
        if (card == null) {
            return;
        }
        if (mScalingEnabled) {
            card.setScaleX(1 + SCALE_GAIN * fraction);
            card.setScaleY(1 + SCALE_GAIN * fraction);
        }
        float base = mAdapter.getBaseElevation();
        // Fraction 0 gives the base elevation and 1 gives base times 8; at 0.7 it is base times
        // 5.9.
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * fraction);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

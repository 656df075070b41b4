/*
 * ViewPager adapter that inflates one card per CardItem and exposes the inflated CardViews to
 * ShadowTransformer. mViews runs parallel to mData: a slot holds null until its page is
 * instantiated and again after it is destroyed, so getCardViewAt can return null. The base
 * elevation is taken from the first inflated card and then shared by every card and by the
 * transformer.
 */
package com.garretro.babytracker.view.viewpagecards;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.cybetor.common.base.ui.BaseActivity;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.devices.activity.DevicesListActivity;
import com.garretro.blesync.ui.activity.bind.DeviceChooseMiaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the Mia devices. Shown from a baby's profile ({@link #setFromBaseActivity}), a card opens the device list,
 * the last one ("Add Device") the pairing flow.
 */
public class CardPagerAdapter extends PagerAdapter implements CardAdapter {
    private final List<CardView> mViews = new ArrayList<>();
    private final List<CardItem> mData = new ArrayList<>();
    private float mBaseElevation;
    private BaseActivity mFromBaseActivity;

    public void addCardItem(CardItem item) {
        // A null placeholder keeps mViews the same length as mData, so instantiateItem can set the
        // slot by position.
        mViews.add(null);
        mData.add(item);
    }

    public void removeAllCardItem() {
        mViews.clear();
        mData.clear();
    }

    public List<CardItem> getData() {
        return mData;
    }

    public void setFromBaseActivity(BaseActivity activity) {
        mFromBaseActivity = activity;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its inflated view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_card_item, container, false);
        container.addView(view);
        CardItem item = mData.get(position);
        ((ImageView) view.findViewById(R.id.m_card_icon)).setImageResource(item.getDrawableRes());
        ((TextView) view.findViewById(R.id.m_card_name)).setText(item.getName());
        CardView cardView = view.findViewById(R.id.cardView);
        // Zero counts as unset, so the first card's XML elevation becomes the base; a card with
        // zero elevation leaves it unset for the next one.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        // Reserves room for the highest elevation ShadowTransformer gives a card, base times 8.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        if (mFromBaseActivity != null) {
            cardView.setOnClickListener(v -> {
                // Example with three cards: positions 0 and 1 open the device list, position 2 the
                // pairing flow; both start with request code 10.
                Class<?> target = position == mData.size() - 1 ? DeviceChooseMiaActivity.class : DevicesListActivity.class;
                mFromBaseActivity.startActivityForResult(new Intent(mFromBaseActivity, target), 10);
                mFromBaseActivity.startAnim();
            });
        }
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot keeps the transformer from touching a card that has left the pager.
        mViews.set(position, null);
    }
}

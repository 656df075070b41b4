/*
 * Backs a view pager of baby cards. It keeps a list of items and a parallel list of the CardView
 * currently shown for each position. addCardItem appends an item with an empty view slot.
 * instantiateItem inflates the card, loads the item's image, fills the slot and reports clicks by
 * position to an optional listener; destroyItem empties the slot again. The first nonzero card
 * elevation it sees becomes the base elevation exposed through CardAdapter.
 */
package com.garretro.babytracker.ui.baby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.view.CircleImageView;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.baby.OnViewPagerChildClickListener;
import com.garretro.babytracker.view.viewpagecards.CardAdapter;

import java.util.ArrayList;
import java.util.List;

public class BabyCardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * mData and mViews always grow and clear together. Slot i of mViews holds the live card for
     * mData[i], or null while that page is not instantiated.
     */
    private List<BabyCardItem> mData;
    private List<CardView> mViews;
    private float mBaseElevation;

    Context mContext;


    public BabyCardPagerAdapter(Context context) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext=context;
    }

    /**
     * PagerAdapter only sees new items after notifyDataSetChanged, which this method does not
     * call.
     */
    public void addCardItem(BabyCardItem item) {
        mViews.add(null);
        mData.add(item);
    }



    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for a position whose page is not currently instantiated.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }



    public List<BabyCardItem> getData() {
        return mData;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.view_baby_icon_item, container, false);

        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // position is captured when the page is built, so the click reports the index the page had
        // at that time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewPagerChildClickListener!=null) {
                    onViewPagerChildClickListener.onClickPosition(position);
                }
                       }
        });
        // Stays zero, and is read again on each page, while cards report zero elevation.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Leaves room to raise the card: a base of 2 gives a maximum of 16.
        cardView.setMaxCardElevation(mBaseElevation * 8);
        // Relies on the slot addCardItem created at this index. Without it, set throws
        // IndexOutOfBoundsException.
        mViews.set(position, cardView);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Nulling the slot keeps getCardViewAt from returning a card that has left the container.
        mViews.set(position, null);
    }

    private void bind(BabyCardItem item, View view) {
        CircleImageView iconTV = (CircleImageView) view.findViewById(R.id.m_mia_icon);
        String url = item.getUrl();
        GlideUtils.loadUserCoverImage(mContext,url,iconTV);
    }


    /*删除全部*/
    public void removeAllCardItem() {
        // Empties both lists in one step, so their lengths stay equal.
        mViews.clear();
        mData.clear();
    }


    private OnViewPagerChildClickListener onViewPagerChildClickListener;

    /**
     * A null listener is allowed; clicks are then ignored.
     */
    public void setOnViewPagerChildClickListener(OnViewPagerChildClickListener onViewPagerChildClickListener) {
        this.onViewPagerChildClickListener = onViewPagerChildClickListener;
    }
}

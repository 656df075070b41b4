/*
 * Shows each image entity as a picture loaded from its URL into the avatar view of the item_people
 * layout, leaving the layout's text views unset.
 */
package com.garretro.babytracker.ui.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.utils.GlideUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.ImageEntity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PlacesAdapter extends BaseRecyclerViewAdapter<ImageEntity> {

    public PlacesAdapter(Context context, List<ImageEntity> entityList) {
        super(context, entityList);
        // Reuses the people row layout rather than a layout of its own.
        addItemType(0, R.layout.item_people);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageEntity item) {
        ImageView profileImageView = helper.getView(R.id.m_people_image);
        GlideUtils.loadImage(mContext, item.getUrl(), profileImageView);
    }
}

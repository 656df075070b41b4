/*
 * Lists UserFood items, showing each one's food text in a single text view.
 */
package com.garretro.babytracker.ui.entry.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.garretro.babytracker.R;
import com.garretro.babytracker.result.appconfig.UserFood;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomSnacksAdapter extends BaseRecyclerViewAdapter<UserFood> {


    public CustomSnacksAdapter(@NonNull Context context, List data) {
        super(context, data);
        // Every item uses view type 0, so all rows inflate the same text layout.
        addItemType(0, R.layout.view_text);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull UserFood item) {
        // Only the food string is bound; no other UserFood field is shown.
        helper.setText(R.id.text, item.getFood());
    }
}

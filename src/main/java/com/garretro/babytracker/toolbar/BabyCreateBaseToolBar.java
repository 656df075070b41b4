package com.garretro.babytracker.toolbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cybetor.common.utility.BaseTitleRightToolbar;
import com.garretro.babytracker.R;

/**
 * Title bar whose right (close) image is handled by {@link #onRightImageClicked()} instead of finishing the activity.
 */
public class BabyCreateBaseToolBar extends BaseTitleRightToolbar {

    public BabyCreateBaseToolBar(Activity activity, String title) {
        super(activity, title);
    }

    @Override
    public View createToolbarView(ViewGroup parent) {
        View view = super.createToolbarView(parent);
        view.findViewById(R.id.common_toolbar_right).setOnClickListener(v -> onRightImageClicked());
        return view;
    }

    public void onRightImageClicked() {
    }
}

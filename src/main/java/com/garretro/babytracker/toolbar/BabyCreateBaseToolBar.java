package com.garretro.babytracker.toolbar;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybetor.common.utility.BaseTitleRightToolbar;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.baby.activity.BabyCreateActivity;

/**
 * Title bar whose left image creates a baby (request code 10, answered with 900) and whose right (close) image is
 * handled by {@link #onRightImageClicked()} instead of finishing the activity.
 */
public class BabyCreateBaseToolBar extends BaseTitleRightToolbar {

    public BabyCreateBaseToolBar(Activity activity, String title) {
        super(activity, title);
    }

    @Override
    public View createToolbarView(ViewGroup parent) {
        View view = super.createToolbarView(parent);
        // Setting a listener here replaces any the base set on this view, so closing does only
        // what onRightImageClicked does.
        view.findViewById(R.id.common_toolbar_right).setOnClickListener(v -> onRightImageClicked());
        // Attached to the toolbar view itself, so its root must be a ViewGroup or the cast throws.
        LayoutInflater.from(mActivity).inflate(R.layout.toolbar_baby_create_add, (ViewGroup) view, true);
        // The result arrives in mActivity's onActivityResult with request code 10.
        view.findViewById(R.id.toolbar_baby_create_add).setOnClickListener(v -> mActivity.startActivityForResult(
                new Intent(mActivity, BabyCreateActivity.class).putExtra("FROM_ACTIVITY_KEY", "BabyListActivity"), 10));
        return view;
    }

    /**
     * Does nothing by default; without an override the close image has no effect.
     */
    public void onRightImageClicked() {
    }
}

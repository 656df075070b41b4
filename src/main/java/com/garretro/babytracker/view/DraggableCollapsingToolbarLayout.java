/*
 * A CollapsingToolbarLayout that adds no behaviour; its three constructors only pass their
 * arguments to the base class.
 */
package com.garretro.babytracker.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class DraggableCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public DraggableCollapsingToolbarLayout(Context context) {
        super(context);
    }

    /**
     * The constructor used when the view is inflated from XML.
     */
    public DraggableCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

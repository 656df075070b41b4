/*
 * A FrameLayout with no added behaviour; each constructor hands its arguments straight to
 * FrameLayout.
 */
package com.garretro.babytracker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DraggableFrameLayout extends FrameLayout {

    public DraggableFrameLayout(Context context) {
        super(context);
    }

    /**
     * Called when the layout is inflated from XML.
     */
    public DraggableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

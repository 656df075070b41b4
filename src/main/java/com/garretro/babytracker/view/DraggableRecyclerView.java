/*
 * A RecyclerView with no added behaviour; each constructor passes its arguments to RecyclerView
 * unchanged.
 */
package com.garretro.babytracker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class DraggableRecyclerView extends RecyclerView {

    public DraggableRecyclerView(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML uses this two-argument constructor.
     */
    public DraggableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * A plain View subclass that draws nothing of its own; its constructors forward to View, the
 * two-argument one serving XML inflation.
 */
package com.garretro.babytracker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SupportIndicatorView extends View {

    public SupportIndicatorView(Context context) {
        super(context);
    }

    public SupportIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

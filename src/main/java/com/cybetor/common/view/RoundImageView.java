/*
 * An ImageView clipped to a rounded rectangle that covers its full bounds. Until setRadius is
 * called the radius is 0, which gives square corners.
 */
package com.cybetor.common.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    private float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(int radiusDp) {
        // Example: 8 dp at density 3 gives 24 px. invalidateOutline makes the provider run again,
        // so the new radius is used.
        mRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidateOutline();
    }
}

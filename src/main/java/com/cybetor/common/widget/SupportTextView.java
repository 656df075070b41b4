/*
 * A TextView with setFont, which reads an integer resource and maps its value to a typeface. The
 * value 2 gives sans-serif-black, 1 gives bold sans-serif, and any other value gives normal
 * sans-serif.
 */
package com.cybetor.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.IntegerRes;
import androidx.appcompat.widget.AppCompatTextView;

public class SupportTextView extends AppCompatTextView {
    private static final int FONT_BOLD = 1;
    private static final int FONT_BLACK = 2;

    public SupportTextView(Context context) {
        super(context);
    }

    public SupportTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFont(@IntegerRes int fontRes) {
        // The argument is the resource id of an integer, not the font code itself. The code is
        // read from resources, and an id that does not exist makes getInteger throw
        // Resources.NotFoundException.
        switch (getResources().getInteger(fontRes)) {
            case FONT_BLACK:
                setTypeface(Typeface.create("sans-serif-black", Typeface.NORMAL));
                break;
            case FONT_BOLD:
                setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                break;
            default:
                setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                break;
        }
    }
}

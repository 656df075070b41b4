/*
 * An AppCompatEditText that only adds the two standard view constructors, so it can be built in
 * code or inflated from XML.
 */
package com.cybetor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SupportEditView extends AppCompatEditText {

    public SupportEditView(Context context) {
        super(context);
    }

    public SupportEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

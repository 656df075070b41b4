package com.garretro.babytracker.module.filter;

import android.text.InputFilter;

/**
 * Keeps the text at most maxLength characters long.
 */
public class LengthLimitInputFilter extends InputFilter.LengthFilter {

    /**
     * Pasted text is cut to the room left; maxLength 0 or less rejects every insertion.
     */
    public LengthLimitInputFilter(int maxLength) {
        super(maxLength);
    }
}

/*
 * An input filter that removes plain spaces from inserted text.
 */
package com.garretro.babytracker.module.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops spaces from the input.
 */
public class NoSpaceInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // This is a plain replace, not a regex. Only U+0020 is removed, so tabs and non-breaking
        // spaces remain.
        String result = input.replace(" ", "");
        // null keeps the original input, along with its spans.
        return result.length() == input.length() ? null : result;
    }
}

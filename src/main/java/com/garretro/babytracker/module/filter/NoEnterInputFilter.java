/*
 * An input filter that removes carriage returns and line feeds from inserted text.
 */
package com.garretro.babytracker.module.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops line breaks from the input.
 */
public class NoEnterInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        String result = input.replaceAll("[\\r\\n]", "");
        // Returning null keeps the insertion as typed. Otherwise the stripped copy replaces it, so
        // pasting "a\nb" inserts "ab".
        return result.length() == input.length() ? null : result;
    }
}

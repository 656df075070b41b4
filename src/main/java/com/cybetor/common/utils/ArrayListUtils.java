/*
 * Copies an array into a new ArrayList, so the result can grow or shrink, unlike Arrays.asList.
 */
package com.cybetor.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayListUtils {

    public static <T> List<T> array2List(T[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}

/*
 * Extends CommonResult with a package-private list of photourls strings, read through a getter
 * that returns the stored list, which may be null.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;

import java.util.List;

public class AlbumCreateResult extends CommonResult {
    List<String> photourls;

    public List<String> getPhotourls() {
        return photourls;
    }
}

/*
 * Adds the string fields pair and exisituser to the shared CommonResult fields; toString prints
 * only these two.
 */
package com.garretro.blesync.result.wifi;

import com.cybetor.common.entity.CommonResult;

public class BindMiaResult extends CommonResult {
    public String pair;
    public String exisituser;

    @Override
    public String toString() {
        return "BindMiaResult{" +
                "pair='" + pair + '\'' +
                ", exisituser='" + exisituser + '\'' +
                '}';
    }
}

/*
 * Response that carries an imgsrc string as a public field. Its toString also prints the inherited
 * message and resCode.
 */
package com.garretro.babytracker.result;

import com.cybetor.common.entity.CommonResult;

public class UserIconResult extends CommonResult {

    public String imgsrc;


    @Override
    public String toString() {
        return "AccountResult{" +
                "imgsrc='" + imgsrc + '\'' +
                ", message='" + message + '\'' +
                ", resCode=" + resCode +
                '}';
    }
}

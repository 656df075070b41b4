/*
 * Builds a password reset call in two forms. The two-argument constructor fills only handType and
 * mia_un and leaves newpassword and yzm null, while the four-argument one fills all four.
 */
package com.garretro.babytracker.request;

public class ResetPwdRequest {
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    String handType;
    String mia_un;
    String newpassword;
    String yzm;

    public ResetPwdRequest(String handType, String mia_un) {
        this.handType = handType;
        this.mia_un = mia_un;
    }

    public ResetPwdRequest(String handType, String mia_un, String newpassword, String yzm) {
        this.handType = handType;
        this.mia_un = mia_un;
        this.newpassword = newpassword;
        this.yzm = yzm;
    }
}

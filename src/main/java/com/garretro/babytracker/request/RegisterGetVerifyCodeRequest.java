/*
 * Requests a verification code for toUser. The one-argument constructor keeps the default
 * handType, and the two-argument one replaces it with whatever string is given.
 */
package com.garretro.babytracker.request;

public class RegisterGetVerifyCodeRequest {
    //    注册获取验证码    handType:reguser
    private String handType = "reguser";
    private String toUser;

    public RegisterGetVerifyCodeRequest(String toUser) {
        this.toUser = toUser;
    }

    public RegisterGetVerifyCodeRequest(String toUser, String handType) {
        this.toUser = toUser;
        this.handType = handType;
    }
}

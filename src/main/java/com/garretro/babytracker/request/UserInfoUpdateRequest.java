/*
 * Carries a new nickname, with handType fixed to "update".
 */
package com.garretro.babytracker.request;

public class UserInfoUpdateRequest {
    public UserInfoUpdateRequest(String nickname) {
        this.nickname = nickname;
    }

    String handType = "update";
    String nickname;
}

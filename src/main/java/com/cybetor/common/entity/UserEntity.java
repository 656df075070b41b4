package com.cybetor.common.entity;

/**
 * User response that adds profile fields and invitation details (inviting user, nickname, image
 * and baby name) to the shared result code and message.
 */
public class UserEntity extends CommonResult {
    /**
     * Read-only string returned as stored; nothing here interprets it.
     */
    String jump;
    String invitationUser;
    String invitationNickName;
    String invitationImg;
    String invitationBabyname;
    String nickname;
    String userimg;

    public String getJump() {
        return jump;
    }

    public String getInvitationUser() {
        return invitationUser;
    }

    public String getInvitationNickName() {
        return invitationNickName;
    }

    public String getInvitationImg() {
        return invitationImg;
    }

    public String getInvitationBabyname() {
        return invitationBabyname;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Only nickname and userimg have setters, so they are the fields that can change after
     * loading.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }
}

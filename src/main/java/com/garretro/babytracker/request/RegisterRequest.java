/*
 * Holds a user name, password and nickname for registration. The constructor sets all three
 * together and the getters read them back; there are no setters, so only code in this package can
 * change the fields.
 */
package com.garretro.babytracker.request;

public class RegisterRequest {
    String userName;
    String pwd;
    String nickname;

    public RegisterRequest(String userName, String pwd, String nickname) {
        this.userName = userName;
        this.pwd = pwd;
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUserName() {
        return userName;
    }
}

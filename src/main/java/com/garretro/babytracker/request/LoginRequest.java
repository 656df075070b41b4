/*
 * A request body holding a user name and password. The password can be set but not read back.
 */
package com.garretro.babytracker.request;

public class LoginRequest {
    String userName;
    String pwd;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}

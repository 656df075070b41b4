/*
 * Wraps one refresh token string, set once by the constructor.
 */
package com.garretro.babytracker.request;

public class RefreshTokenRequest {
    String refresh_token;

    public RefreshTokenRequest(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}

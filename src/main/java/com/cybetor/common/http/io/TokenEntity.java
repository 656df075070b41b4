package com.cybetor.common.http.io;

import com.cybetor.common.entity.CommonResult;

/**
 * Token shape used both for the refresh response and for stored tokens: the access token, its
 * expiry in epoch seconds and the refresh token, plus the inherited result code that decides
 * whether a refresh is accepted.
 */
public class TokenEntity extends CommonResult {

    String accessToken;
    long expirationTime;
    /**
     * The underscored name matches the refresh_token JSON key under Gson's default field naming.
     */
    String refresh_token;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}

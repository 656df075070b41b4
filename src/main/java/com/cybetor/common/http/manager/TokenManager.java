/*
 * Reads and writes the access token, refresh token and expiry in Hawk storage, which must already
 * be initialized, as SupportApplication does at startup.
 */
package com.cybetor.common.http.manager;

import com.cybetor.common.app.Constants;
import com.cybetor.common.http.io.TokenEntity;
import com.orhanobut.hawk.Hawk;

public class TokenManager {

    public static TokenEntity getTokenInfo() {
        String accessToken = Hawk.get(Constants.BaseKey.API_TOKEN);
        // No stored access token means no token at all. The refresh token may still be null, and a
        // missing expiry defaults to 0, which isExpired treats as expired.
        if (accessToken == null) {
            return null;
        }
        TokenEntity entity = new TokenEntity();
        entity.setAccessToken(accessToken);
        entity.setRefresh_token(Hawk.get(Constants.BaseKey.API_REFRESH_TOKEN));
        entity.setExpirationTime(Hawk.get(Constants.BaseKey.API_TOKEN_EXPIRATION_TIME, 0L));
        return entity;
    }

    public static void updateLocalToken(TokenEntity entity) {
        // All three keys are overwritten together, so a stored token never mixes values from two
        // refreshes.
        Hawk.put(Constants.BaseKey.API_TOKEN, entity.getAccessToken());
        Hawk.put(Constants.BaseKey.API_REFRESH_TOKEN, entity.getRefresh_token());
        Hawk.put(Constants.BaseKey.API_TOKEN_EXPIRATION_TIME, entity.getExpirationTime());
    }
}

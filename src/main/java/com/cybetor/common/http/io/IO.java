/*
 * Network singleton that builds one Retrofit instance whose OkHttp client adds the stored access
 * token as a query parameter to each request. An expired token is first refreshed through a
 * separate plain client, so the refresh call never passes back through the interceptor. Gson skips
 * fields declared by LitePal's DataSupport, which keeps persistence bookkeeping out of request and
 * response JSON.
 */
package com.cybetor.common.http.io;

import android.text.TextUtils;

import com.cybetor.common.http.manager.TokenManager;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.litepal.crud.DataSupport;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class IO {
    /**
     * Can be overridden through the api.base.url system property; the same base serves Retrofit
     * services and the refresh endpoint.
     */
    private static final String BASE_URL = System.getProperty("api.base.url", "https://api.vendor.example/");
    private static final String REFRESH_TOKEN_PATH = "miaapi/sw/v4/OAuthLogin.ashx";
    private static final String ACCESS_TOKEN = "accessToken";
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    private static IO instance;

    private final Gson mGson;
    private final OkHttpClient mRefreshClient;
    private final Retrofit mRetrofit;

    private IO() {
        mGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass() == DataSupport.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
        // Client without the token interceptor, used only for refresh. The service client is
        // derived from it with newBuilder, so both share one connection pool and dispatcher.
        mRefreshClient = new OkHttpClient();
        OkHttpClient client = mRefreshClient.newBuilder().addInterceptor(this::addToken).build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Lazy creation under the class lock, so concurrent first callers get the same instance.
     */
    public static synchronized IO getInstance() {
        if (instance == null) {
            instance = new IO();
        }
        return instance;
    }

    /**
     * Returns a Retrofit proxy for the service interface, backed by the token-adding client.
     */
    public <T> T execute(Class<T> service) {
        return mRetrofit.create(service);
    }

    private Response addToken(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        TokenEntity token = TokenManager.getTokenInfo();
        // The request goes out unchanged when no token is stored or when the caller already
        // supplied an accessToken parameter.
        if (token == null || request.url().queryParameter(ACCESS_TOKEN) != null) {
            return chain.proceed(request);
        }
        // With an expired token but no refresh token, the expired access token is still attached.
        if (isExpired(token) && !TextUtils.isEmpty(token.getRefresh_token())) {
            token = refreshToken(token);
        }
        HttpUrl url = request.url().newBuilder().addQueryParameter(ACCESS_TOKEN, token.getAccessToken()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }

    private static boolean isExpired(TokenEntity token) {
        // Expiry is in epoch seconds, compared with the current time truncated to seconds: a token
        // expiring at 5000 counts as expired once the clock reaches 5000 s.
        return token.getExpirationTime() <= System.currentTimeMillis() / 1000;
    }

    /**
     * Synchronized, and it re-reads storage first, so threads queued behind a successful refresh
     * reuse the new token instead of refreshing again. The answer is stored only when the HTTP
     * call succeeds and its result code is 1. Any other answer returns the token passed in, and a
     * network failure propagates as IOException to the intercepted request.
     */
    private synchronized TokenEntity refreshToken(TokenEntity token) throws IOException {
        TokenEntity current = TokenManager.getTokenInfo();
        if (current != null && !isExpired(current)) {
            return current;
        }
        JsonObject body = new JsonObject();
        body.addProperty("refresh_token", token.getRefresh_token());
        Request request = new Request.Builder()
                .url(BASE_URL + REFRESH_TOKEN_PATH)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        try (Response response = mRefreshClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                TokenEntity entity = mGson.fromJson(response.body().charStream(), TokenEntity.class);
                if (entity != null && entity.getResCode() == SupportSubscriber.SUCCESS_CODE) {
                    TokenManager.updateLocalToken(entity);
                    return entity;
                }
            }
        }
        return token;
    }
}

/*
 * Declares the Retrofit endpoints for sign-up, login, token refresh, account details, invitations,
 * the baby list and the photo album. Each returns an RxJava Observable that starts the call on
 * subscription. Register, login and refresh all yield a TokenEntity. Several paths are shared:
 * OAuthLogin.ashx serves login and refresh, and AlbumHandler.ashx serves four album calls, so the
 * request body is all that tells those calls apart.
 */
package com.garretro.babytracker.api;

import com.cybetor.common.entity.CommonResult;
import com.cybetor.common.entity.UserEntity;
import com.cybetor.common.http.io.TokenEntity;
import com.garretro.babytracker.request.AlbumCreateRequest;
import com.garretro.babytracker.request.AlbumGetRequest;
import com.garretro.babytracker.request.GetBabyListRequest;
import com.garretro.babytracker.request.InviteRequest;
import com.garretro.babytracker.request.LoginRequest;
import com.garretro.babytracker.request.PhotoRemoveRequest;
import com.garretro.babytracker.request.PhotoUpdateRequest;
import com.garretro.babytracker.request.RefreshTokenRequest;
import com.garretro.babytracker.request.RegisterGetVerifyCodeRequest;
import com.garretro.babytracker.request.RegisterRequest;
import com.garretro.babytracker.request.ResetPwdRequest;
import com.garretro.babytracker.request.UserInfoUpdateRequest;
import com.garretro.babytracker.result.AlbumCreateResult;
import com.garretro.babytracker.result.AlbumResult;
import com.garretro.babytracker.result.BabyListResult;
import com.garretro.babytracker.result.UserIconResult;
import com.garretro.babytracker.result.VerifyCodeResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UserApi {

    @POST("miaapi/sw/v4/SMSHandler.ashx")
    Observable<VerifyCodeResult> getVerifyCode(@Body RegisterGetVerifyCodeRequest request);


    @POST("miaapi/sw/v4/RegisterUser.ashx")
    Observable<TokenEntity> register(@Body RegisterRequest request);

    @POST("miaapi/sw/v4/OAuthLogin.ashx")
    Observable<TokenEntity> login(@Body LoginRequest request);


    /**
     * Sends no body, so the server must get the user from the request headers or from the client
     * setup.
     */
    @POST("miaapi/sw/v4/GetUserInfo.ashx")
    Observable<UserEntity> getUserInfo();

    /**
     * Like updateUserInfo and inviteHandle, this uses a path without the v4 segment.
     */
    @POST("miaapi/sw/ResetPassword.ashx")
    Observable<CommonResult> resetPwd(@Body ResetPwdRequest request);


    /**
     * Uses the same part-name form as BabyApi.uploadBabyIcon, so the body goes up as a file named
     * image.jpg. Here the access token goes in the query string in place of a baby id.
     */
    @Multipart
    @POST("miaapi/sw/uploadimg.ashx")
    Observable<UserIconResult> uploadUserIcon(@Part("file\"; filename=\"image.jpg\"") RequestBody file, @Query("accessToken") String accessToken);

    @POST("miaapi/sw/Account.ashx")
    Observable<CommonResult> updateUserInfo(@Body UserInfoUpdateRequest request);

    /**
     * BabyApi.inviteCaregiver POSTs to this same path, so the two request types are what separate
     * inviting from answering an invitation.
     */
    @POST("miaapi/sw/ApplyToOtherUser.ashx")
    Observable<CommonResult> inviteHandle(@Body InviteRequest request);


    /**
     * This reads the list from the v4 babyInfoHandler.ashx. The BabyApi edit calls post to the
     * babyInfoHandler.ashx path without v4.
     */
    @POST("miaapi/sw/v4/babyInfoHandler.ashx")
    Observable<BabyListResult> getBabyList(@Body GetBabyListRequest request);

    @POST("miaapi/sw/v4/AlbumHandler.ashx")
    Observable<AlbumResult> getAlbumList(@Body AlbumGetRequest request);

    @POST("miaapi/sw/v4/AlbumHandler.ashx")
    Observable<AlbumCreateResult> createPhoto(@Body AlbumCreateRequest request);

    @POST("miaapi/sw/v4/AlbumHandler.ashx")
    Observable<CommonResult> updatePhoto(@Body PhotoUpdateRequest request);

    /**
     * Unlike updatePhoto, removal returns an AlbumResult, which is the same type as getAlbumList,
     * so callers can take an album list from the reply.
     */
    @POST("miaapi/sw/v4/AlbumHandler.ashx")
    Observable<AlbumResult> removePhoto(@Body PhotoRemoveRequest request);


    /**
     * Shares the login path and return type, so RefreshTokenRequest and LoginRequest must differ
     * in content for the two calls to be told apart.
     */
    @POST("miaapi/sw/v4/OAuthLogin.ashx")
    Observable<TokenEntity> refreshToken(@Body RefreshTokenRequest request);
}

/*
 * Declares the Retrofit endpoints for reading, adding and acknowledging messages, each POSTing a
 * typed request and returning an RxJava Observable.
 */
package com.garretro.babytracker.api;

import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.request.ChatAddRequest;
import com.garretro.babytracker.request.ChatGetRequest;
import com.garretro.babytracker.request.ChatGotItRequest;
import com.garretro.babytracker.result.ChatAddResult;
import com.garretro.babytracker.result.ChatGetResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChatApi {

    /**
     * This path spells the segment "App", while the two calls below use "APP", so the request
     * lines differ in letter case.
     */
    @POST("miaapi/sw/v4/LeaveMessageForAppHandler.ashx")
    Observable<ChatGetResult> getChatData(@Body ChatGetRequest request);

    /**
     * Adding a message and marking it as got share one path, so the body tells them apart.
     */
    @POST("miaapi/sw/v4/LeaveMessageForAPPHandler.ashx")
    Observable<ChatAddResult> addChatData(@Body ChatAddRequest request);

    @POST("miaapi/sw/v4/LeaveMessageForAPPHandler.ashx")
    Observable<CommonResult> setGotIt(@Body ChatGotItRequest request);
}

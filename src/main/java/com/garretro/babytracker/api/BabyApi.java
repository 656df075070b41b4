/*
 * Declares the Retrofit endpoints for managing a baby's profile, linked device, photo, caregivers
 * and milestones, plus string constants for operations and sex values. Most calls POST a typed
 * request and return an RxJava Observable. Five methods share babyInfoHandler.ashx and two share
 * SystemMileStoneHandler.ashx, so on those paths the request body is all that sets one call apart
 * from another. The icon upload is the only multipart call.
 */
package com.garretro.babytracker.api;

import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.request.ApplyUserRequest;
import com.garretro.babytracker.request.BabyAddRequest;
import com.garretro.babytracker.request.BabyDeleteRequest;
import com.garretro.babytracker.request.BabyHandTypeRequest;
import com.garretro.babytracker.request.BabySwitchRequest;
import com.garretro.babytracker.request.BabyUpdateRequest;
import com.garretro.babytracker.request.CaregiverDeleteRequest;
import com.garretro.babytracker.request.DelBabyMiaRequest;
import com.garretro.babytracker.request.ReachRequest;
import com.garretro.babytracker.result.BabyIconResult;
import com.garretro.babytracker.result.BabyIdResult;
import com.garretro.babytracker.result.MilestoneResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface BabyApi {
    /**
     * Plain string values with no link to the methods below. HANDTYPE_UPDATE and
     * HANDTYPE_ADD_BABY_HEIGHT_WEIGHT are both "update", so comparing the strings cannot tell them
     * apart.
     */
    String HANDTYPE_ADD = "add";
    String HANDTYPE_GET = "get";
    String HANDTYPE_UPDATE = "update";
    String HANDTYPE_DELETE_PREFS = "deletepreferences";
    String HANDTYPE_ADD_PREFS = "addpreferences";
    String HANDTYPE_ADD_BABY_MIA = "connect";
    String HANDTYPE_DEL_BABY_MIA = "relieve";
    String HANDTYPE_UPDATE_BABY_INFO = "updatebaby";
    String HANDTYPE_DEL_BABY = "deletebaby";
    String HANDTYPE_INVITATION = "invitation";
    String HANDTYPE_GET_PREFS = "getpreferences";
    String HANDTYPE_ADD_BABY_HEIGHT_WEIGHT = "update";
    String HANDTYPE_DEL_BABY_HEIGHT = "deleteheight";
    String HANDTYPE_DEL_BABY_WEIGHT = "deleteweight";
    /**
     * The three history values name a period: day, week or month.
     */
    String HANDTYPE_GET_HISTORY_DAY = "day";
    String HANDTYPE_GET_HISTORY_WEEK = "week";
    String HANDTYPE_GET_HISTORY_MONTH = "month";
    String HANDTYPE_DEL_FEED_ITEM = "delete";
    String HANDTYPE_DEL_FEED_DAY = "deletebyday";
    String SEX_BOY = "boy";
    String SEX_GIRL = "girl";

    /**
     * This is the only call on this handler that returns a BabyIdResult; the other four return a
     * plain CommonResult.
     */
    @POST("miaapi/sw/babyInfoHandler.ashx")
    Observable<BabyIdResult> addBaby(@Body BabyAddRequest request);

    @POST("miaapi/sw/babyInfoHandler.ashx")
    Observable<CommonResult> delBabyMia(@Body DelBabyMiaRequest request);

    @POST("miaapi/sw/babyInfoHandler.ashx")
    Observable<CommonResult> updateBabyInfo(@Body BabyUpdateRequest request);

    @POST("miaapi/sw/babyInfoHandler.ashx")
    Observable<CommonResult> delBaby(@Body BabyDeleteRequest request);

    @POST("miaapi/sw/babyInfoHandler.ashx")
    Observable<CommonResult> switchBaby(@Body BabySwitchRequest request);

    /**
     * Retrofit puts the part name into the header form-data; name="...". The escaped quotes close
     * the name early and add a filename, which gives name="file"; filename="image.jpg", so the
     * body is sent as a file upload named image.jpg. The baby id goes in the query string, not in
     * the multipart body.
     */
    @Multipart
    @POST("miaapi/sw/uploadimg.ashx")
    Observable<BabyIconResult> uploadBabyIcon(@Part("file\"; filename=\"image.jpg\"") RequestBody file, @Query("babyid") String babyId);

    /**
     * UserApi.inviteHandle POSTs to this same path with an InviteRequest body.
     */
    @POST("miaapi/sw/ApplyToOtherUser.ashx")
    Observable<CommonResult> inviteCaregiver(@Body ApplyUserRequest request);

    @POST("miaapi/sw/CaregiverHandler.ashx")
    Observable<CommonResult> deleteCaregiver(@Body CaregiverDeleteRequest request);

    /**
     * The milestone list read and the reach-state change share this path, so the two request
     * bodies are what tell them apart.
     */
    @POST("miaapi/sw/v4/SystemMileStoneHandler.ashx")
    Observable<MilestoneResult> getMilestoneList(@Body BabyHandTypeRequest request);

    @POST("miaapi/sw/v4/SystemMileStoneHandler.ashx")
    Observable<CommonResult> changeMilestoneReachState(@Body ReachRequest request);
}

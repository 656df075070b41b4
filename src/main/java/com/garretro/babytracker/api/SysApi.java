/*
 * Declares Retrofit endpoints for user config, feed-data upload and image analysis, returning
 * RxJava Observables. The config pair duplicates the GetMiaConfig.ashx calls in AppApi. The image
 * call uses a vision path under the same base URL as the other calls.
 */
package com.garretro.babytracker.api;

import com.cybetor.common.entity.CommonResult;
import com.garretro.babytracker.entity.AnalysisEntity;
import com.garretro.babytracker.request.GetRequest;
import com.garretro.babytracker.request.UploadFeedDataRequest;
import com.garretro.babytracker.request.UserConfigUpdateRequest;
import com.garretro.babytracker.result.appconfig.UserConfigResult;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface SysApi {
    /**
     * The values "update" and "get" match the BabyApi constants of the same spelling.
     */
    String HANDTYPE_UPDATE = "update";
    String HANDTYPE_GET_MIA_CONFIG = "get";


    @POST("miaapi/sw/v4/GetMiaConfig.ashx")
    Observable<UserConfigResult> getUserConfigData(@Body GetRequest request);

    @POST("miaapi/sw/v4/GetMiaConfig.ashx")
    Observable<CommonResult> updateUserConfigData(@Body UserConfigUpdateRequest request);

    /**
     * Both feed uploads POST to one path. This one sends a prebuilt Gson JsonObject, so its field
     * names are set at run time; uploadFeedData2 sends a typed request whose fields the converter
     * serializes.
     */
    @POST("miaapi/sw/v4/UploadFeedData.ashx")
    Observable<CommonResult> uploadFeedData(@Body JsonObject object);

    @POST("miaapi/sw/v4/UploadFeedData.ashx")
    Observable<CommonResult> uploadFeedData2(@Body UploadFeedDataRequest u);


    /**
     * The file part goes in a multipart body. The feature list, the language and the key go as
     * query parameters, and Retrofit leaves out any query parameter whose value is null.
     */
    @Multipart
    @POST("vision/v2.0/analyze")
    Observable<AnalysisEntity> uploadImage(@Part("file; filename=\"image.jpg\"") RequestBody file, @Query("visualFeatures") String visualFeature,
                                   @Query("language") String language, @Query("subscription-key") String serviceKey);
}

package com.garrinix.carbonupdater;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * RetroFit query for negotiation with Updater Server
 */
interface UpdateApi {
    /**
     * The three query values are sent as-is; the response body is mapped to an UpdateConfig.
     */
    @GET("q/s/mobileversioncontroller/check.ashx")
    Observable<UpdateConfig> getUpdateConfig(@Query("platform") String platform,
                                             @Query("appId") String appId,
                                             @Query("version") String version);
}

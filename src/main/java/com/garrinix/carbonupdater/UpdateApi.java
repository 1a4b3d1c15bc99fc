package com.garrinix.carbonupdater;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * RetroFit query for negotiation with Updater Server
 *
 * Retrofit interface; the forceUpdate call issues GET forceUpdate and emits one UpdateConfig parsed
 * from the response.
 */
interface UpdateApi {
    /**
     * The three query values are sent as-is; the response body is mapped to an UpdateConfig.
     */
    @GET("q/s/mobileversioncontroller/check.ashx")
    Observable<UpdateConfig> getUpdateConfig(@Query("platform") String platform,
                                             @Query("appId") String appId,
                                             @Query("version") String version);

    /**
     * The parameter appId is sent under the query key appName, not appId.
     */
    @GET("forceUpdate")
    Observable<UpdateConfig> getUpdateConfig(@Query("appName") String appId,
                                             @Query("version") String version,
                                             @Query("osVersion") String osVersion,
                                             @Query("wifi") boolean isWifi);
}

package com.garrinix.carbonupdater;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit interface; the single call issues GET forceUpdate and emits one UpdateConfig parsed
 * from the response.
 */
interface UpdateApi {
    /**
     * The parameter appId is sent under the query key appName, not appId.
     */
    @GET("forceUpdate")
    Observable<UpdateConfig> getUpdateConfig(@Query("appName") String appId,
                                             @Query("version") String version,
                                             @Query("osVersion") String osVersion,
                                             @Query("wifi") boolean isWifi);
}

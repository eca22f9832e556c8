/*
 * Reverse geocoding request: latlng is "lat,lng", language picks the address language, and the
 * results are parsed into GoogleLocationList addresses.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.GoogleLocationList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api_GoogleMap {
    @GET("json")
    Call<GoogleLocationList> getLocationName(@Query("latlng") String latlng,
                                             @Query("language") String language,
                                             @Query("sensor") boolean sensor);
}

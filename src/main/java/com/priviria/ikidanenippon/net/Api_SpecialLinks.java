/*
 * Requests an area's special links in one language; the reply is parsed into SpotsList, as the
 * spot and report lists are.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.SpotsList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api_SpecialLinks {
    @GET("special_links")
    Call<SpotsList> getSpecialLinks(@Query("area_id") Integer areaId, @Query("language") String language);
}

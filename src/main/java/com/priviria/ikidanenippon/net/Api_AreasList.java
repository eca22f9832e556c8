/*
 * Retrofit request for the areas in a given language, parsed into AreasList.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.AreasList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api_AreasList {
    @GET("areas")
    Call<AreasList> getAreasList(@Query("language") String language);
}

/*
 * Requests the top-level spot categories in one language, with no area filter, parsed into
 * SpotCategoriesList.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.SpotCategoriesList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api_SpotCategoriesList {
    @GET("spot_categories")
    Call<SpotCategoriesList> getSpotCategoriesList(@Query("language") String language);
}

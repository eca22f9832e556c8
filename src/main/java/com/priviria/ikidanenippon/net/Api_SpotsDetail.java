/*
 * Retrofit request for one spot by id in a given language, parsed into SpotDetail.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.SpotDetail;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api_SpotsDetail {
    @GET("spots/{id}")
    Call<SpotDetail> getSpotsDetail(@Path("id") Integer id, @Query("language") String language);
}

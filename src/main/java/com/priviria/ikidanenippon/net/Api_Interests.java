/*
 * Retrofit request for the interests in a given language, parsed into InterestList.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.InterestList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api_Interests {
    @GET("interests")
    Call<InterestList> getInterestList(@Query("language") String language);
}

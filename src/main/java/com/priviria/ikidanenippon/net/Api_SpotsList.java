package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.SpotsList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

// location is "lat,lng" and distance (km) a radius around it; Retrofit leaves out null parameters.
public interface Api_SpotsList {
    @GET("spots")
    Call<SpotsList> getSpotsList(@Query("spot_category_id") Integer spotCategoryId,
                                 @Query("area_id") Integer areaId,
                                 @Query("distance") Integer distance,
                                 @Query("language") String language,
                                 @Query("offset") Integer offset,
                                 @Query("limit") Integer limit,
                                 @Query("location") String location);
}

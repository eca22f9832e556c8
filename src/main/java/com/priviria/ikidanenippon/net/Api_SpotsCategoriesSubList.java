/*
 * Requests the sub-categories under one parent spot category for an area and language; the reply
 * is parsed into SpotSubCategoriesList, whose spot_categories list holds them.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.SpotSubCategoriesList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api_SpotsCategoriesSubList {
    @GET("spot_sub_categories")
    Call<SpotSubCategoriesList> getSpotsCategoriesSubList(@Query("parent_spot_category_id") Integer parentSpotCategoryId,
                                                          @Query("language") String language,
                                                          @Query("area_id") Integer areaId);
}

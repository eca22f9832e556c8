/*
 * Requests the report categories for an area and language; the reply is parsed into
 * SpotSubCategoriesList.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.SpotSubCategoriesList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api_ReportCategories {
    @GET("report_categories")
    Call<SpotSubCategoriesList> getReportCategories(@Query("area_id") Integer areaId, @Query("language") String language);
}

/*
 * Requests a page of reports filtered by category and area in one language, parsed into SpotsList;
 * for example, offset 10 with limit 10 returns items 11 to 20.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.SpotsList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api_ReportsList {
    @GET("reports")
    Call<SpotsList> getReportsList(@Query("report_category_id") Integer reportCategoryId,
                                   @Query("area_id") Integer areaId,
                                   @Query("language") String language,
                                   @Query("offset") Integer offset,
                                   @Query("limit") Integer limit);
}

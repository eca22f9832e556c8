/*
 * Retrofit request for one report by id in a given language, parsed into ReportDetail.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.ReportDetail;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api_ReportDetail {
    @GET("reports/{id}")
    Call<ReportDetail> getReportDetail(@Path("id") Integer id, @Query("language") String language);
}

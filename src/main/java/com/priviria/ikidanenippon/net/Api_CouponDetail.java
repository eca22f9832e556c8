/*
 * Retrofit request for one coupon by id; the store id and the language go as query parameters, and
 * the reply is parsed into CouponDetail.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.CouponDetail;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api_CouponDetail {
    @GET("coupons/{id}")
    Call<CouponDetail> getCouponDetail(@Path("id") Integer id,
                                       @Query("coupon_store_id") Integer couponStoreId,
                                       @Query("lang") String lang);
}

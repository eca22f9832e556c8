package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.CouponList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

// Query names as in model.CouponsRequest (lang, not language); location is "lat,lng", distance in km from it.
public interface Api_CouponList {
    @GET("coupons")
    Call<CouponList> getCouponList(@Query("distance") Integer distance,
                                   @Query("coupon_category_id") Integer couponCategoryId,
                                   @Query("coupon_store_group_id") Integer couponStoreGroupId,
                                   @Query("lang") String lang,
                                   @Query("offset") Integer offset,
                                   @Query("limit") Integer limit,
                                   @Query("location") String location);
}

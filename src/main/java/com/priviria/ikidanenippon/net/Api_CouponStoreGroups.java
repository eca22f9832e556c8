/*
 * Retrofit request for a page of coupon store groups in one language; for example, offset 20 with
 * limit 10 returns groups 21 to 30.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.CouponStoreGroupList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api_CouponStoreGroups {
    @GET("coupon_store_groups")
    Call<CouponStoreGroupList> getCouponStoreGroups(@Query("lang") String lang,
                                                    @Query("offset") Integer offset,
                                                    @Query("limit") Integer limit);
}

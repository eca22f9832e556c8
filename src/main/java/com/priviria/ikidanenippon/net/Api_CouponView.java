/*
 * Posts a coupon view record as a JSON body; the reply body is parsed as a single Integer.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.CouponViewRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Api_CouponView {
    @POST("coupon_views")
    Call<Integer> postCouponView(@Body CouponViewRequest request);
}

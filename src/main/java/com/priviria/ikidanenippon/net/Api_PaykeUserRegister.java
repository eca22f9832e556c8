/*
 * Registers a user with Payke by posting a PaykeUserRequest as the body; the reply carries the
 * Payke user id.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.PaykeUserRequest;
import com.priviria.ikidanenippon.model.Json.PaykeUserResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Api_PaykeUserRegister {
    @POST("users")
    Call<PaykeUserResponse> doPaykeUserRegister(@Body PaykeUserRequest request);
}

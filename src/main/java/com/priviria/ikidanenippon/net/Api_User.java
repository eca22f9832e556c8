/*
 * Registers the user by posting a User as JSON; the reply is parsed as a User.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Api_User {
    @POST("users")
    Call<User> postUser(@Body User user);
}

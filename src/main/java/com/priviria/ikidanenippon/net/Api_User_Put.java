/*
 * Sends profile changes with PUT to the same users path used for registration.
 */
package com.priviria.ikidanenippon.net;

import com.priviria.ikidanenippon.model.Json.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface Api_User_Put {
    @PUT("users")
    Call<User> putUser(@Body User user);
}

/*
 * Payke registration reply, carrying the new user's id as text.
 */
package com.priviria.ikidanenippon.model.Json;

public class PaykeUserResponse {
    public String user_id;
}

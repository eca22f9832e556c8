/*
 * Body of the Payke user registration: auth, partner and demographic values.
 */
package com.priviria.ikidanenippon.model.Json;

public class PaykeUserRequest {
    public String auth_key;
    public String partner_id;
    public Integer user_gender;
    public Integer user_age;
    public Integer user_country;
}

package com.priviria.ikidanenippon.model.Json;

/**
 * The user sent to the server on registration (POST) and profile changes (PUT), and its reply
 * (id and token). Unset fields are left out of the JSON.
 */
public class User {
    public Integer id;
    public String token;
    public String device_id;
    public String os;
    public String auth;
    public Integer ts;
    public Integer user_id;
    public Integer notification;
    public String sex;
    public String birth_year;
    public String country_id;
    public String stay_country_id;
    public String visit_to_japan;
    public Integer[] interest_id;
}

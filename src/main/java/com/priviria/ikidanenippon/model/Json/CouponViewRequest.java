/*
 * Body posted by Api_CouponView; it is filled only through setters and is read back only when the
 * request body is serialized.
 */
package com.priviria.ikidanenippon.model.Json;

/**
 * Tells the server a coupon was viewed (issued 0) or used (issued 1).
 */
public class CouponViewRequest {
    /**
     * Both the coupon id and the store id are sent, just as Api_CouponDetail takes both to find a
     * coupon.
     */
    private Integer coupon_id;
    private Integer coupon_store_id;
    private Integer issued;
    private String auth;
    private Integer ts;
    private Integer user_id;
    private String token;

    public void setCoupon_id(Integer coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setCoupon_store_id(Integer coupon_store_id) {
        this.coupon_store_id = coupon_store_id;
    }

    public void setIssued(Integer issued) {
        this.issued = issued;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setTs(Integer ts) {
        this.ts = ts;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

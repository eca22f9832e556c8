/*
 * One coupon in a coupon list reply: the field names match the JSON keys, and the getters return
 * them unchanged, nulls included.
 */
package com.priviria.ikidanenippon.model.Json;

public class Coupon {
    private Integer id;
    private Integer coupon_store_id;
    private Integer coupon_category_id;
    private String coupon_store_name;
    private String overview;
    private String image_url;
    /**
     * Boxed, so null when the reply gives no position; unbox only after a null check.
     */
    private Double latitude;
    private Double longitude;

    public Integer getId() {
        return id;
    }

    public Integer getCoupon_store_id() {
        return coupon_store_id;
    }

    public Integer getCoupon_category_id() {
        return coupon_category_id;
    }

    public String getCoupon_store_name() {
        return coupon_store_name;
    }

    public String getOverview() {
        return overview;
    }

    public String getImage_url() {
        return image_url;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}

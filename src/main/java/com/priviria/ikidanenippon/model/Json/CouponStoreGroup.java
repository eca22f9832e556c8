/*
 * One coupon store group from the groups reply: its id, display name and image URL, exposed
 * read-only through getters.
 */
package com.priviria.ikidanenippon.model.Json;

public class CouponStoreGroup {
    private Integer id;
    private String coupon_store_group_name;
    private String image_url;

    public Integer getId() {
        return id;
    }

    public String getCoupon_store_group_name() {
        return coupon_store_group_name;
    }

    public String getImage_url() {
        return image_url;
    }
}

/*
 * Collects the distance, language, paging and location of a coupon list query; it has setters only
 * and no getters.
 */
package com.priviria.ikidanenippon.model;

/**
 * The query of a coupon or coupon store group list.
 */
public class CouponsRequest {
    private Integer distance;
    private String lang;
    private Integer offset;
    private Integer limit;
    /**
     * Expected as "lat,lng", matching the location query of Api_CouponList.
     */
    private String location;

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}

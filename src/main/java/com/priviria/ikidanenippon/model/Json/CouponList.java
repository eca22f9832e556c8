/*
 * Holds the coupons of a list reply, starting as an empty list.
 */
package com.priviria.ikidanenippon.model.Json;

import java.util.ArrayList;

public class CouponList {
    public ArrayList<Coupon> coupons = new ArrayList<>();
}

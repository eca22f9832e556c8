/*
 * Groups reply; the list starts null, unlike CouponList's empty list.
 */
package com.priviria.ikidanenippon.model.Json;

import java.util.ArrayList;

public class CouponStoreGroupList {
    public ArrayList<CouponStoreGroup> coupon_store_groups;
}

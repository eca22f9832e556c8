package com.priviria.ikidanenippon.model;

import com.priviria.ikidanenippon.model.Json.CouponDetail;

import java.util.ArrayList;

/**
 * The sections of the coupon being used, handed from the coupon detail page to the next one.
 */
public class SecondCouponDetailList {
    private static SecondCouponDetailList instance;

    public static SecondCouponDetailList getInstance() {
        if (instance == null) {
            instance = new SecondCouponDetailList();
        }
        return instance;
    }

    public ArrayList<CouponDetail.Details> second_details = new ArrayList<>();
}

/*
 * Parsed reply of the coupon detail request: the coupon id, its store's contact and location data,
 * and its sections. All fields are private and named as the JSON keys, and only getters are given,
 * so values come solely from parsing.
 */
package com.priviria.ikidanenippon.model.Json;

import java.util.List;

/**
 * A coupon with its store and its sections (coupon 0: shown on the detail page, 1: on the page
 * shown when the coupon is used).
 */
public class CouponDetail {
    private Integer id;
    private CouponStore coupon_store;
    /**
     * Holds the sections for both pages in one list; split them by Details.getCoupon to get each
     * page's sections.
     */
    private List<Details> details;

    public Integer getId() {
        return id;
    }

    public CouponStore getCoupon_store() {
        return coupon_store;
    }

    public List<Details> getDetails() {
        return details;
    }

    /**
     * The store the coupon belongs to; the phone, hours and holiday values are kept as text
     * exactly as sent.
     */
    public static class CouponStore {
        private Integer id;
        private String coupon_store_name;
        private String image_url;
        private String address;
        private String access;
        private String tel;
        private String hours;
        private String holiday;
        // 1: tax free
        private Integer tax_free;
        private String tax_free_overview;
        private String official_site_url;
        private String other;
        /**
         * Boxed, so this may be null; check it before unboxing to double.
         */
        private Double latitude;
        private Double longitude;

        public Integer getId() {
            return id;
        }

        public String getCoupon_store_name() {
            return coupon_store_name;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getAddress() {
            return address;
        }

        public String getAccess() {
            return access;
        }

        public String getTel() {
            return tel;
        }

        public String getHours() {
            return hours;
        }

        public String getHoliday() {
            return holiday;
        }

        public Integer getTax_free() {
            return tax_free;
        }

        public String getTax_free_overview() {
            return tax_free_overview;
        }

        public String getOfficial_site_url() {
            return official_site_url;
        }

        public String getOther() {
            return other;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }
    }

    /**
     * One section of a coupon; description_link_android and image_link_android are separate link
     * values for the text and for the image.
     */
    public static class Details {
        /**
         * Holds 0 or 1 as in the class comment; it is boxed and may be null, so compare it with
         * equals.
         */
        private Integer coupon;
        private String title;
        private String description;
        private String description_link_android;
        private String image_url;
        private String image_link_android;

        public Integer getCoupon() {
            return coupon;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getDescription_link_android() {
            return description_link_android;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getImage_link_android() {
            return image_link_android;
        }
    }
}

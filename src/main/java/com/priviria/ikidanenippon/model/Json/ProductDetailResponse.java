package com.priviria.ikidanenippon.model.Json;

/**
 * Payke's product for a barcode; CaptureActivity keeps its fields in TITLE, NAME, IMAGE, DETAIL
 * and SPEC.
 */
public class ProductDetailResponse {
    public String title;
    public String name;
    public Image[] image;
    public String detail;
    public String spec;

    public static class Image {
        public String url;
    }
}

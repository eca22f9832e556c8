/*
 * Parsed spot detail: text and address fields, the position, content sections, and gallery images
 * given both as plain URLs and as url-and-source pairs.
 */
package com.priviria.ikidanenippon.model.Json;

import java.util.List;

public class SpotDetail {
    public String slug;
    public String overview;
    /**
     * Boxed, so this may be null; check it before unboxing.
     */
    public Double latitude;
    public Double longitude;
    public String official_site_url;
    public String address;
    public String access;
    public String other;
    public List<Details> details;
    public List<String> spot_gallery_image_urls;
    public List<Gallery> spot_galleries;

    public static class Details {
        public String title;
        public String subtitle;
        public String description;
        public String image_url;
        public String source;
        public String source_url;
    }

    public static class Gallery {
        public String source;
        public String url;
    }
}

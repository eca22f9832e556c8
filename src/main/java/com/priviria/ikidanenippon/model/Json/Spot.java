package com.priviria.ikidanenippon.model.Json;

/**
 * A spot, a report or a special link in a list.
 */
public class Spot {
    public Integer id;
    public String title;
    public String overview;
    public String image_url;
    public Double latitude;
    public Double longitude;
    // Special links only: the area and category the link opens.
    public Link link;

    public static class Link {
        public Integer spot_category_id;
        public Integer area_id;
    }
}

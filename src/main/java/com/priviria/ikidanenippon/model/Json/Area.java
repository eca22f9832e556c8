package com.priviria.ikidanenippon.model.Json;

public class Area {
    public Integer id;
    public String slug;
    public String name;
    public String overview;
    public Integer parentId;
    public String image_url;
    // Not in the reply: the Japanese name, filled in from the "ja" list.
    public String nameJapanese;
}

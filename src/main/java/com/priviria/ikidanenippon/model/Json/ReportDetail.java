/*
 * Parsed report detail: the publish time as sent, the writer's profile, and the report's sections,
 * each with two subtitle and description pairs plus an image and a source.
 */
package com.priviria.ikidanenippon.model.Json;

import java.util.List;

public class ReportDetail {
    public String published_at;
    public Writer writer;
    public List<Details> details;

    public static class Details {
        public String title;
        public String subtitle1;
        public String description1;
        public String subtitle2;
        public String description2;
        public String image_url;
        public String source;
        public String source_url;
    }

    public static class Writer {
        public String nickname;
        public String image_url;
        public String introduction;
    }
}

/*
 * Each instance reads every data file into its fields as it is built, then starts a loopback
 * HttpServer and registers routes as a method plus an anchored path pattern. Every exchange goes
 * through handle, which parses and records the request. It then answers from the failure switch, a
 * generated PNG or the first route whose method and path match, and turns any RuntimeException
 * into an HTTP status with an {"error": message} body. Users, Payke users and coupon views are the
 * only stored data that change, and only synchronized methods touch them. shared() sets the
 * base-URL properties, so it has to run before anything reads them.
 */
package com.priviria.ikidanenippon.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the three servers the app calls, which no machine here reaches: the app's own travel API
 * (HttpManager, served under /v1/), Payke's product API (PaykeManager, under /payke/v1/) and Google's
 * geocoder (GoogleMapManager, under /geocode/). One JDK HttpServer on 127.0.0.1 answers the paths of the
 * net.Api_* interfaces from the data files in stubs/data (stubdata/ on the class path), working from the data
 * and the request; the images it names are plain PNGs it makes itself under /img/.
 */
public final class ReplacementServer {

    /** A request as received. */
    public static final class Request {
        public final String method;
        public final String path;
        /**
         * Decoded parameters in the order they came, unmodifiable; a name without '=' maps to the
         * empty string, and a repeated name keeps its last value.
         */
        public final Map<String, String> query;
        /**
         * The raw body as UTF-8 text, the empty string when there was none, never null.
         */
        public final String body;

        Request(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + (body.isEmpty() ? "" : " " + body);
        }
    }

    /**
     * q is the decoded query plus "id" from a {id} path segment; body is the parsed request JSON,
     * or an empty object when none came. Gson writes out the result, and a null result is answered
     * as an unknown endpoint, 404.
     */
    private interface Answer {
        Object answer(Map<String, String> q, JsonObject body);
    }

    /**
     * path is matched whole against the request path, as on() compiled it.
     */
    private record Route(String method, Pattern path, Answer answer) {
    }

    /** An error reply: status and message. */
    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Places farther than this from the asked point give ZERO_RESULTS.
     */
    private static final double GEOCODE_RADIUS_KM = 5;
    /**
     * Indexed by the request's numeric "lang" clamped to 0..7, so 0, 1 and any negative number
     * give "en", and anything above 7 gives "vi".
     */
    private static final String[] PAYKE_LANGUAGES = {"en", "en", "ja", "cn", "tw", "ko", "th", "vi"};

    private static ReplacementServer shared;

    /** Starts the server once and points the app's three base URLs at it. */
    public static synchronized ReplacementServer shared() {
        if (shared == null) {
            shared = new ReplacementServer();
        }
        System.setProperty("ikidane.api.url", shared.base + "v1/");
        System.setProperty("payke.api.url", shared.base + "payke/v1/");
        System.setProperty("geocode.api.url", shared.base + "geocode/");
        return shared;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String base;
    private final List<Route> routes = new ArrayList<>();
    /**
     * Handler threads add to this while tests read it, hence the synchronized list; requests()
     * copies it under its lock, as iteration needs.
     */
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because tests set these while the server's threads read them.
     */
    private volatile boolean down;
    private volatile int failStatus;

    /**
     * Field initialisers run before the constructor body, so every data file is read before the
     * server starts; a file missing from the class path fails construction.
     */
    private final List<JsonObject> areas = records(load("areas").get("areas"));
    private final JsonObject categories = load("categories");
    private final List<JsonObject> spots = records(load("spots").get("spots"));
    private final List<JsonObject> specialLinks = records(load("special_links").get("special_links"));
    /**
     * reportData and couponData are kept whole because writers and store groups are read from them
     * per request.
     */
    private final JsonObject reportData = load("reports");
    private final List<JsonObject> reports = records(reportData.get("reports"));
    private final List<JsonObject> interests = records(load("interests").get("interests"));
    private final JsonObject couponData = load("coupons");
    private final List<JsonObject> stores = records(couponData.get("stores"));
    private final List<JsonObject> coupons = records(couponData.get("coupons"));
    private final List<JsonObject> products = records(load("products").get("products"));
    private final List<JsonObject> places = records(load("places").get("places"));

    /**
     * Users by id, ids being 1, 2, 3 in order of registration; these three collections change at
     * run time and are touched only from synchronized methods.
     */
    private final Map<Integer, JsonObject> users = new HashMap<>();
    private final List<JsonObject> paykeUsers = new ArrayList<>();
    private final List<JsonObject> couponViews = new ArrayList<>();

    private ReplacementServer() {
        try {
            // Port 0 lets the system pick a free port; the server listens on the loopback address
            // only.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // One context for every path; handle does the routing itself.
            server.createContext("/", this::handle);
            // Started from a daemon thread, so the server's own threads are daemons and never hold the JVM.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            // Waiting here makes the constructor return only after start has run.
            starter.join();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // handle takes the first route that matches, so registration order decides between
        // overlapping patterns.
        travelApi();
        on("POST", "payke/v1/users", (q, b) -> registerPaykeUser(b));
        on("POST", "payke/v1/products", (q, b) -> product(b));
        // A missing latlng parameter reaches geocode as null and is answered INVALID_REQUEST.
        on("GET", "geocode/json", (q, b) -> geocode(q.get("latlng")));
    }

    /** What the server received, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    /** While down, every connection is dropped unanswered and unrecorded. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** While set (not 0), every request is recorded and answered with this status and an error body. */
    public void setFailStatus(int status) {
        this.failStatus = status;
    }

    /** The profile the server keeps for a user it registered (null if none). */
    public synchronized JsonObject profile(int userId) {
        JsonObject user = users.get(userId);
        // A copy, so changes the caller makes never reach the stored profile.
        return user == null ? null : user.deepCopy();
    }

    /** How many views of a coupon with this issued flag (0 viewed, 1 used) were reported. */
    public synchronized int couponViews(int couponId, int issued) {
        return (int) couponViews.stream()
                .filter(v -> num(v, "coupon_id") == couponId && num(v, "issued") == issued).count();
    }

    // --- the travel API (net.Api_*) ---

    private void travelApi() {
        // Every area, unpaged; text() falls back to English for a language the data lacks.
        on("GET", "v1/areas", (q, b) -> map("areas", each(areas, a -> map("id", num(a, "id"),
                "slug", str(a, "slug"), "name", text(a, "name", q.get("language")),
                "overview", text(a, "overview", q.get("language")), "image_url", image(str(a, "image"))))));
        on("GET", "v1/spot_categories", (q, b) -> map("spot_categories",
                each(records(categories.get("spot_categories")), c -> category(c, q.get("language")))));
        on("GET", "v1/spot_sub_categories", (q, b) -> {
            // A parameter that is missing or empty means no filter; one that is not a number
            // throws NumberFormatException, which handle answers with 400.
            Integer parent = integer(q.get("parent_spot_category_id"));
            Integer area = integer(q.get("area_id"));
            List<Object> subs = new ArrayList<>();
            for (JsonObject sub : records(categories.get("sub_categories"))) {
                // A sub-category is listed only when some spot uses it, within the area if one is
                // given; Integer == int here unboxes, so it compares values, not objects.
                if ((parent == null || parent == num(sub, "parent")) && spots.stream().anyMatch(
                        s -> num(s, "sub") == num(sub, "id") && (area == null || area == num(s, "area")))) {
                    subs.add(category(sub, q.get("language")));
                }
            }
            return map("spot_categories", subs);
        });
        on("GET", "v1/spots", (q, b) -> {
            Integer category = integer(q.get("spot_category_id"));
            Integer area = integer(q.get("area_id"));
            // The category id may be a spot's top category or its sub-category, e.g.
            // spot_category_id=4 keeps spots with cat 4 and spots with sub 4.
            List<JsonObject> found = filter(spots, s -> (category == null || category == num(s, "cat")
                    || category == num(s, "sub")) && (area == null || area == num(s, "area")));
            // Order matters: near() drops rows beyond the distance and sorts by it, then page()
            // cuts offset and limit from that sorted list.
            return map("spots", page(near(each(found, s -> spot(s, q.get("language"))), q.get("location"),
                    integer(q.get("distance"))), q));
        });
        on("GET", "v1/spots/{id}", (q, b) -> spotDetail(find(spots, q.get("id")), q.get("language")));
        on("GET", "v1/special_links", (q, b) -> {
            Integer area = integer(q.get("area_id"));
            // Unlike the other lists, no area_id gives an empty list rather than every link.
            return map("special_links", each(filter(specialLinks, l -> area != null && area == num(l, "area")),
                    l -> map("id", num(l, "id"), "title", text(l, "title", q.get("language")),
                            "overview", text(l, "overview", q.get("language")), "image_url", image(str(l, "image")),
                            "link", map("spot_category_id", num(l, "link_category"), "area_id", num(l, "link_area")))));
        });
        on("GET", "v1/report_categories", (q, b) -> {
            Integer area = integer(q.get("area_id"));
            // A report category is listed only when at least one report in it falls within the
            // area, if one is given.
            return map("report_categories", each(filter(records(categories.get("report_categories")),
                    c -> reports.stream().anyMatch(r -> num(r, "rc") == num(c, "id")
                            && (area == null || area == num(r, "area")))), c -> category(c, q.get("language"))));
        });
        on("GET", "v1/reports", (q, b) -> {
            Integer category = integer(q.get("report_category_id"));
            Integer area = integer(q.get("area_id"));
            List<JsonObject> found = filter(reports, r -> (category == null || category == num(r, "rc"))
                    && (area == null || area == num(r, "area")));
            // published_at is compared as text, so this puts the newest first only while every
            // value has one fixed-width format.
            found.sort(Comparator.comparing((JsonObject r) -> str(r, "published_at")).reversed());
            return map("reports", page(each(found, r -> map("id", num(r, "id"),
                    "title", text(r, "title", q.get("language")), "overview", text(r, "overview", q.get("language")),
                    "image_url", image(str(r, "image")))), q));
        });
        on("GET", "v1/reports/{id}", (q, b) -> reportDetail(find(reports, q.get("id")), q.get("language")));
        on("GET", "v1/interests", (q, b) -> map("interest", each(interests, i -> map("id", num(i, "id"),
                "name", text(i, "name", q.get("language"))))));
        on("POST", "v1/users", (q, b) -> registerUser(b));
        on("PUT", "v1/users", (q, b) -> updateUser(b));
        // The coupon routes read the language from "lang", the other travel routes from
        // "language".
        on("GET", "v1/coupon_store_groups", (q, b) -> map("coupon_store_groups",
                page(each(records(couponData.get("groups")), g -> map("id", num(g, "id"),
                        "coupon_store_group_name", text(g, "name", q.get("lang")),
                        "image_url", image(str(g, "image")))), q)));
        on("GET", "v1/coupons", (q, b) -> {
            Integer group = integer(q.get("coupon_store_group_id"));
            Integer category = integer(q.get("coupon_category_id"));
            // A coupon's group is its store's group; store() looks the store up for every coupon
            // tested.
            List<JsonObject> found = filter(coupons, c -> (group == null || group == num(store(c), "group"))
                    && (category == null || category == num(c, "category")));
            return map("coupons", page(near(each(found, c -> coupon(c, q.get("lang"))), q.get("location"),
                    integer(q.get("distance"))), q));
        });
        on("GET", "v1/coupons/{id}", (q, b) -> {
            JsonObject coupon = find(coupons, q.get("id"));
            Integer storeId = integer(q.get("coupon_store_id"));
            // An optional coupon_store_id must name the coupon's own store, else 404, even though
            // the coupon exists.
            if (storeId != null && storeId != num(coupon, "store")) {
                throw new Refusal(404, "coupon " + num(coupon, "id") + " is not offered by store " + storeId);
            }
            return couponDetail(coupon, q.get("lang"));
        });
        on("POST", "v1/coupon_views", (q, b) -> recordCouponView(b));
    }

    private Map<String, Object> category(JsonObject c, String lang) {
        // A top-level category has no parent, so the value is null, and Gson, not set to serialize
        // nulls, leaves the key out of the reply.
        return map("id", num(c, "id"), "name", text(c, "name", lang),
                "parent_spot_category_id", c.has("parent") ? num(c, "parent") : null);
    }

    private Map<String, Object> spot(JsonObject s, String lang) {
        return map("id", num(s, "id"), "title", text(s, "title", lang), "overview", text(s, "overview", lang),
                "image_url", image(str(s, "image")), "latitude", dbl(s, "lat"), "longitude", dbl(s, "lng"),
                "link", map("spot_category_id", num(s, "sub"), "area_id", num(s, "area")));
    }

    /** The spot's own title, overview and image come first, then its sections. */
    private Map<String, Object> spotDetail(JsonObject s, String lang) {
        List<Object> details = new ArrayList<>();
        // Subtitle and source are empty strings here, since the spot record itself has none.
        details.add(map("title", text(s, "title", lang), "subtitle", "", "description", text(s, "overview", lang),
                "image_url", image(str(s, "image")), "source", "", "source_url", ""));
        for (JsonObject d : records(s.get("sections"))) {
            details.add(map("title", text(d, "title", lang), "subtitle", text(d, "subtitle", lang),
                    "description", text(d, "description", lang), "image_url", image(str(d, "image")),
                    "source", str(d, "source"), "source_url", str(d, "source_url")));
        }
        List<Object> urls = new ArrayList<>();
        List<Object> galleries = new ArrayList<>();
        List<JsonObject> gallery = records(s.get("gallery"));
        // Without gallery records, the spot's own image stands as a one-item gallery; records()
        // gave a fresh list, so the loaded data stays unchanged.
        if (gallery.isEmpty()) {
            gallery.add(record("image", str(s, "image"), "source", ""));
        }
        for (JsonObject g : gallery) {
            urls.add(image(str(g, "image")));
            galleries.add(map("source", str(g, "source"), "url", image(str(g, "image"))));
        }
        // The slug always comes from the English title, whatever language was asked, e.g. "Mt.
        // Fuji View" gives "mt-fuji-view".
        return map("id", num(s, "id"), "slug", slug(text(s, "title", "en")),
                "overview", text(s, "overview", lang), "latitude", dbl(s, "lat"), "longitude", dbl(s, "lng"),
                "official_site_url", str(s, "site"), "address", str(s, "address"), "access", str(s, "access"),
                "other", str(s, "other"), "details", details, "spot_gallery_image_urls", urls,
                "spot_galleries", galleries);
    }

    /** The report's own title, overview and image come first, then its sections. */
    private Map<String, Object> reportDetail(JsonObject r, String lang) {
        List<Object> details = new ArrayList<>();
        details.add(map("title", text(r, "title", lang), "description1", text(r, "overview", lang),
                "image_url", image(str(r, "image")), "source", ""));
        for (JsonObject d : records(r.get("sections"))) {
            details.add(map("title", text(d, "title", lang), "subtitle1", text(d, "subtitle1", lang),
                    "description1", text(d, "description1", lang), "image_url", image(str(d, "image")),
                    "source", str(d, "source"), "source_url", str(d, "source_url"),
                    "subtitle2", text(d, "subtitle2", lang), "description2", text(d, "description2", lang)));
        }
        // The writer is looked up by the report's writer id; if none matches, find answers 404 for
        // the whole report.
        JsonObject w = find(records(reportData.get("writers")), String.valueOf(num(r, "writer")));
        return map("id", num(r, "id"), "published_at", str(r, "published_at"), "details", details,
                "writer", map("nickname", str(w, "nickname"), "image_url", image(str(w, "image")),
                        "introduction", text(w, "introduction", lang)));
    }

    private JsonObject store(JsonObject coupon) {
        return find(stores, String.valueOf(num(coupon, "store")));
    }

    private Map<String, Object> coupon(JsonObject c, String lang) {
        // Latitude and longitude come from the store, so near() measures distance to the coupon's
        // store.
        JsonObject store = store(c);
        return map("id", num(c, "id"), "coupon_store_id", num(store, "id"), "coupon_category_id", num(c, "category"),
                "coupon_store_name", text(store, "name", lang), "overview", text(c, "overview", lang),
                "image_url", image(str(c, "image")), "latitude", dbl(store, "lat"), "longitude", dbl(store, "lng"));
    }

    /** A coupon without sections of its own shows its overview and image (coupon 0, nothing to use). */
    private Map<String, Object> couponDetail(JsonObject c, String lang) {
        JsonObject s = store(c);
        List<Object> details = new ArrayList<>();
        List<JsonObject> sections = records(c.get("sections"));
        if (sections.isEmpty()) {
            sections.add(record("coupon", 0, "title", text(c, "overview", lang), "image", str(c, "image")));
        }
        for (JsonObject d : sections) {
            details.add(map("coupon", num(d, "coupon"), "title", text(d, "title", lang),
                    "description", text(d, "description", lang), "description_link_android", str(d, "description_link"),
                    "image_url", image(str(d, "image")), "image_link_android", str(d, "image_link")));
        }
        return map("id", num(c, "id"), "details", details, "coupon_store", map("id", num(s, "id"),
                "coupon_store_name", text(s, "name", lang), "image_url", image(str(s, "image")),
                "address", str(s, "address"), "access", str(s, "access"), "tel", str(s, "tel"),
                "hours", str(s, "hours"), "holiday", str(s, "holiday"), "tax_free", num(s, "tax_free"),
                "tax_free_overview", text(s, "tax_free_overview", lang), "official_site_url", str(s, "site"),
                "other", str(s, "other"), "latitude", dbl(s, "lat"), "longitude", dbl(s, "lng")));
    }

    private synchronized int recordCouponView(JsonObject view) {
        JsonObject coupon = find(coupons, String.valueOf(num(view, "coupon_id")));
        // The store must be the coupon's own and issued must be 0 or 1, else 400; a missing
        // coupon_id reads as -1, and find answers 404 first.
        if (num(view, "coupon_store_id") != num(coupon, "store") || num(view, "issued") < 0 || num(view, "issued") > 1) {
            throw new Refusal(400, "bad coupon view " + view);
        }
        couponViews.add(view);
        // Answers the new count for this coupon and flag, e.g. 3 after a third view with issued 1.
        return couponViews(num(view, "coupon_id"), num(view, "issued"));
    }

    private synchronized Object registerUser(JsonObject body) {
        JsonObject user = new JsonObject();
        // size()+1 gives ids 1, 2, 3 in order, since no user is ever removed.
        user.addProperty("id", users.size() + 1);
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        keepProfile(user, body);
        users.put(num(user, "id"), user);
        // The stored object itself is answered, so the reply carries id, token and every kept
        // field.
        return user;
    }

    /** Keeps what the PUT carries over what the user had; fields it leaves out stay as they were. */
    private synchronized Object updateUser(JsonObject body) {
        // A body without user_id reads as -1, which matches no user, so 404.
        JsonObject user = users.get(num(body, "user_id"));
        if (user == null) {
            throw new Refusal(404, "no user " + body.get("user_id"));
        }
        // The token is checked before anything is kept, so a refused PUT changes nothing.
        if (!str(user, "token").equals(str(body, "token"))) {
            throw new Refusal(401, "wrong token for user " + num(user, "id"));
        }
        keepProfile(user, body);
        return user;
    }

    private static void keepProfile(JsonObject user, JsonObject body) {
        for (Map.Entry<String, JsonElement> field : body.entrySet()) {
            // These keys are never copied, so a body cannot replace the id or token; any other
            // field, new or old, is kept as sent.
            if (!List.of("id", "token", "user_id", "auth", "ts").contains(field.getKey())) {
                user.add(field.getKey(), field.getValue());
            }
        }
    }

    // --- Payke's product API ---

    private synchronized Object registerPaykeUser(JsonObject body) {
        // str() gives "" for a missing or JSON-null field, so both are refused.
        if (str(body, "partner_id").isEmpty()) {
            throw new Refusal(400, "partner_id missing");
        }
        // E.g. the third registration gets "PK000003"; the request body itself, with user_id
        // added, is what is stored.
        body.addProperty("user_id", String.format("PK%06d", paykeUsers.size() + 1));
        paykeUsers.add(body);
        return map("user_id", str(body, "user_id"));
    }

    private Object product(JsonObject body) {
        String lang = PAYKE_LANGUAGES[Math.max(0, Math.min(num(body, "lang"), PAYKE_LANGUAGES.length - 1))];
        // item_id is matched as text against each product's barcode; the first match wins.
        JsonObject p = products.stream().filter(x -> str(x, "barcode").equals(str(body, "item_id"))).findFirst()
                .orElseThrow(() -> new Refusal(404, "no product with barcode " + str(body, "item_id")));
        List<Object> images = new ArrayList<>();
        p.getAsJsonArray("images").forEach(i -> images.add(map("url", image(i.getAsString()))));
        return map("title", text(p, "title", lang), "name", text(p, "name", lang), "image", images,
                "detail", text(p, "detail", lang), "spec", text(p, "spec", lang));
    }

    // --- Google's geocoder ---

    /** The nearest place within a few km, as Google writes a Japanese address; else no result. */
    private Object geocode(String latlng) {
        double[] point = point(latlng);
        if (point == null) {
            return map("results", List.of(), "status", "INVALID_REQUEST");
        }
        // The nearest place by great-circle distance, kept only within GEOCODE_RADIUS_KM. E.g.
        // with places 2 km and 7 km away, the 2 km one is answered; with only the 7 km one, or no
        // places, the answer is ZERO_RESULTS.
        JsonObject nearest = places.stream().min(Comparator.comparingDouble(p -> km(point, dbl(p, "lat"), dbl(p, "lng"))))
                .filter(p -> km(point, dbl(p, "lat"), dbl(p, "lng")) <= GEOCODE_RADIUS_KM).orElse(null);
        if (nearest == null) {
            return map("results", List.of(), "status", "ZERO_RESULTS");
        }
        // The address is a fixed prefix, the postal code and a space, then prefecture and the rest
        // run together.
        return map("results", List.of(map("formatted_address", "日本、〒" + str(nearest, "postal") + " "
                        + str(nearest, "pref") + str(nearest, "rest"), "types", List.of("street_address"),
                "geometry", map("location", map("lat", dbl(nearest, "lat"), "lng", dbl(nearest, "lng"))))),
                "status", "OK");
    }

    // --- serving ---

    private void on(String method, String path, Answer answer) {
        // {id} becomes a digit group that handle passes on as q's "id"; the leading slash is added
        // here, e.g. "v1/spots/{id}" matches /v1/spots/12.
        routes.add(new Route(method, Pattern.compile("/" + path.replace("{id}", "(\\d+)")), answer));
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.close();
            return;
        }
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        // The body is read in full for every request, GET included.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        // E.g. "a=1&b&c=x%20y" gives a="1", b="" and c="x y"; URLDecoder also turns + into a
        // space.
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        // Recorded before the failure switch is checked, so failed requests appear in requests()
        // too.
        requests.add(new Request(method, path, Collections.unmodifiableMap(query), body));
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] reply;
        try {
            // The failure switch comes before images and routes, so it fails those too.
            if (failStatus != 0) {
                throw new Refusal(failStatus, "failing every request");
            } else if (method.equals("GET") && path.matches("/img/[\\w-]+\\.png")) {
                type = "image/png";
                reply = png(path.substring(5, path.length() - 4));
            } else {
                Object answer = null;
                // The first route with this method whose pattern matches wins; a known path asked
                // with another method gets 404.
                for (Route route : routes) {
                    Matcher m = route.path.matcher(path);
                    if (route.method.equals(method) && m.matches()) {
                        // A copy, as the recorded query map is unmodifiable; the path's id
                        // overrides any "id" query parameter.
                        Map<String, String> q = new HashMap<>(query);
                        if (m.groupCount() > 0) {
                            q.put("id", m.group(1));
                        }
                        // Malformed JSON throws a Gson exception, which is a RuntimeException, so
                        // it is answered 400.
                        answer = route.answer.answer(q, body.isEmpty() ? new JsonObject() : gson.fromJson(body, JsonObject.class));
                        break;
                    }
                }
                if (answer == null) {
                    throw new Refusal(404, "no such endpoint: " + method + " " + path);
                }
                reply = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            // A Refusal keeps its status; any other RuntimeException, such as
            // NumberFormatException from a query value, gives 400. A null message is sent as
            // "null".
            status = e instanceof Refusal ? ((Refusal) e).status : 400;
            reply = gson.toJson(map("error", String.valueOf(e.getMessage()))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // reply is never empty here, which matters because HttpServer takes a length of 0 as a
        // chunked reply.
        exchange.sendResponseHeaders(status, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    /** A plain 16:9 PNG in one colour picked from its name. */
    private static byte[] png(String name) throws IOException {
        // Masking each byte with 0xBF clears its 0x40 bit, and OR-ing 0x40 sets it, so each
        // channel lies in 0x40..0xFF; the same name always gives the same colour, as
        // String.hashCode is fixed.
        int w = 64, h = 36, rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        // DeflaterOutputStream writes a zlib stream, the format IDAT needs; closing it here
        // finishes the stream before pixels is read.
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                // Each scanline starts with filter type 0, then 3 bytes of RGB per pixel.
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // Width and height as 4-byte big-endian values, which this form fills only up to 255; then
        // bit depth 8, colour type 2 (RGB), and compression, filter and interlace 0.
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * Length as 4 bytes big-endian, type, data, then a CRC-32 over type and data, as PNG lays out
     * a chunk.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }

    // --- data helpers ---

    /** A data file: an "about" line, then its lists of records. */
    private static JsonObject load(String name) {
        // Read from stubdata/<name>.json on the class path as UTF-8; a missing resource gives null
        // here, and construction fails.
        InputStream in = ReplacementServer.class.getClassLoader().getResourceAsStream("stubdata/" + name + ".json");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JsonObject> records(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        // Anything but an array, null included, gives an empty list; each element must be an
        // object. The list is new and mutable, so callers may add to it.
        if (array instanceof JsonArray) {
            array.getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
        }
        return list;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
        return list.stream().filter(keep).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> each(List<JsonObject> list, Function<JsonObject, Map<String, Object>> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        // Ids are compared as text, so "007" finds nothing even though a record has id 7.
        return list.stream().filter(o -> String.valueOf(num(o, "id")).equals(id)).findFirst()
                .orElseThrow(() -> new Refusal(404, "no record " + id));
    }

    /** The text in the asked language, else in English. */
    private static String text(JsonObject o, String field, String lang) {
        JsonElement e = o.get(field);
        if (e == null || !e.isJsonObject()) {
            return e == null ? null : e.getAsString();
        }
        JsonObject texts = e.getAsJsonObject();
        // A plain value is returned as it is; a per-language object gives the asked language, then
        // "en", then null.
        return texts.has(lang) ? texts.get(lang).getAsString() : texts.has("en") ? texts.get("en").getAsString() : null;
    }

    private static String str(JsonObject o, String field) {
        // A missing or JSON-null field gives "" here and -1 in num().
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static int num(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : -1;
    }

    private static Double dbl(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsDouble() : null;
    }

    private static Integer integer(String s) {
        // Missing or empty gives null, which the routes treat as no filter.
        return s == null || s.isEmpty() ? null : Integer.valueOf(s);
    }

    private String image(String name) {
        // An empty name gives null, so the reply omits the image URL's key.
        return name.isEmpty() ? null : base + "img/" + name + ".png";
    }

    private static String slug(String title) {
        return title.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Arguments alternate key and value; keys must be Strings, a repeated key keeps the
            // last value, and insertion order is the JSON key order.
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** A record like those in the data files, for defaults made from a record's own fields. */
    private JsonObject record(Object... keysAndValues) {
        // Made through Gson's tree, so it reads like a loaded record to str(), num() and text().
        return gson.toJsonTree(map(keysAndValues)).getAsJsonObject();
    }

    private static double[] point(String latlng) {
        String[] parts = latlng == null ? new String[0] : latlng.split(",");
        try {
            // "35.6, 139.7" gives {35.6, 139.7} after trimming; anything but two numbers split by
            // a comma gives null.
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double km(double[] p, double lat, double lng) {
        // Haversine distance on a sphere of radius 6371 km; one degree of latitude apart gives
        // about 111.2 km.
        double dLat = Math.toRadians(lat - p[0]), dLng = Math.toRadians(lng - p[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(p[0])) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Rows within `distance` km of the "lat,lng" point when a distance is given, nearest first. */
    private static List<Map<String, Object>> near(List<Map<String, Object>> rows, String latlng, Integer distance) {
        double[] p = point(latlng);
        // With no location or a bad one, rows come back as they are, the distance filter is
        // ignored, and no "distance" field is added.
        if (p == null) {
            return rows;
        }
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            // The row itself gains a "distance" in km, which the reply carries, e.g. distance=5
            // with rows 3.2 and 8 km away keeps only the 3.2 km row.
            row.put("distance", km(p, (Double) row.get("latitude"), (Double) row.get("longitude")));
            if (distance == null || (Double) row.get("distance") <= distance) {
                kept.add(row);
            }
        }
        kept.sort(Comparator.comparing(row -> (Double) row.get("distance")));
        return kept;
    }

    private static <T> List<T> page(List<T> rows, Map<String, String> q) {
        Integer offset = integer(q.get("offset"));
        Integer limit = integer(q.get("limit"));
        // Offset is clamped into 0..size and limit to 0 or more; e.g. 10 rows with offset 8 and
        // limit 5 give rows 8 and 9, and offset 20 gives none.
        int from = Math.min(rows.size(), offset == null ? 0 : Math.max(0, offset));
        int to = limit == null ? rows.size() : Math.min(rows.size(), from + Math.max(0, limit));
        return new ArrayList<>(rows.subList(from, to));
    }
}

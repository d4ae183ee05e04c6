// Part of the backend stand-in (see BackendServer): the home page, articles, the category trees, word search
// and the product page, answered from seed.json's catalogue ("categories", "products", "articles", ...).
package com.zenrovik.sohateb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the catalogue calls by rereading the seed's categories and products arrays on each call
 * through the static look-ups. A category's place in the tree is found by walking parent_id links
 * upward for at most 20 steps. Search words and titles both go through normalize, so Arabic and
 * Persian letter forms compare equal. Only page views and ratings are held in this instance's
 * maps, and they last for the run. getProductDetail2 adds the run's views to the seed's count and
 * shows the mean of the seed score and every account's rating, rounded to one decimal; for
 * example, a seed "4" and one rating of 5 give (4+5)/2 = 4.5.
 */
public class CatalogApi {

    private static final String[] MEDIA = {"pictures", "aerial_pictures", "tours360", "pictures360", "videos",
            "videos360", "pictures360_2", "aerial_videos"};

    private final State state;
    /** page views per product in this run, on top of the seed's "views" */
    private final Map<Integer, Integer> views = new HashMap<>();
    /** ratings per product: account id to score */
    private final Map<Integer, Map<Integer, Float>> ratings = new HashMap<>();

    public CatalogApi(State state) {
        this.state = state;
    }

    /** Home: slides, the grid's top categories of types "1" and "2", support contacts and the caller's header. */
    public JsonObject getHomeSlider(BackendServer.Request r) {
        JsonObject slider = new JsonObject();
        slider.add("slides", state.seed.getAsJsonArray("home_slides"));

        JsonObject global = state.seed.getAsJsonObject("global_info").deepCopy();
        JsonArray grid = new JsonArray();
        for (JsonObject c : categories(state)) {
            String type = str(c, "type_id");
            if (intOf(c, "parent_id") == 0 && (type.equals("1") || type.equals("2"))) {
                grid.add(categoryJson(c));
            }
        }
        global.add("categories", grid);

        State.Account a = r.account;
        int used = 0;
        for (State.Account each : state.accounts) {
            used += each.orders.size();
        }
        JsonObject info = new JsonObject();
        info.addProperty("users_count", String.valueOf(state.accounts.size()));
        info.addProperty("used_services", String.valueOf(used));
        if (a.mobile != null) {
            // the header shows name and picture only for an account with a verified mobile; no picture is null
            info.addProperty("name", AccountApi.fullName(a));
            info.addProperty("phone", a.mobile);
            info.add("picture", a.profile.get("profile_pic"));
        }

        JsonObject data = new JsonObject();
        data.add("slider", slider);
        data.add("global_info", global);
        data.add("info", info);
        return State.ok(a, data);
    }

    public JsonObject getArticleList(BackendServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[]{"title", "publish_date", "content", "image_url"}) {
                item.add(key, article.get(key));
            }
            list.add(item);
        }
        return State.ok(r.account, list);
    }

    /** A category of the service or store tree: its child categories and every product below it. */
    public JsonObject getCategoryWithFilter(BackendServer.Request r) {
        int parentId = parseInt(r.field("parent_id"), -1);
        JsonObject parent = category(state, parentId);
        if (parent == null) {
            return State.envelope(404, r.account, "دسته‌بندی یافت نشد.", null);
        }
        JsonArray subCategories = new JsonArray();
        for (JsonObject c : children(state, parentId)) {
            JsonObject item = categoryJson(c);
            item.add("image", c.get("image_url"));
            item.remove("type_id");
            subCategories.add(item);
        }
        JsonArray products = new JsonArray();
        if (!"0".equals(r.field("products"))) {
            for (JsonObject p : productsUnder(state, parentId)) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "name", "short_description", "description", "image_url",
                        "aerial_pictures", "videos"}) {
                    item.add(key, p.get(key));
                }
                products.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("sub_categories", subCategories);
        data.add("products", products);
        return State.ok(r.account, data);
    }

    /**
     * Word search. Type "1": place categories (type_id "1") whose title holds the word; type "0": services, or
     * with categories given, the services and store products below them. An empty word matches everything.
     */
    public JsonObject search(BackendServer.Request r) {
        String word = normalize(r.field("search", ""));
        List<String> types = r.list("type[]");
        List<Integer> roots = new ArrayList<>();
        for (String id : r.list("cats_id[]")) {
            roots.add(parseInt(id, -1));
        }
        JsonArray items = new JsonArray();
        if (types.isEmpty() || types.contains("1")) {
            for (JsonObject c : categories(state)) {
                if (str(c, "type_id").equals("1") && !roots.contains(intOf(c, "id"))
                        && (roots.isEmpty() || underAny(state, intOf(c, "id"), roots))
                        && normalize(str(c, "title")).contains(word)) {
                    JsonObject item = new JsonObject();
                    item.add("id", c.get("id"));
                    item.addProperty("type", "1");
                    item.add("title", c.get("title"));
                    if (c.has("slider")) {
                        item.add("slides", c.getAsJsonObject("slider").get("slides"));
                    }
                    item.add("image_url", c.get("image_url"));
                    items.add(item);
                }
            }
        }
        if (types.isEmpty() || types.contains("0")) {
            for (JsonObject p : products(state)) {
                String kind = str(p, "kind");
                boolean inScope = roots.isEmpty() ? kind.equals("service")
                        : !kind.equals("place") && underAny(state, intOf(p, "category_id"), roots);
                if (inScope && matches(p, word)) {
                    JsonObject details = new JsonObject();
                    details.add("name", p.get("name"));
                    details.add("description", p.get("description"));
                    details.add("aerial_pictures", p.get("aerial_pictures"));
                    JsonArray videos = new JsonArray();
                    for (JsonElement e : p.getAsJsonArray("videos")) {
                        JsonObject v = e.getAsJsonObject();
                        JsonObject video = new JsonObject();
                        video.add("title", v.get("title"));
                        video.add("coverUrl", v.get("cover_url"));
                        video.add("mediaUrl", v.get("media_url"));
                        videos.add(video);
                    }
                    details.add("videos", videos);
                    JsonObject item = new JsonObject();
                    item.add("id", p.get("id"));
                    item.addProperty("type", "0");
                    item.add("title", p.get("name"));
                    item.add("details", details);
                    item.add("image_url", p.get("image_url"));
                    items.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return State.ok(r.account, data);
    }

    /** The product page of a store product or a place; each call counts as a view. */
    public JsonObject getProductDetail2(BackendServer.Request r) {
        int id = parseInt(r.field("product_id"), -1);
        JsonObject p = product(state, id);
        if (p == null) {
            return State.envelope(404, r.account, "محصول یافت نشد.", null);
        }
        Integer seen = views.get(id);
        views.put(id, seen == null ? 1 : seen + 1);

        JsonObject data = new JsonObject();
        data.add("name", p.get("name"));
        data.add("description", p.get("description"));
        for (String key : new String[]{"address", "call_phone", "telegram_link", "instagram_link", "web_link"}) {
            if (p.has(key)) {
                data.add(key, p.get(key));
            }
        }
        data.addProperty("lat", p.has("lat") ? str(p, "lat") : "0");
        data.addProperty("lon", p.has("lng") ? str(p, "lng") : "0");
        data.addProperty("views", intOf(p, "views") + views.get(id));
        data.addProperty("favorite", r.account.favorites.contains(id));
        data.addProperty("score", score(p));
        for (String key : MEDIA) {
            data.add(key, p.get(key));
        }
        JsonArray varieties = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("varieties")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject price = new JsonObject();
            price.addProperty("price", priceOf(v));
            JsonObject variety = new JsonObject();
            variety.add("id", v.get("id"));
            variety.add("name", v.get("name"));
            variety.add("price", price);
            varieties.add(variety);
        }
        data.add("varieties", varieties);
        JsonArray attributes = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("attributes")) {
            JsonObject attribute = new JsonObject();
            attribute.add("attribute_name", e.getAsJsonObject().get("attribute_name"));
            attribute.add("attribute_value", e.getAsJsonObject().get("attribute_value"));
            attributes.add(attribute);
        }
        data.add("attributes", attributes);
        if (str(p, "kind").equals("store")) {
            JsonObject cart = openCartWith(r.account, p);
            if (cart != null) {
                JsonObject ref = new JsonObject();
                ref.add("id", cart.get("id"));
                data.add("cart", ref);
            }
        }
        return State.ok(r.account, data);
    }

    /** A rating from 0 to 5; the page shows the mean of the seed's score and every account's rating. */
    public JsonObject score(BackendServer.Request r) {
        if (!AccountApi.profileComplete(r.account)) {
            return State.envelope(401, r.account, AccountApi.COMPLETE_PROFILE, null);
        }
        int id = (int) parseDouble(r.field("pd_id"), -1);
        double value = parseDouble(r.field("score"), -1);
        if (product(state, id) == null) {
            return State.envelope(404, r.account, "محصول یافت نشد.", null);
        }
        if (value < 0 || value > 5) {
            return State.envelope(422, r.account, "امتیاز باید بین ۰ تا ۵ باشد.", null);
        }
        if (!ratings.containsKey(id)) {
            ratings.put(id, new LinkedHashMap<Integer, Float>());
        }
        ratings.get(id).put(r.account.id, (float) value);
        return State.ok(r.account, null);
    }

    private String score(JsonObject p) {
        double sum = p.has("score") ? parseDouble(str(p, "score"), 0) : 0;
        int count = p.has("score") ? 1 : 0;
        Map<Integer, Float> given = ratings.get(intOf(p, "id"));
        if (given != null) {
            for (Float f : given.values()) {
                sum += f;
                count++;
            }
        }
        return count == 0 ? "0" : String.valueOf(Math.round(sum / count * 10) / 10.0);
    }

    /** The price a variety shows as one figure: fixed, insured (the share paid) or the lowest provider's. */
    static String priceOf(JsonObject variety) {
        JsonObject price = variety.getAsJsonObject("price");
        JsonElement value = price.get("price");
        if (value.isJsonObject()) {
            return str(value.getAsJsonObject(), "price");
        }
        if (value.isJsonArray()) {
            long lowest = Long.MAX_VALUE;
            for (JsonElement e : value.getAsJsonArray()) {
                lowest = Math.min(lowest, Long.parseLong(str(e.getAsJsonObject(), "price")));
            }
            return lowest == Long.MAX_VALUE ? "0" : String.valueOf(lowest);
        }
        return value.getAsString();
    }

    /** The account's open store cart (as OrderApi.addToBasket keeps it) when it holds a line of one of the
     * product's varieties. */
    private static JsonObject openCartWith(State.Account account, JsonObject product) {
        for (JsonObject cart : account.carts) {
            if (!str(cart, "kind").equals(OrderApi.STORE) || !str(cart, "status").equals(OrderApi.OPEN)) {
                continue;
            }
            for (JsonElement line : cart.getAsJsonArray("lines")) {
                for (JsonElement variety : product.getAsJsonArray("varieties")) {
                    if (intOf(line.getAsJsonObject(), "variety_id") == intOf(variety.getAsJsonObject(), "id")) {
                        return cart;
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject categoryJson(JsonObject c) {
        JsonObject item = new JsonObject();
        item.add("id", c.get("id"));
        item.add("type_id", c.get("type_id"));
        item.add("title", c.get("title"));
        if (c.has("slider")) {
            item.add("slider", c.get("slider"));
        }
        item.add("image_url", c.get("image_url"));
        return item;
    }

    // ---- seed look-ups shared with PlaceApi ----

    static List<JsonObject> categories(State state) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray("categories")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static List<JsonObject> products(State state) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray("products")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject category(State state, int id) {
        for (JsonObject c : categories(state)) {
            if (intOf(c, "id") == id) {
                return c;
            }
        }
        return null;
    }

    static JsonObject product(State state, int id) {
        for (JsonObject p : products(state)) {
            if (intOf(p, "id") == id) {
                return p;
            }
        }
        return null;
    }

    static List<JsonObject> children(State state, int parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : categories(state)) {
            if (intOf(c, "parent_id") == parentId) {
                list.add(c);
            }
        }
        return list;
    }

    /** true when category id is root or lies below it */
    static boolean under(State state, int id, int root) {
        for (int guard = 0; guard < 20 && id > 0; guard++) {
            if (id == root) {
                return true;
            }
            JsonObject c = category(state, id);
            id = c == null ? 0 : intOf(c, "parent_id");
        }
        return false;
    }

    static boolean underAny(State state, int id, List<Integer> roots) {
        for (int root : roots) {
            if (under(state, id, root)) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> productsUnder(State state, int root) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products(state)) {
            if (under(state, intOf(p, "category_id"), root)) {
                list.add(p);
            }
        }
        return list;
    }

    static boolean matches(JsonObject p, String word) {
        return normalize(str(p, "name")).contains(word) || normalize(str(p, "short_description")).contains(word);
    }

    /** Arabic yeh and kaf as Persian ones, no zero-width non-joiner, lower case, trimmed. */
    static String normalize(String text) {
        return text.replace('\u064a', '\u06cc').replace('\u0649', '\u06cc').replace('\u0643', '\u06a9')
                .replace("\u200c", "").toLowerCase().trim();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static int parseInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static double parseDouble(String text, double otherwise) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}

// Part of the backend stand-in (see BackendServer): places (products of kind "place" in type-1 categories):
// base lists, provinces and cities, search by region, insurance and service, attribute filters, near me,
// bookmarks and comments.
package com.zenrovik.sohateb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PlaceApi {

    private final State state;

    public PlaceApi(State state) {
        this.state = state;
    }

    public JsonObject getBaseList(BackendServer.Request r) {
        JsonObject data = new JsonObject();
        data.add("provinces", provinces());
        data.add("services", state.seed.get("services"));
        data.add("insurances", state.seed.get("insurances"));
        return State.ok(r.account, data);
    }

    public JsonObject getProvince(BackendServer.Request r) {
        return State.ok(r.account, provinces());
    }

    /** The cities of a province; none for "0" or an unknown province. */
    public JsonObject getCity(BackendServer.Request r) {
        int provinceId = CatalogApi.parseInt(r.field("province_id", ""), 0);
        JsonArray cities = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("provinces")) {
            if (CatalogApi.intOf(e.getAsJsonObject(), "id") == provinceId) {
                cities = e.getAsJsonObject().getAsJsonArray("cities");
            }
        }
        return State.ok(r.account, cities);
    }

    /**
     * Search below the chosen category. Type "0": places whose name or summary holds the word and that lie in
     * the province and city and take one of the insurances and offer one of the services asked for; type "1":
     * place sub-categories whose title holds the word and, when a region, insurance or service is asked for,
     * that hold such a place.
     */
    public JsonObject searchCat(BackendServer.Request r) {
        String word = CatalogApi.normalize(r.field("search", ""));
        List<String> types = r.list("type[]");
        List<Integer> roots = ints(r.list("cats_id[]"));
        List<Integer> services = ints(r.list("services[]"));
        List<Integer> insurances = ints(r.list("insurances[]"));
        int cityId = CatalogApi.parseInt(r.field("city_id", ""), 0);
        int provinceId = CatalogApi.parseInt(r.field("province_id", ""), 0);
        boolean placeFilter = !services.isEmpty() || !insurances.isEmpty() || cityId > 0 || provinceId > 0;

        List<JsonObject> places = new ArrayList<>();
        for (JsonObject p : places()) {
            if ((roots.isEmpty() || CatalogApi.underAny(state, CatalogApi.intOf(p, "category_id"), roots))
                    && (provinceId == 0 || CatalogApi.intOf(p, "province_id") == provinceId)
                    && (cityId == 0 || CatalogApi.intOf(p, "city_id") == cityId)
                    && anyOf(p.getAsJsonArray("services"), services)
                    && anyOf(p.getAsJsonArray("insurances"), insurances)) {
                places.add(p);
            }
        }
        JsonArray items = new JsonArray();
        if (types.isEmpty() || types.contains("1")) {
            for (JsonObject c : CatalogApi.categories(state)) {
                int id = CatalogApi.intOf(c, "id");
                if (!CatalogApi.str(c, "type_id").equals("1") || roots.contains(id)
                        || (!roots.isEmpty() && !CatalogApi.underAny(state, id, roots))
                        || !CatalogApi.normalize(CatalogApi.str(c, "title")).contains(word)) {
                    continue;
                }
                boolean holdsPlace = false;
                for (JsonObject p : places) {
                    holdsPlace |= CatalogApi.under(state, CatalogApi.intOf(p, "category_id"), id);
                }
                if (!placeFilter || holdsPlace) {
                    JsonObject item = new JsonObject();
                    item.add("id", c.get("id"));
                    item.addProperty("type", "1");
                    item.add("title", c.get("title"));
                    item.addProperty("description", "");
                    item.add("image_url", c.get("image_url"));
                    items.add(item);
                }
            }
        }
        if (types.isEmpty() || types.contains("0")) {
            for (JsonObject p : places) {
                if (CatalogApi.matches(p, word)) {
                    JsonObject item = new JsonObject();
                    item.add("id", p.get("id"));
                    item.addProperty("type", "0");
                    item.add("title", p.get("name"));
                    item.add("description", p.get("short_description"));
                    item.add("image_url", p.get("image_url"));
                    items.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return State.ok(r.account, data);
    }

    /** A place category: its child categories, the places below it that pass the chosen attribute values, and
     * the attribute values found among all the places below it. */
    public JsonObject getCategoryWithFilterMajazi(BackendServer.Request r) {
        int parentId = CatalogApi.parseInt(r.field("parent_id", ""), -1);
        if (CatalogApi.category(state, parentId) == null) {
            return State.envelope(404, r.account, "دسته‌بندی یافت نشد.", null);
        }
        JsonArray subCategories = new JsonArray();
        for (JsonObject c : CatalogApi.children(state, parentId)) {
            JsonObject item = new JsonObject();
            item.add("id", c.get("id"));
            item.add("title", c.get("title"));
            if (c.has("slider")) {
                item.add("slider", c.get("slider"));
            }
            item.add("image_url", c.get("image_url"));
            subCategories.add(item);
        }
        List<JsonObject> below = new ArrayList<>();
        for (JsonObject p : CatalogApi.productsUnder(state, parentId)) {
            if (CatalogApi.str(p, "kind").equals("place")) {
                below.add(p);
            }
        }
        Map<Integer, Set<String>> chosen = chosenValues(r);
        JsonArray products = new JsonArray();
        if (!"0".equals(r.field("products"))) {
            for (JsonObject p : below) {
                if (passes(p, chosen)) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"id", "image_url", "name", "short_description", "description",
                            "pictures", "pictures360_2", "videos", "aerial_videos", "pictures360", "aerial_pictures",
                            "videos360", "tours360"}) {
                        item.add(key, p.get(key));
                    }
                    products.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("sub_categories", subCategories);
        data.add("products", products);
        data.add("filters", filters(below));
        return State.ok(r.account, data);
    }

    /** Every place that passes the chosen attribute values, nearest to (search_lat, search_lon) first. */
    public JsonObject getNearMeList(BackendServer.Request r) {
        final double lat = CatalogApi.parseDouble(r.field("search_lat", ""), Double.NaN);
        final double lng = CatalogApi.parseDouble(r.field("search_lon", ""), Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return State.envelope(422, r.account, "موقعیت جغرافیایی نامعتبر است.", null);
        }
        List<JsonObject> all = places();
        Map<Integer, Set<String>> chosen = chosenValues(r);
        List<JsonObject> near = new ArrayList<>();
        final Map<JsonObject, Double> distance = new IdentityHashMap<>();
        for (JsonObject p : all) {
            if (passes(p, chosen)) {
                near.add(p);
                distance.put(p, kilometres(lat, lng, CatalogApi.parseDouble(CatalogApi.str(p, "lat"), 0),
                        CatalogApi.parseDouble(CatalogApi.str(p, "lng"), 0)));
            }
        }
        Collections.sort(near, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distance.get(a), distance.get(b));
            }
        });
        JsonArray products = new JsonArray();
        for (JsonObject p : near) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "name", "short_description", "description", "image_url"}) {
                item.add(key, p.get(key));
            }
            item.addProperty("distance", String.format(Locale.US, "%.2f", distance.get(p)));
            products.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("products", products);
        data.add("filters", filters(all));
        return State.ok(r.account, data);
    }

    public JsonObject addFav(BackendServer.Request r) {
        return bookmark(r, true);
    }

    public JsonObject removeFav(BackendServer.Request r) {
        return bookmark(r, false);
    }

    private JsonObject bookmark(BackendServer.Request r, boolean add) {
        if (!AccountApi.profileComplete(r.account)) {
            return State.envelope(401, r.account, AccountApi.COMPLETE_PROFILE, null);
        }
        int id = CatalogApi.parseInt(r.field("product_id", ""), -1);
        if (CatalogApi.product(state, id) == null) {
            return State.envelope(404, r.account, "محصول یافت نشد.", null);
        }
        if (add && !r.account.favorites.contains(id)) {
            r.account.favorites.add(id);
        } else if (!add) {
            r.account.favorites.remove(Integer.valueOf(id));
        }
        return State.ok(r.account, null);
    }

    /** A place's comments, newest first. */
    public JsonObject getCommentList(BackendServer.Request r) {
        int id = CatalogApi.parseInt(r.field("post_id", ""), -1);
        if (CatalogApi.product(state, id) == null) {
            return State.envelope(404, r.account, "محصول یافت نشد.", null);
        }
        JsonArray list = new JsonArray();
        List<JsonObject> kept = state.comments.get(id);
        if (kept != null) {
            for (int i = kept.size() - 1; i >= 0; i--) {
                list.add(kept.get(i));
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", list);
        return State.ok(r.account, data);
    }

    public JsonObject sendComment(BackendServer.Request r) {
        if (!AccountApi.profileComplete(r.account)) {
            return State.envelope(400, r.account, AccountApi.COMPLETE_PROFILE, null);
        }
        int id = CatalogApi.parseInt(r.field("post_id", ""), -1);
        String text = r.field("comment", "").trim();
        if (CatalogApi.product(state, id) == null) {
            return State.envelope(404, r.account, "محصول یافت نشد.", null);
        }
        if (text.isEmpty()) {
            return State.envelope(422, r.account, "متن نظر خالی است.", null);
        }
        JsonObject user = new JsonObject();
        user.add("first_name", r.account.profile.get("first_name"));
        user.add("last_name", r.account.profile.get("last_name"));
        user.addProperty("picture", CatalogApi.str(r.account.profile, "profile_pic"));
        JsonObject comment = new JsonObject();
        comment.add("user", user);
        comment.addProperty("description", text);
        comment.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        if (!state.comments.containsKey(id)) {
            state.comments.put(id, new ArrayList<JsonObject>());
        }
        state.comments.get(id).add(comment);
        return State.ok(r.account, null);
    }

    private JsonArray provinces() {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("provinces")) {
            JsonObject province = new JsonObject();
            province.add("id", e.getAsJsonObject().get("id"));
            province.add("name", e.getAsJsonObject().get("name"));
            list.add(province);
        }
        return list;
    }

    private List<JsonObject> places() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : CatalogApi.products(state)) {
            if (CatalogApi.str(p, "kind").equals("place")) {
                list.add(p);
            }
        }
        return list;
    }

    /** "attrs": [[attribute id, "value1,value2"], ...] as the filter dialogs send it. */
    private static Map<Integer, Set<String>> chosenValues(BackendServer.Request r) {
        Map<Integer, Set<String>> chosen = new LinkedHashMap<>();
        if (r.body == null || !r.body.has("attrs") || !r.body.get("attrs").isJsonArray()) {
            return chosen;
        }
        for (JsonElement e : r.body.getAsJsonArray("attrs")) {
            JsonArray pair = e.getAsJsonArray();
            Set<String> values = new LinkedHashSet<>();
            for (String v : pair.get(1).getAsString().split(",")) {
                values.add(v.trim());
            }
            chosen.put(CatalogApi.parseInt(pair.get(0).getAsString(), -1), values);
        }
        return chosen;
    }

    /** A place passes when, for every attribute chosen, its value is one of those chosen. */
    private static boolean passes(JsonObject p, Map<Integer, Set<String>> chosen) {
        for (Map.Entry<Integer, Set<String>> want : chosen.entrySet()) {
            boolean found = false;
            for (JsonElement e : p.getAsJsonArray("attributes")) {
                JsonObject a = e.getAsJsonObject();
                found |= CatalogApi.intOf(a, "attribute_id") == want.getKey()
                        && want.getValue().contains(CatalogApi.str(a, "attribute_value"));
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private JsonObject filters(List<JsonObject> places) {
        JsonArray attrs = new JsonArray();
        for (JsonElement e : state.seed.getAsJsonArray("place_attributes")) {
            int id = CatalogApi.intOf(e.getAsJsonObject(), "id");
            Set<String> values = new LinkedHashSet<>();
            for (JsonObject p : places) {
                for (JsonElement a : p.getAsJsonArray("attributes")) {
                    if (CatalogApi.intOf(a.getAsJsonObject(), "attribute_id") == id) {
                        values.add(CatalogApi.str(a.getAsJsonObject(), "attribute_value"));
                    }
                }
            }
            if (!values.isEmpty()) {
                JsonArray list = new JsonArray();
                for (String v : values) {
                    list.add(v);
                }
                JsonObject attr = new JsonObject();
                attr.addProperty("id", id);
                attr.add("title", e.getAsJsonObject().get("title"));
                attr.add("values", list);
                attrs.add(attr);
            }
        }
        JsonObject filters = new JsonObject();
        filters.add("attrs", attrs);
        return filters;
    }

    private static boolean anyOf(JsonArray have, List<Integer> wanted) {
        if (wanted.isEmpty()) {
            return true;
        }
        for (JsonElement e : have) {
            if (wanted.contains(e.getAsInt())) {
                return true;
            }
        }
        return false;
    }

    private static List<Integer> ints(List<String> texts) {
        List<Integer> list = new ArrayList<>();
        for (String t : texts) {
            list.add(CatalogApi.parseInt(t, -1));
        }
        return list;
    }

    /** great-circle distance */
    private static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}

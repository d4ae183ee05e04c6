// Part of the backend stand-in (see BackendServer): patients, service prices, addresses, carts, orders, payments,
// the wallet and feedback.
package com.zenrovik.sohateb.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records kept in State.Account (as JSON objects):
 * patient {id, first_name, last_name, phone, phone2, email, sex, national_code, birthdate, blood_type, address,
 * base_insurance, supplementary_insurance, picture};
 * address {id, name, province_id, city_id, address, lat, lng};
 * cart {id, kind "service"|"store", status "open"|"final" (paid), created_at, user_id ("" = the account), order_id
 * once registered, lines [{variety_id, count, provider_id}]};
 * order {id, cart_id, kind, status {@link #PENDING}|{@link #PAID}, total, trace_code, created_at, address {address,
 * lat, lan}, preferred_date, preferred_start, preferred_finish, range, user {first_name, last_name, phone},
 * items [{variety_id, count, price, provider_id, feedback}], ref_id, paid_by, paid_at};
 * transaction {type, credit, created_at, ref_id}.
 */
public class OrderApi {

    public static final String PENDING = "pending_payment";
    public static final String PAID = "payment_finished";
    static final String SERVICE = "service";
    static final String STORE = "store";
    static final String OPEN = "open";
    static final String FINAL = "final";

    private final State state;

    public OrderApi(State state) {
        this.state = state;
    }

    // ---- patients

    public JsonObject getSickList(BackendServer.Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject patient : r.account.patients) {
            data.add(patientView(patient));
        }
        return State.ok(r.account, data);
    }

    /** A new patient from the form's fields, with or without the photo part "picture". */
    public JsonObject addSick(BackendServer.Request r) throws IOException {
        String error = null;
        if (r.field("first_name", "").trim().isEmpty()) {
            error = "وارد کردن نام الزامی است.";
        } else if (r.field("last_name", "").trim().isEmpty()) {
            error = "وارد کردن نام خانوادگی الزامی است.";
        } else if (!r.field("phone", "").matches("\\d{11}")) {
            error = "شماره همراه اشتباه است.";
        } else if (!r.field("national_code", "").matches("\\d{10}")) {
            error = "کد ملی بایستی 10 رقمی باشد.";
        } else if (r.field("birthdate", "").trim().isEmpty()) {
            error = "لطفا تاریخ تولد را انتخاب نمایید";
        }
        if (error != null) {
            // the screen shows "data" as the message of a refusal
            return State.envelope(400, r.account, error, new JsonPrimitive(error));
        }
        JsonObject patient = new JsonObject();
        int id = state.nextId();
        patient.addProperty("id", id);
        for (String name : new String[]{"first_name", "last_name", "phone", "phone2", "email", "sex", "national_code",
                "birthdate", "blood_type", "address", "base_insurance", "supplementary_insurance"}) {
            patient.addProperty(name, r.field(name, ""));
        }
        byte[] photo = r.files.get("picture");
        patient.addProperty("picture", photo == null ? "" : saveUpload(state, "patient_" + id, photo));
        r.account.patients.add(patient);
        JsonObject data = patientView(patient);
        data.addProperty("profile_pic", patient.get("picture").getAsString());
        return State.ok(r.account, data);
    }

    private static JsonObject patientView(JsonObject patient) {
        JsonObject view = new JsonObject();
        view.add("id", patient.get("id"));
        view.add("first_name", patient.get("first_name"));
        view.add("last_name", patient.get("last_name"));
        view.add("national_code", patient.get("national_code"));
        view.add("mobile", patient.get("phone"));
        view.add("phone", patient.get("phone2"));
        view.add("birthday", patient.get("birthdate"));
        view.add("picture", patient.get("picture"));
        return view;
    }

    static JsonObject patient(State.Account account, String id) {
        for (JsonObject patient : account.patients) {
            if (patient.get("id").getAsString().equals(id)) {
                return patient;
            }
        }
        return null;
    }

    // ---- a service's prices

    /** The product's varieties with their prices; per-provider prices carry the provider from seed "providers". */
    public JsonObject getProductDetail(BackendServer.Request r) {
        JsonObject product = product(state, toInt(r.field("product_id")));
        if (product == null) {
            return State.envelope(404, r.account, "خدمت مورد نظر یافت نشد.", null);
        }
        JsonArray varieties = new JsonArray();
        for (JsonElement element : product.getAsJsonArray("varieties")) {
            JsonObject variety = element.getAsJsonObject().deepCopy();
            JsonObject price = variety.getAsJsonObject("price");
            if (price.get("type").getAsInt() == 2) {
                JsonArray offers = new JsonArray();
                for (JsonElement offer : price.getAsJsonArray("price")) {
                    JsonObject provider = provider(state, offer.getAsJsonObject().get("provider_id").getAsString());
                    if (provider == null) {
                        continue;
                    }
                    JsonObject entry = new JsonObject();
                    entry.addProperty("provider_id", provider.get("id").getAsString());
                    entry.addProperty("variety_id", variety.get("id").getAsString());
                    entry.addProperty("price", offer.getAsJsonObject().get("price").getAsString());
                    JsonObject who = new JsonObject();
                    for (String name : new String[]{"first_name", "last_name", "picture", "phone"}) {
                        who.add(name, provider.get(name));
                    }
                    entry.add("provider", who);
                    offers.add(entry);
                }
                price.add("price", offers);
            }
            varieties.add(variety);
        }
        JsonObject data = new JsonObject();
        data.add("varieties", varieties);
        data.add("pictures", product.get("pictures"));
        return State.ok(r.account, data);
    }

    // ---- addresses

    public JsonObject getAddressList(BackendServer.Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject address : r.account.addresses) {
            JsonObject view = new JsonObject();
            view.add("id", address.get("id"));
            view.add("address", address.get("address"));
            data.add(view);
        }
        return State.ok(r.account, data);
    }

    /** A new address of a city of the seed's provinces, with its point on the map. */
    public JsonObject addAddress(BackendServer.Request r) {
        String text = r.field("address", "").trim();
        if (text.isEmpty()) {
            return State.envelope(400, r.account, "وارد کردن آدرس کامل الزامی است.", null);
        }
        JsonObject city = null;
        for (JsonElement province : state.seed.getAsJsonArray("provinces")) {
            if (!province.getAsJsonObject().get("id").getAsString().equals(r.field("province_id"))) {
                continue;
            }
            for (JsonElement c : province.getAsJsonObject().getAsJsonArray("cities")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(r.field("city_id"))) {
                    city = c.getAsJsonObject();
                }
            }
        }
        if (city == null) {
            return State.envelope(400, r.account, "لطفا استان و شهر خود را انتخاب کنید.", null);
        }
        if (toDouble(r.field("lat")) == null || toDouble(r.field("lng")) == null) {
            return State.envelope(400, r.account, "لطفا موقعیت آدرس را روی نقشه انتخاب کنید.", null);
        }
        JsonObject address = new JsonObject();
        address.addProperty("id", state.nextId());
        address.addProperty("name", r.field("name", ""));
        address.addProperty("province_id", toInt(r.field("province_id")));
        address.addProperty("city_id", city.get("id").getAsInt());
        address.addProperty("address", text);
        address.addProperty("lat", r.field("lat"));
        address.addProperty("lng", r.field("lng"));
        r.account.addresses.add(address);
        return State.ok(r.account, null);
    }

    // ---- store carts

    /** Puts a store variety into the account's open store cart (made when there is none) with the given count. */
    public JsonObject addToBasket(BackendServer.Request r) {
        Integer varietyId = toInt(r.field("var_id"));
        Integer count = toInt(r.field("count"));
        JsonObject product = productOfVariety(state, varietyId);
        if (product == null || !STORE.equals(product.get("kind").getAsString())) {
            return State.envelope(404, r.account, "کالای مورد نظر یافت نشد.", null);
        }
        if (count == null || count < 1) {
            return State.envelope(400, r.account, "تعداد نادرست است.", null);
        }
        JsonObject cart;
        if (r.field("cart_id", "").isEmpty()) {
            cart = null;
            for (JsonObject c : r.account.carts) {
                if (STORE.equals(c.get("kind").getAsString()) && OPEN.equals(c.get("status").getAsString())) {
                    cart = c;
                }
            }
            if (cart == null) {
                cart = newCart(state, r.account, STORE, "");
            }
        } else {
            cart = cart(r.account, r.field("cart_id"));
            if (cart == null || !STORE.equals(cart.get("kind").getAsString())
                    || !OPEN.equals(cart.get("status").getAsString())) {
                return State.envelope(404, r.account, "سبد خرید یافت نشد.", null);
            }
        }
        JsonObject line = line(cart, varietyId);
        if (line == null) {
            line = new JsonObject();
            line.addProperty("variety_id", varietyId);
            line.addProperty("provider_id", "");
            cart.getAsJsonArray("lines").add(line);
        }
        line.addProperty("count", count);
        JsonObject data = new JsonObject();
        data.add("cart_id", cart.get("id"));
        return State.ok(r.account, data);
    }

    /** The account's store carts: status "1" open, "0" final (paid). */
    public JsonObject getCartList(BackendServer.Request r) {
        String status = r.field("status", "");
        if (!status.equals("0") && !status.equals("1")) {
            return State.envelope(400, r.account, "وضعیت نادرست است.", null);
        }
        status = status.equals("1") ? OPEN : FINAL;
        JsonArray data = new JsonArray();
        for (int i = r.account.carts.size() - 1; i >= 0; i--) {
            JsonObject cart = r.account.carts.get(i);
            if (STORE.equals(cart.get("kind").getAsString()) && status.equals(cart.get("status").getAsString())) {
                JsonObject view = new JsonObject();
                view.add("id", cart.get("id"));
                view.addProperty("price", String.valueOf(cartTotal(state, cart)));
                view.add("date", cart.get("created_at"));
                data.add(view);
            }
        }
        return State.ok(r.account, data);
    }

    /** A cart's lines; price_info.price is the line's total (unit price x count). */
    public JsonObject getCartStoreInfo(BackendServer.Request r) {
        JsonObject cart = cart(r.account, r.field("cart_id"));
        if (cart == null) {
            return State.envelope(404, r.account, "سبد خرید یافت نشد.", null);
        }
        JsonArray data = new JsonArray();
        for (JsonElement element : cart.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            int varietyId = line.get("variety_id").getAsInt();
            JsonObject product = productOfVariety(state, varietyId);
            long price = unitPrice(variety(state, varietyId), line.get("provider_id").getAsString());
            int count = line.get("count").getAsInt();
            JsonObject view = new JsonObject();
            view.addProperty("id", String.valueOf(varietyId));
            view.addProperty("count", String.valueOf(count));
            view.addProperty("name", title(state, varietyId));
            view.add("image", product.get("image_url"));
            view.addProperty("original_price", String.valueOf(price));
            JsonObject priceInfo = new JsonObject();
            priceInfo.addProperty("price", String.valueOf(price * count));
            view.add("price_info", priceInfo);
            view.add("term_of_use", state.seed.get("term_of_use"));
            view.add("user", user(r.account, cart.get("user_id").getAsString()));
            data.add(view);
        }
        return State.ok(r.account, data);
    }

    public JsonObject updateItemInBasket(BackendServer.Request r) {
        JsonObject cart = openStoreCart(r.account, r.field("cart_id"));
        if (cart == null) {
            return State.envelope(404, r.account, "سبد خرید باز یافت نشد.", null);
        }
        JsonObject line = line(cart, toInt(r.field("var_id")));
        if (line == null) {
            return State.envelope(404, r.account, "این کالا در سبد خرید نیست.", null);
        }
        Integer count = toInt(r.field("count"));
        if (count == null || count < 1) {
            return State.envelope(400, r.account, "تعداد نادرست است.", null);
        }
        line.addProperty("count", count);
        return State.ok(r.account, null);
    }

    public JsonObject deletItemInBasket(BackendServer.Request r) {
        JsonObject cart = openStoreCart(r.account, r.field("cart_id"));
        if (cart == null) {
            return State.envelope(404, r.account, "سبد خرید باز یافت نشد.", null);
        }
        JsonObject line = line(cart, toInt(r.field("var_id")));
        if (line == null) {
            return State.envelope(404, r.account, "این کالا در سبد خرید نیست.", null);
        }
        cart.getAsJsonArray("lines").remove(line);
        return State.ok(r.account, null);
    }

    /** Deletes an open store cart, and its order if one was registered and not paid. */
    public JsonObject deletWholeBasket(BackendServer.Request r) {
        JsonObject cart = openStoreCart(r.account, r.field("cart_id"));
        if (cart == null) {
            return State.envelope(404, r.account, "سبد خرید باز یافت نشد.", null);
        }
        if (cart.has("order_id")) {
            r.account.orders.remove(order(r.account, cart.get("order_id").getAsString()));
        }
        r.account.carts.remove(cart);
        return State.ok(r.account, null);
    }

    private JsonObject openStoreCart(State.Account account, String id) {
        JsonObject cart = cart(account, id);
        if (cart == null || !STORE.equals(cart.get("kind").getAsString())
                || !OPEN.equals(cart.get("status").getAsString())) {
            return null;
        }
        return cart;
    }

    // ---- orders

    /**
     * Registers an open cart as an order pending payment: trace code, total from the varieties' prices and counts,
     * date of creation, the address, and for a service the preferred date and time window. A cart registered before
     * and not yet paid keeps its order, which is brought up to date.
     */
    public JsonObject sabtOrder(BackendServer.Request r) {
        JsonObject cart = cart(r.account, r.field("cart_id"));
        if (cart == null || !OPEN.equals(cart.get("status").getAsString())) {
            return State.envelope(404, r.account, "سبد خرید باز یافت نشد.", null);
        }
        if (cart.getAsJsonArray("lines").size() == 0) {
            return State.envelope(400, r.account, "سبد خرید خالی است.", null);
        }
        JsonObject address = null;
        for (JsonObject a : r.account.addresses) {
            if (a.get("id").getAsString().equals(r.field("address_id"))) {
                address = a;
            }
        }
        if (address == null) {
            return State.envelope(400, r.account, "لطفا آدرس خود را انتخاب نمایید", null);
        }
        boolean service = SERVICE.equals(cart.get("kind").getAsString());
        String date = null;
        String begin = blankToNull(r.field("begin"));
        String end = blankToNull(r.field("end"));
        if (service) {
            String[] ymd = r.field("date", "").split("/");
            if (ymd.length != 3 || !ymd[0].matches("\\d{4}") || !ymd[1].matches("\\d{1,2}") || !ymd[2].matches("\\d{1,2}")) {
                return State.envelope(400, r.account, "لطفا تاریخ را انتخاب نمایید.", null);
            }
            date = String.format(Locale.US, "%s/%02d/%02d", ymd[0], Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            int varietyId = cart.getAsJsonArray("lines").get(0).getAsJsonObject().get("variety_id").getAsInt();
            if ("1".equals(variety(state, varietyId).get("date_range").getAsString())
                    && (begin == null || end == null || !begin.matches("\\d{1,2}:\\d{2}") || !end.matches("\\d{1,2}:\\d{2}"))) {
                return State.envelope(400, r.account, "لطفا بازه زمانی را انتخاب نمایید.", null);
            }
        }
        JsonObject order = cart.has("order_id") ? order(r.account, cart.get("order_id").getAsString()) : null;
        if (order == null) {
            order = new JsonObject();
            order.addProperty("id", state.nextId());
            order.add("cart_id", cart.get("id"));
            order.add("kind", cart.get("kind"));
            order.addProperty("status", PENDING);
            order.addProperty("trace_code", newTraceCode());
            order.addProperty("created_at", now());
            r.account.orders.add(order);
            cart.add("order_id", order.get("id"));
        }
        JsonArray items = new JsonArray();
        long total = 0;
        for (JsonElement element : cart.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            long price = unitPrice(variety(state, line.get("variety_id").getAsInt()), line.get("provider_id").getAsString());
            JsonObject item = new JsonObject();
            item.add("variety_id", line.get("variety_id"));
            item.add("count", line.get("count"));
            item.addProperty("price", price);
            item.add("provider_id", line.get("provider_id"));
            items.add(item);
            total += price * line.get("count").getAsInt();
        }
        order.add("items", items);
        order.addProperty("total", total);
        JsonObject place = new JsonObject();
        place.add("address", address.get("address"));
        place.add("lat", address.get("lat"));
        place.add("lan", address.get("lng"));
        order.add("address", place);
        order.addProperty("preferred_date", date);
        order.addProperty("preferred_start", service ? begin : null);
        order.addProperty("preferred_finish", service ? end : null);
        order.addProperty("range", service ? r.field("range", "") : "");
        order.add("user", user(r.account, cart.get("user_id").getAsString()));

        JsonObject view = new JsonObject();
        view.add("id", order.get("id"));
        view.add("total", order.get("total"));
        view.add("trace_code", order.get("trace_code"));
        view.add("created_at", order.get("created_at"));
        JsonObject data = new JsonObject();
        data.add("order", view);
        data.addProperty("credit", String.valueOf(r.account.credit));
        return State.ok(r.account, data);
    }

    /** The gateway has been paid: the order is marked paid with the gateway's reference (a repeat of it is fine). */
    public JsonObject orderFinished(BackendServer.Request r) {
        JsonObject order = order(r.account, r.field("order_id"));
        if (order == null) {
            return State.envelope(404, r.account, "سفارش یافت نشد.", null);
        }
        String refId = r.field("ref_id", "").trim();
        if (refId.isEmpty()) {
            return State.envelope(400, r.account, "کد پیگیری پرداخت ارسال نشده است.", null);
        }
        if (PAID.equals(order.get("status").getAsString())) {
            if (order.has("ref_id") && refId.equals(order.get("ref_id").getAsString())) {
                return State.ok(r.account, null);
            }
            return State.envelope(400, r.account, "این سفارش قبلا پرداخت شده است.", null);
        }
        markPaid(r.account, order, "gateway", refId);
        return State.ok(r.account, null);
    }

    /** Pays an order from the wallet: the balance must cover the total; the payment is recorded as a transaction. */
    public JsonObject orderFinishedByCredit(BackendServer.Request r) {
        JsonObject order = order(r.account, r.field("order_id"));
        if (order == null) {
            return State.envelope(404, r.account, "سفارش یافت نشد.", null);
        }
        if (PAID.equals(order.get("status").getAsString())) {
            return State.envelope(400, r.account, "این سفارش قبلا پرداخت شده است.", null);
        }
        long total = order.get("total").getAsLong();
        if (r.account.credit < total) {
            return State.envelope(400, r.account, "موجودی کیف پول شما کم می باشد.", null);
        }
        r.account.credit -= total;
        r.account.transactions.add(transaction("پرداخت سفارش " + order.get("trace_code").getAsString(), total, null));
        markPaid(r.account, order, "credit", null);
        return State.ok(r.account, null);
    }

    private void markPaid(State.Account account, JsonObject order, String by, String refId) {
        order.addProperty("status", PAID);
        order.addProperty("paid_by", by);
        if (refId != null) {
            order.addProperty("ref_id", refId);
        }
        order.addProperty("paid_at", now());
        JsonObject cart = cart(account, order.get("cart_id").getAsString());
        if (cart != null) {
            cart.addProperty("status", FINAL);
        }
    }

    /** Every item of the account's orders, newest first. */
    public JsonObject getAllOrders(BackendServer.Request r) {
        JsonArray data = new JsonArray();
        for (int i = r.account.orders.size() - 1; i >= 0; i--) {
            JsonObject order = r.account.orders.get(i);
            JsonObject orderView = new JsonObject();
            orderView.addProperty("total", order.get("total").getAsString());
            orderView.add("trace_code", order.get("trace_code"));
            orderView.add("created_at", order.get("created_at"));
            orderView.add("address", order.get("address"));
            JsonObject status = new JsonObject();
            status.add("name", order.get("status"));
            orderView.add("status", status);
            for (JsonElement element : order.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject view = new JsonObject();
                view.addProperty("order_id", order.get("id").getAsString());
                view.add("variety_id", item.get("variety_id"));
                view.add("preferred_date", order.get("preferred_date"));
                view.add("preferred_start", order.get("preferred_start"));
                view.add("preferred_finish", order.get("preferred_finish"));
                view.add("order", orderView);
                view.add("variety", varietyView(item.get("variety_id").getAsInt(), true));
                view.add("user", order.get("user"));
                data.add(view);
            }
        }
        return State.ok(r.account, data);
    }

    public JsonObject getUnPaymentedOrderList(BackendServer.Request r) {
        JsonArray data = new JsonArray();
        for (int i = r.account.orders.size() - 1; i >= 0; i--) {
            JsonObject order = r.account.orders.get(i);
            if (PENDING.equals(order.get("status").getAsString())) {
                JsonObject view = new JsonObject();
                view.add("id", order.get("id"));
                view.addProperty("total", order.get("total").getAsString());
                view.add("trace_code", order.get("trace_code"));
                view.add("created_at", order.get("created_at"));
                data.add(view);
            }
        }
        return State.ok(r.account, data);
    }

    /** The items of the account's paid orders. */
    public JsonObject getPaymentedOrderList(BackendServer.Request r) {
        JsonArray data = new JsonArray();
        for (int i = r.account.orders.size() - 1; i >= 0; i--) {
            JsonObject order = r.account.orders.get(i);
            if (PAID.equals(order.get("status").getAsString())) {
                for (JsonElement element : order.getAsJsonArray("items")) {
                    JsonObject view = new JsonObject();
                    view.add("variety_id", element.getAsJsonObject().get("variety_id"));
                    view.add("created_at", order.get("created_at"));
                    view.add("variety", varietyView(element.getAsJsonObject().get("variety_id").getAsInt(), false));
                    data.add(view);
                }
            }
        }
        return State.ok(r.account, data);
    }

    /**
     * Feedback on a paid order: the screens send the row's variety id as order_id, so it is kept with the item of
     * that variety in the account's latest paid order holding it.
     */
    public JsonObject postFeedback(BackendServer.Request r) {
        Integer varietyId = toInt(r.field("order_id"));
        JsonObject item = null;
        for (JsonObject order : r.account.orders) {
            if (PAID.equals(order.get("status").getAsString())) {
                for (JsonElement element : order.getAsJsonArray("items")) {
                    if (varietyId != null && element.getAsJsonObject().get("variety_id").getAsInt() == varietyId) {
                        item = element.getAsJsonObject();
                    }
                }
            }
        }
        if (item == null) {
            return State.envelope(404, r.account, "سفارش پرداخت شده ای برای این خدمت یافت نشد.", null);
        }
        JsonArray feedback = new JsonArray();
        for (String value : r.list("feedback[]")) {
            Integer id = toInt(value);
            if (id == null || id < 1) {
                return State.envelope(400, r.account, "مورد انتخاب شده نادرست است.", null);
            }
            feedback.add(id);
        }
        if (feedback.size() == 0) {
            return State.envelope(400, r.account, "لطفا حداقل یک مورد را انتخاب نمایید.", null);
        }
        item.add("feedback", feedback);
        item.addProperty("feedback_at", now());
        return State.ok(r.account, null);
    }

    // ---- wallet

    /** A paid top-up through the gateway; a repeat of the same gateway reference adds nothing again. */
    public JsonObject increaseCredit(BackendServer.Request r) {
        Long amount = toLong(r.field("amount"));
        String refId = r.field("ref_id", "").trim();
        if (amount == null || amount <= 0) {
            return State.envelope(400, r.account, "مبلغ نادرست است.", null);
        }
        if (refId.isEmpty()) {
            return State.envelope(400, r.account, "کد پیگیری پرداخت ارسال نشده است.", null);
        }
        for (JsonObject t : r.account.transactions) {
            if (t.has("ref_id") && refId.equals(t.get("ref_id").getAsString())) {
                return State.ok(r.account, null);
            }
        }
        r.account.credit += amount;
        r.account.transactions.add(transaction("افزایش اعتبار", amount, refId));
        return State.ok(r.account, null);
    }

    /** Top-ups and wallet payments, newest first. */
    public JsonObject getTransactions(BackendServer.Request r) {
        JsonArray data = new JsonArray();
        for (int i = r.account.transactions.size() - 1; i >= 0; i--) {
            JsonObject t = r.account.transactions.get(i);
            JsonObject view = new JsonObject();
            view.add("type", t.get("type"));
            view.addProperty("credit", t.get("credit").getAsString());
            view.add("created_at", t.get("created_at"));
            data.add(view);
        }
        return State.ok(r.account, data);
    }

    private static JsonObject transaction(String type, long amount, String refId) {
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("credit", amount);
        t.addProperty("created_at", now());
        if (refId != null) {
            t.addProperty("ref_id", refId);
        }
        return t;
    }

    // ---- shared with ExamApi

    static JsonObject newCart(State state, State.Account account, String kind, String userId) {
        JsonObject cart = new JsonObject();
        cart.addProperty("id", state.nextId());
        cart.addProperty("kind", kind);
        cart.addProperty("status", OPEN);
        cart.addProperty("created_at", now());
        cart.addProperty("user_id", userId);
        cart.add("lines", new JsonArray());
        account.carts.add(cart);
        return cart;
    }

    static JsonObject product(State state, Integer id) {
        for (JsonElement p : state.seed.getAsJsonArray("products")) {
            if (id != null && p.getAsJsonObject().get("id").getAsInt() == id) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject productOfVariety(State state, Integer varietyId) {
        for (JsonElement p : state.seed.getAsJsonArray("products")) {
            for (JsonElement v : p.getAsJsonObject().getAsJsonArray("varieties")) {
                if (varietyId != null && v.getAsJsonObject().get("id").getAsInt() == varietyId) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonObject variety(State state, Integer varietyId) {
        JsonObject product = productOfVariety(state, varietyId);
        if (product == null) {
            return null;
        }
        for (JsonElement v : product.getAsJsonArray("varieties")) {
            if (v.getAsJsonObject().get("id").getAsInt() == varietyId) {
                return v.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject provider(State state, String id) {
        for (JsonElement p : state.seed.getAsJsonArray("providers")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** The price of one unit: type 1 fixed, 3 the insured price, 2 the provider's price (null: not offered). */
    static Long unitPrice(JsonObject variety, String providerId) {
        JsonObject price = variety.getAsJsonObject("price");
        switch (price.get("type").getAsInt()) {
            case 1:
                return price.get("price").getAsLong();
            case 3:
                return price.getAsJsonObject("price").get("price").getAsLong();
            case 2:
                for (JsonElement offer : price.getAsJsonArray("price")) {
                    if (offer.getAsJsonObject().get("provider_id").getAsString().equals(providerId)) {
                        return offer.getAsJsonObject().get("price").getAsLong();
                    }
                }
                return null;
            default:
                return null;
        }
    }

    /** The name shown for a variety: its product's name and its own. */
    static String title(State state, int varietyId) {
        return productOfVariety(state, varietyId).get("name").getAsString() + " - "
                + variety(state, varietyId).get("name").getAsString();
    }

    private JsonObject varietyView(int varietyId, boolean withImage) {
        JsonObject view = new JsonObject();
        view.addProperty("text_html", title(state, varietyId));
        if (withImage) {
            JsonObject define = new JsonObject();
            define.add("image_url", productOfVariety(state, varietyId).get("image_url"));
            view.add("product_define", define);
        }
        return view;
    }

    private static long cartTotal(State state, JsonObject cart) {
        long total = 0;
        for (JsonElement element : cart.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            total += unitPrice(variety(state, line.get("variety_id").getAsInt()), line.get("provider_id").getAsString())
                    * line.get("count").getAsInt();
        }
        return total;
    }

    /** Whom a cart is for: the patient, or ("" ) the account's own profile. */
    private static JsonObject user(State.Account account, String userId) {
        JsonObject source = userId.isEmpty() ? account.profile : patient(account, userId);
        JsonObject user = new JsonObject();
        if (source != null && source.has("first_name") && !source.get("first_name").isJsonNull()) {
            user.add("first_name", source.get("first_name"));
            user.addProperty("last_name", source.has("last_name") && !source.get("last_name").isJsonNull()
                    ? source.get("last_name").getAsString() : "");
        }
        if (source != null && source.has("phone")) {
            user.add("phone", source.get("phone"));
        }
        return user;
    }

    static JsonObject cart(State.Account account, String id) {
        for (JsonObject cart : account.carts) {
            if (cart.get("id").getAsString().equals(id)) {
                return cart;
            }
        }
        return null;
    }

    private static JsonObject line(JsonObject cart, Integer varietyId) {
        for (JsonElement element : cart.getAsJsonArray("lines")) {
            if (varietyId != null && element.getAsJsonObject().get("variety_id").getAsInt() == varietyId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject order(State.Account account, String id) {
        for (JsonObject order : account.orders) {
            if (order.get("id").getAsString().equals(id)) {
                return order;
            }
        }
        return null;
    }

    private String newTraceCode() {
        while (true) {
            String code = State.randomString("123456789", 1) + State.randomString("0123456789", 7);
            boolean used = false;
            for (State.Account account : state.accounts) {
                for (JsonObject order : account.orders) {
                    used |= code.equals(order.get("trace_code").getAsString());
                }
            }
            if (!used) {
                return code;
            }
        }
    }

    /**
     * Keeps an uploaded file under media, named after its record, and gives its URL. The extension follows the
     * content: the app names every upload ".jpg".
     */
    static String saveUpload(State state, String name, byte[] content) throws IOException {
        String extension = ".bin";
        if (startsWith(content, 0, new byte[]{(byte) 0x89, 'P', 'N', 'G'})) {
            extension = ".png";
        } else if (startsWith(content, 0, new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF})) {
            extension = ".jpg";
        } else if (startsWith(content, 4, new byte[]{'f', 't', 'y', 'p'})) {
            extension = ".mp4";
        } else if (startsWith(content, 0, new byte[]{'%', 'P', 'D', 'F'})) {
            extension = ".pdf";
        }
        Path file = State.HOME.resolve("media").resolve(name + extension);
        Files.write(file, content);
        // uploads belong to this run only
        file.toFile().deleteOnExit();
        return state.base + "/media/" + name + extension;
    }

    private static boolean startsWith(byte[] data, int at, byte[] prefix) {
        if (data.length < at + prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[at + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String blankToNull(String value) {
        return value == null || value.trim().isEmpty() || value.trim().equals("-") ? null : value.trim();
    }

    static Integer toInt(String value) {
        try {
            return Integer.valueOf(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Long toLong(String value) {
        try {
            return Long.valueOf(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Double toDouble(String value) {
        try {
            return Double.valueOf(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}

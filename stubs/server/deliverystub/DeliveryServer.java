/*
 * Stand-in for the delivery server that the app talks to at BaseClass.mainURL. It answers the
 * endpoints that the app calls (the form-encoded POSTs of Retrofit/Api.java and the Volley
 * android_order/getAllPO) with the JSON keys that the app reads. It keeps its state in memory,
 * seeded from stubs/server/seed.json, and every call that changes something changes what later
 * calls return. It listens on 127.0.0.1 only.
 *
 * Start it in the foreground: see README.md. Tests start it in-process with start(0).
 */
package deliverystub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves each request by decoding the form body, stripping leading slashes from the path and
 * dispatching it in route while holding this object's lock, so handlers read and change the one
 * shared JSON tree one at a time; an unknown path answers 404 and a thrown exception answers 500.
 * At startup the constructor turns the seed's minutes_ago and days_ago offsets into timestamps
 * relative to now and prices each order line from its product. Deliveries lower product stock and
 * raise the customer's in_hand count for returnable products. A customer's credit is worked out
 * again on each call from completed orders, coupon packs sold on credit and payments.
 */
public class DeliveryServer {
    public static final int DEFAULT_PORT = 8080;
    static final String SEED = "stubs/server/seed.json";
    static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;

    final JSONObject data;
    final HttpServer http;
    /** The van positions posted by postLocation, newest last. */
    final List<JSONObject> locations = new ArrayList<>();
    /** The paths asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    int nextId = 2000;

    public static void main(String[] args) throws Exception {
        DeliveryServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Delivery server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    /** Starts a server with a fresh copy of the seed data; port 0 takes a free port. */
    public static DeliveryServer start(int port) throws IOException, JSONException {
        return new DeliveryServer(new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)), port);
    }

    DeliveryServer(JSONObject seed, int port) throws IOException, JSONException {
        data = seed;
        long now = System.currentTimeMillis();
        for (JSONObject order : list("orders")) {
            for (String event : new String[]{"created", "accepted", "completed"}) {
                if (order.has(event + "_minutes_ago")) {
                    order.put(event + "_at", stamp(now - order.getLong(event + "_minutes_ago") * MINUTE));
                }
            }
            JSONArray lines = order.getJSONArray("lines");
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                JSONObject product = find("products", "product_id", line.getString("product_id"));
                line.put("order_product_id", order.getString("order_id") + "-" + (i + 1));
                line.put("price", product.getString("price"));
                line.put("total", money(num(product.getString("price")).multiply(num(line.getString("quantity")))));
                total = total.add(num(line.getString("total")));
            }
            order.put("total", money(total));
            copyAddress(order, find("customers", "customer_id", order.getString("customer_id")));
        }
        for (JSONObject pack : list("customer_coupons")) {
            JSONObject coupon = find("coupons", "coupon_id", pack.getString("coupon_id"));
            long sold = now - pack.getLong("sold_days_ago") * DAY;
            pack.put("total_coupons", coupon.getString("coupons"));
            pack.put("expiry_date", stamp(sold + coupon.getLong("validity_days") * DAY).substring(0, 10));
        }
        for (JSONObject payment : list("payments")) {
            payment.put("date", stamp(now - payment.getLong("days_ago") * DAY));
        }
        for (JSONObject expense : list("expenses")) {
            expense.put("date", stamp(now - expense.getLong("days_ago") * DAY));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The van positions posted so far, as "agency_id,lat,long". */
    public synchronized List<String> locations() throws JSONException {
        List<String> out = new ArrayList<>();
        for (JSONObject location : locations) {
            out.add(location.getString("agency_id") + "," + location.getString("lat") + "," + location.getString("long"));
        }
        return out;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            requests.add(path);
            JSONObject answer;
            synchronized (this) {
                answer = route(path, form);
            }
            if (answer == null) {
                status = 404;
                answer = new JSONObject().put("message", "not found");
            }
            reply = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = ("{\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    JSONObject route(String path, Map<String, String> f) throws Exception {
        switch (path) {
            case "android/van/login": return login(f);
            case "android/van/password/change": return changePassword(f);
            case "android/van/profile": return profile(f);
            case "android/van/profile/update": return updateProfile(f);
            case "android/van/profile/summary": return summary(f);
            case "android/van/orders/newRequests": return orders(f, "neworder", "pending_orders");
            case "android/van/orders/approvedRequests": return orders(f, "accepted");
            case "android/van/orders/completedRequests": return orders(f, "completed");
            case "android/van/orders/getOrderDetails": return orderDetails(f);
            case "android/van/orders/accept": return changeOrder(f, "neworder|pending_orders", "accepted");
            case "android/van/orders/rejectOrder": return changeOrder(f, "neworder|pending_orders", "rejected");
            case "android/van/orders/resendPendingRequest": return changeOrder(f, "accepted", "pending_orders");
            case "android/van/orders/resendNewRequest": return changeOrder(f, "pending_orders", "neworder");
            case "android/van/orders/completeOrder": return completeOrder(f);
            case "android/van/orders/newSaleWithoutCoupon": return newSale(f, false);
            case "android/van/orders/newSaleWithCoupon": return newSale(f, true);
            case "android/van/orders/addPayment": return addPayment(f);
            case "android/van/products": return products(true);
            case "android/van/products/getProducts": return products(false);
            case "android/van/location/add": return postLocation(f);
            case "android/van/status": return status(f);
            case "android/van/customers/getCustomers": return customers(f);
            case "android/van/customers/serachCustomerByNameOrMobile": return searchCustomers(f);
            case "android/van/customers/add": return addCustomer(f);
            case "android/van/customers/edit": return editCustomer(f);
            case "android/van/customers/getCustomerDetails": return customerDetails(f);
            case "android/van/customers/paymentHistory": return paymentHistory(f);
            case "android/van/customers/pastOrders": return pastOrders(f);
            case "android/van/customers/getAddress": return address(f);
            case "android/customer/products/addCans": return addCans(f);
            case "android/van/coupons": return coupons();
            case "android/van/coupons/getCouponDetails": return couponDetails(f);
            case "android/van/coupons/newSale": return sellCoupon(f);
            case "android/van/coupons/customerCouponStatus": return couponStatus(f);
            case "android/van/coupons/customerCoupon": return customerCoupons(f);
            case "android_order/getAllPO": return purchaseOrders();
            default: return null;
        }
    }

    // ---------------------------------------------------------------- van and profile

    JSONObject login(Map<String, String> f) throws JSONException {
        JSONObject agency = find("agencies", "agency_code", f.get("agency_code"));
        if (agency == null || !agency.getString("password").equals(f.get("password"))) {
            return message("failed");
        }
        return message("success").put("agency_id", agency.getString("agency_id"));
    }

    JSONObject changePassword(Map<String, String> f) throws JSONException {
        JSONObject agency = find("agencies", "agency_id", f.get("agency_id"));
        if (agency == null || !agency.getString("password").equals(f.get("old_password"))) {
            return message("Old password is incorrect");
        }
        agency.put("password", f.get("New_password"));
        return message("success");
    }

    JSONObject profile(Map<String, String> f) throws JSONException {
        JSONObject agency = find("agencies", "agency_id", f.get("agency_id"));
        if (agency == null) {
            return message("failed");
        }
        return message("success").put("agency", pick(agency, "staff_name", "name", "mobile", "image", "vehicle_number", "agency_code"));
    }

    JSONObject updateProfile(Map<String, String> f) throws JSONException {
        JSONObject agency = find("agencies", "agency_id", f.get("agency_id"));
        if (agency == null) {
            return message("failed");
        }
        for (String key : new String[]{"name", "name_arabic", "agency_code", "staff_name", "staff_name_arabic", "mobile"}) {
            agency.put(key, f.get(key));
        }
        agency.put("vehicle_number", f.get("vehicle_no"));
        // The app sends the image back as the full URL it loaded: keep the path on this server.
        String image = f.get("image");
        if (image != null && image.startsWith("http")) {
            image = URI.create(image).getPath().replaceFirst("^/+", "");
        }
        agency.put("image", image == null ? "" : image);
        return message("success");
    }

    /** The van's figures of today. */
    JSONObject summary(Map<String, String> f) throws JSONException {
        JSONObject agency = find("agencies", "agency_id", f.get("agency_id"));
        if (agency == null) {
            return message("failed");
        }
        JSONObject cans = agency.getJSONObject("cans");
        JSONObject s = new JSONObject()
                .put("agency_name", agency.getString("name")).put("agency_code", agency.getString("agency_code"))
                .put("agency_phone", agency.getString("mobile")).put("vehicle_number", agency.getString("vehicle_number"))
                .put("reg_no", agency.getString("reg_no")).put("agency_staff", agency.getString("staff_name"))
                .put("initial", cans.getString("initial"));
        for (String key : new String[]{"broken_cans", "replaced_broken", "smelly_cans", "replaced_smelly", "new_cans"}) {
            s.put(key, cans.getString(key));
        }
        BigDecimal expense = BigDecimal.ZERO, covered = BigDecimal.ZERO;
        for (JSONObject e : list("expenses")) {
            if (e.getString("agency_id").equals(agency.getString("agency_id")) && inPeriod(e.getString("date"), "today")) {
                expense = expense.add(num(e.getString("amount")));
                covered = covered.add(num(e.getString("covered")));
            }
        }
        Map<String, BigDecimal> t = totals(agency.getString("agency_id"), "today");
        int customerCans = 0, cansInHand = 0;
        for (JSONObject customer : list("customers")) {
            for (JSONObject product : list("products")) {
                customerCans += inHand(customer, product.getString("product_id"));
            }
        }
        for (JSONObject product : list("products")) {
            if (product.getBoolean("returnable")) {
                cansInHand += Integer.parseInt(product.getString("stock"));
            }
        }
        return message("Success").put("summary", s.put("expense", money(expense)).put("covered_expense", money(covered))
                .put("total_sale", money(t.get("total_sale"))).put("amount_recieved", money(t.get("amount_received")))
                .put("total_credit", money(t.get("total_credit"))).put("total_cash", money(t.get("total_cash")))
                .put("total_swipe", money(t.get("total_swipe")))
                .put("customer_cans", String.valueOf(customerCans)).put("cans_inhand", String.valueOf(cansInHand)));
    }

    JSONObject postLocation(Map<String, String> f) throws JSONException {
        locations.add(new JSONObject().put("agency_id", f.get("agency_id")).put("lat", f.get("lat")).put("long", f.get("long"))
                .put("time", stamp(System.currentTimeMillis())));
        return message("success");
    }

    // ---------------------------------------------------------------- orders

    /** The van's orders in these states, newest first, at most "limit" of them. */
    JSONObject orders(Map<String, String> f, String... states) throws JSONException {
        List<String> wanted = List.of(states);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : list("orders")) {
            if (order.getString("agency_id").equals(f.get("agency_id")) && wanted.contains(order.getString("status"))) {
                found.add(order);
            }
        }
        found.sort((a, b) -> timestamp(b).compareTo(timestamp(a)));
        int limit = f.containsKey("limit") ? Integer.parseInt(f.get("limit")) : found.size();
        JSONArray rows = new JSONArray();
        for (JSONObject order : found.subList(0, Math.min(limit, found.size()))) {
            rows.put(new JSONObject().put("order_id", order.getString("order_id"))
                    .put("customer_name", customerOf(order).getString("name")).put("customer_address", addressLine(order))
                    .put("timestamp", timestamp(order)).put("status", order.getString("status"))
                    .put("sale_type", order.getString("sale_type")));
        }
        return message("success").put("orders", rows);
    }

    JSONObject orderDetails(Map<String, String> f) throws JSONException {
        JSONObject order = find("orders", "order_id", f.get("order_id"));
        if (order == null) {
            return message("failed");
        }
        JSONObject customer = customerOf(order);
        JSONArray products = new JSONArray();
        JSONArray lines = order.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject product = find("products", "product_id", line.getString("product_id"));
            products.put(pick(line, "order_product_id", "quantity", "total", "price")
                    .put("product_name", product.getString("product_name")).put("product_image", product.getString("image")));
        }
        return message("success").put("order", new JSONObject()
                .put("customer_name", customer.getString("name")).put("customer_phone", customer.getString("mobile"))
                .put("location", order.getString("location")).put("latitude", order.getString("latitude"))
                .put("longitude", order.getString("longitude")).put("delivery_date", timestamp(order).substring(0, 10))
                .put("total", order.getString("total")).put("payment_method", order.getString("payment_method"))
                .put("address", pick(order, "house", "building")).put("products", products));
    }

    /**
     * Moves a van's order from one of the states in "from" to "to"; an order in another state is
     * left as it is.
     */
    JSONObject changeOrder(Map<String, String> f, String from, String to) throws JSONException {
        JSONObject order = find("orders", "order_id", f.get("order_id"));
        if (order == null || !order.getString("status").matches(from)
                || (f.containsKey("agency_id") && !order.getString("agency_id").equals(f.get("agency_id")))) {
            return message("Not changed");
        }
        order.put("status", to);
        if (to.equals("accepted")) {
            order.put("accepted_at", stamp(System.currentTimeMillis()));
        }
        return message(to.endsWith("orders") || to.equals("neworder") ? "Success" : "success");
    }

    JSONObject completeOrder(Map<String, String> f) throws JSONException {
        JSONObject order = find("orders", "order_id", f.get("order_id"));
        if (order == null || !order.getString("status").equals("accepted")) {
            return message("failed");
        }
        List<String> lineIds = strings(f.get("order_products")), prices = strings(f.get("price"));
        JSONArray lines = order.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            int at = lineIds.indexOf(line.getString("order_product_id"));
            if (at >= 0 && at < prices.size()) {
                line.put("price", money(num(prices.get(at))));
                line.put("total", money(num(prices.get(at)).multiply(num(line.getString("quantity")))));
            }
        }
        JSONObject customer = customerOf(order);
        deliver(customer, lines);
        takeReturns(customer, strings(f.get("product_id")), strings(f.get("return_bottles")));
        order.put("status", "completed").put("completed_at", stamp(System.currentTimeMillis()))
                .put("payment_method", f.get("payment_method")).put("total", money(num(f.get("total"))))
                .put("amount_received", money(num(f.get("amount_received")))).put("credit", money(num(f.get("credit_amount"))));
        return message("success");
    }

    /** A sale made at the door: a completed order of the van, with or without coupons. */
    JSONObject newSale(Map<String, String> f, boolean withCoupon) throws JSONException {
        JSONObject customer = find("customers", "customer_id", f.get("customer_id"));
        if (customer == null) {
            return message("failed");
        }
        JSONArray lines = new JSONArray();
        String orderId = String.valueOf(nextId++);
        List<String> ids = strings(f.get(withCoupon ? "coupon_id" : "product_id")), quantities = strings(f.get("quantity"));
        List<String> prices = withCoupon ? null : strings(f.get("price"));
        for (int i = 0; i < Math.min(ids.size(), quantities.size()); i++) {
            int quantity = Integer.parseInt(quantities.get(i));
            if (ids.get(i).equals("0") || quantity == 0) {
                continue;
            }
            String productId = ids.get(i), price = "0", total = "0";
            if (withCoupon) {
                JSONObject pack = find("customer_coupons", "cpack_id", ids.get(i));
                int unused = Integer.parseInt(pack.getString("unused_coupons"));
                if (quantity > unused) {
                    return message("Not enough coupons");
                }
                pack.put("unused_coupons", String.valueOf(unused - quantity));
                productId = find("coupons", "coupon_id", pack.getString("coupon_id")).getString("product_id");
            } else {
                total = money(num(prices.get(i)));
                price = money(num(total).divide(new BigDecimal(quantity), 2, RoundingMode.HALF_UP));
            }
            lines.put(new JSONObject().put("order_product_id", orderId + "-" + (lines.length() + 1)).put("product_id", productId)
                    .put("quantity", String.valueOf(quantity)).put("price", price).put("total", total));
        }
        customer.put("house", f.get("housenumber")).put("building", f.get("building")).put("location", f.get("location"));
        if (f.get("latitude") != null) {
            customer.put("latitude", f.get("latitude")).put("longitude", f.get("longitude"));
        }
        deliver(customer, lines);
        takeReturns(customer, strings(f.get("return_products")), strings(f.get("return_bottles")));
        BigDecimal total = num(f.get("total")), received = withCoupon ? BigDecimal.ZERO : num(f.get("amount_received"));
        String now = stamp(System.currentTimeMillis());
        JSONObject order = new JSONObject().put("order_id", orderId).put("customer_id", customer.getString("customer_id"))
                .put("agency_id", f.get("agency_id")).put("status", "completed").put("sale_type", "new")
                .put("created_at", now).put("completed_at", now).put("lines", lines)
                .put("payment_method", f.get("payment_method") == null ? "Coupon" : f.get("payment_method"))
                .put("total", money(total)).put("amount_received", money(received)).put("credit", money(total.subtract(received)));
        copyAddress(order, customer);
        data.getJSONArray("orders").put(order);
        return message("success");
    }

    JSONObject addPayment(Map<String, String> f) throws JSONException {
        JSONObject customer = find("customers", "customer_id", f.get("customer_id"));
        BigDecimal amount = num(f.get("amount_received"));
        if (customer == null || amount.signum() <= 0 || amount.compareTo(credit(customer.getString("customer_id"))) > 0) {
            return message("failed");
        }
        BigDecimal balance = credit(customer.getString("customer_id")).subtract(amount);
        data.getJSONArray("payments").put(new JSONObject().put("customer_id", customer.getString("customer_id"))
                .put("agency_id", f.get("agency_id")).put("amount", money(amount)).put("balance_amount", money(balance))
                .put("date", stamp(System.currentTimeMillis())));
        return message("success");
    }

    JSONObject products(boolean returnableOnly) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject product : list("products")) {
            if (!returnableOnly || product.getBoolean("returnable")) {
                rows.put(pick(product, "product_id", "product_name", "stock", "price"));
            }
        }
        return message("success").put("products", rows);
    }

    /** Sales, payments and credit received by the van in a period: today, week, month or lifetime. */
    JSONObject status(Map<String, String> f) throws JSONException {
        String agencyId = f.get("agency_id"), period = f.get("status");
        Map<String, BigDecimal> t = totals(agencyId, period);
        JSONArray paymentList = new JSONArray();
        for (JSONObject order : completed(agencyId, period)) {
            JSONObject row = pick(order, "order_id", "total", "amount_received", "house", "building", "location")
                    .put("customer_name", customerOf(order).getString("name")).put("credit_balance", order.getString("credit"))
                    .put("completed_date", order.getString("completed_at").substring(0, 10))
                    .put("completed_time", order.getString("completed_at").substring(11));
            paymentList.put(row);
        }
        Map<String, BigDecimal> received = new LinkedHashMap<>();
        for (JSONObject payment : list("payments")) {
            if (payment.getString("agency_id").equals(agencyId) && inPeriod(payment.getString("date"), period)) {
                received.merge(payment.getString("customer_id"), num(payment.getString("amount")), BigDecimal::add);
            }
        }
        JSONArray creditReceived = new JSONArray();
        BigDecimal creditTotal = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal> entry : received.entrySet()) {
            JSONObject customer = find("customers", "customer_id", entry.getKey());
            creditReceived.put(new JSONObject().put("customer_id", entry.getKey()).put("customer_name", customer.getString("name"))
                    .put("customer_phone", customer.getString("mobile")).put("total_amount", money(entry.getValue())));
            creditTotal = creditTotal.add(entry.getValue());
        }
        return message("success").put("total_sale", money(t.get("total_sale"))).put("total_swipe", money(t.get("total_swipe")))
                .put("payment_received", money(t.get("total_cash"))).put("total_credit", money(t.get("total_credit")))
                .put("credit_received", money(creditTotal)).put("bottle_sold", t.get("bottle_sold").toPlainString())
                .put("cooler_sold", t.get("cooler_sold").toPlainString()).put("cooler_sale", money(t.get("cooler_sale")))
                .put("payment_list", paymentList).put("customer_credit_received", creditReceived);
    }

    // ---------------------------------------------------------------- customers

    JSONObject customers(Map<String, String> f) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject customer : list("customers")) {
            String last = "";
            for (JSONObject order : list("orders")) {
                if (order.getString("customer_id").equals(customer.getString("customer_id")) && order.has("completed_at")
                        && order.getString("completed_at").compareTo(last) > 0) {
                    last = order.getString("completed_at");
                }
            }
            rows.put(new JSONObject().put("customer_id", customer.getString("customer_id")).put("name_english", customer.getString("name"))
                    .put("customer_phone", customer.getString("mobile")).put("customer_email", customer.getString("email"))
                    .put("customer_address", customer.getString("address")).put("customer_image", customer.getString("image"))
                    .put("added_agency", customer.getString("added_agency")).put("alternate_mobile", customer.getString("alternate_mobile"))
                    .put("last_delivery", last.isEmpty() ? "" : last.substring(0, 10)));
        }
        return message("success").put("customers", rows);
    }

    JSONObject searchCustomers(Map<String, String> f) throws JSONException {
        String key = f.getOrDefault("key", "").toLowerCase(Locale.ROOT);
        JSONArray rows = new JSONArray();
        for (JSONObject customer : list("customers")) {
            if (customer.getString("name").toLowerCase(Locale.ROOT).contains(key) || customer.getString("mobile").contains(key)) {
                rows.put(new JSONObject().put("customer_id", customer.getString("customer_id"))
                        .put("name_english", customer.getString("name")).put("customer_phone", customer.getString("mobile")));
            }
        }
        return message("success").put("customers", rows);
    }

    /** A mobile or a non-empty email that a customer already has is refused, flagged "false". */
    JSONObject addCustomer(Map<String, String> f) throws JSONException {
        String email = f.getOrDefault("email", "");
        boolean mobileFree = find("customers", "mobile", f.get("mobile")) == null;
        boolean emailFree = email.isEmpty() || find("customers", "email", email) == null;
        JSONObject answer = new JSONObject().put("mobile", String.valueOf(mobileFree)).put("email", String.valueOf(emailFree));
        if (!mobileFree || !emailFree) {
            return answer.put("message", "failed");
        }
        String alternate = f.getOrDefault("phone_number2", "");
        JSONObject customer = new JSONObject().put("customer_id", String.valueOf(nextId++)).put("name", f.get("name"))
                .put("mobile", f.get("mobile")).put("email", email).put("address", f.get("address"))
                .put("alternate_mobile", alternate.isEmpty() ? "0" : alternate).put("added_agency", f.get("agency_id"))
                .put("image", "").put("house", "").put("building", "").put("location", "").put("latitude", "").put("longitude", "");
        String bottles = f.getOrDefault("bottles", "");
        if (bottles.matches("[1-9][0-9]*")) {
            customer.put("in_hand", new JSONObject().put(list("products").get(0).getString("product_id"), bottles));
        }
        data.getJSONArray("customers").put(customer);
        return answer.put("message", "success");
    }

    JSONObject editCustomer(Map<String, String> f) throws JSONException {
        JSONObject customer = find("customers", "customer_id", f.get("customer_id"));
        if (customer == null) {
            return message("failed");
        }
        customer.put("name", f.get("name")).put("mobile", f.get("mobile")).put("address", f.get("address"));
        return message("success");
    }

    /** The customer's credit still to pay, and the returnable products the customer holds. */
    JSONObject customerDetails(Map<String, String> f) throws JSONException {
        JSONObject customer = find("customers", "customer_id", f.get("customer_id"));
        if (customer == null) {
            return message("failed");
        }
        JSONArray pending = new JSONArray();
        BigDecimal credit = credit(customer.getString("customer_id"));
        if (credit.signum() > 0) {
            pending.put(new JSONObject().put("cpp_id", customer.getString("customer_id")).put("amount", money(credit))
                    .put("payment_type", "Credit"));
        }
        // Every returnable product in the order of the products call, once the customer holds any.
        JSONArray inHand = new JSONArray();
        if (customer.has("in_hand")) {
            for (JSONObject product : list("products")) {
                if (product.getBoolean("returnable")) {
                    inHand.put(new JSONObject().put("product_name", product.getString("product_name"))
                            .put("returns", String.valueOf(inHand(customer, product.getString("product_id")))));
                }
            }
        }
        return message("success").put("pending_payments", pending).put("bottle_in_hand", inHand);
    }

    JSONObject paymentHistory(Map<String, String> f) throws JSONException {
        JSONArray rows = new JSONArray();
        List<JSONObject> payments = list("payments");
        Collections.reverse(payments);
        for (JSONObject payment : payments) {
            if (payment.getString("customer_id").equals(f.get("customer_id"))) {
                rows.put(pick(payment, "amount", "balance_amount", "date"));
            }
        }
        return message("success").put("payments", rows);
    }

    JSONObject pastOrders(Map<String, String> f) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : list("orders")) {
            if (order.getString("customer_id").equals(f.get("customer_id")) && order.getString("status").equals("completed")) {
                found.add(order);
            }
        }
        found.sort((a, b) -> timestamp(b).compareTo(timestamp(a)));
        JSONArray rows = new JSONArray();
        for (JSONObject order : found) {
            JSONArray products = new JSONArray();
            JSONArray lines = order.getJSONArray("lines");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                products.put(pick(line, "quantity", "total")
                        .put("product_name", find("products", "product_id", line.getString("product_id")).getString("product_name")));
            }
            rows.put(new JSONObject().put("order_id", order.getString("order_id"))
                    .put("completed_date", order.getString("completed_at").substring(0, 10))
                    .put("completed_time", order.getString("completed_at").substring(11)).put("products", products));
        }
        return message("success").put("orders", rows);
    }

    JSONObject address(Map<String, String> f) throws JSONException {
        JSONObject customer = find("customers", "customer_id", f.get("customer_id"));
        if (customer == null || (customer.getString("house") + customer.getString("building") + customer.getString("location")).isEmpty()) {
            return message("failed");
        }
        return message("Success").put("address", pick(customer, "house", "building", "location"));
    }

    JSONObject addCans(Map<String, String> f) throws JSONException {
        JSONObject customer = find("customers", "customer_id", f.get("customer_id"));
        if (customer == null) {
            return message("failed");
        }
        List<String> ids = strings(f.get("product_id")), quantities = strings(f.get("quantity"));
        for (int i = 0; i < Math.min(ids.size(), quantities.size()); i++) {
            if (!ids.get(i).equals("0")) {
                addInHand(customer, ids.get(i), Integer.parseInt(quantities.get(i)));
            }
        }
        return message("Success");
    }

    // ---------------------------------------------------------------- coupons

    JSONObject coupons() throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject coupon : list("coupons")) {
            rows.put(pick(coupon, "coupon_id", "coupon_name"));
        }
        return message("success").put("coupons", rows);
    }

    JSONObject couponDetails(Map<String, String> f) throws JSONException {
        JSONObject coupon = find("coupons", "coupon_id", f.get("coupon_id"));
        return coupon == null ? message("failed") : message("success").put("coupon", pick(coupon, "price"));
    }

    JSONObject sellCoupon(Map<String, String> f) throws JSONException {
        JSONObject coupon = find("coupons", "coupon_id", f.get("coupon_id"));
        if (coupon == null || find("customers", "customer_id", f.get("customer_id")) == null) {
            return message("failed");
        }
        data.getJSONArray("customer_coupons").put(new JSONObject().put("cpack_id", String.valueOf(nextId++))
                .put("customer_id", f.get("customer_id")).put("coupon_id", f.get("coupon_id")).put("agency_id", f.get("agency_id"))
                .put("price", f.get("price")).put("payment_method", f.get("payment_method"))
                .put("total_coupons", coupon.getString("coupons")).put("unused_coupons", coupon.getString("coupons"))
                .put("expiry_date", stamp(System.currentTimeMillis() + coupon.getLong("validity_days") * DAY).substring(0, 10)));
        return message("success");
    }

    JSONObject couponStatus(Map<String, String> f) throws JSONException {
        return message("success").put("data", String.valueOf(usablePacks(f.get("customer_id")).length() > 0));
    }

    JSONObject customerCoupons(Map<String, String> f) throws JSONException {
        return message("success").put("data", usablePacks(f.get("customer_id")));
    }

    JSONArray usablePacks(String customerId) throws JSONException {
        String today = stamp(System.currentTimeMillis()).substring(0, 10);
        JSONArray rows = new JSONArray();
        for (JSONObject pack : list("customer_coupons")) {
            if (pack.getString("customer_id").equals(customerId) && Integer.parseInt(pack.getString("unused_coupons")) > 0
                    && pack.getString("expiry_date").compareTo(today) >= 0) {
                rows.put(pick(pack, "cpack_id", "total_coupons", "unused_coupons", "expiry_date")
                        .put("pack_name", find("coupons", "coupon_id", pack.getString("coupon_id")).getString("coupon_name")));
            }
        }
        return rows;
    }

    JSONObject purchaseOrders() throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject po : list("purchase_orders")) {
            rows.put(pick(po, "customer_name", "supplier_name"));
        }
        return message("success").put("po", rows);
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject message(String message) throws JSONException {
        return new JSONObject().put("message", message);
    }

    List<JSONObject> list(String name) throws JSONException {
        if (!data.has(name)) {
            data.put(name, new JSONArray());
        }
        JSONArray array = data.getJSONArray(name);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    JSONObject find(String name, String key, String value) throws JSONException {
        for (JSONObject row : list(name)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            out.put(key, from.getString(key));
        }
        return out;
    }

    /** A JSON array of strings as the app sends it, e.g. ["2","0"]; nothing for null or empty. */
    static List<String> strings(String json) throws JSONException {
        List<String> out = new ArrayList<>();
        if (json != null && !json.isEmpty()) {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                out.add(array.getString(i));
            }
        }
        return out;
    }

    static BigDecimal num(String text) {
        return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
    }

    /** Money as plain text without trailing zeros: 100, 60, 2.5. */
    static String money(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    static String stamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** The time that a list shows for an order: when it was completed, accepted or made. */
    static String timestamp(JSONObject order) {
        String status = order.optString("status");
        if (status.equals("completed")) {
            return order.optString("completed_at");
        }
        return status.equals("accepted") ? order.optString("accepted_at") : order.optString("created_at");
    }

    /** today: the same day; week: the last 7 days; month: the last 30 days; lifetime: any time. */
    static boolean inPeriod(String time, String period) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            long days = (day.parse(stamp(System.currentTimeMillis())).getTime() - day.parse(time).getTime()) / DAY;
            switch (period == null ? "" : period) {
                case "today": return days == 0;
                case "week": return days < 7;
                case "month": return days < 30;
                case "lifetime": return true;
                default: return false;
            }
        } catch (ParseException e) {
            return false;
        }
    }

    List<JSONObject> completed(String agencyId, String period) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : list("orders")) {
            if (order.getString("agency_id").equals(agencyId) && order.getString("status").equals("completed")
                    && inPeriod(order.getString("completed_at"), period)) {
                found.add(order);
            }
        }
        found.sort((a, b) -> timestamp(b).compareTo(timestamp(a)));
        return found;
    }

    Map<String, BigDecimal> totals(String agencyId, String period) throws JSONException {
        Map<String, BigDecimal> t = new HashMap<>();
        for (String key : new String[]{"total_sale", "amount_received", "total_credit", "total_cash", "total_swipe", "bottle_sold", "cooler_sold", "cooler_sale"}) {
            t.put(key, BigDecimal.ZERO);
        }
        for (JSONObject order : completed(agencyId, period)) {
            BigDecimal received = num(order.getString("amount_received"));
            t.merge("total_sale", num(order.getString("total")), BigDecimal::add);
            t.merge("amount_received", received, BigDecimal::add);
            t.merge("total_credit", num(order.getString("credit")), BigDecimal::add);
            if (order.getString("payment_method").equals("Cash")) {
                t.merge("total_cash", received, BigDecimal::add);
            } else if (order.getString("payment_method").equals("Swipe")) {
                t.merge("total_swipe", received, BigDecimal::add);
            }
            JSONArray lines = order.getJSONArray("lines");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                String category = find("products", "product_id", line.getString("product_id")).getString("category");
                if (category.equals("bottle")) {
                    t.merge("bottle_sold", num(line.getString("quantity")), BigDecimal::add);
                } else if (category.equals("cooler")) {
                    t.merge("cooler_sold", num(line.getString("quantity")), BigDecimal::add);
                    t.merge("cooler_sale", num(line.getString("total")), BigDecimal::add);
                }
            }
        }
        return t;
    }

    /** Credit of all completed orders and of coupon packs sold on credit, less the payments made since. */
    BigDecimal credit(String customerId) throws JSONException {
        BigDecimal credit = BigDecimal.ZERO;
        for (JSONObject order : list("orders")) {
            if (order.getString("customer_id").equals(customerId) && order.getString("status").equals("completed")) {
                credit = credit.add(num(order.getString("credit")));
            }
        }
        for (JSONObject pack : list("customer_coupons")) {
            if (pack.getString("customer_id").equals(customerId) && "Credit".equals(pack.optString("payment_method"))) {
                credit = credit.add(num(pack.getString("price")));
            }
        }
        for (JSONObject payment : list("payments")) {
            if (payment.getString("customer_id").equals(customerId)) {
                credit = credit.subtract(num(payment.getString("amount")));
            }
        }
        return credit;
    }

    JSONObject customerOf(JSONObject order) throws JSONException {
        return find("customers", "customer_id", order.getString("customer_id"));
    }

    static void copyAddress(JSONObject order, JSONObject customer) throws JSONException {
        for (String key : new String[]{"house", "building", "location", "latitude", "longitude"}) {
            order.put(key, customer.getString(key));
        }
    }

    static String addressLine(JSONObject order) throws JSONException {
        List<String> parts = new ArrayList<>();
        for (String key : new String[]{"house", "building", "location"}) {
            if (!order.getString(key).isEmpty()) {
                parts.add(order.getString(key));
            }
        }
        return String.join(", ", parts);
    }

    static int inHand(JSONObject customer, String productId) throws JSONException {
        JSONObject inHand = customer.optJSONObject("in_hand");
        return inHand == null ? 0 : Integer.parseInt(inHand.optString(productId, "0"));
    }

    void addInHand(JSONObject customer, String productId, int change) throws JSONException {
        if (!customer.has("in_hand")) {
            customer.put("in_hand", new JSONObject());
        }
        customer.getJSONObject("in_hand").put(productId, String.valueOf(Math.max(0, inHand(customer, productId) + change)));
    }

    /** The order's lines leave the van's stock; returnable ones stay with the customer. */
    void deliver(JSONObject customer, JSONArray lines) throws JSONException {
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject product = find("products", "product_id", line.getString("product_id"));
            int quantity = Integer.parseInt(line.getString("quantity"));
            product.put("stock", String.valueOf(Integer.parseInt(product.getString("stock")) - quantity));
            if (product.getBoolean("returnable")) {
                addInHand(customer, product.getString("product_id"), quantity);
            }
        }
    }

    void takeReturns(JSONObject customer, List<String> productIds, List<String> counts) throws JSONException {
        for (int i = 0; i < Math.min(productIds.size(), counts.size()); i++) {
            int count = Integer.parseInt(counts.get(i));
            if (!productIds.get(i).equals("0") && count > 0) {
                addInHand(customer, productIds.get(i), -count);
            }
        }
    }
}

/*
 * Stand-in for the dealer app's backend (every key of res/xml/url.xml), for the tests only.
 * Own code written from its callers: the form posts com.melvetix.net.UrlUtil builds and the
 * envelope the app's parsers read. It does the real work for each key, keeps its state in memory
 * and is seeded from /seed.json.
 */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * The backend stand-in. Codes and the latest version live in system properties, so every copy of
 * this class in the JVM (one per test sandbox class loader) sees the same ones.
 */
public class BackendServer {
    private static final String PREFIX = "stub.backend.";

    /** One dealer's own copy of the starter state. */
    private static class Dealer {
        String id;
        Map<String, JSONObject> imports = new LinkedHashMap<>();
        List<JSONObject> orders = new ArrayList<>();
        List<JSONObject> messages = new ArrayList<>();
        int nextMessage = 1;
        JSONObject card;
        JSONObject setting;
    }

    private final String base;
    private final JSONObject seed;
    private final Map<String, JSONObject> categories = new LinkedHashMap<>();
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, JSONObject> provinces = new LinkedHashMap<>();
    private final Map<String, JSONObject> cities = new HashMap<>();
    private final Map<String, JSONObject> banks = new LinkedHashMap<>();
    private final Map<String, Dealer> dealers = new HashMap<>();
    private final Map<String, Dealer> dealersByPhone = new HashMap<>();
    private final List<String> logs = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextDealer = 1001;

    private BackendServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port;
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (JSONObject c : items("categories")) categories.put(c.getString("id"), c);
        for (JSONObject p : items("products")) products.put(p.getString("id"), p);
        for (JSONObject b : items("banks")) banks.put(b.getString("id"), b);
        for (JSONObject p : items("provinces")) {
            provinces.put(p.getString("id"), p);
            for (JSONObject c : p.getJSONArray("cities").toJavaList(JSONObject.class)) {
                c.put("provinceId", p.getString("id"));
                cities.put(c.getString("id"), c);
            }
        }
    }

    /** Starts the stand-in on 127.0.0.1:port once; its threads are daemons. */
    public static synchronized void start(int port) {
        if (System.getProperty(PREFIX + "port." + port) != null) {
            return;
        }
        try {
            BackendServer backend = new BackendServer(port);
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", backend::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts the server.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.setProperty(PREFIX + "port." + port, "on");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend stand-in cannot start on port " + port, e);
        }
    }

    /** The last code "sent" to that phone, or null. */
    public static String lastCode(String phone) {
        return System.getProperty(PREFIX + "code." + phone);
    }

    /** Changes the version VersionCheck compares the app's with. */
    public static void setLatestVersion(String versionName) {
        System.setProperty(PREFIX + "latest", versionName);
    }

    /** By hand: port [latest versionName]. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length > 1) {
            setLatestVersion(args[1]);
        }
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18808);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                JSONObject answer;
                Map<String, String> p = form(ex);
                synchronized (this) {
                    answer = api(path.substring(5), p);
                }
                send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/page/about")) {
                String html;
                synchronized (this) {
                    html = "<h2>Dealer service</h2><p>Latest app version: " + latestVersion() + "</p><p>"
                            + categories.size() + " categories, " + products.size() + " products, "
                            + dealers.size() + (dealers.size() == 1 ? " dealer.</p>" : " dealers.</p>");
                }
                page(ex, 200, "About", html);
            } else if (path.startsWith("/page/product/") && products.containsKey(path.substring(14))) {
                String html;
                synchronized (this) {
                    html = productPage(products.get(path.substring(14)));
                }
                page(ex, 200, "Product", html);
            } else if (path.startsWith("/img/") && path.endsWith(".png")
                    && products.containsKey(path.substring(5, path.length() - 4))) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
            } else {
                page(ex, 404, "Not found", "<p>Nothing at " + esc(path) + "</p>");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject api(String key, Map<String, String> p) {
        switch (key) {
            case "SendAuthCode": {
                String phone = p.getOrDefault("mobileno", "");
                if (!phone.matches("\\d{11}")) return refuse(400, "Invalid phone number");
                String code = String.format("%06d", random.nextInt(1000000));
                System.setProperty(PREFIX + "code." + phone, code);
                System.out.println("[backend stand-in] code for " + phone + ": " + code);
                return ok("Code sent", null);
            }
            case "Logon": {
                String phone = p.getOrDefault("mobileno", "");
                String code = lastCode(phone);
                if (code == null || !code.equals(p.get("code"))) return refuse(400, "Wrong verification code");
                Dealer d = dealersByPhone.computeIfAbsent(phone, k -> newDealer());
                return ok("OK", obj("userId", d.id));
            }
            case "VersionCheck": {
                String latest = latestVersion();
                boolean newer = compareVersions(latest, p.getOrDefault("v", "")) > 0;
                JSONObject data = newer ? obj("versionName", latest, "versionInfo", "Version " + latest + ": "
                        + seed.getString("versionNotes"), "downloadUrl", base + "/download/dealer-" + latest + ".apk") : null;
                JSONObject answer = ok("OK", data);
                answer.put("hasNew", newer);
                return answer;
            }
            case "LogSubmit":
                logs.add(p.getOrDefault("u", "") + " " + p.get("mobileBrand") + " " + p.get("mobileModel") + ": " + p.get("content"));
                return ok("OK", null);
            case "CategoryList": {
                String pid = p.getOrDefault("pid", "0");
                if (!pid.equals("0") && !categories.containsKey(pid)) return refuse(404, "Unknown category");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : categories.values()) {
                    if (c.getString("cid").equals(pid)) list.add(obj("id", c.get("id"), "cid", c.get("cid"), "name", c.get("name")));
                }
                return list(list, false);
            }
            case "ProvinceList": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject v : provinces.values()) list.add(obj("id", v.get("id"), "provinceName", v.get("provinceName")));
                return list(list, false);
            }
            case "CityList": {
                JSONObject province = provinces.get(p.get("provinceId"));
                if (province == null) return refuse(404, "Unknown province");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : province.getJSONArray("cities").toJavaList(JSONObject.class)) {
                    list.add(obj("id", c.get("id"), "cityName", c.get("cityName")));
                }
                return list(list, false);
            }
            case "BankList":
                return list(new ArrayList<>(banks.values()), false);
            default:
                Dealer d = dealers.get(p.get("u"));
                if (d == null) return refuse(404, "Unknown dealer, please log in again");
                return dealerApi(key, d, p);
        }
    }

    private JSONObject dealerApi(String key, Dealer d, Map<String, String> p) {
        String productId = p.get("productId");
        JSONObject imported = productId == null ? null : d.imports.get(productId);
        switch (key) {
            case "ProductList":
            case "ProductSearch": {
                Set<String> cids = subtree(p.get("cid"));
                if (cids != null && cids.isEmpty()) return refuse(404, "Unknown category");
                String kw = p.getOrDefault("kw", "").trim().toLowerCase();
                List<JSONObject> list = new ArrayList<>();
                for (String id : key.equals("ProductList") ? d.imports.keySet() : products.keySet()) {
                    JSONObject c = products.get(id);
                    if ((cids == null || cids.contains(c.getString("cid"))) && c.getString("name").toLowerCase().contains(kw)) {
                        list.add(productView(d, c));
                    }
                }
                return page(list, p);
            }
            case "ImportOne": {
                JSONObject c = products.get(productId);
                if (c == null) return refuse(404, "Unknown product");
                if (imported != null) return refuse(400, "Already imported");
                d.imports.put(productId, imported(c, 10));
                return ok("Imported", productView(d, c));
            }
            case "DeleteImportOne":
                if (imported == null) return refuse(400, "Product is not imported");
                d.imports.remove(productId);
                return ok("Removed", null);
            case "ReduceStock": {
                if (imported == null) return refuse(400, "Product is not imported");
                int change;
                try {
                    change = Integer.parseInt(p.getOrDefault("quantity", ""));
                } catch (NumberFormatException e) {
                    return refuse(400, "Invalid quantity");
                }
                long stock = (long) imported.getIntValue("stockOnHand") + change;
                if (stock < 0) return refuse(400, "Stock cannot go below 0");
                if (stock > Integer.MAX_VALUE) return refuse(400, "Stock is too large");
                imported.put("stockOnHand", (int) stock);
                return ok("Stock updated", productView(d, products.get(productId)));
            }
            case "ProductUpdate": {
                if (imported == null) return refuse(400, "Product is not imported");
                BigDecimal original = price(p.get("originalPrice")), actual = price(p.get("actualPrice"));
                if (original == null || actual == null) return refuse(400, "Invalid price");
                imported.put("originalPrice", original.toPlainString());
                imported.put("actualPrice", actual.toPlainString());
                imported.put("isBogo", Boolean.parseBoolean(p.get("isBogo")));
                imported.put("isChoice", Boolean.parseBoolean(p.get("isChoice")));
                return ok("Saved", productView(d, products.get(productId)));
            }
            case "OrderList": {
                String type = p.getOrDefault("type", "0");
                String status = type.equals("1") ? "4" : type.equals("2") ? "10" : null;
                if (status == null && !type.equals("0")) return refuse(400, "Unknown order type");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject o : d.orders) {
                    if (status == null || status.equals(o.getString("status"))) list.add(orderView(o));
                }
                list.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
                return page(list, p);
            }
            case "OrderDetail":
            case "SureTaken": {
                JSONObject order = null;
                for (JSONObject o : d.orders) {
                    if (o.getString("id").equals(p.get("orderId"))) order = o;
                }
                if (order == null) return refuse(404, "Unknown order");
                if (key.equals("SureTaken")) {
                    if (!order.getString("status").equals("4")) return refuse(400, "Order is not awaiting pick-up");
                    if (!order.getString("takenCode").equals(p.get("code"))) return refuse(400, "Wrong taking code");
                    order.put("status", "10");
                    return ok("Order completed", orderView(order));
                }
                return ok("OK", orderView(order));
            }
            case "MessageList": {
                String type = p.getOrDefault("type", "");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject m : d.messages) {
                    if (m.getString("type").equals(type)) {
                        list.add(obj("id", m.get("id"), "title", m.get("title"), "message", m.get("message"), "createDate", m.get("createDate")));
                    }
                }
                list.sort((a, b) -> {
                    int byDate = b.getString("createDate").compareTo(a.getString("createDate"));
                    return byDate != 0 ? byDate : Integer.compare(b.getIntValue("id"), a.getIntValue("id"));
                });
                return page(list, p);
            }
            case "MessageCreate": {
                String title = p.getOrDefault("title", "").trim(), message = p.getOrDefault("message", "").trim();
                if (title.isEmpty() || message.isEmpty()) return refuse(400, "Title and message must not be empty");
                JSONObject m = obj("type", "2", "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                        "title", title, "message", message);
                m.put("id", String.valueOf(d.nextMessage++));
                d.messages.add(m);
                return ok("Sent", null);
            }
            case "BusinessGetBindingCard":
                return ok("OK", d.card);
            case "BusinessBindingCard": {
                JSONObject province = provinces.get(p.get("provinceId"));
                JSONObject city = cities.get(p.get("cityId"));
                JSONObject bank = banks.get(p.get("bankId"));
                if (province == null) return refuse(400, "Unknown province");
                if (city == null) return refuse(400, "Unknown city");
                if (!city.getString("provinceId").equals(province.getString("id"))) return refuse(400, "The city is not in that province");
                if (bank == null) return refuse(400, "Unknown bank");
                d.card = obj("provinceid", province.get("id"), "provincename", province.get("provinceName"),
                        "cityid", city.get("id"), "cityname", city.get("cityName"), "bankid", bank.get("id"),
                        "bankname", bank.get("bankName"), "cardholder", p.get("cardHolder"), "cardnumber", p.get("cardNumber"),
                        "mobile", p.get("mobile"), "branchname", p.get("branchName"));
                return ok("Bank card saved", d.card);
            }
            case "BusinessGetSetting":
                return ok("OK", d.setting);
            case "BusinessSetting": {
                String open = p.getOrDefault("opentime", ""), close = p.getOrDefault("closetime", "");
                if (!open.matches("\\d{1,2}:\\d{1,2}") || !close.matches("\\d{1,2}:\\d{1,2}")) return refuse(400, "Times must be H:M");
                d.setting = obj("opentime", open, "closetime", close, "isopen", Boolean.parseBoolean(p.get("isopen")),
                        "minimum", p.getOrDefault("minimum", ""), "servicephone", p.getOrDefault("servicephone", ""));
                return ok("Settings saved", d.setting);
            }
            default:
                return refuse(404, "Unknown key " + key);
        }
    }

    /** A new dealer with its own copy of the starter state. */
    private Dealer newDealer() {
        Dealer d = new Dealer();
        d.id = String.valueOf(nextDealer++);
        for (JSONArray s : seed.getJSONArray("starterImports").toJavaList(JSONArray.class)) {
            d.imports.put(s.getString(0), imported(products.get(s.getString(0)), s.getIntValue(1)));
        }
        JSONArray customers = seed.getJSONArray("customers");
        for (JSONObject s : items("starterOrders")) {
            JSONArray lines = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            int quantity = 0;
            for (JSONArray item : s.getJSONArray("items").toJavaList(JSONArray.class)) {
                JSONObject c = products.get(item.getString(0));
                int n = item.getIntValue(1);
                lines.add(obj("id", c.get("id"), "name", c.get("name"), "specification", c.get("specification"),
                        "quantity", String.valueOf(n), "actualPrice", c.get("actualPrice"),
                        "originalPrice", c.get("originalPrice"), "imgUrl", base + c.getString("imgUrl")));
                total = total.add(new BigDecimal(c.getString("actualPrice")).multiply(BigDecimal.valueOf(n)));
                quantity += n;
            }
            JSONObject o = s.clone();
            o.remove("items");
            o.remove("customer");
            o.put("number", "DL" + s.getString("createDate").replaceAll("\\D", "") + s.getString("id"));
            o.put("products", lines);
            o.put("totalQuantity", String.valueOf(quantity));
            o.put("totalAmount", total.setScale(2).toPlainString());
            o.put("address", customers.getJSONObject(s.getIntValue("customer")).clone());
            d.orders.add(o);
        }
        for (JSONObject s : items("starterMessages")) {
            JSONObject m = s.clone();
            m.put("id", String.valueOf(d.nextMessage++));
            d.messages.add(m);
        }
        d.setting = seed.getJSONObject("businessDefaults").clone();
        dealers.put(d.id, d);
        return d;
    }

    private static JSONObject imported(JSONObject c, int stock) {
        return obj("stockOnHand", stock, "originalPrice", c.get("originalPrice"), "actualPrice", c.get("actualPrice"),
                "isBogo", false, "isChoice", false);
    }

    private JSONObject productView(Dealer d, JSONObject c) {
        String id = c.getString("id");
        JSONObject imp = d.imports.get(id);
        JSONObject prices = imp != null ? imp : c;
        int stock = imp == null ? 0 : imp.getIntValue("stockOnHand");
        return obj("id", id, "name", c.get("name"), "specification", c.get("specification"),
                "originalPrice", prices.get("originalPrice"), "actualPrice", prices.get("actualPrice"),
                "imgUrl", base + c.getString("imgUrl"), "productDetail", base + "/page/product/" + id,
                "isImport", imp != null, "stockOnHand", stock, "hasStock", stock > 0,
                "isBogo", imp != null && imp.getBooleanValue("isBogo"), "isChoice", imp != null && imp.getBooleanValue("isChoice"));
    }

    private static JSONObject orderView(JSONObject o) {
        JSONObject v = o.clone();
        v.put("statusDesc", o.getString("status").equals("4") ? "Awaiting pick-up" : "Completed");
        return v;
    }

    /** The category and all below it; null for all ("0" or none); empty when unknown. */
    private Set<String> subtree(String cid) {
        if (cid == null || cid.isEmpty() || cid.equals("0")) return null;
        Set<String> ids = new HashSet<>();
        if (categories.containsKey(cid)) ids.add(cid);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JSONObject c : categories.values()) {
                if (ids.contains(c.getString("cid")) && ids.add(c.getString("id"))) grew = true;
            }
        }
        return ids;
    }

    private String productPage(JSONObject c) {
        JSONObject category = categories.get(c.getString("cid"));
        JSONObject parent = categories.get(category.getString("cid"));
        int importers = 0;
        for (Dealer d : dealers.values()) {
            if (d.imports.containsKey(c.getString("id"))) importers++;
        }
        return "<img src=\"" + base + c.getString("imgUrl") + "\" width=\"120\" height=\"120\">"
                + "<h2>" + esc(c.getString("name")) + "</h2>"
                + "<p>" + esc((parent == null ? "" : parent.getString("name") + " / ") + category.getString("name")) + "</p>"
                + "<p>Unit: " + esc(c.getString("specification")) + "</p>"
                + "<p>Price: " + c.getString("actualPrice") + " (list price " + c.getString("originalPrice") + ")</p>"
                + "<p>Sold by " + importers + (importers == 1 ? " shop" : " shops") + ".</p>";
    }

    /** A small solid-colour picture, its colour taken from the product id. */
    private static byte[] png(String id) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[120 * 120];
        Arrays.fill(pixels, Color.HSBtoRGB((id.hashCode() * 37 % 360 + 360) % 360 / 360f, 0.45f, 0.85f));
        image.setRGB(0, 0, 120, 120, pixels, 0, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String latestVersion() {
        return System.getProperty(PREFIX + "latest", seed.getString("latestVersion"));
    }

    /** Compares versionNames numerically part by part ("1.10.0" > "1.9.2"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int m = i < x.length ? number(x[i]) : 0, n = i < y.length ? number(y[i]) : 0;
            if (m != n) return Integer.compare(m, n);
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal price(String s) {
        try {
            BigDecimal v = new BigDecimal(s);
            return v.signum() < 0 ? null : v.setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private List<JSONObject> items(String name) {
        return seed.getJSONArray(name).toJavaList(JSONObject.class);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject envelope(int code, String message, Object data, List<JSONObject> list, boolean hasMore) {
        return obj("code", code, "message", message, "data", data == null ? new JSONObject() : data,
                "list", list == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(list)),
                "pagination", obj("hasMore", hasMore), "hasNew", false);
    }

    private static JSONObject ok(String message, Object data) {
        return envelope(200, message, data, null, false);
    }

    private static JSONObject refuse(int code, String message) {
        return envelope(code, message, null, null, false);
    }

    private static JSONObject list(List<JSONObject> list, boolean hasMore) {
        return envelope(200, "OK", null, list, hasMore);
    }

    /** One page of the list by the request's page (from 1) and limit (10 by default). */
    private static JSONObject page(List<JSONObject> all, Map<String, String> p) {
        int page = Math.max(1, number(p.getOrDefault("page", "1")));
        int limit = number(p.getOrDefault("limit", "10"));
        limit = limit > 0 ? limit : 10;
        int from = (int) Math.min(all.size(), (long) (page - 1) * limit), to = Math.min(all.size(), from + limit);
        return list(all.subList(from, to), to < all.size());
    }

    /** The form fields of the body and the query, decoded as UTF-8. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void page(HttpExchange ex, int status, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>";
        send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

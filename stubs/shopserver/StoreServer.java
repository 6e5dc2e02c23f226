/*
 * Stand-in for the shop's server, which can't be had here: a small working store server on the
 * JDK's HttpServer, started in-process (new StoreServer(port).start(), stop()), that answers every
 * request of Model/Api under /api. Catalogue, reviews, promos and settings come from its data files
 * store.json and settings.json; posted reviews, sign-in codes, tokens and orders live in memory.
 * Images are /images/RRGGBB.png: a square PNG of that colour.
 * The SMS gateway is a device: the server prints the sign-in code, and a test reads it with
 * codeFor(phone). Billing is not here either: an order stays unpaid until markPaid(orderId).
 * Errors answer an HTTP error status with {"message": "..."}.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StoreServer {

    private static final int PAGE_SIZE = 10;

    private final int port;
    private HttpServer server;

    private final JsonObject settings;
    private final JsonArray categories;
    private final JsonArray products;
    private final JsonArray reviews;
    private final JsonArray promos;

    private final Map<String, String> codes = new HashMap<>();           // phone -> code
    private final Map<String, String> tokens = new HashMap<>();          // token -> phone
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>(); // orderId -> order
    private final Map<Integer, String> orderTokens = new HashMap<>();    // orderId -> token of its owner
    private final Random random = new Random();

    public StoreServer(int port) {
        this.port = port;
        settings = read("settings.json");
        JsonObject store = read("store.json");
        categories = store.getAsJsonArray("categories");
        products = store.getAsJsonArray("products");
        reviews = store.getAsJsonArray("reviews");
        promos = store.getAsJsonArray("promos");
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent to this phone, null if none is pending. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** A section of the settings file as the server keeps it; a test may change it and restore it. */
    public synchronized JsonObject settingsSection(String name) {
        return settings.getAsJsonObject(name);
    }

    /** Billing's answer: the order is paid. */
    public synchronized void markPaid(int orderId) {
        JsonObject order = orders.get(orderId);
        order.addProperty("isPurchased", 1);
        order.addProperty("updatedAt", now());
    }

    /** Starts the server on the port given as the only argument. */
    public static void main(String[] args) throws IOException {
        new StoreServer(Integer.parseInt(args[0])).start();
    }

    /** An answer with an error status; its text goes to the client as "message". */
    private static class StoreError extends Exception {
        final int status;

        StoreError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/images/")) {
                body = image(path.substring("/images/".length()));
                type = "image/png";
            } else if (path.startsWith("/api/")) {
                body = answer(path.substring("/api".length()), params(exchange)).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                throw new StoreError(404, "Не найдено");
            }
        } catch (StoreError e) {
            status = e.status;
            body = message(e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body = message("Неверный запрос");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String path, Map<String, String> p) throws StoreError {
        switch (path) {
            case "/project/settings/get":
                return settings();
            case "/common/product/list":
                return productList(p);
            case "/common/product/details":
                if (p.containsKey("productId")) return product(findProduct(p.get("productId")));
                JsonArray list = new JsonArray();
                // Ids come as productIds[0], productIds[1]...; unknown ones are left out.
                for (int i = 0; p.containsKey("productIds[" + i + "]"); i++) {
                    JsonObject found = find(products, "productId", p.get("productIds[" + i + "]"));
                    if (found != null) list.add(product(found));
                }
                return list;
            case "/common/product/product-relations": {
                JsonArray related = new JsonArray();
                for (JsonElement id : findProduct(p.get("productId")).getAsJsonArray("relatedProductIds")) {
                    related.add(product(findProduct(id.getAsString())));
                }
                JsonObject answer = new JsonObject();
                answer.add("relatedProducts", related);
                return answer;
            }
            case "/common/product/search-product-by-barcode": {
                JsonObject found = find(products, "barcode", p.get("barcode"));
                if (found == null) throw new StoreError(404, "Товар со штрих-кодом " + p.get("barcode") + " не найден");
                JsonObject answer = new JsonObject();
                answer.add("product", product(found));
                return answer;
            }
            case "/common/product-review/list":
                return reviewList(p);
            case "/common/open/product-review/send-anonymous-review":
                return addReview(p);
            case "/common/promo/list": {
                JsonObject answer = new JsonObject();
                answer.add("posts", page(sorted(promos, "createdAt"), 0, promos.size(), this::promo));
                return answer;
            }
            case "/common/promo/details": {
                JsonObject found = find(promos, "postId", p.get("postId"));
                if (found == null) throw new StoreError(404, "Акция не найдена");
                return promo(found);
            }
            case "/common/category/list":
                return categoryList(p);
            case "/common/auth/get-code":
                return sendCode(p);
            case "/common/auth/auth-by-phone":
                return signIn(p);
            case "/common/order/send":
                return sendOrder(p);
            case "/common/order/check-purchased":
                return orderModel(findOrder(p.get("orderId")));
            case "/common/order/list": {
                String token = signedIn(p);
                List<JsonObject> mine = new ArrayList<>();
                for (Map.Entry<Integer, String> entry : orderTokens.entrySet()) {
                    if (entry.getValue().equals(token)) mine.add(orders.get(entry.getKey()));
                }
                mine.sort(Comparator.comparing((JsonObject o) -> o.get("orderId").getAsInt()).reversed());
                return page(mine, offset(p), PAGE_SIZE, this::orderDetails);
            }
            case "/common/order/details": {
                String token = signedIn(p);
                JsonObject order = findOrder(p.get("orderId"));
                if (!token.equals(orderTokens.get(order.get("orderId").getAsInt()))) throw new StoreError(404, "Заказ не найден");
                return orderDetails(order);
            }
            default:
                throw new StoreError(404, "Не найдено");
        }
    }

    // ---- settings

    /** The settings file plus what follows from the catalogue: catalogue and promo flags, icon URLs. */
    private JsonObject settings() {
        JsonObject answer = settings.deepCopy();
        JsonObject commonInfo = answer.getAsJsonObject("commonInfo");
        commonInfo.addProperty("hasCategories", categories.size() > 0 ? 1 : 0);
        JsonObject promo = new JsonObject();
        promo.addProperty("hasPromos", promos.size() > 0);
        long last = 0;
        for (JsonElement post : promos) last = Math.max(last, post.getAsJsonObject().get("createdAt").getAsLong());
        promo.addProperty("lastPromoDate", last);
        commonInfo.add("promo", promo);
        JsonObject icons = answer.getAsJsonObject("socialNetworkSettings");
        for (String key : new ArrayList<>(icons.keySet())) icons.addProperty(key, imageUrl(icons.get(key).getAsString()));
        return answer;
    }

    // ---- catalogue

    private JsonArray productList(Map<String, String> p) throws StoreError {
        List<Integer> inCategories = null;
        if (p.containsKey("categoryId")) {
            if (find(categories, "categoryId", p.get("categoryId")) == null) throw new StoreError(404, "Категория не найдена");
            inCategories = withSubcategories(Integer.parseInt(p.get("categoryId")));
        }
        String text = p.containsKey("text") ? p.get("text").toLowerCase(Locale.ROOT) : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject();
            if (inCategories != null && !inCategories.contains(product.get("categoryId").getAsInt())) continue;
            String words = (product.get("productName").getAsString() + " " + product.get("productDescription").getAsString()).toLowerCase(Locale.ROOT);
            if (words.contains(text)) found.add(product);
        }
        return page(found, offset(p), PAGE_SIZE, this::product);
    }

    private List<Integer> withSubcategories(int categoryId) {
        List<Integer> ids = new ArrayList<>();
        ids.add(categoryId);
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("parentId").getAsInt() == categoryId) ids.addAll(withSubcategories(category.get("categoryId").getAsInt()));
        }
        return ids;
    }

    /** A product as the app reads it: image URLs, rating from its reviews, no server-side keys. */
    private JsonObject product(JsonObject data) {
        JsonObject product = data.deepCopy();
        product.remove("relatedProductIds");
        JsonArray images = new JsonArray();
        for (JsonElement image : product.remove("images").getAsJsonArray()) images.add(imageUrl(image.getAsString()));
        product.addProperty("productImage", images.get(0).getAsString());
        product.add("productImagesList", images);
        int count = 0;
        int sum = 0;
        for (JsonObject review : reviewsOf(data.get("productId").getAsInt())) {
            count++;
            sum += review.get("rating").getAsInt();
        }
        product.addProperty("rating", count == 0 ? 0 : Math.round(sum * 10.0 / count) / 10.0);
        return product;
    }

    private JsonObject findProduct(String productId) throws StoreError {
        JsonObject found = find(products, "productId", productId);
        if (found == null) throw new StoreError(404, "Товар не найден");
        return found;
    }

    private JsonArray categoryList(Map<String, String> p) throws StoreError {
        int parentId = 0;
        if (p.containsKey("categoryId")) {
            if (find(categories, "categoryId", p.get("categoryId")) == null) throw new StoreError(404, "Категория не найдена");
            parentId = Integer.parseInt(p.get("categoryId"));
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : categories) {
            JsonObject data = element.getAsJsonObject();
            if (data.get("parentId").getAsInt() != parentId) continue;
            JsonObject category = new JsonObject();
            category.add("categoryId", data.get("categoryId"));
            category.add("title", data.get("title"));
            category.addProperty("image", imageUrl(data.get("image").getAsString()));
            category.addProperty("hasSubcategories", withSubcategories(data.get("categoryId").getAsInt()).size() > 1 ? 1 : 0);
            answer.add(category);
        }
        return answer;
    }

    // ---- reviews

    private List<JsonObject> reviewsOf(int productId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement review : reviews) {
            if (review.getAsJsonObject().get("productId").getAsInt() == productId) found.add(review.getAsJsonObject());
        }
        return found;
    }

    private JsonObject reviewList(Map<String, String> p) throws StoreError {
        JsonObject product = findProduct(p.get("objectId"));
        List<JsonObject> found = reviewsOf(product.get("productId").getAsInt());
        found.sort(Comparator.comparing((JsonObject r) -> r.get("createdAt").getAsLong()).reversed());
        JsonObject answer = new JsonObject();
        answer.add("comments", page(found, offset(p), PAGE_SIZE, JsonObject::deepCopy));
        return answer;
    }

    private JsonObject addReview(Map<String, String> p) throws StoreError {
        JsonObject product = findProduct(p.get("objectId"));
        if (isBlank(p.get("userName")) || isBlank(p.get("text"))) throw new StoreError(400, "Укажите имя и текст отзыва");
        int rating = Integer.parseInt(p.getOrDefault("rating", "0"));
        if (rating < 1 || rating > 5) throw new StoreError(400, "Оценка должна быть от 1 до 5");
        JsonObject review = new JsonObject();
        review.add("productId", product.get("productId"));
        review.addProperty("userName", p.get("userName"));
        review.addProperty("rating", rating);
        review.addProperty("text", p.get("text"));
        review.addProperty("createdAt", now());
        reviews.add(review);
        return review;
    }

    // ---- promos

    private JsonObject promo(JsonObject data) {
        JsonObject promo = data.deepCopy();
        promo.addProperty("image", imageUrl(data.get("image").getAsString()));
        return promo;
    }

    // ---- sign-in

    private JsonObject sendCode(Map<String, String> p) throws StoreError {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("\\+?\\d{11,15}")) throw new StoreError(400, "Неверный номер телефона");
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("StoreServer: SMS to " + phone + ": code " + code);
        JsonObject answer = new JsonObject();
        answer.addProperty("phone", phone);
        return answer;
    }

    private JsonObject signIn(Map<String, String> p) throws StoreError {
        String phone = p.get("phone");
        String code = codes.get(phone);
        if (code == null || !code.equals(p.get("code"))) throw new StoreError(400, "Неверный код");
        codes.remove(phone);
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        return answer;
    }

    /** The token of a signed-in user, or an error. */
    private String signedIn(Map<String, String> p) throws StoreError {
        String token = p.get("accessToken");
        if (token == null || !tokens.containsKey(token)) throw new StoreError(401, "Войдите, чтобы увидеть заказы");
        return token;
    }

    // ---- orders

    private JsonObject sendOrder(Map<String, String> p) throws StoreError {
        JsonArray items = new JsonArray();
        float sumPrice = 0;
        // Items come as items[0][productId], items[0][count], items[1][productId]...
        for (int i = 0; p.containsKey("items[" + i + "][productId]"); i++) {
            JsonObject product = findProduct(p.get("items[" + i + "][productId]"));
            int count = Integer.parseInt(p.get("items[" + i + "][count]"));
            if (count < 1) throw new StoreError(400, "Неверное количество товара");
            JsonObject item = new JsonObject();
            item.add("productId", product.get("productId"));
            item.addProperty("itemCount", count);
            item.add("productPrice", product.get("productPrice"));
            items.add(item);
            sumPrice += product.get("productPrice").getAsFloat() * count;
        }
        if (items.size() == 0) throw new StoreError(400, "Корзина пуста");
        if (find(settings.getAsJsonObject("paymentSettings").getAsJsonArray("paymentTypes"), "paymentType", p.get("paymentType")) == null) {
            throw new StoreError(400, "Неизвестный способ оплаты");
        }
        if (isBlank(p.get("name")) || isBlank(p.get("phone"))) throw new StoreError(400, "Укажите имя и телефон");

        int orderId = orders.size() + 1;
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("status", 0);
        for (String key : new String[]{"name", "phone", "email", "address", "comment", "city"}) {
            order.addProperty(key, p.getOrDefault(key, ""));
        }
        order.addProperty("latitude", Double.parseDouble(p.getOrDefault("latitude", "0")));
        order.addProperty("longitude", Double.parseDouble(p.getOrDefault("longitude", "0")));
        order.addProperty("paymentType", Integer.parseInt(p.get("paymentType")));
        order.addProperty("deliveryTypeId", Integer.parseInt(p.getOrDefault("deliveryType", "0")));
        order.addProperty("sumPrice", sumPrice);
        order.addProperty("isPurchased", 0);
        order.addProperty("createdAt", now());
        order.addProperty("updatedAt", now());
        order.add("items", items);
        orders.put(orderId, order);
        // A guest's order belongs to nobody's list.
        String token = p.get("accessToken");
        orderTokens.put(orderId, token != null && tokens.containsKey(token) ? token : "");
        return orderModel(order);
    }

    private JsonObject findOrder(String orderId) throws StoreError {
        JsonObject order = orderId == null ? null : orders.get(Integer.parseInt(orderId));
        if (order == null) throw new StoreError(404, "Заказ не найден");
        return order;
    }

    /** The order without its items: the answer to sending it and to checkPurchased. */
    private JsonObject orderModel(JsonObject order) {
        JsonObject model = order.deepCopy();
        model.remove("items");
        return model;
    }

    /** The order with each item's product. */
    private JsonObject orderDetails(JsonObject order) {
        JsonObject details = order.deepCopy();
        for (JsonElement item : details.getAsJsonArray("items")) {
            item.getAsJsonObject().add("product", product(find(products, "productId", item.getAsJsonObject().get("productId").getAsString())));
        }
        return details;
    }

    // ---- helpers

    private static JsonObject find(JsonArray array, String key, String value) {
        if (value == null) return null;
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.get(key).getAsString().equals(value)) return object;
        }
        return null;
    }

    private static List<JsonObject> sorted(JsonArray array, String newestKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) list.add(element.getAsJsonObject());
        list.sort(Comparator.comparing((JsonObject o) -> o.get(newestKey).getAsLong()).reversed());
        return list;
    }

    private interface Shape {
        JsonObject apply(JsonObject data);
    }

    private static JsonArray page(List<JsonObject> list, int offset, int size, Shape shape) {
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(list.size(), offset + size); i++) page.add(shape.apply(list.get(i)));
        return page;
    }

    private static int offset(Map<String, String> p) {
        return Integer.parseInt(p.getOrDefault("offset", "0"));
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String imageUrl(String color) {
        return "http://127.0.0.1:" + port + "/images/" + color + ".png";
    }

    private static byte[] message(String text) {
        JsonObject error = new JsonObject();
        error.addProperty("message", text);
        return error.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Query and form parameters together, decoded. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
            if (part == null) continue;
            for (String pair : part.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonObject read(String name) {
        return JsonParser.parseReader(new InputStreamReader(StoreServer.class.getResourceAsStream(name), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A 32x32 PNG of one colour given as RRGGBB. */
    private static byte[] image(String name) throws StoreError, IOException {
        if (!name.matches("[0-9a-fA-F]{6}\\.png")) throw new StoreError(404, "Не найдено");
        int rgb = Integer.parseInt(name.substring(0, 6), 16);
        int size = 32;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (1 + size * 3) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(zipped)) {
            deflater.write(raw);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerOut = new DataOutputStream(header);
        headerOut.writeInt(size);
        headerOut.writeInt(size);
        headerOut.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}

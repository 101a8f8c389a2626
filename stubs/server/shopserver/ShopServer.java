/*
 * Stand-in for the shop's HTTP API (shop.example, shop-api.example, shopapp.example), which can't
 * be had here: a small working server written from the app's callers, answering from the data file
 * data/shop.json and the images beside it. It listens on 127.0.0.1:80 and, for the https calls,
 * on 127.0.0.1:443 with the self-signed certificate in shop.p12; the hosts file beside it points
 * the three names here (-Djdk.net.hosts.file). Tests and the start run it in-process. Calls that
 * carry a password or a sign-in id are answered over https only.
 */
package shopserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
    private static final String IMAGES = "http://shop.example/images/";
    private static ShopServer running;

    private final Gson gson = new Gson();
    private final Path dataDir;
    private final Data data;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private HttpsServer https;

    static class Data {
        Map<String, Shop> shops;
        List<User> users;
    }

    static class Shop {
        String name, encrypted_id, canvas;
        List<Map<String, String>> profile, categories;
        List<Item> items;
        List<Vanity> vanities;
        List<Comment> feedback;
    }

    static class Item {
        String item_id, item_name, item_price, category_id;
        List<String> images;
        List<Map<String, String>> details;
    }

    static class Vanity {
        String vanity_id, vanity_name;
        List<String> items;
    }

    static class Comment {
        String message, ago;
        int rate;
    }

    static class User {
        String user_id, name, username, password, fb_id;
    }

    /** An answer with an error status. */
    static class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private ShopServer(Path dataDir) throws Exception {
        this.dataDir = dataDir;
        try (Reader reader = Files.newBufferedReader(dataDir.resolve("shop.json"))) {
            data = gson.fromJson(reader, Data.class);
        }
        key = KeyGenerator.getInstance("AES").generateKey();
    }

    /** Starts the server once; later calls find it running. */
    public static synchronized void start() throws Exception {
        if (running != null) {
            return;
        }
        Path base = Paths.get(System.getProperty("shop.data", "stubs/server"));
        ShopServer server = new ShopServer(base.resolve("data"));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.http.createContext("/", server::handle);
        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(sslContext(base.resolve("shop.p12"))));
        server.https.createContext("/", server::handle);
        server.http.start();
        server.https.start();
        running = server;
    }

    /** Stops the server, so that the app finds nothing listening. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running = null;
        }
    }

    private static SSLContext sslContext(Path keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json";
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                body = image(path.substring("/images/".length()));
                type = "image/png";
            } else {
                body = gson.toJson(answer(exchange, path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure f) {
            status = f.status;
            body = gson.toJson(Map.of("errors", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(HttpExchange exchange, String path) throws Failure, IOException {
        String method = exchange.getRequestMethod();
        String[] p = path.replaceAll("/+$", "").split("/");
        // p[0] is empty: the path starts with a slash
        if (p.length == 5 && path.startsWith("/api/v2/shop/") && method.equals("POST")) {
            return results(shop(p[4]));
        }
        if (p.length == 6 && path.startsWith("/api/v2/item/") && method.equals("GET")) {
            return results(itemDetails(p[4], p[5]));
        }
        if (p.length == 6 && path.startsWith("/api/v2/user/vanity/") && method.equals("GET")) {
            return results(vanity(p[5]));
        }
        if (!method.equals("POST")) {
            throw new Failure(405, "Method not allowed");
        }
        if (path.matches("/api/v2/(test_encryption|test_decryption|login|login/social)") && !(exchange instanceof HttpsExchange)) {
            throw new Failure(403, "Only over https");
        }
        switch (path) {
            case "/api/v2/feedback/comments/":
                return results(feedback(exchange.getRequestURI().getRawQuery()));
            case "/api/v2/test_encryption":
                return results(encrypt(required(form(exchange), "string")));
            case "/api/v2/test_decryption":
                return results(decrypt(required(form(exchange), "string")));
            case "/api/v2/login":
                return results(results(login(form(exchange))));
            case "/api/v2/login/social":
                return results(loginSocial(required(form(exchange), "fb_id")));
            case "/api/v2/logout":
                required(form(exchange), "user_id");
                return results("Logged out");
            case "/api/v2/item/new":
                return results(newItem(multipart(exchange)));
            case "/api/item/upload_image":
                return results(addPhoto(multipart(exchange)));
            default:
                throw new Failure(404, "No such call: " + path);
        }
    }

    private static Map<String, Object> results(Object results) {
        return Map.of("results", results);
    }

    private Shop shopOf(String userId) throws Failure {
        Shop shop = data.shops.get(userId);
        if (shop == null) {
            throw new Failure(404, "No shop " + userId);
        }
        return shop;
    }

    private Map<String, Object> shop(String userId) throws Failure {
        Shop shop = shopOf(userId);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Item item : shop.items) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("item_id", item.item_id);
            row.put("item_name", item.item_name);
            row.put("item_price", item.item_price);
            row.put("category_id", item.category_id);
            row.put("category_name", categoryName(shop, item.category_id));
            row.put("item_thumbnail", Map.of("image100", IMAGES + item.images.get(0)));
            items.add(row);
        }
        List<Map<String, String>> categories = new ArrayList<>();
        for (Map<String, String> category : shop.categories) {
            int count = 0;
            for (Item item : shop.items) {
                if (item.category_id.equals(category.get("category_id"))) {
                    count++;
                }
            }
            Map<String, String> row = new LinkedHashMap<>(category);
            row.put("count", String.valueOf(count));
            categories.add(row);
        }
        List<Map<String, String>> vanities = new ArrayList<>();
        for (Vanity vanity : shop.vanities) {
            vanities.add(Map.of("vanity_id", vanity.vanity_id, "vanity_name", vanity.vanity_name,
                    "vanity_url", "http://shop.example/list/" + vanity.vanity_id,
                    "count", String.valueOf(vanity.items.size())));
        }
        Map<String, Object> results = new LinkedHashMap<>();
        results.put("user_id", userId);
        results.put("name", shop.name);
        results.put("shop_canvas", IMAGES + shop.canvas);
        results.put("user_items", items);
        results.put("user_categories", categories);
        results.put("vanities", vanities);
        results.put("user_profile", shop.profile);
        return results;
    }

    private static String categoryName(Shop shop, String categoryId) {
        for (Map<String, String> category : shop.categories) {
            if (category.get("category_id").equals(categoryId)) {
                return category.get("category_name");
            }
        }
        return "";
    }

    private static Item item(Shop shop, String itemId) throws Failure {
        for (Item item : shop.items) {
            if (item.item_id.equals(itemId)) {
                return item;
            }
        }
        throw new Failure(404, "No item " + itemId);
    }

    /** The item's detail rows: its category, its price (always the second row), then its own rows. */
    private Map<String, Object> itemDetails(String itemId, String userId) throws Failure {
        Shop shop = shopOf(userId);
        Item item = item(shop, itemId);
        List<Map<String, String>> details = new ArrayList<>();
        details.add(Map.of("hint", "Category", "content", categoryName(shop, item.category_id)));
        details.add(Map.of("hint", "Price", "content", item.item_price));
        details.addAll(item.details);
        List<Map<String, String>> images = new ArrayList<>();
        for (String image : item.images) {
            images.add(Map.of("resized", IMAGES + image));
        }
        Map<String, Object> results = new LinkedHashMap<>();
        results.put("item_name", item.item_name);
        results.put("item_details", details);
        results.put("images", images);
        return results;
    }

    /** The list's item ids in its own order, and its items in the shop's order. */
    private Map<String, Object> vanity(String vanityId) throws Failure {
        for (Shop shop : data.shops.values()) {
            for (Vanity vanity : shop.vanities) {
                if (!vanity.vanity_id.equals(vanityId)) {
                    continue;
                }
                List<Map<String, Object>> items = new ArrayList<>();
                for (Item item : shop.items) {
                    if (!vanity.items.contains(item.item_id)) {
                        continue;
                    }
                    List<Map<String, String>> images = new ArrayList<>();
                    for (String image : item.images) {
                        images.add(Map.of("filename", IMAGES + image,
                                "primary_image", images.isEmpty() ? "1" : "0", "rotate", "0"));
                    }
                    items.add(Map.of("item_id", item.item_id, "name", item.item_name,
                            "price", item.item_price, "category", categoryName(shop, item.category_id),
                            "images", images));
                }
                return Map.of("vanity_items", vanity.items, "items", results(items));
            }
        }
        throw new Failure(404, "No list " + vanityId);
    }

    /** The comments of the shop whose encrypted id is given, as the app sends it. */
    private List<Comment> feedback(String query) throws Failure {
        if (query == null || !query.startsWith("user_id=")) {
            throw new Failure(400, "user_id is missing");
        }
        String encryptedId = query.substring("user_id=".length());
        for (Shop shop : data.shops.values()) {
            if (encryptedId.equals(shop.encrypted_id)) {
                return shop.feedback;
            }
        }
        throw new Failure(404, "No shop " + encryptedId);
    }

    private String encrypt(String plain) throws Failure {
        try {
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(
                    ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
        } catch (Exception e) {
            throw new Failure(500, e.toString());
        }
    }

    private String decrypt(String encoded) throws Failure {
        try {
            byte[] all = Base64.getDecoder().decode(encoded);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, all, 0, 12));
            return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Failure(400, "Does not decrypt");
        }
    }

    private Map<String, String> login(Map<String, String> form) throws Failure {
        String username = required(form, "username");
        String password = decrypt(required(form, "password"));
        for (User user : data.users) {
            if (user.username.equals(username) && user.password.equals(password)) {
                return Map.of("user_id", user.user_id, "name", user.name, "username", user.username);
            }
        }
        throw new Failure(401, "Username/Password Incorrect");
    }

    private Map<String, String> loginSocial(String fbId) throws Failure {
        for (User user : data.users) {
            if (fbId.equals(user.fb_id)) {
                return Map.of("user_id", user.user_id, "name", user.name);
            }
        }
        throw new Failure(404, "No user with that Facebook id");
    }

    private Map<String, String> newItem(Map<String, byte[]> parts) throws Failure {
        Shop shop = shopOf(requiredText(parts, "user_id"));
        int next = 1;
        for (Item item : shop.items) {
            next = Math.max(next, Integer.parseInt(item.item_id) + 1);
        }
        Item item = new Item();
        item.item_id = String.valueOf(next);
        item.item_name = "New item " + next;
        item.item_price = "0";
        item.category_id = "";
        item.images = new ArrayList<>(List.of(store(parts, "userfile[]")));
        item.details = new ArrayList<>();
        shop.items.add(item);
        return Map.of("item_id", item.item_id);
    }

    private Map<String, String> addPhoto(Map<String, byte[]> parts) throws Failure {
        Item item = item(shopOf(requiredText(parts, "user_id")), requiredText(parts, "item_id"));
        item.images.add(store(parts, "userfile"));
        return Map.of("item_id", item.item_id);
    }

    /** Keeps an uploaded image and gives the name that it is served under. */
    private String store(Map<String, byte[]> parts, String name) throws Failure {
        byte[] image = parts.get(name);
        if (image == null || image.length == 0) {
            throw new Failure(400, name + " is missing");
        }
        String file = "upload" + (uploads.size() + 1) + ".jpg";
        uploads.put(file, image);
        return file;
    }

    private byte[] image(String name) throws Failure, IOException {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        Path file = dataDir.resolve("images").resolve(name);
        if (!Files.isRegularFile(file)) {
            throw new Failure(404, "No image " + name);
        }
        return Files.readAllBytes(file);
    }

    private static String required(Map<String, String> form, String name) throws Failure {
        String value = form.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, name + " is missing");
        }
        return value;
    }

    private static String requiredText(Map<String, byte[]> parts, String name) throws Failure {
        byte[] value = parts.get(name);
        if (value == null || value.length == 0) {
            throw new Failure(400, name + " is missing");
        }
        return new String(value, StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException, Failure {
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/form-data") || at < 0) {
            throw new Failure(400, "Expected multipart/form-data");
        }
        byte[] boundary = ("--" + contentType.substring(at + "boundary=".length()).split(";")[0].replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                String partName = headers.substring(name + 6, headers.indexOf('"', name + 6));
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                // the content ends with the CRLF before the next boundary
                content.write(body, headersEnd + 4, next - 2 - (headersEnd + 4));
                parts.put(partName, content.toByteArray());
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

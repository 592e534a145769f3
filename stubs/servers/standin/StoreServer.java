package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the app store's server, which can't be had. It answers on loopback from the
 * data it holds (store/ beside this file): store.json with the categories and the apps, icon.png
 * and shot.png for every icon and screenshot. Answers are raw UTF-8 JSON, chosen by the request's
 * parameters:
 * - /v1/schemas/type.json: the categories.
 * - /v1/list.json?term&amp;page: the category's apps, 10 a page from page 1.
 * - /v1/search.json?term: the apps whose title's pinyin initials hold the term.
 * - /v1/app.json?id: the app.
 * In the data, {server} stands for this server.
 */
public class StoreServer {
    private static final int PAGE = 10;
    private final HttpServer http;
    private final File data;
    private JsonObject store;
    private final List<String> requests = new ArrayList<String>();

    public StoreServer(File data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public StoreServer start() throws IOException {
        String text = new String(Files.readAllBytes(new File(data, "store.json").toPath()), StandardCharsets.UTF_8);
        store = JsonParser.parseString(text.replace("{server}", "http://" + address())).getAsJsonObject();
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** host:port, as the app's host settings take it. */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** Each request so far, as "path k=v k=v" in the order of its query. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String raw = exchange.getRequestURI().getRawQuery();
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String request = path + (raw == null ? "" : " " + URLDecoder.decode(raw, "UTF-8").replace('&', ' '));
        System.out.println("store< " + request);
        synchronized (requests) {
            requests.add(request);
        }
        byte[] body;
        if (path.startsWith("/icons/")) {
            body = Files.readAllBytes(new File(data, "icon.png").toPath());
        } else if (path.startsWith("/shots/")) {
            body = Files.readAllBytes(new File(data, "shot.png").toPath());
        } else {
            JsonElement answer = answer(path, q);
            body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    JsonElement answer(String path, Map<String, String> q) {
        JsonArray apps = store.getAsJsonArray("apps");
        JsonArray found = new JsonArray();
        if (path.equals("/v1/schemas/type.json")) {
            return data(store.get("categories"));
        } else if (path.equals("/v1/list.json")) {
            int from = (Integer.parseInt(q.get("page")) - 1) * PAGE;
            int i = 0;
            for (JsonElement app : apps) {
                if (app.getAsJsonObject().get("term").getAsString().equals(q.get("term")) && i++ >= from && found.size() < PAGE) {
                    found.add(app);
                }
            }
            return data(found);
        } else if (path.equals("/v1/search.json")) {
            for (JsonElement app : apps) {
                if (initials(app.getAsJsonObject().get("title").getAsString()).contains(q.get("term").toLowerCase())) {
                    found.add(app);
                }
            }
            JsonObject root = data(found);
            JsonObject extra = new JsonObject();
            extra.addProperty("total", found.size());
            root.add("extra", extra);
            return root;
        } else if (path.equals("/v1/app.json")) {
            for (JsonElement app : apps) {
                if (app.getAsJsonObject().get("id").getAsString().equals(q.get("id"))) {
                    return data(app);
                }
            }
        }
        return null;
    }

    private static String initials(String title) {
        StringBuilder out = new StringBuilder();
        for (char c : title.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            out.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : Character.toLowerCase(c));
        }
        return out.toString();
    }

    private static JsonObject data(JsonElement value) {
        JsonObject root = new JsonObject();
        root.add("data", value);
        return root;
    }

    /** Runs the server until killed: {@code StoreServer DATA_DIR}. */
    public static void main(String[] args) throws Exception {
        StoreServer server = new StoreServer(new File(args.length > 0 ? args[0] : "stubs/servers/standin/store")).start();
        System.out.println("store server on " + server.address());
        Thread.sleep(Long.MAX_VALUE);
    }
}

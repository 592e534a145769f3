package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
 * The common part of the replacement servers that answer from a JSON data file: on loopback, on a
 * free port, with {server} in the data standing for this server; each request is logged and kept.
 * A subclass answers a request from its path and its query's parameters.
 */
abstract class JsonServer {
    private final HttpServer http;
    private final String name;
    final File data;
    private final String file;
    JsonObject json;
    private final List<String> requests = new ArrayList<String>();

    JsonServer(String name, File data, String file) throws IOException {
        this.name = name;
        this.data = data;
        this.file = file;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** The answer's bytes, or null for 404. */
    abstract byte[] body(String path, Map<String, String> q) throws IOException;

    void load() throws IOException {
        String text = new String(Files.readAllBytes(new File(data, file).toPath()), StandardCharsets.UTF_8);
        json = JsonParser.parseString(text.replace("{server}", "http://" + address())).getAsJsonObject();
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** host:port, as the app's host settings take it. */
    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** Each request so far, as "path k=v k=v" (the media server: "action k=v") in the order of its query. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    String logged(String path) {
        return path;
    }

    static byte[] bytes(JsonElement answer) {
        return answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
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
        String request = logged(path) + (raw == null ? "" : " " + URLDecoder.decode(raw, "UTF-8").replace('&', ' '));
        System.out.println(name + "< " + request);
        synchronized (requests) {
            requests.add(request);
        }
        byte[] body = body(path, q);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}

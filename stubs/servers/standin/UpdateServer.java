package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Replacement for the update server, which can't be had: it answers on loopback from the data
 * files it holds (update/ beside this file).
 * - POST /app/help/upload/CheckUpdate.php: the update check. The app key picks apps/KEY.properties,
 *   whose version_code is the newest; an older name_version_code gets that version, the same or a
 *   newer one gets need_update false, and an unknown key gets status ERROR.
 * - GET /files/NAME: the file, with its length. In an XML file, {server} stands for this server.
 * - POST /device: the XML of device/MAIN_PACKAGE.xml for the form's main_package.
 * - GET /app/update/flyplay/NAME: the browser's site-list update, flyplay/NAME: its version
 *   (flyplay_update.xml) and the lists online_video.xml, online_radio.xml and online_tv.xml.
 */
public class UpdateServer {
    private final HttpServer http;
    private final File data;

    public UpdateServer(File data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/app/help/upload/CheckUpdate.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                checkUpdate(exchange);
            }
        });
        http.createContext("/files/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String name = new File(exchange.getRequestURI().getPath()).getName();
                send(exchange, file(new File(UpdateServer.this.data, "files/" + name)));
            }
        });
        http.createContext("/app/update/flyplay/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String name = new File(exchange.getRequestURI().getPath()).getName();
                send(exchange, file(new File(UpdateServer.this.data, "flyplay/" + name)));
            }
        });
        http.createContext("/device", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String main = form(exchange).get("main_package");
                send(exchange, file(new File(UpdateServer.this.data, "device/" + new File(main + ".xml").getName())));
            }
        });
    }

    public UpdateServer start() {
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

    private byte[] file(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".xml")) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("{server}", "http://" + address())
                    .getBytes(StandardCharsets.UTF_8);
        }
        return bytes;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        System.out.println("UPDATE< " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + (body == null ? " 404" : ""));
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return fields;
    }

    private void checkUpdate(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(exchange);
        String key = String.valueOf(fields.get("name_app_key"));
        File appFile = new File(data, "apps/" + new File(key + ".properties").getName());
        String json;
        if (!appFile.isFile()) {
            json = "{\"status\":\"ERROR\",\"error_msg\":" + quote("unknown app key " + key) + "}";
        } else {
            Properties app = new Properties();
            InputStream in = new FileInputStream(appFile);
            app.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            in.close();
            int newest = Integer.parseInt(app.getProperty("version_code"));
            int current = Integer.parseInt(fields.get("name_version_code"));
            if (current >= newest) {
                json = "{\"status\":\"OK\",\"need_update\":false}";
            } else {
                json = "{\"status\":\"OK\",\"need_update\":true,\"app_key\":" + quote(key)
                        + ",\"package_name\":" + quote(app.getProperty("package_name"))
                        + ",\"version_code\":" + quote(String.valueOf(newest))
                        + ",\"version_name\":" + quote(app.getProperty("version_name"))
                        + ",\"update_info\":" + quote(app.getProperty("update_info"))
                        + ",\"force_update\":" + Boolean.parseBoolean(app.getProperty("force_update"))
                        + ",\"app_url\":" + quote("http://" + address() + "/files/" + app.getProperty("apk"))
                        + ",\"app_size\":" + quote(new File(data, "files/" + app.getProperty("apk")).length() / 1024 + " KB")
                        + ",\"update_time\":" + quote(app.getProperty("update_time")) + "}";
            }
        }
        send(exchange, json.getBytes(StandardCharsets.UTF_8));
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    /** Runs the replacement server until killed: {@code UpdateServer [dataDir]}. */
    public static void main(String[] args) throws Exception {
        UpdateServer server = new UpdateServer(new File(args.length > 0 ? args[0] : "stubs/servers/standin/update")).start();
        System.out.println("update server on " + server.address());
        Thread.sleep(Long.MAX_VALUE);
    }
}

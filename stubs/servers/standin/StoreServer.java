package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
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
public class StoreServer extends JsonServer {
    private static final int PAGE = 10;

    public StoreServer(File data) throws IOException {
        super("store", data, "store.json");
    }

    public StoreServer start() throws IOException {
        load();
        return this;
    }

    byte[] body(String path, Map<String, String> q) throws IOException {
        if (path.startsWith("/icons/")) {
            return Files.readAllBytes(new File(data, "icon.png").toPath());
        } else if (path.startsWith("/shots/")) {
            return Files.readAllBytes(new File(data, "shot.png").toPath());
        }
        return bytes(answer(path, q));
    }

    JsonElement answer(String path, Map<String, String> q) {
        JsonArray apps = json.getAsJsonArray("apps");
        JsonArray found = new JsonArray();
        if (path.equals("/v1/schemas/type.json")) {
            return data(json.get("categories"));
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

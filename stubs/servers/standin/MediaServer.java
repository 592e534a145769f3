package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/**
 * Replacement for the media server and the live-channel list server, which can't be had. It
 * answers on loopback from the data it holds (media/ beside this file): catalog.json with the top
 * categories, their types, the movies with their sources, and the channel groups; vst.db.gz, the
 * live-channel database; poster.png. Answers are chosen by the request's parameters:
 * - /ex/api/toplist.action: the tops. mvtypes.action: each top's types. channelslist.action: the
 *   channels.
 * - mvtypelist.action?typeid&amp;pageno&amp;pagesize: the movies of the type, from the 1-based
 *   position pageno, at most pagesize.
 * - voicebase.action?mvid: the movie. mvsource.action?mvid&amp;pageno: its sources from pageno,
 *   20 at most.
 * - hotlist.action?topid&amp;pagesize and recommand.action?topid&amp;mvid: the first movies of the
 *   top (without mvid). search.action?topid&amp;keyword: the top's movies whose name holds it.
 * - /list.vst: vst.db.gz. /img/poster.png: the poster. In the catalog, {server} stands for this
 *   server.
 */
public class MediaServer extends JsonServer {
    private static final int SOURCE_PAGE = 20;

    public MediaServer(File data) throws IOException {
        super("media", data, "catalog.json");
    }

    public MediaServer start() throws IOException {
        load();
        return this;
    }

    /** The media server's requests are logged by their action, the last part of the path. */
    @Override
    String logged(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    byte[] body(String path, Map<String, String> q) throws IOException {
        if (path.equals("/list.vst")) {
            return Files.readAllBytes(new File(data, "vst.db.gz").toPath());
        } else if (path.equals("/img/poster.png")) {
            return Files.readAllBytes(new File(data, "poster.png").toPath());
        }
        return bytes(answer(logged(path), q));
    }

    JsonElement answer(String action, Map<String, String> q) {
        JsonArray movies = json.getAsJsonArray("movies");
        if (action.equals("toplist.action")) {
            return list(json.getAsJsonArray("tops"));
        } else if (action.equals("mvtypes.action")) {
            JsonArray maps = new JsonArray();
            for (Map.Entry<String, JsonElement> top : json.getAsJsonObject("types").entrySet()) {
                JsonObject map = new JsonObject();
                map.add(top.getKey(), top.getValue());
                maps.add(map);
            }
            return list(maps);
        } else if (action.equals("mvtypelist.action")) {
            return list(page(select(movies, "typeid", q.get("typeid"), null), q, Integer.parseInt(q.get("pagesize"))));
        } else if (action.equals("voicebase.action")) {
            JsonArray found = select(movies, "mvid", q.get("mvid"), null);
            JsonObject root = new JsonObject();
            JsonObject info = new JsonObject();
            if (found.size() > 0) {
                info.add("info", found.get(0));
            }
            root.add("data", info);
            return root;
        } else if (action.equals("mvsource.action")) {
            JsonArray sources = new JsonArray();
            for (JsonElement movie : select(movies, "mvid", q.get("mvid"), null)) {
                for (JsonElement source : movie.getAsJsonObject().getAsJsonArray("sources")) {
                    JsonObject s = source.getAsJsonObject().deepCopy();
                    s.addProperty("mvid", q.get("mvid"));
                    sources.add(s);
                }
            }
            return list(page(sources, q, SOURCE_PAGE));
        } else if (action.equals("hotlist.action")) {
            return list(first(select(movies, "topid", q.get("topid"), null), Integer.parseInt(q.get("pagesize")), null));
        } else if (action.equals("recommand.action")) {
            return list(first(select(movies, "topid", q.get("topid"), null), 6, q.get("mvid")));
        } else if (action.equals("search.action")) {
            return list(select(movies, "topid", q.get("topid"), q.get("keyword")));
        } else if (action.equals("channelslist.action")) {
            return json.get("channels");
        }
        return null;
    }

    /** The movies whose field equals value, and whose name holds keyword when one is given. */
    private static JsonArray select(JsonArray movies, String field, String value, String keyword) {
        JsonArray out = new JsonArray();
        for (JsonElement e : movies) {
            JsonObject movie = e.getAsJsonObject();
            if (movie.get(field).getAsString().equals(value)
                    && (keyword == null || movie.get("mvname").getAsString().contains(keyword))) {
                out.add(movie);
            }
        }
        return out;
    }

    private static JsonArray page(JsonArray all, Map<String, String> q, int size) {
        JsonArray out = new JsonArray();
        for (int i = Integer.parseInt(q.get("pageno")) - 1; i >= 0 && i < all.size() && out.size() < size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JsonArray first(JsonArray all, int size, String without) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (out.size() < size && !e.getAsJsonObject().get("mvid").getAsString().equals(without)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("list", items);
        JsonObject root = new JsonObject();
        root.add("data", data);
        return root;
    }

    /** Runs the server until killed: {@code MediaServer DATA_DIR}. */
    public static void main(String[] args) throws Exception {
        MediaServer server = new MediaServer(new File(args.length > 0 ? args[0] : "stubs/servers/standin/media")).start();
        System.out.println("media server on " + server.address());
        Thread.sleep(Long.MAX_VALUE);
    }
}

/*
 * Backend replacement, news feed area: the stored items of stubs/data/feed.json, served in pages
 * of page_size. A refresh (refresh=1) moves the caller's start one page further round the stored
 * items, so each pull-to-refresh brings other news first; the caller is told apart by its token.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class FeedApi {

    private final Map<String, Integer> refreshes = new ConcurrentHashMap<>();

    private FeedApi() {
    }

    static void register(BackendServer server) {
        FeedApi api = new FeedApi();
        server.route("/api/feed/list", request -> api.page(server, request));
    }

    /** Page n (from 1): its items and {current_page, has_more}; has_more is 0 on the last page. */
    private JsonObject page(BackendServer server, BackendServer.Request request) throws Exception {
        JsonObject feed = server.data("feed.json").getAsJsonObject();
        JsonArray all = feed.getAsJsonArray("items");
        int size = feed.get("page_size").getAsInt();
        int page = Math.max(1, request.getInt("page", 1));
        String caller = request.token == null ? "" : request.token;
        int start = request.getInt("refresh", 0) == 1
                ? refreshes.merge(caller, 1, Integer::sum) - 1 : refreshes.getOrDefault(caller, 1) - 1;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, all.size()); i++) {
            items.add(all.get((i + start * size) % all.size()));
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("current_page", page);
        pager.addProperty("has_more", page * size < all.size() ? 1 : 0);
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        reply.add("pager", pager);
        return reply;
    }
}

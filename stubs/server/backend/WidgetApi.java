/*
 * Backend replacement, home-screen widget area: the widget's videos, a page of PAGE_SIZE per
 * request (the pages repeat after the last one), and the widget's ads, both from
 * stubs/data/widget.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class WidgetApi {

    static final int PAGE_SIZE = 3;

    private WidgetApi() {
    }

    static void register(BackendServer server) {
        server.route("/api/weather/widget_videos", request -> videos(server, request.getInt("page", 1)));
        server.route("/api/config/app_widget_ad", request -> ads(server));
    }

    private static JsonArray videos(BackendServer server, int page) throws Exception {
        JsonArray all = server.data("widget.json").getAsJsonObject().getAsJsonArray("videos");
        int pages = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int from = Math.floorMod(page - 1, pages) * PAGE_SIZE;
        JsonArray reply = new JsonArray();
        for (int i = from; i < Math.min(from + PAGE_SIZE, all.size()); i++) {
            reply.add(all.get(i));
        }
        return reply;
    }

    private static JsonObject ads(BackendServer server) throws Exception {
        JsonObject reply = new JsonObject();
        reply.add("configs", server.data("widget.json").getAsJsonObject().get("ads"));
        return reply;
    }
}

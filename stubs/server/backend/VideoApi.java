/*
 * Backend replacement, video area: the stored videos of stubs/data/videos.json. The list answers
 * one kind (type video or small), one author's videos (author_id), or the videos related to one
 * (related: the others of its kind), in pages of page_size; the detail answers one video by id.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class VideoApi {

    private VideoApi() {
    }

    static void register(BackendServer server) {
        server.route("/api/video/list", request -> list(server, request));
        server.route("/api/video/detail", request -> find(server.data("videos.json").getAsJsonObject(), request.get("id")));
    }

    private static JsonObject list(BackendServer server, BackendServer.Request request) throws Exception {
        JsonObject data = server.data("videos.json").getAsJsonObject();
        String related = request.get("related");
        String author = request.get("author_id");
        String type = related != null ? find(data, related).get("type").getAsString()
                : request.get("type") == null ? "video" : request.get("type");
        JsonArray matching = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            boolean match = author != null ? author.equals(video.get("author_id").getAsString())
                    : type.equals(video.get("type").getAsString()) && !video.get("id").getAsString().equals(related);
            if (match) matching.add(asItem(video));
        }
        int size = data.get("page_size").getAsInt();
        int page = Math.max(1, request.getInt("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, matching.size()); i++) items.add(matching.get(i));
        JsonObject pager = new JsonObject();
        pager.addProperty("current_page", page);
        pager.addProperty("has_more", page * size < matching.size() ? 1 : 0);
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        reply.add("pager", pager);
        return reply;
    }

    /** The video with this id, as a feed item; an unknown id is error 404. */
    private static JsonObject find(JsonObject data, String id) throws BackendServer.ApiError {
        for (JsonElement element : data.getAsJsonArray("videos")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return asItem(element.getAsJsonObject());
        }
        throw new BackendServer.ApiError(404, "视频不存在");
    }

    private static JsonObject asItem(JsonObject video) {
        video.addProperty("item_type", 0);
        video.addProperty("content_type", 2);
        return video;
    }
}

/*
 * Backend replacement, heartbeat area: what a signed-in user has waiting (unread messages, a
 * task toast, an operation notice), from stubs/data/heart.json. Kept per token in memory: a
 * user's first heartbeat brings what is waiting, later ones only "no new messages". A request
 * without a token is refused with code 401.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class HeartApi {

    private final Set<String> delivered = ConcurrentHashMap.newKeySet();

    private HeartApi() {
    }

    static void register(BackendServer server) {
        HeartApi api = new HeartApi();
        server.route("/api/heart", request -> api.heart(server, request.token));
    }

    private JsonObject heart(BackendServer server, String token) throws Exception {
        if (token == null || token.isEmpty()) {
            throw new BackendServer.ApiError(UserApi.CODE_TOKEN_INVALID, "登录已失效，请重新登录");
        }
        if (delivered.add(token)) {
            return server.data("heart.json").getAsJsonObject();
        }
        JsonObject redSpot = new JsonObject();
        redSpot.addProperty("message", 0);
        JsonObject reply = new JsonObject();
        reply.add("red_spot", redSpot);
        return reply;
    }
}

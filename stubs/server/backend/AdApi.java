/*
 * Backend replacement, ad area: the ad config with the weather ad menus, the plain ads the
 * ad-network stand-ins fetch for the live slots (stubs/data/ads.json), and each user's "no ads" time.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class AdApi {

    static final int CODE_NO_AD = 1001;

    private final BackendServer server;
    /** Per slot, where the next answer starts in the slot's ads (so each request gets the next ones). */
    private final Map<String, AtomicInteger> nextAd = new ConcurrentHashMap<>();
    /** Per token, until when the user's ads are removed (fixed on the first question). */
    private final Map<String, Long> removeAdEnd = new ConcurrentHashMap<>();

    private AdApi(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        AdApi api = new AdApi(server);
        server.route("/api/ad/config", request -> api.config());
        server.route("/api/ad/material", api::material);
        server.route("/api/ad/remove_ad", request -> api.removeAd(request.token));
    }

    private JsonObject config() throws Exception {
        JsonObject data = server.data("ads.json").getAsJsonObject();
        JsonObject reply = new JsonObject();
        reply.add("ad_config", data.get("ad_config"));
        reply.add("weather_ad_menus", data.get("weather_ad_menus"));
        return reply;
    }

    /**
     * count ads (1-10) for a live slot, going round the plain ads of its network (the slot id's
     * prefix: cpc, gdt, pgl); each ad's landing page names the slot. Other slots have no ad.
     */
    private JsonObject material(BackendServer.Request request) throws Exception {
        JsonObject data = server.data("ads.json").getAsJsonObject();
        String slotId = request.get("slot_id");
        if (slotId == null || !data.getAsJsonArray("live_slots").contains(new JsonPrimitive(slotId))) {
            throw new BackendServer.ApiError(CODE_NO_AD, "no ad for slot " + slotId);
        }
        JsonArray all = data.getAsJsonObject("materials").getAsJsonArray(slotId.substring(0, slotId.indexOf('_')));
        int count = Math.max(1, Math.min(10, request.getInt("count", 1)));
        int start = nextAd.computeIfAbsent(slotId, s -> new AtomicInteger()).getAndAdd(count);
        JsonArray ads = new JsonArray();
        for (int i = 0; i < count; i++) {
            int n = (start + i) % all.size();
            JsonObject ad = all.get(n).getAsJsonObject().deepCopy();
            ad.addProperty("click_url", "https://www.example.com/ad/" + slotId + "/" + (n + 1));
            ads.add(ad);
        }
        JsonObject reply = new JsonObject();
        reply.add("ads", ads);
        return reply;
    }

    private JsonObject removeAd(String token) throws Exception {
        long end = 0;
        JsonElement hours = token == null ? null
                : server.data("ads.json").getAsJsonObject().getAsJsonObject("remove_ad_tokens").get(token);
        if (hours != null) {
            end = removeAdEnd.computeIfAbsent(token, t -> System.currentTimeMillis() + hours.getAsLong() * 3600_000L);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("end_time", end);
        return reply;
    }
}

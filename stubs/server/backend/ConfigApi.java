/*
 * Backend replacement, config area: the A/B config, the cold-start config, the dynamic config and
 * the app's web domains, each the stored object of stubs/data/config.json ("ab", "cold_start",
 * "dynamic", "domains"), read anew on each request; and the update check against its "version":
 * the stored release when it is newer than the asking version_code, else no data.
 */
package backend;

import com.google.gson.JsonObject;

final class ConfigApi {

    private ConfigApi() {
    }

    static void register(BackendServer server) {
        server.route("/api/config/ab", request -> server.data("config.json").getAsJsonObject().get("ab"));
        server.route("/api/config/cold_start", request -> {
            JsonObject coldStart = server.data("config.json").getAsJsonObject().getAsJsonObject("cold_start");
            // the coin-robbery animation is a file of this server: its stored address is relative
            JsonObject resources = coldStart.getAsJsonObject("client_resource");
            resources.addProperty("coin_robbery", "http://" + request.host + "/" + resources.get("coin_robbery").getAsString());
            return coldStart;
        });
        server.route("/api/config/dynamic", request -> server.data("config.json").getAsJsonObject().get("dynamic"));
        server.route("/api/config/domains", request -> server.data("config.json").getAsJsonObject().get("domains"));
        server.route("/api/config/version", request -> {
            JsonObject release = server.data("config.json").getAsJsonObject().getAsJsonObject("version");
            return release.get("version").getAsInt() > request.getInt("version_code", 0) ? release : null;
        });
    }
}

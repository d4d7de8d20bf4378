/*
 * Backend replacement, config area: the A/B config, the cold-start config and the dynamic config,
 * each the stored object of stubs/data/config.json ("ab", "cold_start", "dynamic"), read anew on
 * each request.
 */
package backend;

final class ConfigApi {

    private ConfigApi() {
    }

    static void register(BackendServer server) {
        server.route("/api/config/ab", request -> server.data("config.json").getAsJsonObject().get("ab"));
        server.route("/api/config/cold_start", request -> server.data("config.json").getAsJsonObject().get("cold_start"));
        server.route("/api/config/dynamic", request -> server.data("config.json").getAsJsonObject().get("dynamic"));
    }
}

/*
 * Backend replacement, coin-task area: each user's task list, kept in memory per token and begun
 * from stubs/data/tasks.json. Without a token the list is the one a new user sees, and nothing
 * can be changed. Tasks move 1 (to do) → 2 (reward waiting, once progress reaches
 * total_progress) → 3 (done, coins paid); a task's "action" counts that user action as progress.
 * The hour task can be claimed once its hour is up, then waits another hour.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class TaskApi {

    private static final String[] GROUPS = {"green_hand_tasks", "daily_tasks", "award_tasks"};
    private static final long HOUR = 3600;

    private final BackendServer server;
    private final Map<String, JsonObject> byToken = new ConcurrentHashMap<>();
    private final Map<String, Long> hourNextAt = new ConcurrentHashMap<>();

    private TaskApi(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        TaskApi api = new TaskApi(server);
        server.route("/api/task/list", r -> api.view(r.token));
        server.route("/api/task/submit", r -> api.submit(r.token, r.get("task_id")));
        server.route("/api/task/action", r -> api.action(r.token, r.getInt("action", 0)));
        server.route("/api/task/bubble", r -> api.bubble(r.token, r.get("bubble_id")));
        server.route("/api/task/compensate_shown", r -> api.compensateShown(r.token));
    }

    private JsonObject state(String token) throws Exception {
        if (token == null) {
            throw new BackendServer.ApiError(-1, "请先登录");
        }
        JsonObject state = byToken.get(token);
        if (state == null) {
            state = server.data("tasks.json").getAsJsonObject();
            byToken.put(token, state);
        }
        return state;
    }

    /** The user's list (with the hour task's time left), or the new user's list without a token. */
    private synchronized JsonObject view(String token) throws Exception {
        JsonObject state = token == null ? server.data("tasks.json").getAsJsonObject() : state(token);
        JsonObject copy = state.deepCopy();
        long left = Math.max(0, hourNextAt.getOrDefault(String.valueOf(token), 0L) - now());
        for (JsonElement hour : copy.getAsJsonArray("hour_tasks")) {
            hour.getAsJsonObject().addProperty("remain_time", left);
        }
        return copy;
    }

    private synchronized JsonObject submit(String token, String taskId) throws Exception {
        JsonObject state = state(token);
        for (JsonElement hour : state.getAsJsonArray("hour_tasks")) {
            if (hour.getAsJsonObject().get("task_id").getAsString().equals(taskId)) {
                if (hourNextAt.getOrDefault(token, 0L) > now()) {
                    throw new BackendServer.ApiError(-1, "还没到领取时间");
                }
                pay(state, hour.getAsJsonObject().get("coin").getAsInt());
                hourNextAt.put(token, now() + HOUR);
                return view(token);
            }
        }
        JsonObject task = find(state, taskId);
        switch (task.get("status").getAsInt()) {
            case 1:
                advance(task);
                break;
            case 2:
                task.addProperty("status", 3);
                pay(state, task.get("coin").getAsInt());
                break;
            default:
                throw new BackendServer.ApiError(-1, "任务已完成");
        }
        return view(token);
    }

    private synchronized JsonObject action(String token, int action) throws Exception {
        JsonObject state = state(token);
        for (String group : GROUPS) {
            for (JsonElement e : state.getAsJsonArray(group)) {
                JsonObject task = e.getAsJsonObject();
                if (task.has("action") && task.get("action").getAsInt() == action && task.get("status").getAsInt() == 1) {
                    advance(task);
                }
            }
        }
        return view(token);
    }

    private synchronized JsonObject bubble(String token, String bubbleId) throws Exception {
        JsonObject state = state(token);
        for (JsonElement e : state.getAsJsonArray("bubbles")) {
            JsonObject bubble = e.getAsJsonObject();
            if (bubble.get("id").getAsString().equals(bubbleId) && bubble.get("complete").getAsInt() == 0) {
                bubble.addProperty("complete", 1);
                pay(state, bubble.get("coin").getAsInt());
                return view(token);
            }
        }
        throw new BackendServer.ApiError(-1, "没有这个气泡");
    }

    private synchronized JsonObject compensateShown(String token) throws Exception {
        JsonObject state = state(token);
        if (state.has("coin_compensate")) {
            state.getAsJsonObject("coin_compensate").addProperty("show", 1);
        }
        return view(token);
    }

    private static JsonObject find(JsonObject state, String taskId) throws BackendServer.ApiError {
        for (String group : GROUPS) {
            JsonArray tasks = state.getAsJsonArray(group);
            for (JsonElement e : tasks) {
                if (e.getAsJsonObject().get("task_id").getAsString().equals(taskId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new BackendServer.ApiError(-1, "没有这个任务");
    }

    /** One step of progress; the reward waits once the progress is complete. */
    private static void advance(JsonObject task) {
        int total = task.has("total_progress") ? Math.max(1, task.get("total_progress").getAsInt()) : 1;
        int progress = Math.min(total, task.get("progress").getAsInt() + 1);
        task.addProperty("progress", progress);
        if (progress >= total) {
            task.addProperty("status", 2);
        }
    }

    private static void pay(JsonObject state, int coin) {
        JsonObject myCoin = state.getAsJsonObject("my_coin");
        myCoin.addProperty("coins", myCoin.get("coins").getAsInt() + coin);
        myCoin.addProperty("daily_coins", myCoin.get("daily_coins").getAsInt() + coin);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}

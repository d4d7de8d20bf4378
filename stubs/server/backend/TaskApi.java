/*
 * Backend replacement, coin area: the task center's list (tasks, check-in, hour task, bubbles,
 * coins), moving tasks on, the daily check-in and its ad-doubled extra coins, coin bubbles, and
 * withdrawing coins. The offer comes from stubs/data/tasks.json; each user's coins, check-in days
 * and task progress are kept in memory per token (daily ones start anew each day). Tasks move
 * 1 (to do) → 2 (reward waiting, once progress reaches total_progress) → 3 (done, coins paid); a
 * task with an interval starts a new round after it instead. The calls that move tasks answer
 * with the user's fresh list. Without a token the list is the logged-out view and nothing can be
 * changed (code 401).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the coin and task routes, each resolving the caller through user(), which also clears a
 * user's daily fields the first time it is called on a new day. Every UserState is guarded by
 * locking on the object itself, and the offer is reread from tasks.json on every call, so edits to
 * it show on the next request. Task progress lives in a four-int array per task id, created lazily
 * by submit, action or withdraw, and list() merges these arrays into copies of the offered tasks.
 * Calls that change state answer with list(user), except the two check-in calls and withdraw,
 * which answer with the coins paid (or the cash) and the new balance.
 */
final class TaskApi {

    static final int CODE_NOT_LOGGED_IN = 401;
    static final int CODE_REFUSED = 1001;
    private static final int STATUS_TODO = 1;
    private static final int STATUS_CLAIMABLE = 2;
    private static final int STATUS_DONE = 3;
    private static final int GROUP_NEWBIE = 1;
    private static final int GROUP_DAILY = 2;

    /** One user's coins and progress. */
    private static final class UserState {
        /**
         * Fixed when the token's first request creates the state; the newbie countdown and every
         * available_after_days gate are measured from this day.
         */
        final LocalDate created = LocalDate.now();
        /**
         * The day the daily fields were last reset; user() compares it with today.
         */
        LocalDate day = LocalDate.now();
        int coins;
        /**
         * Reset by user() each new day, while coins carries over; withdraw lowers only coins.
         */
        int dailyCoins;
        /** Task id → {progress, status, group, paid at (epoch seconds) of a repeating task}. */
        final Map<String, int[]> tasks = new HashMap<>();
        /**
         * Streak length as of the last check-in; read only through streak(), which treats it as 0
         * once a day was skipped.
         */
        int checkInDays;
        LocalDate lastCheckIn;
        /**
         * How many ad-doubled extras were taken for today's check-in; reset by a new check-in and
         * by the day change.
         */
        int extraProgress;
        /**
         * Epoch milliseconds of the last hour-task claim, 0 meaning never; task cooldowns, unlike
         * this, use epoch seconds.
         */
        long hourLastClaim;
        int hourClaims;
        /**
         * Bubble ids collected today; cleared on the day change, so each bubble pays at most once
         * a day.
         */
        final Set<String> bubbles = new HashSet<>();
        /**
         * Never reset, so the compensation pays once per token.
         */
        boolean compensateShown;
    }

    private final BackendServer server;
    /**
     * The map is concurrent, but a UserState's fields are only guarded by synchronizing on that
     * UserState.
     */
    private final Map<String, UserState> users = new ConcurrentHashMap<>();

    private TaskApi(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        TaskApi api = new TaskApi(server);
        // Without a token the list gets a null user and shows the logged-out view instead of
        // failing with 401; every other route except withdraw/skus goes through user() and so
        // needs a token.
        server.route("/api/task/list", r -> api.list(r.token == null ? null : api.user(r)));
        server.route("/api/task/submit", r -> api.submit(api.user(r), r.get("task_id")));
        server.route("/api/task/action", r -> api.action(api.user(r), r.getInt("action", 0)));
        server.route("/api/task/bubble", r -> api.bubble(api.user(r), r.get("bubble_id")));
        server.route("/api/task/compensate_shown", r -> api.compensateShown(api.user(r)));
        server.route("/api/task/checkin", r -> api.checkIn(api.user(r)));
        server.route("/api/task/checkin_extra", r -> api.checkInExtra(api.user(r)));
        server.route("/api/withdraw/skus", r -> api.offer().get("withdraw_skus"));
        server.route("/api/withdraw/apply", r -> api.withdraw(api.user(r), r.getInt("act_id", 0)));
    }

    private JsonObject offer() throws java.io.IOException {
        return server.data("tasks.json").getAsJsonObject();
    }

    /** The state of the request's user, started anew when the day changed. */
    private UserState user(BackendServer.Request request) throws BackendServer.ApiError {
        // An empty token is refused like a missing one.
        if (request.token == null || request.token.isEmpty()) {
            throw new BackendServer.ApiError(CODE_NOT_LOGGED_IN, "请先登录");
        }
        // computeIfAbsent gives one state per token, so concurrent first requests share the same
        // object before the reset below locks it.
        UserState user = users.computeIfAbsent(request.token, t -> new UserState());
        synchronized (user) {
            LocalDate today = LocalDate.now();
            if (!today.equals(user.day)) {
                user.day = today;
                user.dailyCoins = 0;
                user.hourClaims = 0;
                user.extraProgress = 0;
                user.bubbles.clear();
                // Only entries whose stored group is daily are dropped, so those tasks read as
                // progress 0 and to do again; newbie and award progress, coins and the check-in
                // streak survive the day change.
                user.tasks.values().removeIf(state -> state[2] == GROUP_DAILY);
            }
        }
        return user;
    }

    /**
     * Linear search of the offered tasks; an unknown id fails with CODE_REFUSED before any state
     * is created for it.
     */
    private JsonObject task(String taskId) throws Exception {
        for (JsonElement e : offer().getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("task_id").getAsString().equals(taskId)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError(CODE_REFUSED, "没有这个任务");
    }

    /**
     * A missing key reads as 0, so a task without interval does not repeat, one without group
     * lands in the award list, and a missing coin pays nothing.
     */
    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    /**
     * Midnight at the start of the given day in the server's time zone, as epoch seconds.
     */
    private static long epochSecond(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * Every payout raises both the balance and today's total.
     */
    private static void earn(UserState user, int coin) {
        user.coins += coin;
        user.dailyCoins += coin;
    }

    /**
     * With a null user, every task shows progress 0, status to do and no cooldown, and the newbie
     * countdown, compensation and available_at fields are left out while coins read 0.
     */
    private Map<String, Object> list(UserState user) throws Exception {
        JsonObject offer = offer();
        Map<String, Object> model = new LinkedHashMap<>();
        List<Object> award = new ArrayList<>();
        List<Object> newbie = new ArrayList<>();
        List<Object> daily = new ArrayList<>();
        for (JsonElement e : offer.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            int group = num(task, "group");
            int[] state = user == null ? null : user.tasks.get(task.get("task_id").getAsString());
            task.addProperty("progress", state == null ? 0 : state[0]);
            task.addProperty("status", state == null ? STATUS_TODO : state[1]);
            task.addProperty("cd", cooldown(task, state));
            if (task.has("available_after_days") && user != null) {
                task.addProperty("available_at", epochSecond(user.created.plusDays(num(task, "available_after_days"))));
            }
            (group == GROUP_NEWBIE ? newbie : group == GROUP_DAILY ? daily : award).add(task);
        }
        model.put("award_tasks", award);
        model.put("green_hand_tasks", newbie);
        model.put("daily_tasks", daily);
        model.put("task_group_names", offer.get("task_group_names"));
        if (user != null) {
            // Seconds until midnight starting day created + newbie_days, never below 0; with
            // newbie_days 7 and a state created today, the countdown ends at midnight seven days
            // on.
            long left = epochSecond(user.created.plusDays(num(offer, "newbie_days"))) - System.currentTimeMillis() / 1000L;
            model.put("newbie_remain_time", Map.of("newbie_remain_type", 1, "newbie_remain_time", Math.max(0, left),
                    "duration_in_days", num(offer, "newbie_days")));
            if (!user.compensateShown) {
                model.put("coin_compensate", offer.get("coin_compensate"));
            }
        }
        // A null user is safe here: checkedToday is then false, so checkInView never reads
        // user.extraProgress.
        Map<String, Object> checkin = checkInView(user, offer.getAsJsonObject("checkin"));
        model.put("checkin", checkin);
        model.put("ad_menus", offer.get("ad_menus"));
        model.put("hour_tasks", List.of(hourTask(user, offer.getAsJsonObject("hour_task"))));
        List<Object> bubbles = new ArrayList<>();
        for (JsonElement e : offer.getAsJsonArray("bubbles")) {
            JsonObject bubble = e.getAsJsonObject().deepCopy();
            bubble.addProperty("complete", user != null && user.bubbles.contains(bubble.get("id").getAsString()) ? 1 : 0);
            bubbles.add(bubble);
        }
        model.put("bubbles", bubbles);
        model.put("my_coin", Map.of("coins", user == null ? 0 : user.coins, "daily_coins", user == null ? 0 : user.dailyCoins));
        // Takes the coin of the check-in slot after today's, without its coin_bonus.
        model.put("tomorrow_profit", Map.of("coin", checkin.get("tomorrow_coin")));
        model.put("vip_status", num(offer, "vip_status"));
        model.put("coin_robbery", offer.get("coin_robbery"));
        model.put("ka_withdraw_guide", offer.get("ka_withdraw_guide"));
        return model;
    }

    /** The compensation notice was shown: its coins are paid, once. */
    private Map<String, Object> compensateShown(UserState user) throws Exception {
        synchronized (user) {
            if (!user.compensateShown) {
                user.compensateShown = true;
                earn(user, num(offer().getAsJsonObject("coin_compensate"), "coin"));
            }
            return list(user);
        }
    }

    /** Days checked in a row, counting today's or yesterday's check-in (0 once a day was missed). */
    private static int streak(UserState user) {
        // A check-in yesterday or today keeps the streak; with the last one two days ago the
        // streak reads 0 and the next check-in starts again at the first slot.
        if (user == null || user.lastCheckIn == null || user.lastCheckIn.isBefore(LocalDate.now().minusDays(1))) {
            return 0;
        }
        return user.checkInDays;
    }

    private static boolean checkedToday(UserState user) {
        return user != null && LocalDate.now().equals(user.lastCheckIn);
    }

    private static Map<String, Object> checkInView(UserState user, JsonObject checkin) {
        JsonArray days = checkin.getAsJsonArray("days");
        boolean today = checkedToday(user);
        int done = streak(user);
        // Index of today's slot in the repeating days; with 7 days and a streak of 3 ended
        // yesterday, position is 3, and after checking in today checkInDays is 4 and position
        // stays 3. A check-in today always makes done at least 1, so this is never negative.
        int position = (today ? done - 1 : done) % days.size();
        List<Object> dayList = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            JsonObject day = days.get(i).getAsJsonObject().deepCopy();
            day.addProperty("day", i + 1);
            // Slots before today's, and today's once checked in, read 2; today's unchecked slot
            // reads 1; later ones 0. After a full cycle the position wraps to 0 and the earlier
            // slots read 0 again.
            day.addProperty("status", i < position || i == position && today ? 2 : i == position ? 1 : 0);
            day.addProperty("progress", i == position && today ? user.extraProgress : 0);
            dayList.add(day);
        }
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", checkin.get("id").getAsInt());
        view.put("consecutive_days", done);
        view.put("today_position", position);
        view.put("today_check", today ? 1 : 0);
        // With position 6 of 7 days this wraps to the first slot.
        view.put("tomorrow_coin", num(days.get((position + 1) % days.size()).getAsJsonObject(), "coin"));
        view.put("day_list", dayList);
        return view;
    }

    private static Map<String, Object> hourTask(UserState user, JsonObject hour) {
        Map<String, Object> task = new LinkedHashMap<>();
        // Once today's claims reach times, a fixed id replaces the offered task_id and finished
        // reads 1.
        boolean finished = user != null && user.hourClaims >= num(hour, "times");
        task.put("task_id", finished ? "7010" : hour.get("task_id").getAsString());
        task.put("coin", num(hour, "coin"));
        task.put("award_type", num(hour, "award_type"));
        task.put("award_extra_coin", num(hour, "award_extra_coin"));
        task.put("award_extra_txt", hour.get("award_extra_txt").getAsString());
        task.put("remain_time", hourRemain(user, hour));
        task.put("finished", finished ? 1 : 0);
        return task;
    }

    private static long hourRemain(UserState user, JsonObject hour) {
        if (user == null || user.hourLastClaim == 0) {
            return 0;
        }
        // hourLastClaim is in milliseconds and interval in seconds; with interval 3600 and a claim
        // 1000 s ago this gives 2600, and an unclaimed hour gives 0.
        return Math.max(0, (user.hourLastClaim + num(hour, "interval") * 1000L - System.currentTimeMillis()) / 1000L);
    }

    /** Seconds until a repeating task's next round may start. */
    private static long cooldown(JsonObject task, int[] state) {
        // state[3] holds the epoch second the last round was paid, 0 if never; a task paid at
        // second 1000 with interval 600 has 100 left at second 1500.
        if (state == null || state[3] == 0) {
            return 0;
        }
        return Math.max(0, state[3] + num(task, "interval") - System.currentTimeMillis() / 1000L);
    }

    /**
     * Moves the task on one step: a to-do task gains progress (its reward waits once complete), a
     * waiting reward is paid. The hour task is paid once its hour is up.
     */
    private Map<String, Object> submit(UserState user, String taskId) throws Exception {
        JsonObject hour = offer().getAsJsonObject("hour_task");
        synchronized (user) {
            if (hour.get("task_id").getAsString().equals(taskId)) {
                // A first claim passes, since hourRemain is 0 while hourLastClaim is 0.
                if (user.hourClaims >= num(hour, "times") || hourRemain(user, hour) > 0) {
                    throw new BackendServer.ApiError(CODE_REFUSED, "还没到领取时间");
                }
                user.hourLastClaim = System.currentTimeMillis();
                user.hourClaims++;
                earn(user, num(hour, "coin"));
                return list(user);
            }
            JsonObject task = task(taskId);
            // The group is copied into the state so the day change can find daily tasks without
            // reading the offer.
            int[] state = user.tasks.computeIfAbsent(taskId, id -> new int[]{0, STATUS_TODO, num(task, "group"), 0});
            // A waiting reward is paid before any cooldown or day check; a repeating task then
            // returns to to do at progress 0, stamped with the paid second that starts its
            // cooldown.
            if (state[1] == STATUS_CLAIMABLE) {
                earn(user, num(task, "coin"));
                if (num(task, "interval") > 0) {
                    state[0] = 0;
                    state[1] = STATUS_TODO;
                    state[3] = (int) (System.currentTimeMillis() / 1000L);
                } else {
                    state[1] = STATUS_DONE;
                }
                return list(user);
            }
            // Reached only by done tasks, since claimable ones returned above.
            if (state[1] != STATUS_TODO) {
                throw new BackendServer.ApiError(CODE_REFUSED, "任务已完成");
            }
            if (cooldown(task, state) > 0) {
                throw new BackendServer.ApiError(CODE_REFUSED, "休息一下，稍后再来");
            }
            if (task.has("available_after_days") && LocalDate.now().isBefore(user.created.plusDays(num(task, "available_after_days")))) {
                throw new BackendServer.ApiError(CODE_REFUSED, "明日可领取");
            }
            advance(task, state);
            return list(user);
        }
    }

    /**
     * A missing or zero total_progress counts as 1, so one step makes the reward claimable; with
     * total_progress 3 the third step does.
     */
    private static void advance(JsonObject task, int[] state) {
        state[0]++;
        if (state[0] >= Math.max(1, num(task, "total_progress"))) {
            state[1] = STATUS_CLAIMABLE;
        }
    }

    /** A user action (4: the app came to the front) moves on the to-do tasks counting it. */
    private Map<String, Object> action(UserState user, int action) throws Exception {
        synchronized (user) {
            for (JsonElement e : offer().getAsJsonArray("tasks")) {
                JsonObject task = e.getAsJsonObject();
                // Tasks without an action field read as 0, so the action != 0 check keeps them
                // from moving on a request that sends no action.
                if (num(task, "action") == action && action != 0) {
                    int[] state = user.tasks.computeIfAbsent(task.get("task_id").getAsString(),
                            id -> new int[]{0, STATUS_TODO, num(task, "group"), 0});
                    // Only to-do tasks move; unlike submit, no cooldown or waiting-day check
                    // applies here.
                    if (state[1] == STATUS_TODO) {
                        advance(task, state);
                    }
                }
            }
            return list(user);
        }
    }

    private Map<String, Object> bubble(UserState user, String bubbleId) throws Exception {
        for (JsonElement e : offer().getAsJsonArray("bubbles")) {
            JsonObject bubble = e.getAsJsonObject();
            if (bubble.get("id").getAsString().equals(bubbleId)) {
                synchronized (user) {
                    // add returns false for an id already collected today, which is refused
                    // without paying.
                    if (!user.bubbles.add(bubbleId)) {
                        throw new BackendServer.ApiError(CODE_REFUSED, "金币已领取");
                    }
                    earn(user, num(bubble, "coin"));
                    return list(user);
                }
            }
        }
        // Reached when no offered bubble has this id, a null id included.
        throw new BackendServer.ApiError(CODE_REFUSED, "没有这个气泡");
    }

    /** Today's check-in: pays the day's coins (and bonus); a second one the same day is refused. */
    private Map<String, Object> checkIn(UserState user) throws Exception {
        JsonArray days = offer().getAsJsonObject("checkin").getAsJsonArray("days");
        synchronized (user) {
            if (checkedToday(user)) {
                throw new BackendServer.ApiError(CODE_REFUSED, "今天已经签到过了");
            }
            // Slot index is the current streak modulo the days; a streak of 0 (first check-in or
            // after a skipped day) gives slot 0 and checkInDays 1, and a streak of 7 over 7 days
            // wraps back to slot 0 with checkInDays 8.
            JsonObject day = days.get(streak(user) % days.size()).getAsJsonObject();
            user.checkInDays = streak(user) + 1;
            user.lastCheckIn = LocalDate.now();
            user.extraProgress = 0;
            // The check-in pays the slot's coin plus its coin_bonus in one payment.
            int coin = num(day, "coin") + num(day, "coin_bonus");
            earn(user, coin);
            return Map.of("coin", coin, "coins", user.coins);
        }
    }

    /** The ad-doubled coins of today's check-in: the first time extra_coin, then second_extra_coin. */
    private Map<String, Object> checkInExtra(UserState user) throws Exception {
        JsonArray days = offer().getAsJsonObject("checkin").getAsJsonArray("days");
        synchronized (user) {
            if (!checkedToday(user)) {
                throw new BackendServer.ApiError(CODE_REFUSED, "请先签到");
            }
            // The slot that today's check-in used, since checkInDays was set to the new streak
            // then.
            JsonObject day = days.get((user.checkInDays - 1) % days.size()).getAsJsonObject();
            // total_progress caps today's extras: with 2 the first pays extra_coin, the second
            // second_extra_coin, and a third is refused; a missing total_progress refuses every
            // extra.
            if (user.extraProgress >= num(day, "total_progress")) {
                throw new BackendServer.ApiError(CODE_REFUSED, "今天的翻倍金币已领完");
            }
            int coin = num(day, user.extraProgress == 0 ? "extra_coin" : "second_extra_coin");
            user.extraProgress++;
            earn(user, coin);
            return Map.of("coin", coin, "coins", user.coins);
        }
    }

    /**
     * Turns coins into cash for one withdraw option, when the balance covers it; the first-withdraw
     * task's reward becomes claimable.
     */
    private Map<String, Object> withdraw(UserState user, int actId) throws Exception {
        JsonObject offer = offer();
        for (JsonElement e : offer.getAsJsonArray("withdraw_skus")) {
            JsonObject sku = e.getAsJsonObject();
            // act_id defaults to 0 when the request does not send a number, so only an option with
            // act_id 0 would match then.
            if (num(sku, "act_id") == actId) {
                synchronized (user) {
                    if (user.coins < num(sku, "coin")) {
                        throw new BackendServer.ApiError(CODE_REFUSED, "金币不足");
                    }
                    user.coins -= num(sku, "coin");
                    // A user without this task's state gets it as a newbie task; only a to-do
                    // state becomes claimable, so a reward already waiting or paid is left as it
                    // is.
                    int[] task = user.tasks.computeIfAbsent(offer.get("withdraw_task_id").getAsString(),
                            id -> new int[]{0, STATUS_TODO, GROUP_NEWBIE, 0});
                    if (task[1] == STATUS_TODO) {
                        task[0] = 1;
                        task[1] = STATUS_CLAIMABLE;
                    }
                    return Map.of("cash", sku.get("cash").getAsString(), "coins", user.coins);
                }
            }
        }
        // Reached when no withdraw option has the asked act_id.
        throw new BackendServer.ApiError(CODE_REFUSED, "没有这个提现档位");
    }
}

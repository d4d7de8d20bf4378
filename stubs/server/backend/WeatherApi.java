/*
 * Backend replacement, weather area: the forecast of a district code from stubs/data/weather.json.
 * The stored entries give days and hours as offsets ("day": 0 is today, "hour": 0 the current
 * hour, also for the alerts in force); each reply turns them into the dates and times of the
 * request's moment. The followed cities' summary answers many comma-separated codes at once,
 * leaving out the unknown ones. Also the weather video of the day (stubs/data/weather_video.json).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class WeatherApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter VIDEO_DAY = DateTimeFormatter.ofPattern("M月d日");

    private WeatherApi() {
    }

    static void register(BackendServer server) {
        server.route("/api/weather", request -> {
            JsonObject weather = forecast(server, request.get("district_code"));
            return Collections.singletonMap("weather", weather);
        });
        server.route("/api/weather/concerned", request -> {
            JsonObject all = server.data("weather.json").getAsJsonObject();
            Map<String, JsonObject> summaries = new LinkedHashMap<>();
            String codes = request.get("district_codes");
            for (String code : codes == null ? new String[0] : codes.split(",")) {
                if (all.has(code)) summaries.put(code, summary(all.getAsJsonObject(code)));
            }
            return summaries;
        });
        server.route("/api/weather/video", request -> {
            JsonObject video = server.data("weather_video.json").getAsJsonObject();
            video.addProperty("date", LocalDate.now().format(VIDEO_DAY));
            return video;
        });
    }

    /** The dated forecast of one district, or null when the code is unknown. */
    static JsonObject forecast(BackendServer server, String code) throws Exception {
        JsonElement stored = code == null ? null : server.data("weather.json").getAsJsonObject().get(code);
        if (stored == null) return null;
        JsonObject weather = stored.getAsJsonObject();
        LocalDate today = LocalDate.now();
        LocalDateTime hour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
        for (String list : new String[]{"weather_daily", "air_daily", "geo_sun", "chinese_calendar"}) {
            datedDays(weather.getAsJsonArray(list), today);
        }
        for (String list : new String[]{"weather_hourly", "air_hourly"}) {
            for (JsonElement e : weather.getAsJsonArray(list)) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("time", hour.plusHours(item.remove("hour").getAsInt()).format(HOUR));
            }
        }
        weather.getAsJsonObject("air_now").addProperty("last_update", hour.format(HOUR));
        JsonArray alarms = weather.getAsJsonObject("weather_now").getAsJsonArray("alarms");
        if (alarms != null) {
            for (JsonElement e : alarms) {
                JsonObject alarm = e.getAsJsonObject();
                alarm.addProperty("pub_date", hour.plusHours(alarm.remove("hour").getAsInt()).format(HOUR));
            }
        }
        return weather;
    }

    /** Now's weather and today's range of one stored forecast. */
    private static JsonObject summary(JsonObject stored) {
        JsonObject now = stored.getAsJsonObject("weather_now");
        JsonObject summary = new JsonObject();
        summary.add("text", now.get("text"));
        summary.add("temperature", now.get("temperature"));
        for (JsonElement e : stored.getAsJsonArray("weather_daily")) {
            JsonObject day = e.getAsJsonObject();
            if (day.get("day").getAsInt() == 0) {
                summary.add("high", day.get("high"));
                summary.add("low", day.get("low"));
            }
        }
        return summary;
    }

    private static void datedDays(JsonArray days, LocalDate today) {
        for (JsonElement e : days) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("date", today.plusDays(item.remove("day").getAsInt()).format(DAY));
        }
    }
}

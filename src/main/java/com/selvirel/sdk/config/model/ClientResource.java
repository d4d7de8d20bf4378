/*
 * Carries string resources that Gson fills by reflection from the cold-start JSON; nothing in the
 * class assigns a field, so each value comes only from that reply. Every getter turns a null field
 * into "" so callers can use the result without a null check. An empty string the server sent is
 * passed through unchanged. getCoinRobbery is the one getter that rewrites its value: it prefixes
 * a scheme-less path with QHttp's base URL, read on each call.
 */
package com.selvirel.sdk.config.model;

import com.google.gson.annotations.SerializedName;
import com.selvirel.sdk.http.QHttp;

/**
 * Images and texts the server hands the client at cold start: one weather background per
 * weather kind (and one for the night), the task center's images and Lottie animations, and the
 * login dialog's titles. A missing key reads as "".
 */
public class ClientResource {

    /**
     * Each weather background field maps one-to-one to its weather_bg_* key; a key missing from
     * the reply leaves the field null until its getter substitutes "".
     */
    @SerializedName("weather_bg_day_sunny")
    private String weatherBgDaySunny;
    @SerializedName("weather_bg_day_cloudy")
    private String weatherBgDayCloudy;
    @SerializedName("weather_bg_day_overcast")
    private String weatherBgDayOvercast;
    @SerializedName("weather_bg_shower")
    private String weatherBgShower;
    @SerializedName("weather_bg_thunder_shower")
    private String weatherBgThunderShower;
    /**
     * The key and the field keep the same spelling, so a rename on either side breaks the match
     * and the getter falls back to "".
     */
    @SerializedName("weather_bg_thunder_shower_with_hall")
    private String weatherBgThunderShowerWithHall;
    @SerializedName("weather_bg_light_rain")
    private String weatherBgLightRain;
    @SerializedName("weather_bg_moderate_rain")
    private String weatherBgModerateRain;
    @SerializedName("weather_bg_heavy_rain")
    private String weatherBgHeavyRain;
    @SerializedName("weather_bg_storm")
    private String weatherBgStorm;
    @SerializedName("weather_bg_heavy_storm")
    private String weatherBgHeavyStorm;
    @SerializedName("weather_bg_severe_storm")
    private String weatherBgSevereStorm;
    @SerializedName("weather_bg_ice_rain")
    private String weatherBgIceRain;
    @SerializedName("weather_bg_sleet")
    private String weatherBgSleet;
    @SerializedName("weather_bg_snow_flurry")
    private String weatherBgSnowFlurry;
    @SerializedName("weather_bg_light_snow")
    private String weatherBgLightSnow;
    @SerializedName("weather_bg_moderate_snow")
    private String weatherBgModerateSnow;
    @SerializedName("weather_bg_heavy_snow")
    private String weatherBgHeavySnow;
    @SerializedName("weather_bg_snow_storm")
    private String weatherBgSnowStorm;
    @SerializedName("weather_bg_dust")
    private String weatherBgDust;
    @SerializedName("weather_bg_sand")
    private String weatherBgSand;
    @SerializedName("weather_bg_duststorm")
    private String weatherBgDuststorm;
    @SerializedName("weather_bg_sandstorm")
    private String weatherBgSandstorm;
    @SerializedName("weather_bg_foggy")
    private String weatherBgFoggy;
    @SerializedName("weather_bg_haze")
    private String weatherBgHaze;
    @SerializedName("weather_bg_windy")
    private String weatherBgWindy;
    @SerializedName("weather_bg_blustery")
    private String weatherBgBlustery;
    @SerializedName("weather_bg_hurricane")
    private String weatherBgHurricane;
    @SerializedName("weather_bg_tropical_storm")
    private String weatherBgTropicalStorm;
    @SerializedName("weather_bg_tornado")
    private String weatherBgTornado;
    /**
     * This key is not tied to a weather kind; any choice between it and a day background is made
     * outside this class, which only stores both.
     */
    @SerializedName("weather_bg_night")
    private String weatherBgNight;
    /**
     * These image and Lottie fields hold address strings. Only coin_robbery is resolved against
     * the server's base URL here; the rest are handed back exactly as received.
     */
    @SerializedName("red_bubble_count_down")
    private String redBubbleCountDown;
    @SerializedName("red_bubble_open")
    private String redBubbleOpen;
    @SerializedName("coin_task_tab_guide")
    private String coinTaskTabGuide;
    @SerializedName("task_top_bg")
    private String taskTopBg;
    @SerializedName("icon_header_vip")
    private String iconHeaderVip;
    @SerializedName("icon_header_vip_disable")
    private String iconHeaderVipDisable;
    @SerializedName("coin_robbery")
    private String coinRobbery;
    /**
     * These two login titles are plain display texts, not addresses, so no URL handling applies to
     * them.
     */
    @SerializedName("str_login_title_withdraw_in_guest_model")
    private String strLoginTitleWithdrawInGuestModel;
    @SerializedName("str_login_title_default")
    private String strLoginTitleDefault;

    public String getWeatherBgDaySunny() {
        // For example, a reply without weather_bg_day_sunny returns "", and a reply with
        // "weather_bg_day_sunny": "" also returns "". Callers that need to tell "no image" apart
        // must therefore test for emptiness, not null.
        return weatherBgDaySunny == null ? "" : weatherBgDaySunny;
    }

    public String getWeatherBgDayCloudy() {
        return weatherBgDayCloudy == null ? "" : weatherBgDayCloudy;
    }

    public String getWeatherBgDayOvercast() {
        return weatherBgDayOvercast == null ? "" : weatherBgDayOvercast;
    }

    public String getWeatherBgShower() {
        return weatherBgShower == null ? "" : weatherBgShower;
    }

    public String getWeatherBgThunderShower() {
        return weatherBgThunderShower == null ? "" : weatherBgThunderShower;
    }

    public String getWeatherBgThunderShowerWithHall() {
        return weatherBgThunderShowerWithHall == null ? "" : weatherBgThunderShowerWithHall;
    }

    public String getWeatherBgLightRain() {
        return weatherBgLightRain == null ? "" : weatherBgLightRain;
    }

    public String getWeatherBgModerateRain() {
        return weatherBgModerateRain == null ? "" : weatherBgModerateRain;
    }

    public String getWeatherBgHeavyRain() {
        return weatherBgHeavyRain == null ? "" : weatherBgHeavyRain;
    }

    public String getWeatherBgStorm() {
        return weatherBgStorm == null ? "" : weatherBgStorm;
    }

    public String getWeatherBgHeavyStorm() {
        return weatherBgHeavyStorm == null ? "" : weatherBgHeavyStorm;
    }

    public String getWeatherBgSevereStorm() {
        return weatherBgSevereStorm == null ? "" : weatherBgSevereStorm;
    }

    public String getWeatherBgIceRain() {
        return weatherBgIceRain == null ? "" : weatherBgIceRain;
    }

    public String getWeatherBgSleet() {
        return weatherBgSleet == null ? "" : weatherBgSleet;
    }

    public String getWeatherBgSnowFlurry() {
        return weatherBgSnowFlurry == null ? "" : weatherBgSnowFlurry;
    }

    public String getWeatherBgLightSnow() {
        return weatherBgLightSnow == null ? "" : weatherBgLightSnow;
    }

    public String getWeatherBgModerateSnow() {
        return weatherBgModerateSnow == null ? "" : weatherBgModerateSnow;
    }

    public String getWeatherBgHeavySnow() {
        return weatherBgHeavySnow == null ? "" : weatherBgHeavySnow;
    }

    public String getWeatherBgSnowStorm() {
        return weatherBgSnowStorm == null ? "" : weatherBgSnowStorm;
    }

    public String getWeatherBgDust() {
        return weatherBgDust == null ? "" : weatherBgDust;
    }

    public String getWeatherBgSand() {
        return weatherBgSand == null ? "" : weatherBgSand;
    }

    public String getWeatherBgDuststorm() {
        return weatherBgDuststorm == null ? "" : weatherBgDuststorm;
    }

    public String getWeatherBgSandstorm() {
        return weatherBgSandstorm == null ? "" : weatherBgSandstorm;
    }

    public String getWeatherBgFoggy() {
        return weatherBgFoggy == null ? "" : weatherBgFoggy;
    }

    public String getWeatherBgHaze() {
        return weatherBgHaze == null ? "" : weatherBgHaze;
    }

    public String getWeatherBgWindy() {
        return weatherBgWindy == null ? "" : weatherBgWindy;
    }

    public String getWeatherBgBlustery() {
        return weatherBgBlustery == null ? "" : weatherBgBlustery;
    }

    public String getWeatherBgHurricane() {
        return weatherBgHurricane == null ? "" : weatherBgHurricane;
    }

    public String getWeatherBgTropicalStorm() {
        return weatherBgTropicalStorm == null ? "" : weatherBgTropicalStorm;
    }

    public String getWeatherBgTornado() {
        return weatherBgTornado == null ? "" : weatherBgTornado;
    }

    public String getWeatherBgNight() {
        // Same null-to-"" rule as every day background above.
        return weatherBgNight == null ? "" : weatherBgNight;
    }

    /** Lottie of the task tab's red bubble while its countdown runs. */
    public String getRedBubbleCountDown() {
        // Passed through as received; a relative path is not resolved here, unlike coinRobbery.
        return redBubbleCountDown == null ? "" : redBubbleCountDown;
    }

    /** Lottie of the task tab's red bubble once it can be opened. */
    public String getRedBubbleOpen() {
        return redBubbleOpen == null ? "" : redBubbleOpen;
    }

    /** Lottie of the task tab's coin-task guide bubble. */
    public String getCoinTaskTabGuide() {
        return coinTaskTabGuide == null ? "" : coinTaskTabGuide;
    }

    /** Background image of the task center's header. */
    public String getTaskTopBg() {
        // Returns "" when the key is absent, so a caller loading it gets an empty address rather
        // than null.
        return taskTopBg == null ? "" : taskTopBg;
    }

    /** VIP badge on the avatar. */
    public String getIconHeaderVip() {
        return iconHeaderVip == null ? "" : iconHeaderVip;
    }

    /** VIP badge on the avatar while the VIP status is lapsed. */
    public String getIconHeaderVipDisable() {
        return iconHeaderVipDisable == null ? "" : iconHeaderVipDisable;
    }

    /** Lottie of the coin-robbery entry; an address without a scheme is on the app's server. */
    public String getCoinRobbery() {
        // The null test comes first so that isEmpty and contains never run on null. Any value
        // holding "://" counts as already absolute and is kept whatever its scheme.
        if (coinRobbery == null || coinRobbery.isEmpty() || coinRobbery.contains("://")) {
            // Here coinRobbery is null (returns ""), empty (returns "" as sent), or already
            // absolute (returned unchanged).
            return coinRobbery == null ? "" : coinRobbery;
        }
        // Plain concatenation with no slash inserted or removed. For example, a base URL of "B"
        // and a field of "x.json" give "Bx.json", so the slash between them must come from one of
        // the two strings. The prefix is read on every call rather than stored.
        return QHttp.getBaseUrl() + coinRobbery;
    }

    /** Login dialog title when a guest taps a withdraw task or menu. */
    public String getStrLoginTitleWithdrawInGuestModel() {
        // The text shown when a guest taps a withdraw entry; "" when the reply has none.
        return strLoginTitleWithdrawInGuestModel == null ? "" : strLoginTitleWithdrawInGuestModel;
    }

    /** Login dialog title when a guest taps any other task or menu. */
    public String getStrLoginTitleDefault() {
        // The text for every other guest tap; the same null-to-"" rule applies.
        return strLoginTitleDefault == null ? "" : strLoginTitleDefault;
    }
}

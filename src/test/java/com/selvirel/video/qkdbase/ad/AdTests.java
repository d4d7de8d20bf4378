package com.selvirel.video.qkdbase.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvirel.TestBackend;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.model.AdConfigModel2;

import java.util.function.BooleanSupplier;

/** Shared steps of the ad tests: the backend's ad config in place, and waiting for network answers. */
public final class AdTests {

    private AdTests() {
    }

    /** Starts the backend and makes its ad config the weather ad config in use. */
    public static void useServedConfig() {
        TestBackend.start();
        WeatherAdManager.getInstance().saveAdConfig(config("{}"), null);
    }

    /** The backend's ad config with the given JSON fields laid over it. */
    public static AdConfigModel2 config(String overrides) {
        com.google.gson.JsonObject base = com.google.gson.JsonParser.parseString(readServed()).getAsJsonObject();
        com.google.gson.JsonObject over = com.google.gson.JsonParser.parseString(overrides).getAsJsonObject();
        for (String key : over.keySet()) {
            base.add(key, over.get(key));
        }
        return JsonUtil.fromJson(base.toString(), AdConfigModel2.class);
    }

    /** The backend's weather ad menus. */
    public static com.selvirel.sdk.config.model.WeatherAdMenus menus() {
        return JsonUtil.fromJson(served("weather_ad_menus"), com.selvirel.sdk.config.model.WeatherAdMenus.class);
    }

    private static String readServed() {
        return served("ad_config");
    }

    private static String served(String part) {
        try {
            String all = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data/ads.json")), "UTF-8");
            return com.google.gson.JsonParser.parseString(all).getAsJsonObject().get(part).toString();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Puts the view on the screen of a started activity (views post their delayed work once attached). */
    public static <V extends android.view.View> V attach(V view) {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        activity.setContentView(view);
        return view;
    }

    /** The text of the view with this id inside root. */
    public static String text(android.view.View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper for a while of real time, for answers already on their way. */
    public static void settle() {
        long end = System.nanoTime() + 500_000_000L;
        await(() -> System.nanoTime() > end);
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

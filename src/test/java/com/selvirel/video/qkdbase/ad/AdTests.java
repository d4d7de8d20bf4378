package com.selvirel.video.qkdbase.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvirel.TestBackend;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.sdk.config.model.WeatherAdMenus;
import com.selvirel.video.qkdbase.ad.listener.OnLoadAdListener;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Shared steps of the ad tests: the backend's ad data, screens to put views on, waiting for answers. */
public final class AdTests {

    private AdTests() {
    }

    /** The error code a slot load failed with (0 while it has not failed). */
    public static final class Outcome implements OnLoadAdListener {
        public int error;

        @Override
        public void onAdLoadFailed(AdConstants.AdPlot adPlot, int errorCode) {
            error = errorCode;
        }

        @Override
        public void onAdLoadSuccess(AdConstants.AdPlot adPlot, int fromEX) {
        }
    }

    /** Starts the backend and makes its ad config the weather ad config in use. */
    public static void useServedConfig() {
        TestBackend.start();
        WeatherAdManager.getInstance().saveAdConfig(config("{}"), null);
    }

    /** The backend's ad config with the given JSON fields laid over it. */
    public static AdConfigModel2 config(String overrides) {
        JsonObject config = served().getAsJsonObject("ad_config");
        JsonObject over = JsonParser.parseString(overrides).getAsJsonObject();
        over.keySet().forEach(key -> config.add(key, over.get(key)));
        return JsonUtil.fromJson(config.toString(), AdConfigModel2.class);
    }

    public static WeatherAdMenus menus() {
        return JsonUtil.fromJson(served().get("weather_ad_menus").toString(), WeatherAdMenus.class);
    }

    private static JsonObject served() {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/ads.json")), "UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Puts the view on the screen of a started activity (views post their delayed work once attached). */
    public static <V extends View> V attach(V view) {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        return view;
    }

    /** The text of the view with this id inside root ("" while there is none). */
    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Runs the main looper for half a second of real time, for answers already on their way. */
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

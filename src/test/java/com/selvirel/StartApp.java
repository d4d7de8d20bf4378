package com.selvirel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.CityModel;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * The start command (README): does the host's part of starting the app. The backend replacement
 * starts on the server setting's port, Robolectric creates the Application, the launcher
 * activity (or, with -Droute=qkan://app/..., the screen that route opens through the app's
 * Router) is started and resumed, with -Dtab=TASK (a BottomTabType) that tab of the main screen is
 * tapped, the main loop runs for a few seconds so the server's replies arrive, then the window (with any dialog over it) is drawn to target/start.png and the texts on
 * screen are printed. Not a test: surefire runs it only when asked (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startBackend() throws Exception {
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), "UTF-8");
        Matcher port = Pattern.compile("api_base_url\">http://127\\.0\\.0\\.1:(\\d+)/").matcher(strings);
        BackendServer.start(port.find() ? Integer.parseInt(port.group(1)) : 8765);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user answers the launch permission prompt with "allow"
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the start's data: the user follows one city, so the weather home shows its page
        if (!WeatherCityManager.getInstance().hasCities()) {
            WeatherCityManager.getInstance().addCity(new CityModel("110105", "朝阳区", "北京市", "北京市"));
        }
        // and the app has run before: the A/B config it kept from the server (with the tab bar) is there
        AtomicBoolean configKept = new AtomicBoolean();
        AbTestManager.getInstance().fetchConfig(() -> configKept.set(true));
        for (int i = 0; i < 100 && !configKept.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        String route = System.getProperty("route", "");
        Intent intent;
        if (route.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            Router.build(route).go(app);
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                System.out.println("route " + route + " opens no screen");
                return;
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        String tab = System.getProperty("tab", "");
        if (!tab.isEmpty()) { // the user taps that tab of the main screen's bar (a BottomTabType name)
            BottomTabManager.getInstance().getBottomTabItem(BottomTabType.valueOf(tab)).performClick();
        }
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
        for (Intent opened; (opened = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("the app opened: " + opened);
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        System.out.println("== " + screen.getSimpleName());
        printTexts(window);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View content = dialog.getWindow().getDecorView();
            content.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.AT_MOST));
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.translate((window.getWidth() - content.getWidth()) / 2f, (window.getHeight() - content.getHeight()) / 2f);
            content.draw(canvas);
            System.out.println("== dialog " + dialog.getClass().getSimpleName());
            printTexts(content);
        }
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drawn to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

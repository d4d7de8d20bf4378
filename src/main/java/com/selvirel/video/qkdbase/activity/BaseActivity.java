package com.selvirel.video.qkdbase.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;
import com.selvirel.video.qkdbase.util.HomeReceiverUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The base of the app's screens. onCreate takes the flavor's theme, sets the content
 * (createContentView, else the layout getLayoutId), the title bar if the screen has one, then
 * calls initViews, initData and checkLaunchPermissions; onResume calls onResumeData, and the first draw onContentShown.
 * A screen that starts after a permission step calls initBaseData when it is ready (window
 * set-up and EventBus subscription). It also offers swipe-back from the left edge, storage
 * permission requests, the Home/Recents key receiver and the full-screen and detail-page modes.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    private static final String MAIN_ROUTE = "qkan://app/main";
    private static final int REQUEST_STORAGE_PERMISSION = 1002;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int SWIPE_EDGE_DP = 24;

    /** 0 new, 1 created, 2 started (or paused), 3 resumed, 4 stopped, 5 destroyed. */
    protected final AtomicInteger lifecycleState = new AtomicInteger(0);
    protected Handler uiHandler = new Handler(Looper.getMainLooper());

    private boolean swipeBackEnabled;
    private float swipeStartX = -1;
    private float swipeStartY;
    private boolean contentShownPosted;
    private PermissionManager.OnPermissionListener storagePermissionListener;
    private BroadcastReceiver homeReceiver;

    protected abstract int getLayoutId();

    /** The screen's content built in code; null means the layout getLayoutId() is used. */
    protected View createContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(BaseAppFlavor.getInstance().getThemeRes(this));
        super.onCreate(savedInstanceState);
        lifecycleState.set(1);
        swipeBackEnabled = isSwipeBackEnabled();
        View content = createContentView();
        if (content != null) {
            setContentView(content);
        } else {
            setContentView(getLayoutId());
        }
        if (isTitleBarEnable()) {
            initTitleBar();
        }
        initViews();
        initData();
        checkLaunchPermissions();
    }

    /** Finds and sets up the screen's views. */
    protected void initViews() {
    }

    /** Loads the screen's data once its views exist. */
    protected void initData() {
    }

    /** Runs on every resume. */
    protected void onResumeData() {
    }

    /** Screens that need runtime permissions before they can start check them here. */
    protected void checkLaunchPermissions() {
    }

    /** Called once, when the content is first on screen. */
    protected void onContentShown() {
    }

    /** The shared start of a screen once it may run: window set-up and event subscription. */
    protected void initBaseData() {
        setupWindow();
        registerEvents();
    }

    /** The content runs under a transparent status bar (pages keep clear of it with setContentTopMargin). */
    protected void setupWindow() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Subscribes the screen to EventBus when it has @Subscribe methods (once). */
    protected void registerEvents() {
        if (!EventBus.getDefault().isRegistered(this) && hasSubscribers()) {
            EventBus.getDefault().register(this);
        }
    }

    private boolean hasSubscribers() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the content keeps clear of the status bar; screens with content under it override this. */
    public void setContentTopMargin(boolean isMargin) {
    }

    /** Full screen (status bar hidden) or not. */
    public void setScreenMode(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** A video detail page opens: the screen stays on while it shows. */
    public void prepareDetailPage() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Back to a tab page: the screen may turn off again. */
    public void prepareTabPage() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** super.onCreate failed: the screen cannot be used and closes. */
    protected void handleCreateFailure() {
        Log.e(TAG, getClass().getSimpleName() + " could not be created; closing it");
        finish();
    }

    /** An automatic update failed: the screen goes on with the installed version. */
    protected void handleUpdateFailure() {
        Log.w(TAG, "update failed; " + getClass().getSimpleName() + " goes on with the installed version");
    }

    /** Logs that this screen came to the front. */
    protected void reportStartup() {
        Log.i(TAG, "startup: " + getClass().getSimpleName());
    }

    public void postRunnable(Runnable runnable) {
        if (uiHandler != null) {
            uiHandler.post(runnable);
        }
    }

    /** See {@link #lifecycleState}; below 4 the screen has not been stopped. */
    public int getActivityState() {
        return lifecycleState.get();
    }

    /** Asks for storage access (at once if already granted) and answers through the listener. */
    public void requestStoragePermission(PermissionManager.OnPermissionListener listener) {
        boolean granted = true;
        for (String permission : STORAGE_PERMISSIONS) {
            granted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            answer(listener, true);
            return;
        }
        storagePermissionListener = listener;
        ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_STORAGE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE_PERMISSION || storagePermissionListener == null) {
            return;
        }
        PermissionManager.OnPermissionListener listener = storagePermissionListener;
        storagePermissionListener = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer(listener, granted);
    }

    private static void answer(PermissionManager.OnPermissionListener listener, boolean granted) {
        if (listener == null) {
            return;
        }
        if (granted) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
        listener.onResult(granted);
    }

    /** Tells the listener when the Home or Recents key is pressed, until unregisterHomeReceiver. */
    public void registerHomeReceiver(Context context, HomeReceiverUtil.HomeKeyListener listener) {
        unregisterHomeReceiver(context);
        homeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String reason = intent.getStringExtra("reason");
                if (HomeReceiverUtil.REASON_HOME.equals(reason)) {
                    listener.onHomePressed();
                } else if (HomeReceiverUtil.REASON_RECENT_APPS.equals(reason)) {
                    listener.onRecentAppsPressed();
                }
            }
        };
        context.registerReceiver(homeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void unregisterHomeReceiver(Context context) {
        if (homeReceiver != null) {
            context.unregisterReceiver(homeReceiver);
            homeReceiver = null;
        }
    }

    /** Whether a swipe from the left edge closes the screen (set at creation). */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnabled) {
            trackSwipeBack(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A swipe from the left edge over a third of the width, more sideways than down, goes back. */
    private void trackSwipeBack(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = SWIPE_EDGE_DP * getResources().getDisplayMetrics().density;
                swipeStartX = ev.getX() <= edge ? ev.getX() : -1;
                swipeStartY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (swipeStartX >= 0) {
                    float dx = ev.getX() - swipeStartX;
                    float dy = Math.abs(ev.getY() - swipeStartY);
                    if (dx > getWindow().getDecorView().getWidth() / 3f && dx > 2 * dy) {
                        onBackPressed();
                    }
                }
                swipeStartX = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                swipeStartX = -1;
                break;
            default:
                break;
        }
    }

    /** Whether the screen shows the action bar title with an up arrow (see initTitleBar). */
    protected boolean isTitleBarEnable() {
        return false;
    }

    protected void initTitleBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /** A screen that is the last of its task goes back to the feed (the main screen), not out of the app. */
    @Override
    public void onBackPressed() {
        if (isTaskRoot() && !isMainScreen()) {
            exitToFeed();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isMainScreen() {
        Route route = getClass().getAnnotation(Route.class);
        return route != null && Arrays.asList(route.value()).contains(MAIN_ROUTE);
    }

    public void exitToFeed() {
        exitToFeed("");
    }

    /** Opens the main screen (on the tab of this type, if one is given) and closes this screen. */
    public void exitToFeed(String type) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(type)) {
            bundle.putString("type", type);
        }
        RouterUtil.startMain(this, bundle);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleState.set(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleState.set(3);
        onResumeData();
        if (!contentShownPosted) {
            contentShownPosted = true;
            getWindow().getDecorView().post(() -> {
                if (!isFinishing()) {
                    onContentShown();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleState.set(2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleState.set(4);
    }

    @Override
    protected void onDestroy() {
        lifecycleState.set(5);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterHomeReceiver(this);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}

/*
 * Runs the app's main screen. It hosts the bottom-tab pages (three weather pages, plus a video
 * page when an A/B flag allows it) and the video detail pages as tagged fragments in one
 * container; a page is switched in by hiding every known fragment and then adding or showing the
 * target. Startup runs from onCreate (cold start counter), through onAppReady (presenters, tabs,
 * main data) and startMainFlow, to onColdStartEvent, which chains the startup dialogs in order:
 * notification or lock screen, adolescent mode, then version check. The back key passes through
 * several interceptors before the quit dialogs run. EventBus subscribers handle session timeout,
 * login/logout and cold start events, and SharedPreferences keys rate-limit the dialogs.
 */
package com.selvirel.video.qkdbase.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.qukan.web.qruntime.QAppWrapper;
import com.selvirel.sdk.account.AccountInstance;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.config.model.CoinQuitStay;
import com.selvirel.sdk.config.model.TomorrowCoin;
import com.selvirel.sdk.config.model.VersionCheckBody;
import com.selvirel.sdk.event.EBSessionTimeOutEvent;
import com.selvirel.sdk.network.domain.DomainManager;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.util.DebugLoggerHelper;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.sdk.util.ShareEnableManager;
import com.selvirel.sdk.video.AppSyncUIEvent;
import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.AppInitializeHelper;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.NotchScreenUtil;
import com.selvirel.util.NumberUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.activity.qqshare.BaseQQShareActivity;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.ad.cpc.CpcFirstAdWaitManager;
import com.selvirel.video.qkdbase.ad.cpc.video.CpcAdPlayerManager;
import com.selvirel.video.qkdbase.ad.splash.SplashHelper;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeListener;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.config.ClientResourceUtil;
import com.selvirel.video.qkdbase.config.ColdStartManager;
import com.selvirel.video.qkdbase.config.InitializeManager;
import com.selvirel.video.qkdbase.config.InnoManager;
import com.selvirel.video.qkdbase.config.LoginPopupManager;
import com.selvirel.video.qkdbase.config.PostCardManager;
import com.selvirel.video.qkdbase.flavor.BaseAppFlavor;
import com.selvirel.video.qkdbase.event.AdManagerEvent;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.ListDetailSwitchEvent;
import com.selvirel.video.qkdbase.event.LoadFinishEvent;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.NotificationDialogEvent;
import com.selvirel.video.qkdbase.event.PersonDotEvent;
import com.selvirel.video.qkdbase.event.RemoveVideoDetailEvent;
import com.selvirel.video.qkdbase.event.ShowLockScreenTipEvent;
import com.selvirel.video.qkdbase.event.TaskToastEvent;
import com.selvirel.video.qkdbase.event.WindowFocusChangedEvent;
import com.selvirel.video.qkdbase.fastlogin.FastLoginService;
import com.selvirel.video.qkdbase.fastlogin.callback.FastLoginPhoneCallback;
import com.selvirel.video.qkdbase.keyevent.IKeyEventChain;
import com.selvirel.video.qkdbase.keyevent.KeyEventProcessor;
import com.selvirel.video.qkdbase.keyevent.KeyEventSource;
import com.selvirel.video.qkdbase.keyevent.TabEvent;
import com.selvirel.video.qkdbase.manager.CoinDialogGuideManager;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.ContinuePlayTimerManager;
import com.selvirel.video.qkdbase.manager.InsertSmallVideoManager;
import com.selvirel.video.qkdbase.manager.PictureInPictureManager;
import com.selvirel.video.qkdbase.manager.PlayDurationManager;
import com.selvirel.video.qkdbase.manager.TabRecordManager;
import com.selvirel.video.qkdbase.manager.TomorrowProfitManager;
import com.selvirel.video.qkdbase.manager.coin.CoinTabGuideManager;
import com.selvirel.video.qkdbase.manager.removead.RemoveAdManager;
import com.selvirel.video.qkdbase.model.LockScreenAlertConfigModel;
import com.selvirel.video.qkdbase.permission.AutoStartPermissionHelper;
import com.selvirel.video.qkdbase.permission.FloatPermissionHelper;
import com.selvirel.video.qkdbase.presenter.IAccountPresenter;
import com.selvirel.video.qkdbase.presenter.IVersionCheckPresenter;
import com.selvirel.video.qkdbase.presenter.impl.AccountPresenter;
import com.selvirel.video.qkdbase.presenter.impl.LaunchPermissionCheckPresenter;
import com.selvirel.video.qkdbase.presenter.impl.VersionCheckPresenter;
import com.selvirel.video.qkdbase.service.MainProcessEmptyService;
import com.selvirel.video.qkdbase.update.UpdateApkManger;
import com.selvirel.video.qkdbase.util.AdFloatManager;
import com.selvirel.video.qkdbase.util.AdolescentModelManager;
import com.selvirel.video.qkdbase.util.AppDataUtil;
import com.selvirel.video.qkdbase.util.AppListManager;
import com.selvirel.video.qkdbase.util.AuthorCoinListHelper;
import com.selvirel.video.qkdbase.util.BatteryBubbleManager;
import com.selvirel.video.qkdbase.util.CodeInflaterUtils;
import com.selvirel.video.qkdbase.util.HomeReceiverUtil;
import com.selvirel.video.qkdbase.util.LastDateHelper;
import com.selvirel.video.qkdbase.util.LockScreenAmountUtil;
import com.selvirel.video.qkdbase.util.MainTabIntroManager;
import com.selvirel.video.qkdbase.util.NotificationPageHelper;
import com.selvirel.video.qkdbase.util.OpenPermissionPageUtils;
import com.selvirel.video.qkdbase.util.OperationNotifyManager;
import com.selvirel.video.qkdbase.util.PetBubbleManager;
import com.selvirel.video.qkdbase.util.PushHelper;
import com.selvirel.video.qkdbase.util.PushHelperWrapper;
import com.selvirel.video.qkdbase.util.RedDotManager;
import com.selvirel.video.qkdbase.util.ScreenShotListenManager;
import com.selvirel.video.qkdbase.util.ScreenShotUtil;
import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.selvirel.video.qkdbase.util.TimeStampUtils;
import com.selvirel.video.qkdbase.util.TimerTaskManager;
import com.selvirel.video.qkdbase.util.VideoHistoryManager;
import com.selvirel.video.qkdbase.util.apm.AppApmManager;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;
import com.selvirel.video.qkdbase.view.AccountViewWrapper;
import com.selvirel.video.qkdbase.view.IAccountView;
import com.selvirel.video.qkdbase.view.ILaunchPermissionCheckView;
import com.selvirel.video.qkdbase.view.ISwitchToDetail;
import com.selvirel.video.qkdbase.view.IVersionCheckView;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabItem;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabLayout;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdbase.widget.bottomtab.CustomBottomTab;
import com.selvirel.video.qkdbase.widget.dialog.CoinQuitStayDialog;
import com.selvirel.video.qkdbase.widget.dialog.UnLoginQuitStayDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.AdolescentModelAlertDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.dialog.base.LockScreenPermissionAlertDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.NotificationPermissionAlertDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.SessionTimeoutAlertDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.TomorrowCoinDialog;
import com.selvirel.video.qkdbase.widget.timer.ReferenceUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.StatisticsUtil;
import statistic.report.Report;
import statistic.report.ReportUtil;

/**
 * Desc 首页
 */
@Route(value = {"qkan://app/main", "qkan://app/main_video", "qkan://app/main_small_video",
        "qkan://app/main_person", "qkan://app/jump"})
public class MainActivity extends BaseQQShareActivity implements ILaunchPermissionCheckView,
        ISwitchToDetail, IVersionCheckView, BottomTabManager.OnTabClickListener {

    // Passed as the bottom bar's alpha animation duration when a detail page opens from the VIDEO
    // tab. It is public and static, so any caller can change it for every instance.
    public static long tabSwitchAnimDuration = 200;

    FrameLayout fragmentContainer;

    View dividerView;

    public BottomTabLayout bottomTabLayout;

    private ScreenShotListenManager screenShotListenManager;
    private Context context;
    private IAccountPresenter accountPresenter;
    private IAccountView accountView;
    private BackPressedCallback backPressedCallback;
    private FragmentManager fragmentManager;
    private final String tagVideo = "fragment_video";
    private final String tagCarefullyVideo = "fragment_carefully_video";
    private final String tagSmallVideo = "fragment_small_video";
    private final String tagPerson = "fragment_person";
    private final String tagDetail = "fragment_detail";
    private final String tagDetailFeed = "fragment_detail_feed";
    private final String tagWeatherHome = "fragment_weather_home";
    private final String tagWeatherMore = "fragment_weather_more";
    private final String tagWeatherAqi = "fragment_weather_aqi";
    // Starts at WEATHER_HOME and is set back to it in initBottomTabs. Intent extras in
    // initMainData may override it, and after that every switchFragment call rewrites it.
    // fullscreenRunnable, setDetailMode and the back-key logic read it to learn which page is
    // visible.
    private BottomTabType currentTab = BottomTabType.WEATHER_HOME;
    // Guards against stacking session-timeout dialogs. It is set true when a dialog is shown and
    // false when that dialog is dismissed. onDestroy sets it true, so no dialog can appear after
    // the screen is destroyed.
    private AtomicBoolean sessionDialogShowing = new AtomicBoolean(false);
    // Holds the elapsedRealtime of the last onStop or onResume. A value of 0 means the activity
    // has not stopped yet, and onResume then skips the stale-page reload.
    private long lastStopTime = 0L;
    // 30 * 60 * 1000 = 1,800,000 ms. If the gap between stop and resume reaches this value,
    // onResume reloads the current tab.
    private final long refreshIntervalMs = 30 * 60 * 1000;
    //回调逻辑，防止内存泄漏
    private WeakHandler weakHandler = new WeakHandler();

    // Plain main-thread handler used only for the delayed action 1004. onPause clears its queue
    // and onDestroy nulls it, and scheduleDelayedTask recreates it if it is null.
    private Handler handler = new Handler();
    // Set in initPresenters and cleared in onDestroy. onKeyDown consumes back presses without
    // doing anything while ReferenceUtils reports this reference as null.
    private SoftReference<Activity> activityRef;
    private boolean hasClickedPushSetting = false;
    // elapsedRealtime of the last session-timeout dialog; the dialog is limited to one per 120 s.
    private long lastSessionTimeoutTime = 0;
    // elapsedRealtime of the last account clear after a session timeout; these clears are limited
    // to one per 2 s, so a burst of timeout events clears the account only once.
    private long lastDataSyncTime = 0;
    // True while a video detail page is in front. setDetailMode writes it; onEventRemoveDetail and
    // isInDetailMode read it.
    private boolean inDetailMode;
    // List scroll offset saved by showVideoDetail. Every ListDetailSwitchEvent carries it, on both
    // enter and leave, so the list can restore its position.
    private int listTranslateY;

    // Re-entry guard for onColdStartEvent. It stays true from the moment an event is accepted
    // until the posted runnable finishes, so events that arrive in that window are dropped.
    private AtomicBoolean coldStartHandling = new AtomicBoolean(false);
    // Makes the one-time part of onResume's posted runnable run once per activity instance;
    // onCreate sets it back to false.
    private boolean resumeInitDone = false;
    //是否第一次启动
    private boolean isFirstStart = false;
    private int coldStartCount = 1;  //冷启动累计次数，初始值为1
    // Limits the tomorrow-coin quit dialog to one showing per activity instance, on top of the
    // per-day limits kept in preferences.
    private boolean tomorrowCoinDialogShown = false;

    PermissionManager permissionManager;

    // Measured in createContentView before the layout is built; setContentTopMargin uses it as the
    // container's top margin when a margin is requested.
    private int statusBarHeight;  //状态栏高度
    View rootLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    // The status bar height is read first because inflateMain takes it as an argument. The same
    // value is kept for later top-margin changes.
    @Override
    protected View createContentView() {
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        return CodeInflaterUtils.inflateMain(this, statusBarHeight);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootLayout = findViewById(R.id.root_layout);
        bottomTabLayout = findViewById(R.id.bottom_tab_bar);
        fragmentContainer = findViewById(R.id.main_fragment_container);
        dividerView = findViewById(R.id.view_line);
        // Registers the tab bar, divider and container with the BottomTabManager singleton, which
        // the tab methods below rely on. The container then starts with no top margin.
        BottomTabManager.getInstance()
                .setBottomTab(this, bottomTabLayout)
                .setDiviDerView(dividerView)
                .setFragmentContainer(fragmentContainer);

        setContentTopMargin(false);
    }

    // Records timing marks before anything else runs. Each mark is written only while it is 0, so
    // the earliest value survives. onDestroy sets them back to 0, so the next MainActivity
    // measures again; onContentShown reports the differences.
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        AppApmManager.getInstance().record(41, getClass().getSimpleName());

        if (Variables.processStartTime == 0) {
            Variables.processStartTime = SystemClock.uptimeMillis();
        }
        if (Variables.mainAttachTime == 0) {
            Variables.mainAttachTime = SystemClock.uptimeMillis();
        }
    }

    // A failure in the base onCreate is logged, sent to the crash reporter and passed to
    // handleCreateFailure. The method then returns before the cold start counter is touched.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DLog.mark("MainOnCreateStart");
        try {
            resumeInitDone = false;
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            handleCreateFailure();
            return;
        }
        // coldStartCount keeps its initial 1 on a first start. Otherwise it is this start's number,
        // counted up on the device, and is compared with the A/B threshold in onColdStartEvent.
        isFirstStart = SpUtil.getBoolean("key_is_first_start", true);
        if (!isFirstStart) {
            // Example: the stored count is 4 and this is not a first start, so coldStartCount
            // becomes 5 and 5 is written back. key_is_first_start stays true until
            // postStartupTasks clears it, so the counter only starts counting on the start after
            // that.
            coldStartCount = SpUtil.getInt("key_cold_start_count", 1) + 1;
            SpUtil.putInt("key_cold_start_count", coldStartCount);
        }
        // Defaults to true. The home and recent-apps listeners registered in onColdStartEvent
        // check this flag before entering picture-in-picture.
        AccountInstance.floatPlayEnable = SpUtil.getBoolean("key_float_play", true);
        DLog.markEnd("MainOnCreateEnd");
    }

    // Adds a full-size view with the splash drawable as a sibling of the root layout, at most
    // once. onAppReady removes it again once the main content is ready.
    @Override
    public void showSplash() {
        if (splashView == null) {
            splashView = new View(this);
            splashView.setBackgroundResource(R.drawable.splash);
            ((ViewGroup) rootLayout.getParent()).addView(splashView);
        }
    }

    @Override
    public void setPermissionManager(PermissionManager permissionManager) {
        this.permissionManager = permissionManager;
    }

    // Order matters here. initBottomTabs sets fragmentManager, which initMainData needs through
    // startMainFlow and switchFragment. initPresenters registers the event subscribers before any
    // cold start event is posted. The splash view is removed last, after the first page has been
    // committed.
    @Override
    public void onAppReady() {
        initPresenters();
        initBottomTabs();
        initMainData();
        if (splashView != null) {
            ViewParent viewParent = splashView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(splashView);
            }
        }
    }

    // Edits the container's existing layout params in place: the top margin is either
    // statusBarHeight or 0.
    @Override
    public void setContentTopMargin(boolean isMargin) {
        super.setContentTopMargin(isMargin);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragmentContainer.getLayoutParams();
        layoutParams.topMargin = isMargin ? statusBarHeight : 0;
    }

    // Makes sure init stages 1 and 3 have run; each stage is skipped if it has already run.
    // checkLaunchPermissions repeats the same checks, so the order of the two calls does not
    // matter.
    protected void initPresenters() {
        super.initBaseData();
        if (!AppInitializeHelper.getInstance().isImmediateInitDone()) {
            AppInitializeHelper.getInstance().init(1);
        }
        //老版本兼容代码
        if (!AppInitializeHelper.getInstance().isPermissionInitDone()) {
            AppInitializeHelper.getInstance().init(3);
        }
        // Passing 0, 0 turns off the enter transition animation.
        overridePendingTransition(0, 0);
        setupWindow();
        context = this;
        registerEvents();
        activityRef = new SoftReference<Activity>(this);
        // Stays false until checkVersionUpdate reaches its no-update-check branch and sets it back
        // to true.
        PostCardManager.isStartupFinished = false;
        // Overrides only the guest-login callbacks. On success, the success path of the quick
        // login runs first. The login state for InnoManager and QAppWrapper is then queued, and
        // the user is saved. LoginOrLogoutEvent(0) is posted as the completion callback of the
        // save action, so subscribers see the saved user.
        accountView = new AccountViewWrapper(this) {

            @Override
            public void guestLoginSuccess(UserModel userModel) {
                super.quickLoginSuccess(userModel);

                HandleActionManager.getInstance().execute(() -> {
                    if (isFinishing()) {
                        return;
                    }

                    InnoManager.onLogin(userModel.getMemberId());
                    QAppWrapper.setLogin(true);
                });
                PushHelper.getInstance().setPushAlias();
                HandleActionManager.getInstance().executeWithCallback(() -> {
                    if (isFinishing()) {
                        return;
                    }

                    AccountUtil.getInstance().saveUser(userModel);
                }, () -> {
                    EventBus.getDefault().post(new LoginOrLogoutEvent(0));
                });
            }

            @Override
            public void guestLoginFailed(int code, String errorMsg) {
                super.quickLoginFailed(code, errorMsg);
                // Error code -2 turns guest mode off in preferences, so later guest-login attempts
                // that check this key do not retry.
                if (code == -2) {
                    SpUtil.putBoolean("key_is_guest_model_enable", false);
                }
            }
        };
        accountPresenter = new AccountPresenter(accountView);
        AuthorCoinListHelper.clear();
    }

    // Called once, from startMainFlow's posted runnable. It forwards app foreground and background
    // changes to splashHelper, which initMainData has already created by then.
    private void registerAppLifeListener() {
        AppLifeBroker.getInstance().addListener(new AppLifeListener() {
            @Override
            public void onAppStart() {
            }

            @Override
            public void onForeground() {
                if (splashHelper != null) {
                    splashHelper.onForeground(MainActivity.this);
                }
            }

            @Override
            public void onBackground() {
                if (splashHelper != null) {
                    splashHelper.onBackground(MainActivity.this);
                }
            }
        });
    }

    //初始化cache数据
    private void initColdStartCache() {
        // A stored launch count above 0 means cached data exists from an earlier launch. Otherwise
        // the cache is marked empty and the count is set to 1, so the next launch sees a cache.
        if (ColdStartCacheManager.getInstance().getLaunchCount() > 0) {
            ColdStartCacheManager.getInstance().setHasCache(true);
        } else {
            ColdStartCacheManager.getInstance().setHasCache(false);
            ColdStartCacheManager.getInstance().setLaunchCount(1);
        }
    }

    // Opens a video detail page in the shared container. If a fragment with the detail tag exists
    // it is reused; if not, one is built through the router. The bottom bar is hidden only when
    // coming from the VIDEO tab. setDetailMode(true) then locks the tabs and posts the switch
    // event.
    @Override
    public void showVideoDetail(Bundle bundle, int listTranslateY, boolean isFeedDetail) {
        if (fragmentContainer == null || bottomTabLayout == null) {
            return;
        }
        MainTabIntroManager.getInstance().dismissIntro();

        prepareDetailPage();

        this.listTranslateY = listTranslateY;

        if (currentTab == BottomTabType.VIDEO) {
            setBottomBarVisible(false, tabSwitchAnimDuration);
        }

        hideAllFragments();
        Fragment fragment = fragmentManager.findFragmentByTag(isFeedDetail ? tagDetailFeed : tagDetail);

        if (fragment == null) {
            String pageUrl = isFeedDetail ? "qkan://app/fragment/video_detail_feed_fragment"
                    : "qkan://app/fragment/video_detail_fragment";
            fragment = createFragment(pageUrl, bundle);
        }

        if (fragment != null) {
            Bundle argument = fragment.getArguments();

            // Clearing the bundle before putAll stops keys from an earlier video from staying in a
            // reused fragment. If the fragment has no arguments bundle, the new bundle is not
            // applied to it.
            if (argument != null) {
                argument.clear();
                argument.putAll(bundle);
            }
        }

        if (fragment != null && !fragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.main_fragment_container, fragment, isFeedDetail ? tagDetailFeed : tagDetail).commitNowAllowingStateLoss();
        } else if (fragment != null) {
            fragmentManager.beginTransaction().show(fragment).commitNowAllowingStateLoss();
        }
        setDetailMode(true);
        EventBus.getDefault().post(new HighLightEvent().type(4));

        ScreenShotUtil.getInstance().setPage(ScreenShotUtil.Page.VIDEO_DETAIL);
    }

    // Returns from a detail page to a tab. For VIDEO the bar is shown with no animation delay. No
    // guide or intent extras are applied, and then detail mode is turned off.
    @Override
    public void showTab(BottomTabType tabType) {
        if (fragmentContainer == null || dividerView == null || bottomTabLayout == null) {
            return;
        }

        if (tabType == BottomTabType.VIDEO) {
            setBottomBarVisible(true, 0);
        }
        switchFragment(tabType, false, false);

        setDetailMode(false);
        prepareTabPage();
    }

    // Posted when a detail page opens on a device without a notch. It checks currentTab when it
    // runs, not when it was posted. Only VIDEO goes fullscreen and drops the top margin; every
    // other tab does nothing.
    Runnable fullscreenRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            switch (currentTab) {
                case VIDEO:
                    setContentTopMargin(false);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    break;
                case WEATHER_HOME:
                case WEATHER_AQI:
                case WEATHER_FUTURE:
                default:
                    break;
            }
        }
    };

    // Tabs cannot be clicked while a detail page is shown. The event's switch state is 2 on enter
    // and 1 on leave. Notch devices skip all status-bar changes. On leave from VIDEO the pending
    // fullscreen runnable is removed, so a late run cannot hide the status bar again.
    private void setDetailMode(boolean enter) {
        BottomTabManager.getInstance().setTabClickable(!enter);

        inDetailMode = enter;
        ListDetailSwitchEvent listDetailSwitchEvent = new ListDetailSwitchEvent();
        listDetailSwitchEvent.setSwitchState(enter ? 2 : 1);
        listDetailSwitchEvent.setTransLateY(listTranslateY);
        EventBus.getDefault().post(listDetailSwitchEvent);
        if (!NotchScreenUtil.hasNotch(this)) {
            if (enter) {
                //进入播放详情隐藏状态栏
                if (weakHandler != null) {
                    weakHandler.post(fullscreenRunnable);
                }
            } else {
                switch (currentTab) {
                    case VIDEO:
                        //显示状态栏
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setContentTopMargin(true);
                        if (weakHandler != null) {
                            weakHandler.removeCallbacks(fullscreenRunnable);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // The container's bottom margin is 50 dp when the bar is visible, so the content does not sit
    // under it, and 0 when hidden. Visibility changes at once; the delay argument is only the
    // duration of the alpha animation.
    public void setBottomBarVisible(boolean visible, long delay) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragmentContainer.getLayoutParams();
        params.bottomMargin = visible ? ScreenUtil.dp2px(50.0F) : 0;

        dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomTabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        bottomTabLayout.animate().alpha(1).setDuration(delay);
    }

    // Always adds the three weather tabs. The video tab is added only when the A/B flag is on, and
    // onColdStartEvent later re-checks the flag and adds or removes the tab. WEATHER_HOME is the
    // default position.
    protected void initBottomTabs() {
        fragmentManager = getSupportFragmentManager();

        currentTab = BottomTabType.WEATHER_HOME;
        BottomTabManager.getInstance().setBottomTab(this, bottomTabLayout)
                .addItem(BottomTabType.WEATHER_HOME, false)
                .addItem(BottomTabType.WEATHER_FUTURE, false)
                .addItem(BottomTabType.WEATHER_AQI, false);
        if (AbTestManager.getInstance().isVideoTabEnabled()) {
            BottomTabManager.getInstance().addItem(BottomTabType.VIDEO, false);
        }
        BottomTabManager
                .getInstance()
                .setDefaultPosition(currentTab)
                .setOnTabClickListener(this)
                .initialise();
    }


    // Runs the same init-stage checks as initPresenters and then starts the launch permission
    // check. This activity serves as both the context and the view of that check.
    @Override
    protected void checkLaunchPermissions() {
        super.checkLaunchPermissions();

        if (!AppInitializeHelper.getInstance().isImmediateInitDone()) {
            AppInitializeHelper.getInstance().init(1);
        }
        //老版本兼容代码
        if (!AppInitializeHelper.getInstance().isPermissionInitDone()) {
            AppInitializeHelper.getInstance().init(3);
        }

        new LaunchPermissionCheckPresenter(this, this).check();
    }

    // Built once in initMainData; it handles the update flow once onVersionCheckResult passes it a
    // version body.
    private UpdateApkManger updateApkManager;
    private SplashHelper splashHelper;
    private View splashView;

    // Reads the start tab from the intent. A non-empty "type" extra takes precedence over the
    // extra_main_tab_index enum. For example, "aqi" selects WEATHER_AQI, and any unknown non-empty
    // value selects WEATHER_HOME. If neither extra is present, currentTab keeps WEATHER_HOME. The
    // splash helper, the main flow, the cold start handling and ad init then run in that order.
    protected void initMainData() {
        if (updateApkManager == null) {
            updateApkManager = new UpdateApkManger.Builder(this).build();
        }
        // Every main start resets this flag, so the top tooltip can show again.
        SpUtil.putBoolean("key_top_tool_tip_has_close", false);

        //初始化播放时长计时器
        PlayDurationManager.getInstance().start();

        hasClickedPushSetting = SpUtil.getBoolean("key_has_click_push_setting", false);

        if (getIntent() != null && getIntent().getExtras() != null) {
            BottomTabType tabType = (BottomTabType) getIntent().getSerializableExtra("extra_main_tab_index");

            String type = getIntent().getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "aqi":
                        tabType = BottomTabType.WEATHER_AQI;
                        break;
                    case "weather_more":
                        tabType = BottomTabType.WEATHER_FUTURE;
                        break;
                    case "video":
                        tabType = BottomTabType.VIDEO;
                        break;
                    default:
                        tabType = BottomTabType.WEATHER_HOME;
                        break;
                }
            }
            if (tabType != null) {
                currentTab = tabType;
                BottomTabManager.getInstance().checkBottomTab(currentTab);
            }
        }
        splashHelper = new SplashHelper();
        splashHelper.init(this);

        startMainFlow();

        //冷启动
        if (ColdStartManager.getInstance().isColdStart()) {
            // Cold start handling is called directly here. If the same event also arrives over
            // EventBus while this one is still being handled, the coldStartHandling guard drops
            // it.
            onColdStartEvent(ColdStartEvent.create(0));
        }

        AdManager2.getInstance().init();
    }

    // Clearing the handler drops the delayed action 1004 when the screen leaves the foreground.
    // onResume's posted runnable schedules it again if the action is still queued.
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new HighLightEvent().type(7));
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    // The timer and the battery bubble are torn down before the base finish runs.
    @Override
    public void finish() {
        TimerTaskManager.getInstance().clearTimer(this, true);
        BatteryBubbleManager.getInstance().hideBubble(this);
        super.finish();
    }

    // The destroyed flag is set first, so code that checks it stops early. All three handlers are
    // emptied and nulled so queued runnables cannot reach this destroyed activity. The singletons
    // are released, and the timing values are reset so the next instance measures its own
    // start-up.
    @Override
    protected void onDestroy() {

        Variables.isMainDestroyed.set(true);

        if (versionCheckPresenter != null) {
            versionCheckPresenter.onDestroy();
        }

        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
            weakHandler = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (fragmentManager != null) {
            List<Fragment> fragmentList = fragmentManager.getFragments();
            if (!ListUtils.isEmpty(fragmentList)) {
                fragmentList.clear();
            }
            fragmentManager = null;
        }

        CoinTaskManager.getInstance().release();
        // Setting this to true blocks showSessionTimeoutDialog from showing a dialog on a
        // destroyed activity.
        sessionDialogShowing.set(true);
        MainTabIntroManager.getInstance().release();
        BottomTabManager.getInstance().onDestroy();
        AdManager2.getInstance().release();
        LoginPopupManager.getInstance().release();
        NetworkUtil.release();
        ShareEnableManager.getInstance().release();
        ColdStartCacheManager.getInstance().release();
        CoinDialogGuideManager.getInstance().release();
        if (screenShotListenManager != null) {
            screenShotListenManager.stopListen();
        }
        //结束打点相关
        StatisticsUtil.release();
        if (!ReferenceUtils.checkNull(activityRef)) {
            activityRef.clear();
        }
        ColdStartManager.getInstance().release();
        CpcAdPlayerManager.getInstance().release();
        InsertSmallVideoManager.getInstance().release();
        TomorrowProfitManager.getInstance().release();

        HandleActionManager.getInstance().clear();
        unregisterHomeReceiver(this);
        PictureInPictureManager.getInstance().release(this);
        CpcFirstAdWaitManager.getInstance().release();
        Variables.processStartTime = 0;
        Variables.mainAttachTime = 0;
        Variables.mainShowTime = 0;
        Variables.isWarmStart = false;
        AppLifeBroker.getInstance().release();

        WeatherAdManager.getInstance().reset();
        super.onDestroy();
    }

    // Optional listener that is told about each new intent, together with the tab it maps to, or
    // null when no tab check applies.
    private NewIntentCallback newIntentCallback;

    public interface NewIntentCallback {
        void onNewIntentDispatched(Intent intent, BottomTabType tabType);
    }

    // setIntent runs before the dispatch because dispatchNewIntent and switchFragment read
    // getIntent(), not the parameter.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dispatchNewIntent(intent, true);
    }

    public void setNewIntentCallback(NewIntentCallback newIntentCallback) {
        this.newIntentCallback = newIntentCallback;
    }

    // Handles a click on a tab that is not selected. CheckTabEvent is posted before the switch,
    // and the tab guide is allowed. Tab-specific red-dot handling follows. For TASK, tasks are
    // fetched only for non-guest users. CoinTabGuideManager is told about every change.
    @Override
    public void onTabClick(BottomTabType type) {
        EventBus.getDefault().post(new CheckTabEvent(type));
        switchFragment(type, true, false);
        ContinuePlayTimerManager.getInstance().reset();
        switch (type) {
            case VIDEO:
                TabRecordManager.getInstance().setCurrentTab(type);
                break;
            case SMALL_VIDEO:
                TabRecordManager.getInstance().setCurrentTab(type);
                BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.SMALL_VIDEO, View.GONE);
                RedDotManager.getInstance().showIntroSmallDot();
                break;
            case TASK:
                //小红点逻辑隐藏
                BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.TASK, View.GONE);
                RedDotManager.getInstance().reportPendingExposure();
                if (!AccountUtil.getInstance().isGuest()) {
                    CoinTaskManager.getInstance().fetchTasks();
                }
                break;
            case WEATHER_HOME:
            case WEATHER_AQI:
            case WEATHER_FUTURE:
            default:
                break;
        }

        CoinTabGuideManager.getInstance().onTabChanged(type);
    }

    // Handles a click on the tab that is already selected. The VIDEO and SMALL_VIDEO red dots are
    // cleared. A TabEvent of kind 2 then goes through the key event chain, and LoadTabEvent asks
    // the page to reload.
    @Override
    public void onRepeatClick(BottomTabType type) {
        switch (type) {
            case VIDEO:
                RedDotManager.getInstance().hideMainDot();
                RedDotManager.getInstance().consumeMainDot();
                //刷新
                RedDotManager.getInstance().resetRefreshDot();
                break;
            case SMALL_VIDEO:
                BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.SMALL_VIDEO, View.GONE);
                RedDotManager.getInstance().showIntroSmallDot();
                break;
            default:
                break;
        }

        if (keyEventProcessor != null) {
            keyEventProcessor.dispatch(new KeyEventSource(new TabEvent(2, type)));
        }
        EventBus.getDefault().post(new LoadTabEvent(type));
    }

    // A transparent bar lets the content extend under it (bottom margin 0); otherwise the 50 dp
    // margin used by setBottomBarVisible is kept.
    @Override
    public void onTransparentTypeChange(boolean isTransparent) {
        if (fragmentContainer == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fragmentContainer.getLayoutParams();
        layoutParams.bottomMargin = isTransparent ? 0 : ScreenUtil.dp2px(50.0F);
    }

    public boolean isInDetailMode() {
        return this.inDetailMode;
    }

    // Removing the tab extras first means later switches and intent dispatches cannot select this
    // tab again from the same intent. Each weather tab reports its menu key, clears the video
    // history, the timer and the battery bubble, and finds or creates its fragment. Tab types
    // without a case leave fragment null, so all pages are hidden and nothing is shown.
    private void switchFragment(BottomTabType type, boolean needGuide, boolean isDispatchIntent) {
        getIntent().removeExtra("type");
        getIntent().removeExtra("extra_main_tab_index");
        currentTab = type;
        String tag = null;
        Fragment fragment = null;
        switch (type) {
            case WEATHER_HOME:
                reportMenu("10");
                tag = tagWeatherHome;

                //清除视频播放记录
                VideoHistoryManager.getInstance().clear();
                fragment = fragmentManager.findFragmentByTag(tagWeatherHome);
                if (fragment == null) {
                    fragment = createFragment("qkan://app/fragment/weather_fragment_home", null);
                }
                //清理计时器数据
                TimerTaskManager.getInstance().clearTimer(this, false);
                //清理电池浮标
                BatteryBubbleManager.getInstance().hideBubble(this);
                break;
            case WEATHER_AQI:
                reportMenu("12");
                tag = tagWeatherAqi;
                //清除视频播放记录
                VideoHistoryManager.getInstance().clear();
                fragment = fragmentManager.findFragmentByTag(tagWeatherAqi);
                if (fragment == null) {
                    fragment = createFragment("qkan://app/fragment/weather_fragment_aqi", null);
                }
                //清理计时器数据
                TimerTaskManager.getInstance().clearTimer(this, false);
                //清理电池浮标
                BatteryBubbleManager.getInstance().hideBubble(this);
                break;
            case WEATHER_FUTURE:
                reportMenu("11");
                tag = tagWeatherMore;
                //清除视频播放记录
                VideoHistoryManager.getInstance().clear();
                fragment = fragmentManager.findFragmentByTag(tagWeatherMore);
                if (fragment == null) {
                    fragment = createFragment("qkan://app/fragment/weather_fragment_more", null);
                }
                //清理计时器数据
                TimerTaskManager.getInstance().clearTimer(this, false);
                //清理电池浮标
                BatteryBubbleManager.getInstance().hideBubble(this);
                break;
            case VIDEO:
                ScreenShotUtil.getInstance().setPage(ScreenShotUtil.Page.HOME);
                reportMenu("1");
                tag = tagVideo;
                fragment = fragmentManager.findFragmentByTag(tagVideo);
                if (fragment == null) {
                    fragment = createFragment("qkan://app/fragment/video_fragment", null);
                }
                PetBubbleManager.getInstance().hideBubble(this);
                // Only the first switch from startMainFlow passes isDispatchIntent; the video
                // fragment then takes the launch intent's extras as its arguments.
                if (isDispatchIntent) {
                    fragment.setArguments(getIntent() != null ? getIntent().getExtras() : null);
                }
                break;
            case TASK:
                tag = tagPerson;
                fragment = fragmentManager.findFragmentByTag(tagPerson);
                if (fragment == null) {
                    // the person tab's page: the task center, or 我的 while the coin tasks are off
                    CustomBottomTab personTab = BottomTabManager.getInstance().getFlavorTab(BottomTabType.TASK);
                    fragment = createFragment(personTab != null ? personTab.getRoute() : "qkan://app/fragment/person_fragment", null);
                }
                break;
            default:
                break;
        }
        hideAllFragments();

        // Every switch copies any remaining intent extras into the target fragment's arguments. A
        // bundle is created if the fragment has none.
        if (fragment != null && getIntent().getExtras() != null) {
            Bundle arguments = fragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
                fragment.setArguments(arguments);
            }
            arguments.putAll(getIntent().getExtras());
            // a day jump of the 15-day tab is handed on once: the tab drops it once used
            getIntent().removeExtra("key_jump2_district_code");
            getIntent().removeExtra("key_jump2_position");
        }

        // commitNowAllowingStateLoss applies the change at once, so the page is visible when this
        // method returns, and it does not throw if the state has already been saved.
        if (fragment != null && !fragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.main_fragment_container, fragment, tag).commitNowAllowingStateLoss();
        } else if (fragment != null) {
            fragmentManager.beginTransaction().show(fragment).commitNowAllowingStateLoss();
        }

        // The guide is queued through HandleActionManager rather than shown inline. The queued
        // action returns early if the activity is finishing.
        HandleActionManager.getInstance().execute(() -> {
            if (isFinishing()) {
                return;
            }
            showTabGuide(type, needGuide);
        });

    }

    // Only VIDEO has a guide, and only after the key_intro_video_list flag is set; the guide then
    // goes to PostCardManager under the tag VideoSimpleMenuFragment.
    private void showTabGuide(BottomTabType type, boolean needGuide) {
        if (!needGuide) return;
        String currentTag = null;
        switch (type) {
            case VIDEO:
                if (SpUtil.getFlag("key_intro_video_list")) {
                    currentTag = "VideoSimpleMenuFragment";
                }
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(currentTag)) {
            PostCardManager.getInstance().showGuide(this, currentTag);
        }
    }

    // Looks up all nine known tags and hides each fragment it finds, each in its own transaction
    // that is committed at once. Tags this class never creates return null and are skipped.
    private void hideAllFragments() {
        Fragment fragmentVideo = fragmentManager.findFragmentByTag(tagVideo);
        Fragment fragmentCarefullyVideo = fragmentManager.findFragmentByTag(tagCarefullyVideo);
        Fragment fragmentSmallVideo = fragmentManager.findFragmentByTag(tagSmallVideo);
        Fragment fragmentPerson = fragmentManager.findFragmentByTag(tagPerson);
        Fragment fragmentDetail = fragmentManager.findFragmentByTag(tagDetail);
        Fragment fragmentDetailFeed = fragmentManager.findFragmentByTag(tagDetailFeed);
        Fragment fragmentWeatherHome = fragmentManager.findFragmentByTag(tagWeatherHome);
        Fragment fragmentWeatherMore = fragmentManager.findFragmentByTag(tagWeatherMore);
        Fragment fragmentWeatherAqi = fragmentManager.findFragmentByTag(tagWeatherAqi);
        if (fragmentVideo != null) {
            fragmentManager.beginTransaction().hide(fragmentVideo).commitNowAllowingStateLoss();
        }
        if (fragmentCarefullyVideo != null) {
            fragmentManager.beginTransaction().hide(fragmentCarefullyVideo).commitNowAllowingStateLoss();
        }
        if (fragmentSmallVideo != null) {
            fragmentManager.beginTransaction().hide(fragmentSmallVideo).commitNowAllowingStateLoss();
        }
        if (fragmentPerson != null) {
            fragmentManager.beginTransaction().hide(fragmentPerson).commitNowAllowingStateLoss();
        }
        if (fragmentDetailFeed != null) {
            fragmentManager.beginTransaction().hide(fragmentDetailFeed).commitNowAllowingStateLoss();
        }
        if (fragmentWeatherHome != null) {
            fragmentManager.beginTransaction().hide(fragmentWeatherHome).commitNowAllowingStateLoss();
        }
        if (fragmentWeatherMore != null) {
            fragmentManager.beginTransaction().hide(fragmentWeatherMore).commitNowAllowingStateLoss();
        }
        if (fragmentWeatherAqi != null) {
            fragmentManager.beginTransaction().hide(fragmentWeatherAqi).commitNowAllowingStateLoss();
        }
        if (fragmentDetail != null && fragmentManager != null) {
            fragmentManager.beginTransaction().hide(fragmentDetail).commitNowAllowingStateLoss();
        }
    }

    // Builds the fragment through the router for the given path, adding the bundle only when it is
    // non-null. The result is cast to a support Fragment.
    private Fragment createFragment(String path, Bundle bundle) {
        IRouter iRouter = Router.build(path);
        if (bundle != null) {
            iRouter.with(bundle);
        }

        return (Fragment) iRouter.getFragment(this);
    }

    // The reports run only on the first show, while mainShowTime is 0. Action 1 is the time from
    // attach to show and action 2 the time from process start to show. For example, attach at 1000
    // ms and show at 1800 ms of uptime report "800". Scene is "0" for a warm start, and status is
    // "1" once the permission check flag is set.
    @Override
    protected void onContentShown() {
        super.onContentShown();
        AppApmManager.getInstance().record(42, getClass().getSimpleName());
        AppApmManager.getInstance().record(61, getClass().getSimpleName());

        if (Variables.mainShowTime == 0) {
            Variables.mainShowTime = SystemClock.uptimeMillis();
            ReportUtil.reportStartTime(ReportInfo
                    .newInstance()
                    .setAction("1")
                    .setTime(String.valueOf(Variables.mainShowTime - Variables.mainAttachTime))
                    .setScene(Variables.isWarmStart ? "0" : "1")
                    .setStatus(!SpUtil.getFlag("key_is_check_permission") ? "0" : "1")
                    .setType("0")
            );
            ReportUtil.reportStartTime(ReportInfo
                    .newInstance()
                    .setAction("2")
                    .setTime(String.valueOf(Variables.mainShowTime - Variables.processStartTime))
                    .setScene(Variables.isWarmStart ? "0" : "1")
                    .setStatus(!SpUtil.getFlag("key_is_check_permission") ? "0" : "1")
                    .setType("0")
            );
        }
    }

    // Every focus change is posted as an event. Tasks are refreshed when focus is gained, but only
    // below API 23 or once the permission check has run, which is the same gate onResume uses.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        EventBus.getDefault().post(new WindowFocusChangedEvent(hasFocus));

        if (hasFocus && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || SpUtil.getFlag("key_is_check_permission"))) {
            CoinTaskManager.getInstance().refreshTasks();
        }
    }

    // Created in checkVersionUpdate after a 1500 ms delay and destroyed in onDestroy; the error
    // callbacks read it to tell a manual check from an automatic one.
    private IVersionCheckPresenter versionCheckPresenter;

    // A null body means no update, and the update is treated as dismissed. A body the user has
    // already ignored is dismissed and the menu guide is shown. Any other body goes to the update
    // manager.
    @Override
    public void onVersionCheckResult(VersionCheckBody body) {
        if (isFinishing()) {
            return;
        }
        if (body != null) {
            // 是否符合升级条件：版本灰度策略
            if (shouldSkipUpdate(body)) {
                onUpdateDismissed();
                PostCardManager.getInstance().showGuide(this, "VideoSimpleMenuFragment");
                return;
            }

            if (updateApkManager != null) {
                updateApkManager.checkUpdate(body, this);
            }
            return;
        }
        onUpdateDismissed();
    }

    @Override
    public void onNoUpdate() {
        if (isFinishing()) {
            return;
        }
        onUpdateDismissed();
    }

    // Shows the download failure toast. handleUpdateFailure runs only for automatic checks; a
    // manual check stops at the toast.
    @Override
    public void onDownloadError() {
        if (isFinishing()) {
            return;
        }
        ToastUtil.show(R.string.downloading_file_failed);
        if (versionCheckPresenter != null) {
            if (!versionCheckPresenter.isManualCheck()) {
                handleUpdateFailure();
            }
        }
    }

    // Handles an update error the same way as onDownloadError: a toast, plus handleUpdateFailure
    // for automatic checks only.
    @Override
    public void onUpdateError() {
        if (isFinishing()) {
            return;
        }
        ToastUtil.show(R.string.downloading_file_failed);
        if (versionCheckPresenter != null) {
            if (!versionCheckPresenter.isManualCheck()) {
                handleUpdateFailure();
            }
        }
    }

    private void onUpdateDismissed() {
    }

    @Override
    public void onVersionCheckFinish() {
        if (isFinishing()) {
            return;
        }
    }

    // For a gray-release body, the stored ignored version is compared with the body's version. For
    // example, stored 120 skips versions up to 120, while 121 goes ahead. For other bodies the
    // stored operate count is compared as a long. A missing key reads as 0, so the update is then
    // skipped only when the body's value is 0 or below.
    private boolean shouldSkipUpdate(@NonNull VersionCheckBody check) {
        if (check.isVersionGray()) {
            return SpUtil.getInt("key_version_ignore_gray", 0) >= check.getVersion();
        }
        return SpUtil.getLong("key_version_ignore_operate", 0L) >= check.getOperateCountLong();
    }

    // Lets the front page intercept back presses. Only one callback is kept at a time, and setting
    // a new one replaces the old one.
    @Override
    public void setBackPressedCallback(BackPressedCallback backPressedCallback) {
        this.backPressedCallback = backPressedCallback;
    }

    // Wall-clock time of the last back press on a non-weather tab; two presses within 2000 ms
    // count as a double press.
    private long lastBackPressTime;

    // Created lazily by addKeyEventChain. It receives back-key events and the TabEvents from
    // onRepeatClick and onResume.
    protected KeyEventProcessor keyEventProcessor;

    public void addKeyEventChain(IKeyEventChain eventChain) {
        if (keyEventProcessor == null) {
            keyEventProcessor = new KeyEventProcessor();
        }
        keyEventProcessor.addChain(eventChain);
    }

    public void removeKeyEventChain(IKeyEventChain chain) {
        if (keyEventProcessor != null) {
            keyEventProcessor.removeChain(chain);
        }
    }

    // The back key is tried in order: the callback, the key chain, an empty activity reference,
    // then a pending card. On a non-weather tab, the first press (or one more than 2 s after the
    // last) reloads the tab, tries the daily back card and then the newbie dialog, else shows a
    // "press again" toast. On a weather tab, or on a second press within 2 s, the withdraw and
    // tomorrow-coin dialogs are tried before the exit dialog. Every path consumes the key;
    // exceptions fall through to the default handling.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (backPressedCallback != null) {
                    if (backPressedCallback.onBackIntercept()) {
                        return true;
                    }
                }
                if (keyEventProcessor != null) {
                    if (keyEventProcessor.dispatch(new KeyEventSource(keyCode, event))) {
                        return true;
                    }
                }

                if (ReferenceUtils.checkNull(activityRef)) {
                    return true;
                }
                if (PostCardManager.getInstance().onBackPressed(this)) {
                    EventBus.getDefault().post(new LoadTabEvent(currentTab));
                    return true;
                }

                if (!BottomTabManager.getInstance().isWeatherTab()
                        && System.currentTimeMillis() - lastBackPressTime > 2000) {
                    lastBackPressTime = System.currentTimeMillis();
                    EventBus.getDefault().post(new LoadTabEvent(currentTab));
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms. The stamp is saved only when the card
                    // actually shows, so a failed attempt is retried on the next press.
                    if (LocaleTimeTask.getInstance().getCurrentTimeMillis() >= SpUtil.getLong("key_app_back_timestamp", 0L) + 24 * 60 * 60 * 1000) {
                        if (PostCardManager.getInstance().show(this, "main_back")) {
                            SpUtil.putValue("key_app_back_timestamp", LocaleTimeTask.getInstance().getCurrentTimeMillis());
                            return true;
                        }
                    }
                    if (showNewbieQuitDialog()) {
                        return true;
                    }
                    MsgUtilsWrapper.showToast(this, "再按一次退出应用");
                } else if (!showWithdrawQuitDialog() && !showTomorrowCoinDialog()) {
                    BaseAppFlavor.getInstance().showExitDialog(this);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // Needs the quit-stay config, a formal user and an unfinished withdraw task. The stored pair
    // "count#time" limits the dialog to once per 24 h and to getWithdrawCount showings in total,
    // since the count is never reset. Example: limit 2 and stored "1#T". A day later it stores
    // "2#now" and shows; after that, 2 < 2 fails.
    private boolean showWithdrawQuitDialog() {
        CoinQuitStay coinQuitStay = AbTestManager.getInstance().getCoinQuitStay();
        if (coinQuitStay == null) {
            return false;
        }
        if (!AccountUtil.getInstance().isFormalUser()) {
            return false;
        }

        CoinTask coinTask = CoinTaskManager.getInstance().getWithdrawTask();
        if (coinTask == null || coinTask.isDone()) {
            return false;
        }

        long counts[] = readTimestampPair("key_app_back_withdraw_timestamp");
        if (LocaleTimeTask.getInstance().getCurrentTimeMillis() < counts[1] + 24 * 60 * 60 * 1000) {
            return false;
        }

        if (counts[0] < coinQuitStay.getWithdrawCount()) {
            counts[0] += 1;
            saveTimestampPair("key_app_back_withdraw_timestamp", counts[0] + "#" + LocaleTimeTask.getInstance().getCurrentTimeMillis());
            CoinQuitStayDialog dialog = new CoinQuitStayDialog(this);
            dialog.setData(coinQuitStay);
            DialogManager.showDialog(this, dialog);
            return true;
        }
        return false;
    }

    // Works like showWithdrawQuitDialog, but has no formal-user check and uses the newbie task,
    // the newbie count limit and its own preference key. It runs only on the first-press branch of
    // onKeyDown.
    private boolean showNewbieQuitDialog() {
        CoinQuitStay coinQuitStay = AbTestManager.getInstance().getCoinQuitStay();
        if (coinQuitStay == null) {
            return false;
        }
        CoinTask coinTask = CoinTaskManager.getInstance().getNewbieTask();
        if (coinTask == null || coinTask.isDone()) {
            return false;
        }

        long counts[] = readTimestampPair("key_app_back_newbie_timestamp");
        if (LocaleTimeTask.getInstance().getCurrentTimeMillis() < counts[1] + 24 * 60 * 60 * 1000) {
            return false;
        }
        if (counts[0] < coinQuitStay.getNewbieCount()) {
            counts[0] += 1;
            saveTimestampPair("key_app_back_newbie_timestamp", counts[0] + "#" + LocaleTimeTask.getInstance().getCurrentTimeMillis());
            UnLoginQuitStayDialog dialog = new UnLoginQuitStayDialog(this);
            dialog.setData(coinQuitStay);
            DialogManager.showDialog(this, dialog);
            return true;
        }
        return false;
    }

    // Two separate checks. If the config accepts today's coins and the saved date number is not
    // today's, the type 1 dialog shows, once per day. If not, the pair "date#backs" counts back
    // presses per day and is reset when the day changes; the config decides from that count
    // whether the type 2 dialog shows. Both checks set tomorrowCoinDialogShown.
    private boolean showTomorrowCoinDialog() {
        if (tomorrowCoinDialogShown) {
            return false;
        }
        if (!AccountUtil.getInstance().isLogin()) {
            return false;
        }
        TomorrowCoin coin = AbTestManager.getInstance().getTomorrowCoin();
        if (coin == null) {
            return false;
        }
        CoinTasksModel model = CoinTaskManager.getInstance().getTasksModel();
        if (model == null) {
            return false;
        }
        if (coin.shouldInterceptQuitCoin(model.getMyCoin().getDailyCoins())) {
            int timeStamp = SpUtil.getInt("key_app_back_tomorrow_coin_today_coin_timestamp", 0);
            int date = DateAndTimeUtils.getDateNumber(Calendar.getInstance());
            if (date != timeStamp) {
                SpUtil.putInt("key_app_back_tomorrow_coin_today_coin_timestamp", date);
                DialogManager.showDialog(this, new TomorrowCoinDialog(this, model.getTomorrowProfit().getCoin(), 1));
                tomorrowCoinDialogShown = true;
                return true;
            }
        }
        long counts[] = readTimestampPair("key_app_back_tomorrow_coin_timestamp");
        // Here the pair's first field holds a date number and its second a press count, the
        // reverse of the quit-stay keys, so both are cast from long to int.
        int timestamp = (int) counts[0];
        int backs = (int) counts[1];
        int nowDate = DateAndTimeUtils.getDateNumber(Calendar.getInstance());
        if (nowDate != timestamp) {
            backs = 0;
        }
        if (coin.shouldInterceptQuit(backs)) {
            backs++;
            saveTimestampPair("key_app_back_tomorrow_coin_timestamp", nowDate + "#" + backs);
            DialogManager.showDialog(this, new TomorrowCoinDialog(this, model.getTomorrowProfit().getCoin(), 2));
            tomorrowCoinDialogShown = true;
            return true;
        }
        return false;
    }

    // Parses a value of the form "a#b" into {a, b}. A missing key, an empty value or a wrong
    // number of parts gives {0, 0}, and a part that cannot be parsed falls back to 0. Example:
    // "3#5000" gives {3, 5000}, and "1#2#3" gives {0, 0}.
    private long[] readTimestampPair(String key) {
        long[] timestamps = new long[]{0, 0};
        String timeStampStr = SpUtil.getString(key, "");
        if (!TextUtils.isEmpty(timeStampStr)) {
            String[] arrays = timeStampStr.split("#");
            if (arrays.length == 2) {
                timestamps[0] = NumberUtil.parseInt(arrays[0], 0);
                timestamps[1] = NumberUtil.parseLong(arrays[1], 0L);
            }
        }
        return timestamps;
    }

    // Empty keys or values are ignored, so an existing pair is never overwritten with an empty
    // string.
    private void saveTimestampPair(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        SpUtil.putValue(key, value);
    }

    // Delivered on the main thread. The dialog and the account clear have separate throttles: at
    // most one dialog per 120 s and one clear per 2 s, measured with elapsedRealtime so wall-clock
    // changes have no effect. A guest is cleared and logged in again as a guest if that is
    // enabled; other users are only cleared.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBSessionTimeOutEvent event) {
        if (SystemClock.elapsedRealtime() - lastSessionTimeoutTime > 120000L) {
            showSessionTimeoutDialog();
            lastSessionTimeoutTime = SystemClock.elapsedRealtime();
        }
        if (SystemClock.elapsedRealtime() - lastDataSyncTime > 2000L) {
            if (AccountUtil.getInstance().isGuest()) {
                AppDataUtil.clearAccount(0);
                if (AbTestManager.getInstance().isGuestLoginEnable()) {
                    accountPresenter.guestLogin();
                }
            } else {
                AppDataUtil.clearAccount(0);
            }
            lastDataSyncTime = SystemClock.elapsedRealtime();
        }
    }

    // Shows nothing while another session dialog is up or after onDestroy. Dismissing the dialog
    // frees the guard; confirm runs only the double-click check, and cancel does nothing.
    private void showSessionTimeoutDialog() {
        if (isFinishing()) {
            return;
        }
        if (!sessionDialogShowing.get()) {
            SessionTimeoutAlertDialog dialog = new SessionTimeoutAlertDialog(this);
            dialog.setmConfirmListener(v -> ClickUtil.isFastDoubleClick());
            dialog.setmCancelListener(v -> {
            });
            dialog.setOnDismissListener(d -> sessionDialogShowing.set(false));
            DialogManager.showDialog(context, dialog);
            sessionDialogShowing.set(true);
        }
    }

    // Reports a menu click carrying only the given menu key; switchFragment passes "10", "12",
    // "11" and "1" for its four tab types.
    private void reportMenu(String menuKey) {
        ReportUtil.reportMenuClick(ReportInfo
                .newInstance()
                .setMenuKey(menuKey)
        );
    }

    // Leaves screen mode by calling setScreenMode(false).
    @Override
    public void restoreScreenMode() {
        setScreenMode(false);
    }

    // Reads the activity's current intent, which onNewIntent has already replaced. Without a
    // "type" extra nothing happens and the callback is not called. The type maps to a tab the same
    // way as in initMainData; the callback hears of it before checkBottomTab selects it.
    private void dispatchNewIntent(Intent intent, boolean checkTab) {
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            if (TextUtils.isEmpty(type)) {
                return;
            }
            if (checkTab && bottomTabLayout != null) {
                BottomTabType tabType;
                switch (type) {
                    case "video":
                        tabType = BottomTabType.VIDEO;
                        break;
                    case "aqi":
                        tabType = BottomTabType.WEATHER_AQI;
                        break;
                    case "weather_more":
                        tabType = BottomTabType.WEATHER_FUTURE;
                        break;
                    default:
                        tabType = BottomTabType.WEATHER_HOME;
                        break;
                }
                if (newIntentCallback != null) {
                    newIntentCallback.onNewIntentDispatched(intent, tabType);
                }
                BottomTabManager.getInstance().checkBottomTab(tabType);
            } else if (newIntentCallback != null) {
                newIntentCallback.onNewIntentDispatched(intent, null);
            }
        }
    }

    // If the update dialog did not open, the menu guide is shown instead, so the startup chain
    // still ends with the guide.
    @Override
    public void onUpdateDialogResult(boolean isOpen) {
        if (isFinishing()) {
            return;
        }
        if (isOpen) return;
        PostCardManager.getInstance().showGuide(this, "VideoSimpleMenuFragment");
    }

    // Records the stop time that onResume uses to detect a long absence. The video history and the
    // lock screen amount are cleared, and any intro or pending splash work is stopped.
    @Override
    protected void onStop() {
        super.onStop();
        LockScreenAmountUtil.reset();
        VideoHistoryManager.getInstance().clear();
        lastStopTime = SystemClock.elapsedRealtime();
        MainTabIntroManager.getInstance().dismissIntro();
        if (splashHelper != null) {
            splashHelper.cancel();
        }
    }

    // While a detail page is in front, removing it also drops its back interceptor, so the next
    // back press follows the normal chain.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRemoveDetail(RemoveVideoDetailEvent event) {
        if (inDetailMode) {
            backPressedCallback = null;
        }
    }

    // Empty toast messages are ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskToastEvent(TaskToastEvent taskToastEvent) {
        String message = taskToastEvent.getToastMessage();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        MsgUtilsWrapper.showToast(this, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonDotEvent personDotEvent) {
    }

    /*
    **   ab实验：延迟一定时长后触发弹框
    */
    private void scheduleDelayedTask() {
        // Runs only if action 1004 has been queued, which onColdStartEvent does. The delay is the
        // configured number of seconds times 1000; for example, 3 gives 3000 ms. onPause clears
        // the handler, and onResume schedules the action again.
        if (HandleActionManager.getInstance().hasAction(1004)) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(() -> HandleActionManager.getInstance().runAction(1004), AbTestManager.getInstance().getDialogDelaySeconds() * 1000);

        }
    }

    // After a stop of at least refreshIntervalMs, the tab is reloaded. Example: stopped at 10,000
    // ms of elapsed time and resumed at 1,900,000 ms gives a gap of 1,890,000 ms, which is over
    // the limit. The posted runnable runs one-time setup on the first resume only; its remaining
    // steps run on every resume.
    @Override
    protected void onResume() {
        DLog.mark("MainOnResumeStart");
        super.onResume();

        if (lastStopTime != 0 && SystemClock.elapsedRealtime() - lastStopTime >= refreshIntervalMs) {
            if (keyEventProcessor != null) {
                keyEventProcessor.dispatch(new KeyEventSource(new TabEvent(3, currentTab)));
            }
            EventBus.getDefault().post(new LoadTabEvent(currentTab));
        }
        lastStopTime = SystemClock.elapsedRealtime();

        postRunnable(() -> {
            if (isFinishing()) {
                return;
            }
            DebugLoggerHelper.log("--onResume--Handler().post--");

            scheduleDelayedTask();
            if (!resumeInitDone) {
                resumeInitDone = true;
                HandleActionManager.getInstance().execute(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    if (Report.isEnabled) {
                        DomainManager.getInstance().refreshDomains(true);
                        AppListManager.getInstance().fetchAppList();
                    }
                    ReportUtil.reportAppActive(ReportInfo
                            .newInstance());
                    //是否开启悬浮窗权限统计
                    ReportUtil.reportFloatPermission(ReportInfo.newInstance()
                            .setAction("1"));
                });
                if (!AppInitializeHelper.getInstance().isDelayInitDone()) {
                    AppInitializeHelper.getInstance().initDelay();
                }

                //截屏处理
                screenShotListenManager = ScreenShotListenManager.newInstance(this);
                screenShotListenManager.startListen();
                screenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
                    @Override
                    public void onShot(Uri uri) {
                        if (screenShotListenManager == null) {
                            return;
                        }
                        if (AbTestManager.getInstance().getScreenShotMode() == 1) {
                            requestStoragePermission(new PermissionManager.OnPermissionListener() {
                                @Override
                                public void onGranted() {
                                    screenShotListenManager.handleShot(uri, 1);
                                }

                                @Override
                                public void onDenied() {
                                    screenShotListenManager.handleShot(uri, 2);
                                    ScreenShotUtil.Page page = ScreenShotUtil.getInstance().getPage();
                                    if (page == null) {
                                        return;
                                    }
                                    switch (page) {
                                        case HOME:
                                            ReportUtil.reportScreenShot(ReportInfo.newInstance().setResult("2").setPage("1"));
                                            break;
                                        case SMALL_VIDEO_FEED:
                                            ReportUtil.reportScreenShot(ReportInfo.newInstance().setResult("2").setPage("2"));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        } else {
                            screenShotListenManager.handleShot(uri, 2);
                        }
                    }

                    @Override
                    public void onShotPath(String picPath) {

                    }
                });


            }
            HandleActionManager.getInstance().execute(() -> {
                if (isFinishing()) {
                    return;
                }
                reportStartup();
                if (Report.isEnabled) {
                    CoinTaskManager.getInstance().reportAction(4);
                }
            });

            if (Report.isEnabled) {
                PushHelper.getInstance().setPushAlias();
            }
            HandleActionManager.getInstance().runAction(1002);
            if (Report.isEnabled) {
                HandleActionManager.getInstance().runAction(1003);
            }

            HandleActionManager.getInstance().runAction(1007);

            CoinTaskManager.getInstance().refreshTasks();
        });

        // Resume work that needs the permission check to have run; the gate is the same as in
        // onWindowFocusChanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || SpUtil.getFlag("key_is_check_permission")) {
            onResumePermissionDone();
        }
        DLog.markEnd("MainOnResumeEnd");

    }

    /**
     * 校验权限后逻辑
     */
    private void onResumePermissionDone() {
    }

    // The notification alert A/B flag takes precedence over the lock screen alert. Each alert
    // shows at most once per day and only if its permission or feature is off. If a dialog shows,
    // its dismiss listener continues the chain; if not, the chain continues at once with a type 2
    // event. The pending cards and the startup reports run either way.
    private void showStartupDialogs() {
        if (isFinishing()) {
            return;
        }
        if (AbTestManager.getInstance().isNotificationAlertEnable()) {
            if (LastDateHelper.isNewDay("notification_show_time_stamp") && !PushHelper.getInstance().isNotificationEnabled(this)) {
                LastDateHelper.markToday("notification_show_time_stamp");
                showNotificationPermissionDialog();
            } else {
                EventBus.getDefault().post(new NotificationDialogEvent().type(2));
                showNextDialog(false);
            }
        } else if (AbTestManager.getInstance().isLockScreenAlertEnable()) {
            if (!isLockScreenEnabled()) {
                boolean useLockScreen = SpUtil.getBoolean("lock_screen", true);
                if (LastDateHelper.isNewDay("lock_screen_show_time_stamp") && AbTestManager.getInstance().getLockScreenSwitch() > 0 && useLockScreen) {
                    LastDateHelper.markToday("lock_screen_show_time_stamp");
                    showLockScreenPermissionDialog("1");
                } else {
                    EventBus.getDefault().post(new NotificationDialogEvent().type(2));
                    showNextDialog(false);
                }
            } else {
                EventBus.getDefault().post(new NotificationDialogEvent().type(2));
                showNextDialog(false);
            }
        } else {
            EventBus.getDefault().post(new NotificationDialogEvent().type(2));
            showNextDialog(false);
        }

        //启动项之后需要弹出依托于启动项的框框
        PostCardManager.getInstance().showPending();
        //相关上报处理
        postStartupTasks();

    }

    //相关上报处理
    private void postStartupTasks() {
        // Clearing key_is_first_start here is what lets the next onCreate start counting cold
        // starts. The reports run as a queued action that is skipped if the activity is finishing,
        // and actions 1002, 1003 and 1007 run after it.
        HandleActionManager.getInstance().execute(() -> {
            if (isFinishing()) {
                return;
            }
            SpUtil.putBoolean("key_is_first_start", false);
            reportStartup();
            ReportUtil.reportNotifyState(ReportInfo.newInstance()
                    .setIsNotifyOpen(PushHelper.getInstance().isNotificationEnabled(this) ? "1" : "0")
                    .setFromAppVersion(SpUtil.getInt("key_version_user_clicked", 0) + ""));
            //锁屏上报
            reportLockScreenStatus();
            //锁屏提示已阅
            LockScreenAlertConfigModel.getModelFromSp().updateCheckStatusTime();
            //自启动上报
            ReportUtil.reportPermissionState(ReportInfo.newInstance()
                    .setName("name_auto_start")
                    .setIsOpen(AutoStartPermissionHelper.isAutoStartEnabled() ? "1" : "0"));
        });
        HandleActionManager.getInstance().runAction(1002);
        HandleActionManager.getInstance().runAction(1003);
        HandleActionManager.getInstance().runAction(1007);
    }

    /**
     * 锁屏状态上报
     */
    private void reportLockScreenStatus() {
        // Example: the switch is above 0, the user has not turned lock screen off, the config
        // status is 3 and the goto-setting time is not overdue, so state 3 is reported. A switch
        // of 0 or below reports 0 before anything else is checked.
        int state = 1;
        boolean userUseLockScreen = SpUtil.getBoolean("lock_screen", true);
        LockScreenAlertConfigModel model = LockScreenAlertConfigModel.getModelFromSp();
        if (AbTestManager.getInstance().getLockScreenSwitch() <= 0) {
            state = 0;
        } else {
            if (!userUseLockScreen) {
                state = 1;
            } else if (model.getConfigStatus() == 3) {
                if (!model.isGotoSettingStatusOverdue()) {
                    state = 3;
                } else {
                    state = 4;
                }
            } else if (model.getConfigStatus() == 4) {
                if (model.isOpenStatusOverdue()) {
                    state = 6;
                } else {
                    state = 5;
                }
            } else {
                state = 2;
            }
        }
        ReportUtil.reportLockScreenState(ReportInfo.newInstance().setStatus("" + state));
    }

    // The tab intro is turned off before the finishing check. The report action is "0" when shown,
    // "1" on confirm and "2" on cancel, each with the caller's startType as scene. The dismiss
    // listener continues the dialog chain.
    private void showLockScreenPermissionDialog(String startType) {
        MainTabIntroManager.canShowIntro = false;
        if (isFinishing()) {
            return;
        }
        LockScreenPermissionAlertDialog dialog = new LockScreenPermissionAlertDialog(this);
        dialog.setmConfirmListener(v -> {
            if (!ClickUtil.isFastDoubleClick()) {
                OpenPermissionPageUtils.openLockScreenSetting(this);
                LockScreenAlertConfigModel.getModelFromSp().saveGotoSettingTimeStamp();
                ReportUtil.reportLockScreenDialog(ReportInfo.newInstance().setAction("1").setScene(startType));
            }
        });
        dialog.setmCancelListener(v -> {
            ReportUtil.reportLockScreenDialog(ReportInfo.newInstance().setAction("2").setScene(startType));
        });
        dialog.setOnDismissListener(d -> {
            showNextDialog(true);
            //dialog消失才弹出其他弹框
            EventBus.getDefault().post(new NotificationDialogEvent().type(1));
        });
        DialogManager.showDialog(context, dialog);
        ReportUtil.reportLockScreenDialog(ReportInfo.newInstance().setAction("0").setScene(startType));
    }

    // On the first confirm the vendor permission request is tried. If it returns true, the
    // settings page opens 800 ms later, but only while the activity state is below 4. The flag is
    // then saved, so later confirms go straight to the settings page. The dismiss listener
    // continues the dialog chain.
    private void showNotificationPermissionDialog() {
        MainTabIntroManager.canShowIntro = false;
        if (isFinishing()) {
            return;
        }
        NotificationPermissionAlertDialog dialog = new NotificationPermissionAlertDialog(this);
        dialog.setmConfirmListener(v -> {
            if (!ClickUtil.isFastDoubleClick()) {
                if (!SpUtil.getBoolean("key_oppo_push_alert_flag", false)) {
                    if (PushHelperWrapper.requestOppoPermission(this)) {
                        ReportUtil.reportNotificationDialog(ReportInfo.newInstance().setAction("3").setFrom("0"));
                        new Handler().postDelayed(() -> {
                            if (isFinishing()) return;
                            if (getActivityState() < 4) {
                                NotificationPageHelper.openNotificationSetting(context);
                                ReportUtil.reportNotificationDialog(ReportInfo.newInstance().setAction("4").setFrom("0"));
                            }
                        }, 800);
                    } else {
                        NotificationPageHelper.openNotificationSetting(context);
                    }
                    SpUtil.putBoolean("key_oppo_push_alert_flag", true);
                } else {
                    NotificationPageHelper.openNotificationSetting(context);
                }
                ReportUtil.reportNotificationDialog(ReportInfo.newInstance().setAction("1").setFrom("0"));
            }
        });
        dialog.setmCancelListener(v -> {
            ReportUtil.reportNotificationDialog(ReportInfo.newInstance().setAction("2").setFrom("0"));
        });
        dialog.setOnDismissListener(d -> {
            showNextDialog(true);
            EventBus.getDefault().post(new NotificationDialogEvent().type(1));
        });
        DialogManager.showDialog(context, dialog);
        ReportUtil.reportNotificationDialog(ReportInfo.newInstance().setAction("0").setFrom("0"));
    }

    // Reads the lock screen state saved in preferences; showStartupDialogs uses it to skip the
    // lock screen alert.
    private boolean isLockScreenEnabled() {
        return LockScreenAlertConfigModel.getModelFromSp().isLockScreenOpen();
    }

    // The single entry point to the next step of the startup dialog chain. Both dismiss listeners
    // and the no-dialog paths call it.
    private void showNextDialog(boolean isLaunched) {
        //弹框优先级 权限通知（退框）-》锁屏（退框）-》青少年模式-》版本更新
        showAdolescentModelDialog(isLaunched);
    }

    // Once the video intro flag is set, a version check starts 1500 ms later. Otherwise the chain
    // ends here: the highlight event is posted with isLaunched and startup is marked finished.
    private void checkVersionUpdate(boolean isLaunched) {
        if (SpUtil.getFlag("key_intro_video_list")) {
            HandleActionManager.getInstance().executeDelayed(() -> {
                if (isFinishing()) {
                    return;
                }
                versionCheckPresenter = new VersionCheckPresenter(this);
                versionCheckPresenter.checkVersion(0);
            }, 1500);
        } else {
            EventBus.getDefault().post(new HighLightEvent().type(3).data(isLaunched));
            PostCardManager.isStartupFinished = true;
        }
    }

    // hasShow defaults to true, so the dialog can appear on the first run, and it is set false
    // once shown. With && binding before ||, the check is skipped when the feature is off or when
    // neither hasShow nor today's condition holds. Example: feature on, hasShow false, mode 1,
    // model off, last check not today, so the dialog shows. Today's date is saved before showing,
    // and dismissal continues to the version check.
    private void showAdolescentModelDialog(boolean isLaunched) {
        boolean hasShow = SpUtil.getBoolean("key_has_show_adolescent_model", true);

        //当天是否要展示青少年模式弹框
        boolean isAdAdolescentShowToday = AbTestManager.getInstance().getAdolescentModelMode() == 1
                && !SpUtil.getBoolean("key_is_adolescent_model_on", false)
                && !TextUtils.equals(SpUtil.getString("key_adolescent_model_checkou_peroid", ""), TimeStampUtils.getInstance().getToday());

        if (!hasShow && !isAdAdolescentShowToday || !AbTestManager.getInstance().isAdolescentModelEnable()) {
            checkVersionUpdate(isLaunched);
        } else {
            SpUtil.putBoolean("key_has_show_adolescent_model", false);

            //记录了今天的时间，当天不会弹框
            SpUtil.putString("key_adolescent_model_checkou_peroid", TimeStampUtils.getInstance().getToday());
            HandleActionManager.getInstance().executeDelayed(() -> {

                if (isFinishing()) {
                    return;
                }

                AdolescentModelAlertDialog dialog = new AdolescentModelAlertDialog(this);

                dialog.setmGotoListener(v -> {
                    if (!ClickUtil.isFastDoubleClick()) {
                        Router.build("qkan://app/adolescent_model_home")
                                .go(this);
                        ReportUtil.reportAdolescentDialog(ReportInfo.newInstance().setAction("3"));
                    }
                });

                dialog.setmConfirmListener(v -> {
                    if (!ClickUtil.isFastDoubleClick()) {
                        ReportUtil.reportAdolescentDialog(ReportInfo.newInstance().setAction("2"));
                    }
                });

                dialog.setmCancelListener(v -> {
                    ReportUtil.reportAdolescentDialog(ReportInfo.newInstance().setAction("1"));
                });

                dialog.setmOnCancelListener(v -> {
                    ReportUtil.reportAdolescentDialog(ReportInfo.newInstance().setAction("1"));
                });

                dialog.setOnDismissListener(d -> {
                    checkVersionUpdate(isLaunched);
                });

                DialogManager.showDialog(context, dialog);

                ReportUtil.reportAdolescentDialog(ReportInfo.newInstance().setAction("0"));
            }, 1000);
        }
    }


    // The first page is committed synchronously, with the guide and the launch intent's extras.
    // The tab intro is allowed only when notifications are off and the notification dialog has not
    // shown today. The remaining startup work is posted so it runs after the first frame.
    private void startMainFlow() {
        prepareTabPage();
        switchFragment(currentTab, true, true);

        MainTabIntroManager.canShowIntro = !PushHelper.getInstance().isNotificationEnabled(this) && LastDateHelper.isNewDay("notification_show_time_stamp");

        postRunnable(() -> {
            if (isFinishing()) {
                return;
            }

            DLog.mark("Main View show [ Frame reportTest]");
            AppStartManager.getInstance().onMainShow();
            EventBus.getDefault().post(new AppSyncUIEvent().type(1));
            //获取计时器数据
            TimerTaskManager.getInstance().fetchTimer();
            HandleActionManager.getInstance().execute(() -> {
                if (isFinishing()) {
                    return;
                }

                initColdStartCache();

                PushHelperWrapper.handleActivity(this);

                ColdStartManager.getInstance().start(null);
                //视频详情页面播放监听
                ColdStartManager.getInstance().startPlayListener();
                CoinTask coinTask = CoinTaskManager.getInstance().getNewbieTask();
                // The phone number is prefetched unless the newbie task uses login-newbie with
                // refresh style 2. The prefetch runs only when either cached value is empty.
                if (coinTask == null ||
                        coinTask.getTaskAbModel() == null ||
                        !coinTask.getTaskAbModel().getIsUseLoginNewBie() ||
                        coinTask.getTaskAbModel().getNewBieRefreshStyle() != 2) {
                    if (ReferenceUtils.checkNullForString(Variables.fastLoginPhone) || ReferenceUtils.checkNullForString(Variables.fastLoginOperator)) {
                        FastLoginService.getInstance().prefetchPhone(this, new FastLoginPhoneCallback() {
                            @Override
                            public void onResult(String operator, int code, String msg, String phone) {
                                DebugLoggerHelper.log("Main--FastLoginPhoneCallback--operator--" + operator + "--code--" + code + "--message--" + msg + "--mobile--" + phone);
                                Variables.fastLoginPhone = new SoftReference<>(phone);
                                Variables.fastLoginOperator = new SoftReference<>(operator);
                                if (!TextUtils.isEmpty(phone)) {
                                    ReportUtil.reportFastLoginPhone(ReportInfo.newInstance().setAction("0").setStatus("0").setType(operator));
                                } else {
                                    ReportUtil.reportFastLoginPhone(ReportInfo.newInstance().setAction("1").setStatus("0").setType(operator));
                                }
                                CoinTask coinTask = CoinTaskManager.getInstance().getNewbieTask();
                                if (coinTask != null && coinTask.getTaskAbModel() != null && coinTask.getTaskAbModel().getIsUseLoginNewBie()) {
                                    if (coinTask.getTaskAbModel().getNewBieRefreshStyle() == 1) {
                                        CoinTaskManager.getInstance().setNeedRefresh(true);
                                        CoinTaskManager.getInstance().refreshTasks();
                                    }
                                }
                            }
                        });
                    }
                }
                ClientResourceUtil.loadResource();
            });

            DebugLoggerHelper.log("--runContinue--Handler().post--");
            AdManager2.getInstance().bind(this);

            InitializeManager.init(new SoftReference<>(this));

            //青少年模式, 相关处理
            if (AdolescentModelManager.getInstance().isModelOn()) {
                AdolescentModelManager.getInstance().handle(this);
            }
            //检测浮层提示
            MainTabIntroManager.getInstance().checkFloatTip();

            MainTabIntroManager.getInstance().showIntro();
            //处理push启动
            PushHelperWrapper.launchPush(this);

            AccountUtil.getInstance().checkLogin();

            registerAppLifeListener();

            WeatherAdManager.getInstance().showExitInterceptAd(this);
        });

    }

    /*
     *  设置次日定时提醒
     * */
    private void scheduleHomeNotify() {
        //判断是否需要开启,有可能被禁用开关
        if (!AbTestManager.getInstance().isHomeNotifyEnable()) {
            DebugLoggerHelper.log("--AppHomeNotifyTask--开关未打开");
            return;
        }
        // The target is tomorrow at the configured hour, exactly on the hour. The stored value
        // "day-count" marks which day was scheduled. If it is today, the old alarm is cancelled
        // and scheduling goes on; if it is already tomorrow, nothing happens. A positive limit
        // stops scheduling once the count reaches it.
        String nowDay = TimeStampUtils.getInstance().getToday();
        String configInfo = SpUtil.getString("key_app_home_notify_config", "");
        int currentCount = 0;
        Intent intent = new Intent();
        intent.setClass(this, MainProcessEmptyService.class);
        intent.putExtra("action_id", MainProcessEmptyService.ACTION_SHOW_HOME_NOTIFY);
        // Request code 0 with FLAG_UPDATE_CURRENT matches the same PendingIntent each time, so set
        // replaces an alarm scheduled earlier and cancel can remove it.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY, AbTestManager.getInstance().getHomeNotifyHour());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTimeInMillis();
        if (!TextUtils.isEmpty(configInfo) && configInfo.contains("-")) {
            String[] parts = configInfo.split("-");
            if (TextUtils.equals(nowDay, parts[0])) {
                alarmManager.cancel(pendingIntent);
                ReportUtil.reportHomeNotify(ReportInfo.newInstance().setAction("4"));
            } else if (TextUtils.equals(TimeStampUtils.getInstance().getDay(startTime), parts[0])) {
                DebugLoggerHelper.log("--AppHomeNotifyTask--计时器已经写过，不再重复写");
                ReportUtil.reportHomeNotify(ReportInfo.newInstance().setAction("5"));
                return;
            }
            currentCount = Integer.valueOf(parts[1]);
            if (currentCount >= AbTestManager.getInstance().getHomeNotifyLimit() && AbTestManager.getInstance().getHomeNotifyLimit() > 0) {
                DebugLoggerHelper.log("--AppHomeNotifyTask--计时器写入次数超过限制");
                ReportUtil.reportHomeNotify(ReportInfo.newInstance().setAction("6"));
                return;
            }
        }
        // nextInt(59) gives 0 to 58 minutes. Even values move the time later and odd values
        // earlier; for example, hour 9 with 12 gives 9:12, and with 7 gives 8:53. The largest
        // offset, 58 * 60 * 1000 = 3,480,000, fits in an int. Another 500 ms is added when the
        // alarm is set.
        int randomInt = new Random().nextInt(59);
        //随机偏移若干分钟，偶数向后、奇数向前
        int direction = randomInt % 2 == 0 ? 1 : -1;
        long triggerTime = direction * randomInt * 60 * 1000 + startTime;
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime + 500, pendingIntent);
        SpUtil.putString("key_app_home_notify_config", TimeStampUtils.getInstance().getDay(startTime) + "-" + (currentCount + 1));
        DebugLoggerHelper.log("--AppHomeNotifyTask--计时器开始设置，设置的时间为：" + DateAndTimeUtils.getInstance().formatTime("" + triggerTime));
        ReportUtil.reportHomeNotify(ReportInfo.newInstance().setAction("3"));
    }

    // Every result is forwarded with the fixed request code 1001, whatever code the system passed
    // in.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionManager != null) {
            permissionManager.onRequestPermissionsResult(1001, permissions, grantResults, true, true);
        }
    }

    // Stops the bottom tab animation when a page reports it has finished loading.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadFinishEvent event) {
        BottomTabManager.getInstance().cancelAnimation();
    }

    // Accepted events are handled in a posted runnable, and the guard is released only at its end.
    // If the activity is finishing by then, the guard stays set. The runnable registers the
    // home-key listener for picture-in-picture, schedules the next-day notification, matches the
    // video tab to the A/B flag (rebuilding the bar only on change), refreshes timers and dots,
    // and picks the startup dialog path.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColdStartEvent(ColdStartEvent coldStartEvent) {
        if (!coldStartHandling.get()) {
            coldStartHandling.set(true);
        } else {
            return;
        }
        postRunnable(() -> {

            if (isFinishing()) {
                return;
            }
            boolean pipEnable = AbTestManager.getInstance().isPipOnHomeEnable() || AbTestManager.getInstance().isPipOnRecentEnable();
            //注册HOME 广播, 监听home 点击
            if (pipEnable) {
                registerHomeReceiver(this, new HomeReceiverUtil.HomeKeyListener() {
                    @Override
                    public void onHomePressed() {
                        if (AbTestManager.getInstance().isPipOnHomeEnable() && AccountInstance.floatPlayEnable) {
                            PictureInPictureManager.getInstance().enterPip();
                        }
                    }

                    @Override
                    public void onRecentAppsPressed() {
                        if (AbTestManager.getInstance().isPipOnRecentEnable() && AccountInstance.floatPlayEnable) {
                            PictureInPictureManager.getInstance().enterPip();
                        }
                    }
                });
            }

            scheduleHomeNotify();

            boolean nameChange = false;

            BottomTabItem videoItem = BottomTabManager.getInstance().getBottomTabItem(BottomTabType.VIDEO);
            if (videoItem == null && AbTestManager.getInstance().isVideoTabEnabled()) {
                BottomTabManager.getInstance().addItem(BottomTabType.VIDEO, false);
                nameChange = true;
            } else if (BottomTabManager.getInstance().getBottomTabItem(BottomTabType.VIDEO) != null &&
                    !AbTestManager.getInstance().isVideoTabEnabled()) {
                BottomTabManager.getInstance().removeItem(BottomTabType.VIDEO);
                nameChange = true;
            }
            if (nameChange) {
                BottomTabManager.getInstance().initialise();
            }

            TimerTaskManager.getInstance().refreshTimerTask();
            TimerTaskManager.getInstance().checkTimerTask();
            RedDotManager.getInstance().refreshSmallDot();
            RedDotManager.getInstance().showIntroMainDot();
            RedDotManager.getInstance().showMainDotByMode();
            EventBus.getDefault().post(ShowLockScreenTipEvent.newInstance());
            EventBus.getDefault().post(AdManagerEvent.newInstance(AdFloatManager.getInstance().getFloatConfig()));
            InsertSmallVideoManager.getInstance().checkInsert();
            // A negative interval skips the startup dialogs and continues the chain at once. Zero
            // queues them as action 1004 on every cold start. A positive interval continues the
            // chain directly on the first start and saves a stamp; later it queues the dialogs
            // only when more than that many days have passed since the stamp. The stamp is written
            // only while absent, so it always measures from the first start.
            int showInterval = AbTestManager.getInstance().getDialogIntervalDays();
            if (showInterval < 0) {
                EventBus.getDefault().post(new NotificationDialogEvent().type(2));
                showNextDialog(false);
                weakHandler.post(() -> postStartupTasks());
            } else if (showInterval == 0) {
                HandleActionManager.getInstance().addAction(1004, () -> {
                    showStartupDialogs();
                });
                // Lifecycle state 3 means the runnable is already past onResume's scheduling
                // point, so action 1004 is scheduled here; in other states onResume schedules it.
                if (lifecycleState.get() == 3) {
                    scheduleDelayedTask();
                }
            } else if (showInterval > 0) {
                long timeStamp = SpUtil.getLong("key_dialog_mark_time", 0L);
                if (timeStamp == 0) {
                    EventBus.getDefault().post(new NotificationDialogEvent().type(2));
                    showNextDialog(false);
                    weakHandler.post(() -> postStartupTasks());
                    SpUtil.putLong("key_dialog_mark_time", System.currentTimeMillis());
                } else {
                    if (System.currentTimeMillis() - timeStamp > showInterval * 24L * 60 * 60 * 1000) {
                        HandleActionManager.getInstance().addAction(1004, () -> {
                            showStartupDialogs();
                        });
                        if (lifecycleState.get() == 3) {
                            scheduleDelayedTask();
                        }
                    } else {
                        EventBus.getDefault().post(new NotificationDialogEvent().type(2));
                        showNextDialog(false);
                        weakHandler.post(() -> postStartupTasks());
                    }
                }
            }

            OperationNotifyManager.getInstance().check(this);


            RemoveAdManager.getInstance().fetchConfig();
            HandleActionManager.getInstance().execute(() -> {
                if (isFinishing()) {
                    return;
                }
                ClientResourceUtil.fetchResource();
                AccountUtil.getInstance().refreshUserInfo();
                if (!AccountUtil.getInstance().isLogin() && AbTestManager.getInstance().isGuestLoginEnable()) {
                    accountPresenter.guestLogin();
                }

                ReportUtil.reportFloatPermission(ReportInfo.newInstance()
                        .setAction("2")
                        .setValue(FloatPermissionHelper.hasPermission(ContextUtil.getContext()) ? "1" : "0"));
            });

            // Example: threshold 3 and this is cold start number 4, so the card shows. A first
            // start is skipped because its count is still the initial 1.
            if (!isFirstStart) {
                if (AbTestManager.getInstance().isColdStartCardEnable() && coldStartCount > AbTestManager.getInstance().getColdStartCount()) {
                    PostCardManager.getInstance().showColdStart(coldStartCount, AbTestManager.getInstance().getColdStartCount());
                }
            }
            //天气页面推送弹窗
            WeatherAdManager.getInstance().showWeatherPushAd(this);
            coldStartHandling.set(false);
        });
    }

    // Type 0, which this class posts after a guest login, restarts the play duration and timers.
    // It shows the newbie guide for formal users whose event comes from "93". Type 1 resets the
    // counters and hides the wallet and pet bubbles. The lock screen tip event is posted for every
    // type.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        switch (event.type) {
            case 0:
                PlayDurationManager.getInstance().start();
                ContinuePlayTimerManager.getInstance().reset();
                CoinTabGuideManager.getInstance().reset();

                CoinTask newBie = CoinTaskManager.getInstance().getNewbieTask();
                if (newBie != null && newBie.getTaskAbModel() != null &&
                        newBie.getTaskAbModel().getIsUseLoginNewBie()) {
                    if (AccountUtil.getInstance().isFormalUser() && TextUtils.equals(event.getFrom(), "93")) {
                        CoinTaskManager.getInstance().showNewbieGuide(this);
                    }
                }
                break;

            case 1:
                PlayDurationManager.getInstance().reset();
                ContinuePlayTimerManager.getInstance().reset();
                BottomTabManager.getInstance().setRedWalletBubbleVisibility(false);
                PetBubbleManager.getInstance().hideBubble(this);
                break;
            default:
                break;
        }
        EventBus.getDefault().post(ShowLockScreenTipEvent.newInstance());
    }

    // Forwards picture-in-picture mode changes to PictureInPictureManager.
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        PictureInPictureManager.getInstance().onModeChanged(isInPictureInPictureMode);
    }

    // Swipe-back is off for the main screen.
    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    // The main screen has no title bar, so initTitleBar below does nothing.
    @Override
    protected boolean isTitleBarEnable() {
        return false;
    }

    @Override
    protected void initTitleBar() {
    }

    // Returning true consumes the back press before any other handling in onKeyDown.
    public interface BackPressedCallback {
        boolean onBackIntercept();
    }
}

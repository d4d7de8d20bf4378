/*
 * Robolectric tests that start MainActivity through MainScreenTestBase and check what the main
 * screen does from boot to teardown. The areas covered are the location prompt and splash, tab
 * switching and reporting, intent routing, the bottom bar, the back-key chain, account events,
 * phone prefetch, picture-in-picture, screenshots, resume and focus refresh, and cold-start
 * alarms. Most tests call launch(), then drive the screen with tapTab, back, EventBus posts or
 * controller lifecycle calls. They assert on views, singleton managers, SpUtil values, events
 * captured by the Recorder, and reports from ReportUtil.getEvents. State held in statics, such as
 * Variables flags and the ad config, is reset by the test that changed it.
 */
package com.selvirel.video.qkdbase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.event.EBSessionTimeOutEvent;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.config.ColdStartManager;
import com.selvirel.video.qkdbase.config.PostCardManager;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.TaskToastEvent;
import com.selvirel.video.qkdbase.keyevent.IKeyEventChain;
import com.selvirel.video.qkdbase.keyevent.KeyEventSource;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.PlayDurationManager;
import com.selvirel.video.qkdbase.util.TimeStampUtils;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdbase.widget.dialog.base.AlertTipDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.SessionTimeoutAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import statistic.report.ReportUtil;

/** The main screen as the app starts it. */
public class MainActivityTest extends MainScreenTestBase {

    /**
     * Both location permissions in one array, so the same order serves the shadow's deny call and
     * the two results handed to onRequestPermissionsResult.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void bootShowsSplashUntilThePermissionAnswerThenTheTabsOnWeatherHome() {
        // The base setup grants these permissions, and this revokes them so that the screen has to
        // ask for them.
        shadowOf(app).denyPermissions(LOCATION);
        // Built directly instead of through launch(), so nothing idles or waits for the cold start
        // before the first checks run.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Before the permission answer the content view holds two children and the tab bar is
        // empty; after the answer it holds one child and the tabs are filled in.
        assertEquals(2, content.getChildCount());
        assertEquals(0, activity.bottomTabLayout.getChildCount());
        // the flavor's word on the location comes first, its button asks the system
        AlertDialog desc = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("开启定位权限", shadowOf(desc).getTitle().toString());
        // No system request has been made yet, so the app's own dialog comes before the system
        // prompt.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        desc.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One 50 ms step of the main looper is enough for the button's request to reach the
        // shadow.
        idle(50);
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Denying both permissions must still let startup go on: the tabs appear and the home
        // weather tab is selected.
        activity.onRequestPermissionsResult(1001, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, content.getChildCount());
        assertTrue(activity.bottomTabLayout.getChildCount() >= 3);
        assertEquals(BottomTabType.WEATHER_HOME, BottomTabManager.getInstance().getCurTabType());
    }

    @Test
    public void tappingTabsSwitchesAndReportsWithoutCrashingOnAbsentFragments() {
        launch();
        // Launch alone is expected to leave exactly two start_time reports.
        assertEquals(2, ReportUtil.getEvents("start_time").size());
        tapTab(BottomTabType.WEATHER_AQI);
        assertEquals(BottomTabType.WEATHER_AQI, BottomTabManager.getInstance().getCurTabType());
        // Switching to another tab posts exactly one CheckTabEvent, which the base Recorder
        // counts.
        assertEquals(1, events.count(CheckTabEvent.class));
        // Further taps must go through without throwing before the final tab is checked.
        tapTab(BottomTabType.VIDEO);
        tapTab(BottomTabType.WEATHER_FUTURE);
        List<ReportUtil.Event> menus = ReportUtil.getEvents("menu_click");
        // Only the most recent menu_click report is checked, and it must carry menuKey "11" for
        // the last tab tapped.
        assertEquals("11", menus.get(menus.size() - 1).get("menuKey"));
        assertEquals(BottomTabType.WEATHER_FUTURE, BottomTabManager.getInstance().getCurTabType());
    }

    @Test
    public void reTappingATabSendsItDownTheKeyChainAndReloadsIt() {
        launch();
        // The link returns false, so it records the source and still lets the default re-tap
        // handling run.
        List<KeyEventSource> seen = new ArrayList<>();
        activity.addKeyEventChain(chain(seen, false));
        // WEATHER_HOME is already the current tab after launch, so this tap is a re-tap rather
        // than a switch.
        tapTab(BottomTabType.WEATHER_HOME);
        assertTrue(seen.get(0).isFromTab(BottomTabType.WEATHER_HOME));
        // Exactly one LoadTabEvent shows that the non-consuming link did not stop the reload.
        assertEquals(1, events.count(LoadTabEvent.class));
    }

    @Test
    public void theIntentPicksTheTabAtLaunchAndLater() {
        // The "type" extra picks the starting tab; the test expects "aqi" to select WEATHER_AQI.
        launch(new Intent(app, MainActivity.class).putExtra("type", "aqi"));
        assertEquals(BottomTabType.WEATHER_AQI, BottomTabManager.getInstance().getCurTabType());
        // newIntent on the running screen re-routes it; the test expects "weather_more" to select
        // WEATHER_FUTURE.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("type", "weather_more"));
        assertEquals(BottomTabType.WEATHER_FUTURE, BottomTabManager.getInstance().getCurTabType());
    }

    @Test
    public void theBottomBarHidesAndComesBack() {
        launch();
        // The fragment container's layout params are read once and checked after each call, so the
        // margin changes must be made on this same params object.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.findViewById(R.id.main_fragment_container).getLayoutParams();
        // Hiding the bar also drops the container's bottom margin to 0, and showing it gives a
        // positive margin again.
        activity.setBottomBarVisible(false, 0);
        assertEquals(View.GONE, activity.bottomTabLayout.getVisibility());
        assertEquals(0, params.bottomMargin);
        activity.setBottomBarVisible(true, 0);
        assertEquals(View.VISIBLE, activity.bottomTabLayout.getVisibility());
        assertTrue(params.bottomMargin > 0);
    }

    @Test
    public void keyChainLinksTakeBackFirstUntilRemoved() {
        launch();
        List<KeyEventSource> seen = new ArrayList<>();
        // This link consumes the event, so back() returns true and the quit dialog never appears.
        IKeyEventChain link = chain(seen, true);
        activity.addKeyEventChain(link);
        assertTrue(back());
        assertTrue(seen.get(0).isFromBackKey());
        assertNull(ShadowDialog.getLatestDialog());
        // Once the link is removed, back falls through to the default handling, which shows a
        // dialog.
        activity.removeKeyEventChain(link);
        back();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void teardownMarksTheScreenGoneAndReleasesItsManagers() {
        launch();
        // Registered only for the pause-stop-destroy sequence, so the field keeps the type of the
        // last HighLightEvent posted during teardown.
        Pauses pauses = new Pauses();
        EventBus.getDefault().register(pauses);
        controller.pause().stop().destroy();
        EventBus.getDefault().unregister(pauses);
        // Teardown is expected to post a HighLightEvent whose type is 7.
        assertEquals(7, pauses.type);
        assertTrue(Variables.isMainDestroyed.get());
        assertFalse(ColdStartManager.getInstance().isColdStart());
        assertNull(CoinTaskManager.getInstance().getTasksModel());
        // The destroyed flag is static and lives for the whole JVM, so it is cleared here to keep
        // later tests from seeing a destroyed main screen.
        Variables.isMainDestroyed.set(false);
    }

    /**
     * Builds a chain link that accepts every source, adds each handled source to seen, and reports
     * the event as consumed only when consume is true.
     */
    private static IKeyEventChain chain(List<KeyEventSource> seen, boolean consume) {
        return new IKeyEventChain() {
            @Override
            public boolean canHandle(KeyEventSource source) {
                return true;
            }

            @Override
            public boolean handle(KeyEventSource source) {
                seen.add(source);
                return consume;
            }
        };
    }

    public static class Pauses {
        int type;

        @Subscribe
        public void on(HighLightEvent e) {
            type = e.type;
        }
    }


    @Test
    public void aLoggedOutColdStartSignsInAGuest() {
        launch();
        // Guest sign-in happens asynchronously against the test backend, so the test polls for it
        // instead of asserting right after launch.
        waitUntil(() -> AccountUtil.getInstance().isGuest());
        assertTrue(events.count(LoginOrLogoutEvent.class) >= 1);
        // the push client the app set up at its start takes the new guest's member id as alias
        ReportUtil.Event alias = ReportUtil.getEvents("push_setting").get(0);
        // The three report fields are joined into one string, so a failure shows all of them
        // together; the expected result field is the new guest's member id.
        assertEquals("0 0 " + AccountUtil.getInstance().getUserModel().getMemberId(),
                alias.get("action") + " " + alias.get("status") + " " + alias.get("result"));
    }

    @Test
    public void sessionTimeoutShowsOneDialogAndSignsTheGuestInAgain() {
        launch();
        waitUntil(() -> AccountUtil.getInstance().isGuest());
        String oldToken = AccountUtil.getInstance().getUserModel().getToken();
        // The clock is moved three minutes forward before the first timeout is posted; the second
        // post gets no such advance.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        EventBus.getDefault().post(new EBSessionTimeOutEvent());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SessionTimeoutAlertDialog);
        waitUntil(() -> AccountUtil.getInstance().isGuest());
        // Signing in again must produce a new token, which is why the old one is saved first.
        assertNotEquals(oldToken, AccountUtil.getInstance().getUserModel().getToken());
        ShadowDialog.getLatestDialog().dismiss();
        EventBus.getDefault().post(new EBSessionTimeOutEvent());
        // After the first dialog is dismissed, a second timeout event shows no new dialog, because
        // the latest dialog is still the dismissed one.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginFrom93GuidesAFormalUserAndLogoutStopsTheWatchCount() {
        SpUtil.putBoolean("key_has_show_adolescent_model", false);
        launch();
        // A non-guest user is written straight into AccountUtil, and the login event is then
        // posted by hand.
        AccountUtil.getInstance().saveUser(JsonUtil.fromJson(
                "{\"member_id\":\"1\",\"token\":\"t-formal\",\"is_guest\":false}", UserModel.class));
        EventBus.getDefault().post(new LoginOrLogoutEvent(0, "93"));
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertTipDialog);
        // 1000 ms added before logout and 1000 ms added after it still give a total of 0, so
        // logout both clears the count and stops further counting.
        PlayDurationManager.getInstance().addPlayDuration(false, 1000);
        EventBus.getDefault().post(new LoginOrLogoutEvent(1));
        PlayDurationManager.getInstance().addPlayDuration(false, 1000);
        assertEquals(0L, PlayDurationManager.getInstance().getPlayDuration());
    }

    @Test
    public void thePhoneIsPrefetchedForOneTapLogin() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM with an operator code, a line number and READ_PHONE_STATE granted is what
        // the prefetch needs in this setup.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setSimOperator("46001");
        shadowOf(phone).setLine1Number("13812345678");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Cleared first so that the asserted value can only come from this launch.
        Variables.fastLoginPhone = null;
        launch();
        // The number is masked to its first three and last four digits: 13812345678 becomes
        // 138****5678.
        assertEquals("138****5678", Variables.fastLoginPhone.get());
        assertEquals("CU", Variables.fastLoginOperator.get());
        assertEquals("0", ReportUtil.getEvents("fast_login_phone").get(0).get("action"));
    }


    @Test
    public void homeKeyPutsTheScreenIntoPictureInPicture() {
        launch();
        // The same broadcast the system sends when the home key closes system dialogs, with the
        // reason extra set to "homekey".
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(100);
        assertTrue(activity.isInPictureInPictureMode());
    }

    @Test
    public void aNewScreenshotIsHandledForTheCurrentPage() {
        launch();
        ContentValues shot = new ContentValues();
        // A MediaStore row under Pictures/Screenshots/, followed by a change notification on the
        // images URI, is what the screen's content observer reacts to.
        shot.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots/");
        shot.put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_1.png");
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idle(100);
        // The first screen_shot report must carry result "2" for the page that is showing.
        assertEquals("2", ReportUtil.getEvents("screen_shot").get(0).get("result"));
    }

    @Test
    public void resumeReportsLoadsTasksAndReloadsTheTabAfterHalfAnHour() {
        launch();
        // Launch sends a single app_active report.
        assertEquals(1, ReportUtil.getEvents("app_active").size());
        // Tasks are loaded before the pause, so a later reload is caused by the resume and not by
        // startup.
        waitUntil(() -> CoinTaskManager.getInstance().getTasksModel() != null);
        controller.pause().stop();
        // 31 minutes is just over the half-hour threshold named by the test, and it makes the
        // resume post exactly one LoadTabEvent, with none left over from launch.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        controller.start().resume();
        idle(100);
        assertEquals(1, events.count(LoadTabEvent.class));
    }

    @Test
    public void coldStartSetsTheHomeNoticeAlarmAndTheVideoTab() {
        // Marks this start as not the first one.
        SpUtil.putBoolean("key_is_first_start", false);
        SpUtil.putBoolean("key_has_show_adolescent_model", false);
        launch();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // Tomorrow's day string is computed from now plus 86,400,000 ms (24 hours), and the stored
        // config is that string with "-1" appended.
        String tomorrow = TimeStampUtils.getInstance().getDay(System.currentTimeMillis() + 86400000L);
        assertEquals(tomorrow + "-1", SpUtil.getString("key_app_home_notify_config", ""));
        assertNotNull(BottomTabManager.getInstance().getBottomTabItem(BottomTabType.VIDEO));
        // 3.2 s of virtual time lets the startup sequence run to its end.
        idle(3200);
        assertTrue(PostCardManager.isStartupFinished);
    }

    @Test
    public void focusRefreshesStaleTasksAndTaskToastsShow() {
        launch();
        // The hit count is taken first, because launch has already requested the task list.
        int before = server.hits("/api/task/list");
        CoinTaskManager.getInstance().setNeedRefresh(true);
        // A window focus gain while a refresh is flagged must send one more task-list request.
        activity.onWindowFocusChanged(true);
        waitUntil(() -> server.hits("/api/task/list") > before);
        // The toast event's text is shown unchanged as the latest toast.
        EventBus.getDefault().post(new TaskToastEvent("金币到账"));
        assertEquals("金币到账", ShadowToast.getTextOfLatestToast());
    }
}

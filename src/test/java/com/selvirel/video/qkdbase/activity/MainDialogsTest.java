/*
 * Tests for what the main screen shows on back-key presses, for quit-retention dialogs, and for
 * the chain of dialogs after startup. Each test sets SpUtil flags or backend data before launch(),
 * moves virtual time forward with idle, and checks the showing dialog through shown(). Buttons are
 * clicked through press(), which also lets the click's effects run. Reports are read back with
 * last(). One test starts a second backend with edited data and restores the shared backend when
 * it finishes.
 */
package com.selvirel.video.qkdbase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.selvirel.TestBackend;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.config.PostCardManager;
import com.selvirel.video.qkdbase.dialog.ExitInterceptDialog;
import com.selvirel.video.qkdbase.model.LockScreenAlertConfigModel;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdbase.widget.dialog.CoinQuitStayDialog;
import com.selvirel.video.qkdbase.widget.dialog.UnLoginQuitStayDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.AdolescentModelAlertDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.LockScreenPermissionAlertDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.NotificationPermissionAlertDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.TomorrowCoinDialog;
import com.selvirel.sdk.http.QHttp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.BackendServer;
import statistic.report.ReportUtil;

/** Back key, quit retention and the startup dialog chain. */
public class MainDialogsTest extends MainScreenTestBase {

    /**
     * Returns the latest dialog only while it is showing, so a dismissed or absent dialog reads as
     * null.
     */
    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Clicks the view with this id inside the dialog, then runs 100 ms of the main loop so the
     * click's effects take place.
     */
    private static void press(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        idle(100);
    }

    @Test
    public void backOnTheVideoTabGoesCardNewbieToastThenTheQuitDialogs() throws Exception {
        SpUtil.putBoolean("key_has_show_adolescent_model", false);
        SpUtil.putBoolean("key_post_card_guide_VideoSimpleMenuFragment", true); // the tab's guide was seen
        launch();
        waitUntil(() -> AccountUtil.getInstance().isGuest());
        tapTab(BottomTabType.VIDEO);
        // On the video tab, the first back shows a dialog with the expected title, and the second
        // back closes it without showing anything else.
        back();
        assertEquals("明天也来看看天气", ((TextView) shown().findViewById(R.id.dialog_title)).getText().toString());
        back();
        assertTrue(shown() == null);
        // The thread sleeps for real time between presses; idle only moves virtual time, plus 5 ms
        // of real sleep per step.
        Thread.sleep(2100);
        back();
        // The account is still a guest at this point, so the retention dialog is the logged-out
        // one.
        assertTrue(shown() instanceof UnLoginQuitStayDialog);
        shown().dismiss();
        Thread.sleep(2100);
        back();
        // This back only shows the press-again toast; the next press brings TomorrowCoinDialog,
        // and the press after that the exit dialog, whose confirm finishes the activity.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        back();
        assertTrue(shown() instanceof TomorrowCoinDialog);
        shown().dismiss();
        back();
        Dialog exit = shown();
        assertTrue(exit instanceof ExitInterceptDialog);
        press(exit, R.id.dialog_confirm);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFormalUserWithTheWithdrawTaskOpenIsHeldBackOnTheWeatherTab() {
        SpUtil.putBoolean("key_has_show_adolescent_model", false);
        launch();
        waitUntil(() -> AccountUtil.getInstance().isGuest());
        UserModel guest = AccountUtil.getInstance().getUserModel();
        // Writes the same member id and token back with is_guest false, turning the signed-in
        // guest into a formal user without a new sign-in.
        AccountUtil.getInstance().saveUser(JsonUtil.fromJson("{\"member_id\":\"" + guest.getMemberId()
                + "\",\"token\":\"" + guest.getToken() + "\",\"is_guest\":false}", UserModel.class));
        back();
        assertTrue(shown() instanceof CoinQuitStayDialog);
        // The stored withdraw record must begin with "1#".
        assertTrue(SpUtil.getString("key_app_back_withdraw_timestamp", "").startsWith("1#"));
    }

    @Test
    public void startupChainAsksForNotificationsThenTeenModeThenEnds() {
        // Notifications are turned off so that the startup chain starts with the notification
        // prompt.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        launch();
        idle(3200);
        Dialog notify = shown();
        assertTrue(notify instanceof NotificationPermissionAlertDialog);
        press(notify, R.id.dialog_confirm);
        // The settings screen is only opened after 900 ms of virtual time have passed since
        // confirm.
        idle(900);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // Confirm is reported with action "1".
        assertEquals("1", last("notification_dialog").get("action"));
        idle(1100);
        Dialog teen = shown();
        assertTrue(teen instanceof AdolescentModelAlertDialog);
        press(teen, R.id.dialog_goto);
        // The goto button is reported with action "3", and it also ends startup and clears the
        // first-start flag.
        assertEquals("3", last("adolescent_dialog").get("action"));
        assertTrue(PostCardManager.isStartupFinished);
        assertFalse(SpUtil.getBoolean("key_is_first_start", true));
    }

    @Test
    public void withNotificationAlertsOffTheLockScreenAlertOpensThePermissionPage() throws Exception {
        Path data = Files.createTempDirectory("backend");
        // Copies every stub data file into a temp directory, replacing the literal text
        // "\"notification_alert_enable\": 1" with 0; a file spaced differently would keep its
        // value.
        try (java.util.stream.Stream<Path> files = Files.list(Paths.get("stubs/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String text = new String(Files.readAllBytes(file), "UTF-8");
                Files.write(data.resolve(file.getFileName()), text.replace("\"notification_alert_enable\": 1",
                        "\"notification_alert_enable\": 0").getBytes("UTF-8"));
            }
        }
        // The property is set only while the second server starts, so that server alone reads the
        // edited copy.
        System.setProperty("backend.data", data.toString());
        BackendServer other = BackendServer.start(0);
        System.clearProperty("backend.data");
        // Points the HTTP client at the second server for this test.
        QHttp.setBaseUrl(other.getBaseUrl());
        try {
            launch();
            idle(3200);
            Dialog lock = shown();
            assertTrue(lock instanceof LockScreenPermissionAlertDialog);
            press(lock, R.id.dialog_confirm);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
            // After confirm, the saved lock-screen config is expected to have status 3.
            assertEquals(3, LockScreenAlertConfigModel.getModelFromSp().getConfigStatus());
        } finally {
            other.stop();
            // Starts the shared backend again, so later tests find it as setUpBackend does.
            TestBackend.start();
        }
    }

    @Test
    public void anOfferedUpdateLaterIsNotOfferedAgain() {
        // Marks the video list as already shown on an earlier start.
        SpUtil.putBoolean("key_intro_video_list", true); // an earlier start showed the video list
        launch();
        idle(4300);
        // The first dialog shown after 4.3 s is dismissed, so the update dialog can follow.
        shown().dismiss();
        idle(1600);
        waitUntil(() -> shown() != null);
        Dialog update = shown();
        assertEquals("发现新版本", ((TextView) update.findViewById(R.id.dialog_title)).getText().toString());
        press(update, R.id.dialog_cancel);
        // Tapping cancel stores 1 under the ignore key.
        assertEquals(1L, SpUtil.getLong("key_version_ignore_operate", 0L));
    }

    @Test
    public void theFourthStartBringsTheColdStartCardWithItsCount() {
        SpUtil.putBoolean("key_is_first_start", false);
        // With three earlier starts stored, the expected message counts this start as the fourth.
        SpUtil.putInt("key_cold_start_count", 3); // the app was started three times before
        launch();
        idle(6000);
        // All shown dialogs are searched instead of only the latest one, because the card may not
        // be the last dialog created.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.dialog_message) instanceof TextView
                && "这是你第4次打开天气，去任务中心领金币吧".equals(((TextView) d.findViewById(R.id.dialog_message)).getText().toString())));
    }

    /**
     * Returns the most recent report with this name; the list must not be empty, or get throws.
     */
    private static ReportUtil.Event last(String name) {
        java.util.List<ReportUtil.Event> list = ReportUtil.getEvents(name);
        return list.get(list.size() - 1);
    }
}

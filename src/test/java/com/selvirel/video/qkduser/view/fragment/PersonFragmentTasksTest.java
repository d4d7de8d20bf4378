/*
 * Robolectric tests of the task center's PersonFragment: daily check-in and its extra coins, the
 * folded check-in strip, the calendar reminder, the hour task and bubbles, the task list and the
 * login gate on tapped tasks. Each test signs in through token, which can first submit task 5002 a
 * given number of times, opens the fragment with TaskCenterTesting.showTaskCenter and uses await
 * to wait for backend results. tearDown closes the task center after every test. CoinTaskManager
 * holds the task model the fragment last received, so tests poll it for statuses. Reward dialogs
 * are read with dialogAward and accepted with takeReward. FakeCalendar is registered as the
 * calendar provider so the reminder's inserted events can be counted.
 */
package com.selvirel.video.qkduser.view.fragment;

import static com.selvirel.video.qkduser.view.fragment.TaskCenterTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.service.CoinTaskService;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.widget.CheckInTomorrowDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Check-in, its dialogs and reminder, the hour task, bubbles and the task list. */
@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTasksTest {

    /**
     * Returns false until a model has loaded, so polling before the first response never
     * dereferences null; after that, true once today's check-in is marked.
     */
    private static boolean checkedIn() {
        return CoinTaskManager.getInstance().getTasksModel() != null
                && CoinTaskManager.getInstance().getTasksModel().getCheckin().isTodayCheck();
    }

    /**
     * Presses confirm on the most recent dialog; callers read its award text first, because
     * confirming pays the reward.
     */
    private static void takeReward() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin_confirm).performClick();
    }

    /**
     * Every submission blocks until the backend answers, so the fragment loads the updated tasks.
     * For example, token(3) leaves 5002 ready to claim and token(4) leaves it finished.
     */
    private static String token(int submits5002) {
        String token = signIn().getToken();
        for (int i = 0; i < submits5002; i++) {
            CoinTaskService.submit(token, "5002").blockingFirst();
        }
        return token;
    }

    /**
     * Closes the task center after every test, whatever the outcome.
     */
    @After
    public void tearDown() {
        closeTaskCenter();
    }

    @Test
    public void firstTapChecksInSecondTapOffersTheExtraCoins() {
        String token = token(0);
        PersonFragment fragment = showTaskCenter();
        RecyclerView days = fragment.headerView.findViewById(R.id.check_in_recycler_view);
        // All seven day cells must be laid out before the test taps them by index.
        await(() -> days.getChildCount() == 7);
        // Tapping a future day, the third cell, gives only a toast; tapping the first day checks
        // in with +10 coins.
        days.getChildAt(2).performClick();
        assertEquals("第3天才能领取哦", ShadowToast.getTextOfLatestToast());
        days.getChildAt(0).performClick();
        assertEquals("第1天签到 +10金币", dialogAward());
        // Waits for both the manager's model and the header text, since they update separately.
        await(() -> checkedIn() && "已签到 1/7 天".equals(text(fragment, R.id.check_in_day)));
        // A second tap on the checked-in day offers +10 extra coins; taking them through the ad
        // button sets the first day's progress to 1.
        days.getChildAt(0).performClick();
        assertEquals("+10金币", dialogAward());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin_ad).performClick();
        await(() -> CoinTaskManager.getInstance().getTasksModel().getCheckin().getDayList().get(0).getProgress() == 1);
        // A second check-in on the same day is refused by the backend, so its message contains
        // "已经签到".
        assertTrue(CoinTaskService.checkIn(token).blockingFirst().getMessage().contains("已经签到"));
    }

    @Test
    public void checksInByItselfOnceADayAndOffersTomorrow() {
        token(0);
        // With true, the fragment checks in without any tap, as the wait on checkedIn shows.
        PersonFragment fragment = showTaskCenter(true);
        await(PersonFragmentTasksTest::checkedIn);
        assertEquals("第1天签到 +10金币", dialogAward());
        ShadowDialog.getLatestDialog().dismiss();
        // Feeding the same model back must not show the check-in dialog again; it only updates the
        // tomorrow label, whose tap opens CheckInTomorrowDialog.
        fragment.onGetCoinTasksSuccess(CoinTaskManager.getInstance().getTasksModel());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("明日得20金币", text(fragment, R.id.check_in_tomorrow_coin));
        fragment.headerView.findViewById(R.id.check_in_tomorrow_coin).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInTomorrowDialog);
    }

    /** A day checked in with its extra coins taken folds the strip to today and the ad-menu tiles. */
    @Test
    public void aFinishedDayFoldsTheStripToItsAdMenuTilesThatOpenTheirLinks() {
        PersonFragment fragment = showDayCheckedInWithItsExtra(token(0));
        RecyclerView days = fragment.headerView.findViewById(R.id.check_in_recycler_view);
        // Tapping the finished day and its ad button folds the strip to two cells, and the second
        // cell opens WithdrawActivity.
        days.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin_ad).performClick();
        await(() -> days.getChildCount() == 2);
        days.getChildAt(1).performClick();
        assertEquals("WithdrawActivity", startedScreen(fragment));
    }

    /** A day checked in, with a model that carries no ad menus: the strip folds to today alone. */
    @Test
    public void aFinishedDayFoldsTheStripToTodayWhenTheModelHasNoAdMenus() {
        String token = token(0);
        PersonFragment fragment = showDayCheckedInWithItsExtra(token);
        RecyclerView days = fragment.headerView.findViewById(R.id.check_in_recycler_view);
        CoinTaskService.claimCheckInExtra(token).blockingFirst();
        // The model is fetched directly and turned into JSON so that ad_menus can be removed
        // before the copy is handed to the fragment.
        JsonObject model = JsonParser.parseString(JsonUtil.toJson(CoinTaskService.getTasks(token, 0).blockingFirst().getData())).getAsJsonObject();
        model.remove("ad_menus");
        fragment.onGetCoinTasksSuccess(JsonUtil.fromJson(model.toString(), CoinTasksModel.class));
        // Without ad menus, the folded strip holds only today's cell.
        await(() -> days.getChildCount() == 1);
    }

    /** The task center of a user who checked in today and took the day's extra coins, its strip shown in full. */
    private static PersonFragment showDayCheckedInWithItsExtra(String token) {
        // Check-in and the extra claim happen through the backend before the fragment opens, so it
        // loads a day that is already complete; the wait for all seven cells shows that the strip
        // starts unfolded.
        CoinTaskService.checkIn(token).blockingFirst();
        CoinTaskService.claimCheckInExtra(token).blockingFirst();
        PersonFragment fragment = showTaskCenter();
        RecyclerView days = fragment.headerView.findViewById(R.id.check_in_recycler_view);
        await(() -> days.getChildCount() == 7);
        return fragment;
    }

    /** The phone's calendar: one calendar, and the events written into it. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Static, so the test can read what the provider instance stored; the list outlives each
         * test, which is why the reminder test clears it first.
         */
        static final List<ContentValues> EVENTS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor calendars = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            calendars.addRow(new Object[]{7L});
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (uri.equals(CalendarContract.Events.CONTENT_URI)) {
                EVENTS.add(values);
            }
            // The returned id is the list size after the insert: the third recorded event gets id
            // 3. Inserts at other URIs still get an id but are not recorded.
            return ContentUris.withAppendedId(uri, EVENTS.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void reminderSwitchWritesSixDaysIntoTheCalendar() {
        token(0);
        FakeCalendar.EVENTS.clear();
        // Registers the provider under the calendar authority so that the app's calendar calls
        // reach it.
        Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        PersonFragment fragment = showTaskCenter();
        // The calendar permissions are granted before the switch is set, so it does not stop to
        // ask for them.
        shadowOf(fragment.getActivity().getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The switch acts on task 5008, so the test waits until that task has loaded.
        await(() -> CoinTaskManager.getInstance().getTaskById("5008") != null);
        ((SwitchButton) fragment.headerView.findViewById(R.id.check_in_tip_check_box)).setChecked(true);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Setting the switch writes six events into calendar 7 before the toast is read, and task
        // 5008 later reaches status 2.
        assertEquals(6, FakeCalendar.EVENTS.size());
        assertEquals(Long.valueOf(7), FakeCalendar.EVENTS.get(0).getAsLong(CalendarContract.Events.CALENDAR_ID));
        await(() -> CoinTaskManager.getInstance().getTaskById("5008").getStatus() == 2);
    }

    @Test
    public void hourTaskIsClaimedThenCountsDownAndBubblesPay() {
        token(0);
        PersonFragment fragment = showTaskCenter();
        // "领取" means the hour task can be claimed; claiming pays +30 coins and starts the
        // countdown at 00:59.
        await(() -> "领取".equals(text(fragment, R.id.hour_task_count_down)));
        fragment.headerView.findViewById(R.id.hour_task_coin).performClick();
        assertEquals("+30金币", dialogAward());
        takeReward();
        await(() -> text(fragment, R.id.hour_task_count_down).startsWith("00:59"));
        View bubble = fragment.headerView.findViewById(R.id.ll_bubble_1);
        // A bubble tap hides the bubble at once, and the model marks it complete after the backend
        // answers.
        bubble.performClick();
        assertEquals(View.GONE, bubble.getVisibility());
        await(() -> CoinTaskManager.getInstance().getTasksModel().getBubbles().get(0).isComplete());
    }

    @Test
    public void listShowsTheGroupsAndAFinishedTask() {
        // With 5002 submitted four times, its row is finished while 5003 still offers "去完成".
        token(4);
        PersonFragment fragment = showTaskCenter();
        await(() -> row(fragment, "5003") != null);
        List<String> texts = rowTexts(fragment);
        assertTrue(texts.toString(), texts.contains("赏金任务") && texts.contains("新手任务") && texts.contains("日常任务"));
        assertEquals("已完成", button(row(fragment, "5002")));
        assertEquals("去完成", button(row(fragment, "5003")));
    }

    @Test
    public void aReadyTaskOpensTheRewardAndPaysIt() {
        // With 5002 submitted three times, its row is ready to claim; claiming pays +60 coins and
        // the row turns finished.
        token(3);
        PersonFragment fragment = showTaskCenter();
        await(() -> row(fragment, "5002") != null && "领取".equals(button(row(fragment, "5002"))));
        row(fragment, "5002").performClick();
        assertEquals("+60金币", dialogAward());
        takeReward();
        await(() -> "已完成".equals(button(row(fragment, "5002"))));
    }

    @Test
    public void tapsPassTheLoginGateThenOpenTheTaskOrNothing() {
        // Signed out, a task tap starts a screen whose from extra is "62".
        com.selvirel.sdk.account.AccountUtil.getInstance().clearUser();
        PersonFragment fragment = showTaskCenter();
        await(() -> row(fragment, "5003") != null);
        row(fragment, "5003").performClick();
        assertEquals("62", shadowOf(fragment.getActivity()).getNextStartedActivity().getStringExtra("from"));
        token(0);
        // After signing in, the login event is posted to the fragment directly so it reloads the
        // rows; 5004 then opens WithdrawActivity.
        fragment.onLoginOrLogoutEvent(new com.selvirel.video.qkdbase.event.LoginOrLogoutEvent(0));
        await(() -> row(fragment, "5004") != null);
        row(fragment, "5004").performClick();
        assertEquals("WithdrawActivity", startedScreen(fragment));
        shadowOf(fragment.getActivity().getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage permissions granted, tapping 9020 starts no screen.
        row(fragment, "9020").performClick();
        assertNull(startedScreen(fragment));
    }

    @Test
    public void anAutoCoinTaskShowsItsRewardOnResume() {
        String token = token(0);
        PersonFragment fragment = showTaskCenter();
        await(() -> row(fragment, "9020") != null);
        // Task 9020 is submitted to the backend and reported to the fragment; once its status
        // reaches 2, resuming shows +50 coins, and confirming moves it to status 3.
        CoinTaskService.submit(token, "9020").blockingFirst();
        fragment.onFinishTaskSuccess(null, "9020");
        await(() -> CoinTaskManager.getInstance().getTaskById("9020").getStatus() == 2);
        fragment.onResume();
        assertEquals("+50金币", dialogAward());
        takeReward();
        await(() -> CoinTaskManager.getInstance().getTaskById("9020").getStatus() == 3);
    }
}

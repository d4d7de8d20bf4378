/*
 * Drives the task center fragment through Robolectric against the test backend. It checks the
 * header for signed-out and signed-in users, the message dot, the withdraw guide, the banner, the
 * coin-robbery popups, and how the screen reacts to posted EventBus events. Each test signs in or
 * clears the user, seeds backend state through CoinTaskService, opens the fragment with
 * showTaskCenter, and polls the main looper with await until the asynchronous answers reach the
 * views. Tests then click header views and read the next started activity or the recorded report
 * events. Tear-down closes the screen after every test so that nothing pending leaks into the next
 * one.
 */
package com.selvirel.video.qkduser.view.fragment;

import static com.selvirel.video.qkduser.view.fragment.TaskCenterTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.norvarel.framework.router.Router;
import com.selvirel.TestBackend;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.user.service.CoinTaskService;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.event.FinishTaskEvent;
import com.selvirel.video.qkdbase.event.H5CheckRemindEvent;
import com.selvirel.video.qkdbase.event.PersonDotEvent;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.util.PersonRedDotManager;
import com.selvirel.video.qkdbase.widget.dialog.CoinGainDialog;
import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
import com.selvirel.video.qkduser.view.activity.PersonMoreActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import statistic.report.ReportUtil;

/** The task center's header, its entries, popups and events. */
@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

    /**
     * Returns the menuKey of the most recently recorded "menu_click" event. It throws if no such
     * event exists, so call it only after a click that reports one.
     */
    private static String lastMenuKey() {
        return ReportUtil.getEvents("menu_click").get(ReportUtil.getEvents("menu_click").size() - 1).get("menuKey");
    }

    /**
     * Runs after every test, failing ones included: it destroys the host screen, waits out the
     * coin calls, and gives frames and animator durations back.
     */
    @After
    public void tearDown() {
        closeTaskCenter();
    }

    @Test
    public void loggedOutTheHeaderOffersTheLoginRedPacket() {
        // Clearing the user makes the header get built for a signed-out visitor, even if an
        // earlier sign-in left a saved user.
        AccountUtil.getInstance().clearUser();
        PersonFragment fragment = showTaskCenter();
        // The promo text comes from an asynchronous answer, so the test waits for its prefix
        // before comparing the whole text.
        await(() -> text(fragment, R.id.person_login_tel_img).startsWith("登录领取最高"));
        assertEquals("登录领取最高3元红包", text(fragment, R.id.person_login_tel_img));
        // The login button must start LoginActivity with the extra from set to "1".
        fragment.headerView.findViewById(R.id.person_unlogin_btn).performClick();
        Intent login = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName().endsWith("LoginActivity"));
        assertEquals("1", login.getStringExtra("from"));
    }

    @Test
    public void memberHeaderCoinsAndWithdraw() {
        // The check-in is made on the backend before the screen opens, so it is already part of
        // the answer the header shows.
        CoinTaskService.checkIn(signIn().getToken()).blockingFirst();
        PersonFragment fragment = showTaskCenter();
        // the newbie red packet (5001, 300 coins) is taken by itself on the first visit
        await(() -> "今日金币：310".equals(text(fragment, R.id.today_coin)));
        assertEquals("约0.03元", text(fragment, R.id.my_coin_value));
        await(() -> Integer.parseInt(text(fragment, R.id.my_coin)) > 0);
        await(() -> fragment.headerView.findViewById(R.id.person_login_layout).getVisibility() == View.VISIBLE);
        assertEquals("立即提现", text(fragment, R.id.my_coin_title));
        // Waits until the member info answer has been cached under key_member_info before clicking
        // the coin count.
        await(() -> SpUtil.getString("key_member_info", "").contains("loop_pic"));
        fragment.headerView.findViewById(R.id.my_coin).performClick();
        // startedScreen strips the package, so the test compares only the short class name.
        assertEquals("WithdrawActivity", startedScreen(fragment));
    }

    @Test
    public void messageDotFollowsTheHeartbeatAndClearsOnOpen() {
        signIn();
        PersonFragment fragment = showTaskCenter();
        // The heartbeat event is posted only after the task list is in, so the screen is up when
        // the event arrives.
        await(() -> CoinTaskManager.getInstance().getTasksModel() != null);
        // A red_spot with a message count of 2 must turn the message dot on; the assertion
        // straight after relies on the dot being set during the post.
        EventBus.getDefault().post(new PersonDotEvent().setHeartModel(
                JsonUtil.fromJson("{\"red_spot\":{\"message\":2}}", HeartModel.class)));
        assertTrue(PersonRedDotManager.isShown(PersonRedDotManager.Action.MESSAGE));
        // Opening private messages must clear the dot and report menu key "6".
        fragment.headerView.findViewById(R.id.private_msg).performClick();
        assertFalse(PersonRedDotManager.isShown(PersonRedDotManager.Action.MESSAGE));
        assertEquals("6", lastMenuKey());
    }

    @Test
    public void tomorrowCoinsShowOnceTodaysCoinsAreEnough() {
        String token = signIn().getToken();
        CoinTaskService.checkIn(token).blockingFirst();
        // The same id repeated counts as separate submissions: one for 7001 and four for 5002, all
        // made before the screen opens.
        for (String task : new String[]{"7001", "5002", "5002", "5002", "5002"}) {
            CoinTaskService.submit(token, task).blockingFirst();
        }
        PersonFragment fragment = showTaskCenter();
        // After those submissions the tomorrow label reads 20 coins, and clicking it opens
        // TomorrowProfitActivity.
        await(() -> "明日领20金币".equals(text(fragment, R.id.tomorrow_coin)));
        fragment.headerView.findViewById(R.id.tomorrow_coin).performClick();
        assertEquals("TomorrowProfitActivity", startedScreen(fragment));
    }

    @Test
    public void withdrawGuideShowsUntilTheWithdrawPageWasSeen() {
        signIn();
        PersonFragment fragment = showTaskCenter();
        View guide = fragment.headerView.findViewById(R.id.ka_withdraw_guide_layout);
        await(() -> guide.getVisibility() == View.VISIBLE);
        assertEquals("0.3元秒到账", text(fragment, R.id.ka_withdraw_guide_text));
        // Marks entry "101" as seen in the withdraw highlight record. Handing the current model
        // back through onGetCoinTasksSuccess makes the fragment re-decide without another backend
        // call.
        SpUtil.putString("key_withdraw_high_light_KA", "{\"101\":true}");
        fragment.onGetCoinTasksSuccess(CoinTaskManager.getInstance().getTasksModel());
        assertEquals(View.GONE, guide.getVisibility());
    }

    @Test
    public void coinRobberyCompensationPetAndCleanPrompt() {
        signIn();
        // The host gets window focus, so the screen is in front when the dialog, pet bubble and
        // toast below are shown.
        PersonFragment fragment = showTaskCenter(true);
        LottieAnimationView robbery = fragment.headerView.findViewById(R.id.iv_coin_robbery);
        // Both the robbery animation view and the pet bubble must exist before anything is
        // asserted.
        await(() -> robbery.getVisibility() == View.VISIBLE && fragment.getActivity().findViewById(R.id.pet_bubble) != null);
        // the animation comes from the backend and plays: Lottie moves by the wall clock and Robolectric plays its
        // endless loop once, so a slow run may find it past its end
        await(() -> robbery.getComposition() != null);
        assertTrue(robbery.isAnimating() || robbery.getProgress() > 0f);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CoinGainDialog));
        assertEquals("小金：主人，今天也要记得签到哦",
                ((TextView) fragment.getActivity().findViewById(R.id.pet_bubble)).getText().toString());
        assertEquals("手机垃圾待清理，完成清理任务领金币", ShadowToast.getTextOfLatestToast());
        // The click is made only once the model no longer carries a coin compensation.
        await(() -> CoinTaskManager.getInstance().getTasksModel().getCoinCompensate() == null);
        fragment.headerView.findViewById(R.id.layout_coin_robbery).performClick();
        assertEquals("TomorrowProfitActivity", startedScreen(fragment));
    }

    @Test
    public void bannerOpensItsLink() {
        signIn();
        PersonFragment fragment = showTaskCenter();
        View banner = fragment.headerView.findViewById(R.id.cl_banner);
        // Waits until the banner is shown and its image view is in place. The click must start
        // some activity and report menu key "11".
        await(() -> banner.getVisibility() == View.VISIBLE && banner.findViewById(R.id.iv_banner) != null);
        banner.findViewById(R.id.iv_banner).performClick();
        assertTrue(startedScreen(fragment).endsWith("Activity"));
        assertEquals("11", lastMenuKey());
    }

    @Test
    public void reactsToTaskLoginAndReminderEvents() {
        signIn();
        PersonFragment fragment = showTaskCenter();
        await(() -> CoinTaskManager.getInstance().getTasksModel() != null);
        // the member info asked on resume is in before the sign-out: its answer stores the member as the user
        await(() -> SpUtil.getString("key_member_info", "").contains("loop_pic"));
        // The newbie countdown row shows seven days left while signed in.
        assertTrue(rowTexts(fragment).contains("还剩7天"));
        // The request count is taken before the event, so a strict increase proves the finish
        // event made the list be fetched again.
        int lists = TestBackend.start().hits("/api/task/list");
        EventBus.getDefault().post(new FinishTaskEvent("5011"));
        await(() -> TestBackend.start().hits("/api/task/list") > lists);
        // An H5 reminder event carrying true must tick the check-in reminder switch.
        EventBus.getDefault().post(new H5CheckRemindEvent(true));
        assertTrue(((SwitchButton) fragment.headerView.findViewById(R.id.check_in_tip_check_box)).isChecked());
        settleCoinCalls(); // so the signed-out list is the last answer handed on
        // open asserts that the route leads to PersonMoreActivity before the sign-out button there
        // is clicked.
        open(Router.build("qkan://app/person_more"), PersonMoreActivity.class)
                .findViewById(R.id.tv_person_more_login).performClick(); // 退出登录
        // the signed-out list comes without the newbie countdown, whose tick then stops
        await(() -> CoinTaskManager.getInstance().getTasksModel().getNewbieRemainTime() == null);
        // Runs three seconds of main-looper time, so rebinding after the sign-out is done before
        // the header is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The header must be back to the signed-out layout with the login promo text.
        assertEquals(View.VISIBLE, fragment.headerView.findViewById(R.id.person_un_login_layout).getVisibility());
        assertEquals("登录领取最高3元红包", text(fragment, R.id.person_login_tel_img));
    }
}

/*
 * Robolectric tests that open the task center's screens through their router paths with
 * TaskCenterTesting.open and check login, the member page, tomorrow's profit and withdrawal
 * against the test backend. The test instance is also an EventBus subscriber. login registers it
 * before it submits the form, onLogin collects each LoginOrLogoutEvent, and tearDown unregisters
 * it after every test so that no instance is left on the default bus. Tests that need a member
 * call signIn first, and the withdraw test earns coins through blocking CoinTaskService calls
 * before it opens its screen. Outcomes are read from view texts, toasts, AccountUtil's state and
 * intents started by the activity.
 */
package com.selvirel.video.qkduser.view.activity;

import static com.selvirel.video.qkduser.view.fragment.TaskCenterTesting.await;
import static com.selvirel.video.qkduser.view.fragment.TaskCenterTesting.open;
import static com.selvirel.video.qkduser.view.fragment.TaskCenterTesting.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.TestBackend;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.user.service.CoinTaskService;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.fragment.PersonMoreFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The screens the task center opens, through their routes. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterScreensTest {

    /**
     * Login events delivered while this instance was registered, in arrival order; the tests read
     * index 0 or check that the list is empty.
     */
    private final List<LoginOrLogoutEvent> logins = new ArrayList<>();

    /**
     * Uses EventBus's default thread mode, so events arrive on the thread that posts them.
     */
    @Subscribe
    public void onLogin(LoginOrLogoutEvent event) {
        logins.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Starts with no signed-in user so the form is shown, registers before submitting so the
     * resulting event is caught, fills in the phone number and taps submit. It returns without
     * waiting, and each caller waits for its own outcome.
     */
    private LoginActivity login(String phone) {
        TestBackend.start();
        AccountUtil.getInstance().clearUser();
        EventBus.getDefault().register(this);
        // The from, style and title extras configure the screen; the title assertion shows the
        // title extra reached the view.
        LoginActivity activity = open(Router.build("qkan://app/account_login").with("from", "1")
                .with("extra_login_dialog_fragment_style", 0)
                .with("extra_login_dialog_fragment_title", "登录领红包"), LoginActivity.class);
        assertEquals("登录领红包", text(activity, R.id.tv_login_title));
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
        activity.findViewById(R.id.tv_login_submit).performClick();
        return activity;
    }

    @Test
    public void loginSignsInWithAPhoneNumberAndPostsTheLogin() {
        LoginActivity activity = login("13912345678");
        await(activity::isFinishing);
        assertTrue(AccountUtil.getInstance().isFormalUser());
        // Joining the two fields checks type 0 and the source "1", which comes from the route's
        // from extra, in a single assertion.
        assertEquals("0 1", logins.get(0).type + " " + logins.get(0).getFrom());
    }

    @Test
    public void loginRefusesAWrongNumber() {
        LoginActivity activity = login("123");
        // A three-digit number is refused with a toast.
        await(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal nothing else happens: no login, the screen stays open and no login
        // event is posted.
        assertFalse(AccountUtil.getInstance().isLogin() || activity.isFinishing() || !logins.isEmpty());
    }

    @Test
    public void personMoreShowsTheMemberSignsOutThenOffersLogin() {
        // signIn returns the member whose name the page is expected to show.
        UserModel user = signIn();
        PersonMoreActivity activity = open(Router.build("qkan://app/person_more"), PersonMoreActivity.class);
        assertEquals(user.getMemberName(), text(activity, R.id.tv_person_more_name));
        // A tap while signed in signs the member out and resets the name; the same button, tapped
        // while signed out, opens the login screen.
        activity.findViewById(R.id.tv_person_more_login).performClick();
        assertFalse(AccountUtil.getInstance().isLogin());
        assertEquals("未登录", text(activity, R.id.tv_person_more_name));
        activity.findViewById(R.id.tv_person_more_login).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        // The fragment route resolves to PersonMoreFragment even when it is given the application
        // as its context.
        assertTrue(Router.build("qkan://app/fragment/person_more_fragment")
                .getFragment(RuntimeEnvironment.getApplication()) instanceof PersonMoreFragment);
    }

    @Test
    public void tomorrowProfitShowsTomorrowsCheckInAndRedPacket() {
        signIn();
        TomorrowProfitActivity activity = open(Router.build("qkan://app/tomorrow_profit")
                .with("extra_tomorrow_profit_from", "0"), TomorrowProfitActivity.class);
        // The total arrives asynchronously, so the test waits for any text before comparing the
        // exact strings.
        await(() -> text(activity, R.id.tv_tomorrow_profit_total).length() > 0);
        assertEquals("明日可领20金币", text(activity, R.id.tv_tomorrow_profit_total));
        assertEquals("明日签到 +20金币\n明日红包 +100金币", text(activity, R.id.tv_tomorrow_profit_detail));
    }

    @Test
    public void withdrawCashesOutWhatTheCoinsCoverAndRetiresTheKaGuide() {
        String token = signIn().getToken();
        // One check-in, task 7001 once and task 5002 four times are recorded before the screen
        // opens, so it loads with the balance of 100 asserted below.
        CoinTaskService.checkIn(token).blockingFirst();
        for (String task : new String[]{"7001", "5002", "5002", "5002", "5002"}) {
            CoinTaskService.submit(token, task).blockingFirst();
        }
        WithdrawActivity activity = open(Router.build("qkan://app/withdraw_laotie").with("from", "0"), WithdrawActivity.class);
        ViewGroup skus = activity.findViewById(R.id.ll_withdraw_skus);
        // The four withdrawal options and the balance load separately, so the test waits for both.
        await(() -> skus.getChildCount() == 4 && "我的金币：100".equals(text(activity, R.id.tv_withdraw_coins)));
        // After loading, the stored key_withdraw_high_light_KA preference includes the quoted id
        // "101".
        assertTrue(SpUtil.getString("key_withdraw_high_light_KA", "").contains("\"101\""));
        // The last of the four options is refused with the not-enough-coins toast; the first is
        // paid out, which brings the balance to 0.
        skus.getChildAt(3).performClick();
        await(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        skus.getChildAt(0).performClick();
        await(() -> "我的金币：0".equals(text(activity, R.id.tv_withdraw_coins)));
        assertEquals("提现成功：0.01元", ShadowToast.getTextOfLatestToast());
    }
}

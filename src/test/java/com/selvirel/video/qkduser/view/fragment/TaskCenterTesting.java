package com.selvirel.video.qkduser.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.selvirel.TestBackend;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.user.service.CoinTaskService;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabLayout;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkduser.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Shared steps of the task-center tests: sign in at the backend, open a route or the task center, wait. */
public final class TaskCenterTesting {

    private static ActivityController<Host> shown;
    private static final AtomicInteger PHONE = new AtomicInteger((int) (System.nanoTime() % 10000000));

    private TaskCenterTesting() {
    }

    /** Starts the backend and signs a new phone user in on the device. */
    public static UserModel signIn() {
        TestBackend.start();
        UserModel user = UserService.login(String.format("138%08d", PHONE.incrementAndGet())).blockingFirst().getData();
        AccountUtil.getInstance().saveUser(user);
        return user;
    }

    /** Opens the route from a plain screen and starts the screen it opened. */
    public static <T extends Activity> T open(IRouter route, Class<T> expected) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        route.go(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** A plain screen with the tab bar on the TASK tab. */
    public static class Host extends BaseActivity {
        final int containerId = View.generateViewId();

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected View createContentView() {
            FrameLayout root = new FrameLayout(this);
            FrameLayout container = new FrameLayout(this);
            container.setId(containerId);
            root.addView(container, new ViewGroup.LayoutParams(-1, -1));
            BottomTabLayout bar = new BottomTabLayout(this);
            root.addView(bar);
            BottomTabManager.getInstance().setBottomTab(this, bar).addItem(BottomTabType.TASK, false)
                    .setDefaultPosition(BottomTabType.TASK).initialise();
            return root;
        }
    }

    static PersonFragment showTaskCenter() {
        return showTaskCenter(false);
    }

    /**
     * The task center as its route opens it on the TASK tab of a new screen (focused: in front),
     * once the cold-start and A/B configs and the task list are in place (as the main screen's start has them).
     */
    static PersonFragment showTaskCenter(boolean focused) {
        ValueAnimator.setDurationScale(0f);
        CoinTaskManager.getInstance().release();
        TestBackend.start();
        ColdStartCacheManager.getInstance().fetchColdStart();
        AbTestManager.getInstance().fetchConfig();
        CoinTaskManager.getInstance().fetchTasks();
        await(() -> Variables.isColdStartConfigReady.get() && AbTestManager.getInstance().getTomorrowCoin() != null
                && CoinTaskManager.getInstance().getTasksModel() != null);
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        shown = controller;
        if (focused) {
            controller.windowFocusChanged(true);
        }
        // frames come only as the test's clock moves (the coin-robbery Lottie loops for ever)
        ShadowChoreographer.setPaused(true);
        Host host = controller.get();
        PersonFragment fragment = (PersonFragment) Router.build("qkan://app/fragment/person_fragment").getFragment(host);
        host.getSupportFragmentManager().beginTransaction().add(host.containerId, fragment).commitNow();
        return fragment;
    }

    /**
     * Closes the task center's screen as the app's exit does (its presenters leave EventBus, the
     * task list and the hour countdown are dropped) and gives later tests their frames back. The
     * coin calls still under way are waited for (they run one at a time), so that no answer of this
     * test reaches the next.
     */
    static void closeTaskCenter() {
        if (shown != null) {
            LottieAnimationView robbery = shown.get().findViewById(R.id.iv_coin_robbery);
            if (robbery != null && robbery.getVisibility() == View.VISIBLE) {
                await(() -> robbery.getComposition() != null); // its download reads the test's cache folder
            }
            shown.pause().stop().destroy();
            shown = null;
            settleCoinCalls();
        }
        CoinTaskManager.getInstance().release();
        ShadowChoreographer.setPaused(false);
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); // the frame asked for while paused
        ValueAnimator.setDurationScale(1f);
    }

    /**
     * Waits until the coin calls under way, and those their answers start, are answered and handed
     * on. Here the main loop turns only when the test runs it, and each call queues its hand-off to
     * the main thread when it is made: an older answer that arrives before the loop has turned since
     * a newer call would be handed on after that call's answer.
     */
    static void settleCoinCalls() {
        Object model;
        do {
            model = CoinTaskManager.getInstance().getTasksModel();
            CoinTaskService.getWithdrawSkus().blockingFirst();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        } while (model != CoinTaskManager.getInstance().getTasksModel());
    }

    /** Runs the main looper, a frame at a time, until the condition holds (replies arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    static String text(PersonFragment fragment, int id) {
        return ((TextView) fragment.headerView.findViewById(id)).getText().toString();
    }

    static String startedScreen(PersonFragment fragment) {
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The texts of the list's rows, every row laid out. */
    static List<String> rowTexts(PersonFragment fragment) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(fragment)) {
            collect(row, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static List<View> rows(PersonFragment fragment) {
        RecyclerView list = fragment.mLayoutPersonContent;
        list.getLayoutParams().height = 20000;
        list.requestLayout();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row of a task, once the list has it. */
    static CoinTaskView row(PersonFragment fragment, String taskId) {
        for (View row : rows(fragment)) {
            if (row instanceof CoinTaskView && taskId.equals(((CoinTaskView) row).getTask().getTaskId())) {
                return (CoinTaskView) row;
            }
        }
        return null;
    }

    static String button(CoinTaskView row) {
        return ((TextView) row.findViewById(com.selvirel.video.qkduser.R.id.task_button)).getText().toString();
    }

    static String dialogAward() {
        return ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(com.selvirel.video.qkduser.R.id.tv_coin_award)).getText().toString();
    }
}

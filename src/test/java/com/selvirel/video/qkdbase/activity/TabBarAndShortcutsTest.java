/*
 * Drives the main screen that MainScreenTestBase sets up through its bottom tab bar, the two
 * shortcut relay activities and the router's URL table. Each test checks what these leave in the
 * tab manager, the stored prefs and the reported events. Most tests fetch the server configs
 * before launch, because the tab titles and the fragment behind the person tab follow from them.
 * The shortcut tests launch a relay, take the Intent it queued on the application shadow and
 * launch the main screen with it, so the hand-off from relay to main screen is checked end to end.
 */
package com.selvirel.video.qkdbase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ServerConfigs;
import com.selvirel.video.qkdbase.activity.shortcut.JumpSmallVideoFeedTransitionActivity;
import com.selvirel.video.qkdbase.activity.shortcut.JumpVideoFeedTransitionActivity;
import com.selvirel.video.qkdbase.manager.TabRecordManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;
import com.selvirel.video.qkduser.view.fragment.PersonMoreFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import statistic.report.ReportUtil;

/** The tab bar (with the person tab) and the shortcuts as the main screen runs them. */
public class TabBarAndShortcutsTest extends MainScreenTestBase {

    /**
     * The tab manager is a shared singleton, so its current tab, selection and red-dot state are
     * whatever the main screen last left there; the assertions read it instead of the views.
     */
    private final BottomTabManager tabs = BottomTabManager.getInstance();

    /**
     * Reads the label of each child of the bottom tab layout, in order, so toString gives a
     * bracketed, comma-separated list like the five-title strings asserted below. A child without
     * a navigation_item_tv view makes getText throw a NullPointerException.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.bottomTabLayout.getChildCount(); i++) {
            titles.add(((TextView) activity.bottomTabLayout.getChildAt(i).findViewById(R.id.navigation_item_tv)).getText().toString());
        }
        return titles;
    }

    @Test
    public void serverTabsIncludingTheTaskCenterMakeTheBar() throws InterruptedException {
        // The fetch comes before launch: the bar built at launch shows the server's five tabs,
        // with the task center's label as the fifth while coin tasks are on.
        ServerConfigs.fetch();
        launch();
        assertEquals("[综合预报, 15天预报, 空气质量, 精彩视频, 福利]", titles().toString());
        tapTab(BottomTabType.TASK);
        assertEquals(BottomTabType.TASK, tabs.getCurTabType());
        // The TASK tab also answers to the "person" key, and its fragment is found under the
        // fragment_person tag as a PersonFragment.
        assertTrue(tabs.isTab("person"));
        assertTrue(tabs.getBottomTabItem(BottomTabType.TASK).isItemSelected());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_person") instanceof PersonFragment);
    }

    @Test
    public void withTheCoinTasksOffThePersonTabShowsTheProfile() throws InterruptedException {
        ServerConfigs.fetch();
        // Set between the fetch and the launch so the screen starts with coin tasks off. With 0
        // the fifth title changes, and the same TASK tab opens PersonMoreFragment under the same
        // tag instead of PersonFragment.
        ReflectionHelpers.setField(AbTestManager.getInstance().getConfig(), "coinTaskEnable", 0);
        launch();
        assertEquals("[综合预报, 15天预报, 空气质量, 精彩视频, 我的]", titles().toString());
        tapTab(BottomTabType.TASK);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_person") instanceof PersonMoreFragment);
    }

    @Test
    public void videoTabIsRememberedAndItsRedDotGoesOnReTap() throws InterruptedException {
        ServerConfigs.fetch();
        launch();
        idle(5000); // the refresh-mode dot comes 5 s after the start: it is in before the taps
        assertTrue(tabs.isRedShow(BottomTabType.VIDEO));
        TabRecordManager.getInstance().setCurrentTab(BottomTabType.SMALL_VIDEO); // the last video tab was small video
        // With a small-video record in place, the first tap on VIDEO stores 1001 under
        // key_tab_record. The second tap lands on the tab that is already current; that re-tap
        // clears the dot and reports a red_dot event.
        tapTab(BottomTabType.VIDEO);
        assertEquals(1001, SpUtil.getInt("key_tab_record", 0));
        tapTab(BottomTabType.VIDEO);
        assertFalse(tabs.isRedShow(BottomTabType.VIDEO));
        assertFalse(ReportUtil.getEvents("red_dot").isEmpty());
    }

    @Test
    public void videoShortcutReportsAndOpensTheMainScreenOnVideo() {
        // setup runs the relay through its lifecycle. It finishes itself, reports shortcut_launch
        // with type "0" and leaves an Intent for MainActivity queued on the application shadow.
        JumpVideoFeedTransitionActivity relay = Robolectric.buildActivity(JumpVideoFeedTransitionActivity.class).setup().get();
        assertTrue(relay.isFinishing());
        assertEquals("0", ReportUtil.getEvents("shortcut_launch").get(0).get("type"));
        // getNextStartedActivity pops the queue, so each started Intent can be read once only.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        launch(main);
        assertEquals(BottomTabType.VIDEO, tabs.getCurTabType());
    }

    @Test
    public void smallVideoShortcutPassesItsTabAndLandsOnVideo() {
        // The small-video relay reports type "1" and passes SMALL_VIDEO as a Serializable extra,
        // yet the main screen launched with it ends with VIDEO as the current tab type.
        Robolectric.buildActivity(JumpSmallVideoFeedTransitionActivity.class).setup();
        assertEquals("1", ReportUtil.getEvents("shortcut_launch").get(0).get("type"));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(BottomTabType.SMALL_VIDEO, main.getSerializableExtra("extra_main_tab_index"));
        launch(main);
        assertEquals(BottomTabType.VIDEO, tabs.getCurTabType());
    }

    @Test
    public void routeTablesOpenTheirScreensAndUnknownRoutesNothing() {
        // Each of these routes resolves to MainActivity. Popping the queue after every go keeps it
        // in step with the loop, so a route that started nothing would fail on a null Intent.
        String[] mainRoutes = {"main", "main_video", "main_small_video", "main_person", "jump"};
        for (String route : mainRoutes) {
            Router.build("qkan://app/" + route).go(app);
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        Router.build("qkan://app/jump_small_video_feed_transition_activity").go(app);
        assertEquals(JumpSmallVideoFeedTransitionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // An unknown route starts nothing and leaves the queue empty, and an unknown fragment
        // route gives a null fragment instead of throwing.
        Router.build("qkan://app/remove_junk").go(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(Router.build("qkan://app/fragment/novel_tab_fragment").getFragment(app));
    }
}

/*
 * Builds the bottom tab bar through the BottomTabManager singleton on a plain activity before each
 * test. It adds three weather tabs, makes WEATHER_HOME the default and records tab and repeat
 * clicks into a list, then destroys the manager after each test. The server configuration fetched
 * first supplies the tab list, which is why the bar ends with five children and a TASK tab that is
 * not added here. The tests check titles, positions, selection, click routing, the selected icon
 * from the A/B config, and badge, red dot and lock behaviour.
 */
package com.selvirel.video.qkdbase.widget.bottomtab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ServerConfigs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The tab bar as the main screen builds it (with the flavor's server tab list), on a plain host activity. */
@RunWith(RobolectricTestRunner.class)
public class BottomTabManagerTest {

    private BottomTabLayout bar;
    /**
     * Click callbacks in order, recorded as "tab TYPE" for a switch and "repeat TYPE" for a tap on
     * the current tab; JUnit creates a new instance per test, so each test starts with an empty
     * list.
     */
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void buildBar() throws InterruptedException {
        ServerConfigs.fetch();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        bar = new BottomTabLayout(activity);
        root.addView(bar);
        activity.setContentView(root);
        BottomTabManager.getInstance().setBottomTab(activity, bar)
                .addItem(BottomTabType.WEATHER_HOME, false)
                .addItem(BottomTabType.WEATHER_FUTURE, false)
                .addItem(BottomTabType.WEATHER_AQI, false)
                .setDefaultPosition(BottomTabType.WEATHER_HOME)
                .setOnTabClickListener(new BottomTabManager.OnTabClickListener() {
                    @Override
                    public void onTabClick(BottomTabType type) {
                        clicks.add("tab " + type);
                    }

                    @Override
                    public void onRepeatClick(BottomTabType type) {
                        clicks.add("repeat " + type);
                    }

                    // Transparency changes are not recorded.
                    @Override
                    public void onTransparentTypeChange(boolean isTransparentType) {
                    }
                })
                .initialise();
    }

    @After
    public void release() {
        // The manager is a singleton, so state from one test's bar would otherwise reach the next
        // test.
        BottomTabManager.getInstance().onDestroy();
    }

    /**
     * Reads a tab's label from its navigation_item_tv view.
     */
    private String title(BottomTabType type) {
        return ((TextView) BottomTabManager.getInstance().getBottomTabItem(type).findViewById(R.id.navigation_item_tv))
                .getText().toString();
    }

    @Test
    public void buildsTheServerTabsAndSwitchesOnTap() {
        // Five children although three items were added: the server tab list supplies the rest,
        // with TASK at position 4 titled 福利 and WEATHER_FUTURE titled 15天预报.
        assertEquals(5, bar.getChildCount());
        assertEquals("15天预报", title(BottomTabType.WEATHER_FUTURE));
        assertEquals(4, BottomTabManager.getInstance().getBottomTabPosition(BottomTabType.TASK));
        assertEquals("福利", title(BottomTabType.TASK));
        // The default position leaves WEATHER_HOME selected at start.
        assertTrue(BottomTabManager.getInstance().getBottomTabItem(BottomTabType.WEATHER_HOME).isItemSelected());

        // The first tap switches tabs and reports onTabClick; the second lands on the now current
        // tab and reports onRepeatClick.
        BottomTabManager.getInstance().getBottomTabItem(BottomTabType.WEATHER_AQI).performClick();
        BottomTabManager.getInstance().getBottomTabItem(BottomTabType.WEATHER_AQI).performClick();

        assertEquals("[tab WEATHER_AQI, repeat WEATHER_AQI]", clicks.toString());
        assertEquals(BottomTabType.WEATHER_AQI, BottomTabManager.getInstance().getCurTabType());
        // Switching deselects the previous tab.
        assertFalse(BottomTabManager.getInstance().getBottomTabItem(BottomTabType.WEATHER_HOME).isItemSelected());
    }

    @Test
    public void theSelectedTabShowsItsSelectedIconFromTheConfigAndATabNotOnTheBarTakesATitle() {
        BottomTabItem home = BottomTabManager.getInstance().getBottomTabItem(BottomTabType.WEATHER_HOME);
        // The first configured item's selected icon must appear in the description of the home
        // tab's drawee controller, since that tab starts selected.
        String selectedIcon = AbTestManager.getInstance().getBottomTabConfig().getItems().get(0).getIconSelected();
        assertTrue(((SimpleDraweeView) home.findViewById(R.id.navigation_item_img_sdv)).getController().toString().contains(selectedIcon));

        // SMALL_VIDEO is not on this bar; setting its title must complete without throwing.
        BottomTabManager.getInstance().setBottomTabTitle(BottomTabType.SMALL_VIDEO,
                BottomTabType.SMALL_VIDEO.selectText, BottomTabType.SMALL_VIDEO.unSelectText);
    }

    @Test
    public void badgesCapAtNinetyNineAndLockedTabsIgnoreTaps() {
        // A pop count of 150 shows as 99+ and counts as a shown red, while a count of 0 hides the
        // pop.
        BottomTabManager.getInstance().setPop(BottomTabType.WEATHER_AQI, "150");
        BottomTabItem aqi = BottomTabManager.getInstance().getBottomTabItem(BottomTabType.WEATHER_AQI);
        assertEquals("99+", ((TextView) aqi.findViewById(R.id.navigation_item_pop)).getText().toString());
        assertTrue(BottomTabManager.getInstance().isRedShow(BottomTabType.WEATHER_AQI));
        BottomTabManager.getInstance().setPop(BottomTabType.WEATHER_AQI, "0");
        assertFalse(BottomTabManager.getInstance().isPopShow(BottomTabType.WEATHER_AQI));

        BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.WEATHER_FUTURE, View.VISIBLE);
        assertTrue(BottomTabManager.getInstance().isRedDotShow(BottomTabType.WEATHER_FUTURE));
        // A type that is not on the bar has position -1.
        assertEquals(-1, BottomTabManager.getInstance().getBottomTabPosition(BottomTabType.SMALL_VIDEO));

        // With tabs made unclickable, a tap reaches neither listener method, so the list stays
        // empty.
        BottomTabManager.getInstance().setTabClickable(false);
        aqi.performClick();
        assertTrue(clicks.isEmpty());
    }
}

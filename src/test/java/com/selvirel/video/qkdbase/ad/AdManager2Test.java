/*
 * Checks AdManager2's task-center ad rows: a row is either filled with ad views or left empty. The
 * listener reports which through a one-element int array: 1 on show, -1 on empty, and 0 while no
 * answer has come. The test sets the start-time ad config on AppStartManager, and tearDown clears
 * it because that config is shared by later tests.
 */
package com.selvirel.video.qkdbase.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.LinearLayout;

import com.selvirel.TestBackend;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.ad.listener.OnMenusAdListener;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task center's ad rows, as PersonFragment.loadAds asks for them. */
@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {

    @After
    public void tearDown() {
        AppStartManager.getInstance().setAdConfig(null);
    }

    /**
     * Starts a load and returns the state array at once. The answer comes later, so callers poll
     * it with AdTests.await.
     */
    private static int[] load(LinearLayout row, AdConstants.AdPlot plot, int count) {
        int[] state = {0};
        AdManager2.getInstance().loadMenusAd(row, plot, count, listener(state));
        return state;
    }

    /**
     * Writes into the caller's array because an anonymous class can only capture effectively final
     * locals, so an array element is the one value both sides can change.
     */
    private static OnMenusAdListener listener(int[] state) {
        return new OnMenusAdListener() {
            @Override
            public void onAdEmpty() {
                state[0] = -1;
            }

            @Override
            public void onAdShow() {
                state[0] = 1;
            }
        };
    }

    @Test
    public void taskRowsFillOrCollapse() {
        TestBackend.start();
        // Overrides only the time-limit slot, giving it one entry, gdt_gone, which this test
        // expects to end empty. The welfare slot keeps the served config.
        AppStartManager.getInstance().setAdConfig(AdTests.config("{\"task_time_limit\":{\"enable\":1,\"ad_list\":"
                + "[{\"ad_from\":3,\"ad_slot_id\":\"gdt_gone\"}]}}"));
        LinearLayout welfare = new LinearLayout(ContextUtil.getContext());
        int[] welfareState = load(welfare, AdConstants.AdPlot.TASK_WELFARE, 10);
        AdTests.await(() -> welfareState[0] == 1);
        // A count of 10 gives ten child views in the row.
        assertEquals(10, welfare.getChildCount());

        int[] timeLimitState = load(new LinearLayout(ContextUtil.getContext()), AdConstants.AdPlot.TASK_TIME_LIMIT, 1);
        AdTests.await(() -> timeLimitState[0] == -1);

        LinearLayout menus = new LinearLayout(ContextUtil.getContext());
        // With false and a null listener, nothing is added to the row and no callback is needed.
        AdManager2.getInstance().loadTaskMenusAd(menus, false, null);
        assertEquals(0, menus.getChildCount());
        int[] menusState = {0};
        AdManager2.getInstance().loadTaskMenusAd(menus, true, listener(menusState));
        AdTests.await(() -> menusState[0] == 1);

        // With the whole config disabled, the TASK_MENUS load reports empty before load returns,
        // so no await is needed, and WITHDRAW_KA has no slot id.
        AppStartManager.getInstance().setAdConfig(AdTests.config("{\"enable\":0}"));
        assertEquals(-1, load(new LinearLayout(ContextUtil.getContext()), AdConstants.AdPlot.TASK_MENUS, 1)[0]);
        assertNull(AdManager2.getInstance().getAdSlotId(AdConstants.AdPlot.WITHDRAW_KA));
    }
}

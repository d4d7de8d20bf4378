/*
 * Checks that the tab record manager, once the server configuration has been fetched, writes the
 * current bottom tab to shared preferences under key_tab_record as a numeric code and reads the
 * same tab back.
 */
package com.selvirel.video.qkdbase.manager;

import static org.junit.Assert.assertEquals;

import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ServerConfigs;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The last video tab is remembered while the server's tab-record switch is on. */
@RunWith(RobolectricTestRunner.class)
public class TabRecordManagerTest {

    @Test
    public void videoAndSmallVideoAreStoredAsTheirCodes() throws InterruptedException {
        // Fetched first because, as the class comment states, recording depends on the server's
        // tab-record switch.
        ServerConfigs.fetch();
        TabRecordManager record = TabRecordManager.getInstance();
        record.setCurrentTab(BottomTabType.VIDEO);
        record.setCurrentTab(BottomTabType.SMALL_VIDEO);
        // SMALL_VIDEO is stored as 1002 and VIDEO as 1001, and each write replaces the previous
        // value rather than keeping the first.
        assertEquals(1002, SpUtil.getInt("key_tab_record", 0));
        assertEquals(BottomTabType.SMALL_VIDEO, record.getCurrentTab());
        record.setCurrentTab(BottomTabType.VIDEO);
        assertEquals(1001, SpUtil.getInt("key_tab_record", 0));
        assertEquals(BottomTabType.VIDEO, record.getCurrentTab());
    }
}

/*
 * Checks the events PushHelperWrapper reports through ReportUtil under push_setting for alias and
 * tag registrations. It also checks that the OPPO permission request returns false on the default
 * test device.
 */
package com.selvirel.video.qkdbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import statistic.report.ReportUtil;

/** The push wrapper reports alias and tag registrations with the client the app set up. */
@RunWith(RobolectricTestRunner.class)
public class PushHelperWrapperTest {

    @Test
    public void aliasAndTagResultsAreReported() {
        // Cleared first so the four reports below are counted from zero.
        ReportUtil.clearEvents();

        PushHelperWrapper.setAlias("member_42");
        PushHelperWrapper.setAlias("");
        PushHelperWrapper.setTags(Arrays.asList("beijing", "weather"), "beijing,weather");
        PushHelperWrapper.setTags(Collections.emptyList(), "none");

        List<ReportUtil.Event> events = ReportUtil.getEvents("push_setting");
        assertEquals(4, events.size());
        // action is 0 for an alias and 1 for tags, and result echoes the alias or the tag string
        // passed in; status is 0 for these non-empty inputs.
        assertEquals("0 0 member_42", events.get(0).get("action") + " " + events.get(0).get("status") + " " + events.get(0).get("result"));
        // The empty alias reports status 1, as does the empty tag list below.
        assertEquals("1", events.get(1).get("status"));
        assertEquals("1 0 beijing,weather", events.get(2).get("action") + " " + events.get(2).get("status") + " " + events.get(2).get("result"));
        assertEquals("1", events.get(3).get("status"));
    }

    @Test
    public void noVendorPermissionRequestOffOppoDevices() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // On Robolectric's default device, which the test name says is not an OPPO device, no
        // vendor permission request is made.
        assertFalse(PushHelperWrapper.requestOppoPermission(activity));
    }
}

/*
 * Checks that tapping the main screen's TASK tab shows a visible PersonFragment whose check-in
 * header and task rows are filled from the backend. The test fetches ServerConfigs before launch
 * and pauses Robolectric's Choreographer so frames run only as the clock moves. The After method
 * resumes the Choreographer and plays one frame, so the next test does not start paused.
 */
package com.selvirel.video.qkduser.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.selvirel.video.qkdbase.ServerConfigs;
import com.selvirel.video.qkdbase.activity.MainScreenTestBase;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkduser.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The main screen's TASK tab shows the task center, filled from the backend. */
public class PersonFragmentTabTest extends MainScreenTestBase {

    /**
     * Runs after each test, including failing ones, so the paused Choreographer never carries
     * over.
     */
    @After
    public void playFrames() {
        ShadowChoreographer.setPaused(false);
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); // the frame asked for while paused
    }

    @Test
    public void theTaskTabShowsTheTaskCenter() throws InterruptedException {
        ServerConfigs.fetch();
        launch();
        ShadowChoreographer.setPaused(true); // frames only as the clock moves (the coin-robbery Lottie loops for ever)
        tapTab(BottomTabType.TASK);
        // Looks through every fragment and keeps the last PersonFragment it finds, or null if
        // there is none.
        PersonFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            fragment = f instanceof PersonFragment ? (PersonFragment) f : fragment;
        }
        assertTrue(fragment != null && fragment.isVisible());
        TextView checkIn = fragment.headerView.findViewById(R.id.check_in_day);
        // The check-in text stays empty until the task data arrives.
        waitUntil(() -> checkIn.getText().length() > 0);
        assertEquals("已签到 0/7 天", checkIn.getText().toString());
        List<String> rows = TaskCenterTesting.rowTexts(fragment);
        // The row texts become the failure message, so a missing heading shows what was actually
        // listed.
        assertTrue(rows.toString(), rows.contains("新手任务") && rows.contains("日常任务") && rows.contains("看视频"));
    }
}

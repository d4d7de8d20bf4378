/*
 * Tests of the main screen's video tab and of the routed small-video page. The first test uses
 * MainScreenTestBase's launch, tapTab, idle, back and waitUntil. It opens the tab and taps a
 * video, then checks that a detail fragment shows over the hidden tab and bottom tabs until back
 * restores them. The second test hosts the routed fragment in a bare AppCompatActivity and checks
 * that tapping a short video starts VideoDetailActivity with that video's id. listOf waits until a
 * list holds an exact count and has bound its first row, so the clicks that follow always find a
 * view holder.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.activity.MainScreenTestBase;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.view.activity.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The video tab, a video's detail over the tabs, and the small-video page. */
public class VideoTabTest extends MainScreenTestBase {

    /**
     * Reads a TextView's text by id under a given root view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Both conditions are needed: the count must match exactly, and position 0 must have a view
     * holder, because callers click holders found by position straight away.
     */
    private static RecyclerView listOf(Fragment fragment, int id, int count) {
        RecyclerView list = fragment.getView().findViewById(id);
        waitUntil(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    @Test
    public void videoTabListsVideosAndATapShowsTheDetailOverTheTabsUntilBack() {
        launch();
        tapTab(BottomTabType.VIDEO);
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment tab = fm.findFragmentByTag("fragment_video");
        assertTrue(tab instanceof VideoSimpleMenuFragment);
        assertEquals("精彩视频", text(tab.getView(), R.id.tv_video_list_title));
        RecyclerView videos = listOf(tab, R.id.rv_videos, 6);
        assertTrue(SpUtil.getFlag("key_intro_video_list")); // later starts run the update check
        videos.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the fragment transaction started by the tap run before the fragments are looked up.
        idle(100);

        Fragment detail = fm.findFragmentByTag("fragment_detail");
        // The detail is shown while the tab fragment is only hidden, not removed, which is why
        // back can bring the tab back.
        assertTrue(detail instanceof VideoDetailFragment && detail.isVisible() && tab.isHidden());
        assertEquals(View.GONE, activity.bottomTabLayout.getVisibility());
        waitUntil(() -> text(detail.getView(), R.id.tv_video_title).equals("寒潮来袭如何保暖？专家教你三招"));
        // The related list must reach exactly five items with its first row bound.
        listOf(detail, R.id.rv_related, 5);
        assertEquals(1, ((ViewGroup) detail.getView().findViewById(R.id.fl_player)).getChildCount());

        // The back press is expected to be handled by the main screen, which closes the detail and
        // shows the tab and bottom tabs again.
        assertTrue(back());
        assertTrue(tab.isVisible() && detail.isHidden());
        assertEquals(View.VISIBLE, activity.bottomTabLayout.getVisibility());
    }

    @Test
    public void smallVideoPageListsShortVideosAndOpensOneOnItsOwnScreen() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The router builds the fragment without attaching it; commitNow attaches it at once, so
        // its view exists for the next line.
        Fragment page = (Fragment) Router.build("qkan://app/fragment/small_video_fragment_2").getFragment(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("小视频", text(page.getView(), R.id.tv_video_list_title));
        listOf(page, R.id.rv_videos, 3).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a short video starts a separate activity, captured from the host's shadow,
        // rather than adding a fragment.
        android.content.Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("890001", opened.getStringExtra("extra_news_id"));
    }
}

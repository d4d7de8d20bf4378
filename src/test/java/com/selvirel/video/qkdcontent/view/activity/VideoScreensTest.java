/*
 * Robolectric tests that drive the video screens against the test backend and check their views,
 * the intents they start and the report events they record. setUp starts the backend, empties
 * ReportUtil's recorded events and reopens butterknife's static click guard, so every tap
 * registers. Each test gets its screen in one of two ways: it captures the intent that a tap or a
 * route starts and builds the activity from it, or it builds the activity from an intent made by
 * hand. It then polls with waitUntil until the asynchronously loaded text appears, and only after
 * that checks the player frame or the related list.
 */
package com.selvirel.video.qkdcontent.view.activity;

import static com.selvirel.video.weather.view.fragment.SelectCityFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.norvarel.framework.router.Router;
import com.selvirel.TestBackend;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.weather.widget.BlockVideoPredictionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import statistic.report.ReportUtil;

/**
 * The weather-video screen, a video's own screen (the widget's); the followed-authors
 * route with no authors handed over.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * Application context, fetched again in each setUp; the widget and the hand-made intents are
     * built on it.
     */
    private Application app;

    @Before
    public void setUp() {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The assertions read events at index 0, so anything left over from an earlier test would
        // shift what they see.
        ReportUtil.clearEvents();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true); // butterknife's shared click guard
    }

    /**
     * Reads a TextView's current text by id; the cast fails if the id names some other kind of
     * view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void weatherVideoCardOpensTheWeatherVideoScreen() throws Exception {
        // The widget is built on the application context, so the activity its cover tap starts is
        // captured from the application's shadow, not from an activity's.
        new BlockVideoPredictionView(app).findViewById(R.id.sdvCover).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CCWeatherVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", ReportUtil.getEvents("4013").get(0).get("action"));
        // Reusing the captured intent gives the screen exactly the extras the widget sent.
        CCWeatherVideoActivity activity = Robolectric.buildActivity(CCWeatherVideoActivity.class, intent).setup().get();
        // The title is filled in after an asynchronous load, so the test polls for it instead of
        // asserting once.
        waitUntil(() -> text(activity, R.id.tv_video_title).equals("天气预报"));
        assertTrue(text(activity, R.id.tv_video_sub_title).startsWith("全国天气预报 "));
        // One child in the player frame means a player view was attached.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_player)).getChildCount());
    }

    @Test
    public void widgetVideoOpensItsDetailWithRelatedVideosAndReportsItsSource() throws Exception {
        // The extras set the id-only flag, source 40 and video id 880003; the video_play event
        // checked below carries the same source and id.
        Intent intent = new Intent(app, Class.forName("com.selvirel.video.qkdcontent.view.activity.VideoDetailActivity"))
                .putExtra("extra_news_id_only", true).putExtra("extra_news_from", 40).putExtra("extra_news_id", "880003");
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        VideoDetailActivity activity = controller.get();
        waitUntil(() -> text(activity, R.id.tv_video_title).equals("雾霾天出行，这些防护要做好"));
        RecyclerView related = activity.findViewById(R.id.rv_related);
        // The related list fills separately from the title, so it gets its own wait, for exactly
        // five items.
        waitUntil(() -> related.getAdapter().getItemCount() == 5);
        activity.onBackPressed();
        controller.pause();
        // The play report is read only after the back press and pause, and it echoes the source
        // and id from the intent extras.
        assertEquals("40", ReportUtil.getEvents("video_play").get(0).get("from"));
        assertEquals("880003", ReportUtil.getEvents("video_play").get(0).get("id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownVideoSaysItCouldNotLoad() throws Exception {
        // An id the backend does not know, and no id-only flag.
        Intent intent = new Intent(app, VideoDetailActivity.class).putExtra("extra_news_id", "999");
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        // The failure message takes the title's place, and no player view is attached.
        waitUntil(() -> text(activity, R.id.tv_video_title).equals("加载失败，点击重试"));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fl_player)).getChildCount());
    }

    @Test
    public void followedAuthorsRouteWithNoAuthorsHandedOverClosesItsScreen() {
        // A plain activity hosts the route so that the screen it starts can be captured from that
        // activity's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.build("qkan://app/following_authors_video_list").go(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The route passes no author list, so the screen finishes during its own setup.
        assertTrue(Robolectric.buildActivity(FollowingAuthorsVideoListActivity.class, intent).setup().get().isFinishing());
    }
}

/*
 * Fills a caller-supplied map with this module's URI-to-class routes, with activities and
 * fragments in the same map. The handle method only calls put, so the map must be mutable, keys
 * added by other tables are kept, and a matching URI is replaced.
 */
package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.qkdcontent.view.activity.CCWeatherVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.FollowingAuthorsVideoListActivity;
import com.selvirel.video.qkdcontent.view.activity.LockScreenVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.VideoDetailActivity;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragment2;
import com.selvirel.video.qkdcontent.view.fragment.VideoDetailFeedFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoDetailFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoSimpleMenuFragment;

import java.util.Map;

public class Module_qkdcontentRouteTable implements RouteTable {

  @Override
  public void handle(Map<String, Class<?>> routeTable) {
    // URIs under the fragment path map to fragment classes, and the others here map to activities.
    // The map type does not separate the two, so anyone reading the map sees only the class.
    routeTable.put("qkan://app/fragment/video_fragment", VideoSimpleMenuFragment.class);
    routeTable.put("qkan://app/video_detail", VideoDetailActivity.class);
    routeTable.put("qkan://app/cc_weather", CCWeatherVideoActivity.class);
    routeTable.put("qkan://app/fragment/video_detail_fragment", VideoDetailFragment.class);
    routeTable.put("qkan://app/following_authors_video_list", FollowingAuthorsVideoListActivity.class);
    routeTable.put("qkan://app/fragment/video_detail_feed_fragment", VideoDetailFeedFragment.class);
    routeTable.put("qkan://app/fragment/small_video_fragment_2", SmallVideoFragment2.class);
    routeTable.put("qkan://app/lock_screen_video_activity", LockScreenVideoActivity.class);
  }
}

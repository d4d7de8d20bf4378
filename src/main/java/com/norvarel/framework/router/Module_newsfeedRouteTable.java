package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.newsfeed.view.Fragment.NewsFeedFragment;

import java.util.Map;

/**
 * The newsfeed module's routes: its one line is NewsFeedFragment's @Route.
 */
public class Module_newsfeedRouteTable implements RouteTable {

  @Override
  public void handle(Map<String, Class<?>> routeTable) {
    routeTable.put("qkan://app/fragment/news_feed_fragment", NewsFeedFragment.class);
  }
}

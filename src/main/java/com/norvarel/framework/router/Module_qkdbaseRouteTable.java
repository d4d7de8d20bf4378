/*
 * Adds this module's route entries to a map supplied by the caller, keyed by URI string with the
 * target class as the value. The handle method only puts entries, so entries already added by
 * other tables stay, and a URI already present is overwritten by this table's class.
 */
package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.norvarel.qukan.web.fragment.QkdWebFragment;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkdbase.activity.push.AppHomeNotifyActivity;
import com.selvirel.video.qkdbase.activity.shortcut.JumpSmallVideoFeedTransitionActivity;
import com.selvirel.video.qkdbase.activity.shortcut.JumpVideoFeedTransitionActivity;

import java.util.Map;

public class Module_qkdbaseRouteTable implements RouteTable {

  @Override
  public void handle(Map<String, Class<?>> routeTable) {
    routeTable.put("qkan://app/app_home_notify_activity", AppHomeNotifyActivity.class);
    routeTable.put("qkan://app/main", MainActivity.class);
    // Five URIs, main through jump, share MainActivity as their value, so once a URI is resolved
    // through the map, the class alone cannot tell them apart.
    routeTable.put("qkan://app/main_video", MainActivity.class);
    routeTable.put("qkan://app/main_small_video", MainActivity.class);
    routeTable.put("qkan://app/main_person", MainActivity.class);
    routeTable.put("qkan://app/jump", MainActivity.class);
    routeTable.put("qkan://app/fragment/qkd_web_fragment", QkdWebFragment.class);
    routeTable.put("qkan://app/jump_small_video_feed_transition_activity", JumpSmallVideoFeedTransitionActivity.class);
    routeTable.put("qkan://app/web_activity", WebActivity.class);
    routeTable.put("qkan://app/jump_video_feed_transition_activity", JumpVideoFeedTransitionActivity.class);
  }
}

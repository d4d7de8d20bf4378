package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.norvarel.qukan.web.fragment.NovelTabFragment;
import com.norvarel.qukan.web.fragment.QkdWebFragment;
import com.selvirel.video.qkdbase.activity.BackgroundPopRedEnvelopeActivity;
import com.selvirel.video.qkdbase.activity.BackgroundPopWifiActivity;
import com.selvirel.video.qkdbase.activity.FloatBackJumpActivity;
import com.selvirel.video.qkdbase.activity.FragmentContainerActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.activity.MainAliasActivity;
import com.selvirel.video.qkdbase.activity.NetWorkErrorActivity;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkdbase.activity.push.AppHomeNotifyActivity;
import com.selvirel.video.qkdbase.activity.push.NotifyAdJumpTransitionActivity;
import com.selvirel.video.qkdbase.activity.push.PushJumpTransitionActivity;
import com.selvirel.video.qkdbase.activity.push.PushRouterManagerActivity;
import com.selvirel.video.qkdbase.activity.push.PushTransparentContainerActivity;
import com.selvirel.video.qkdbase.activity.shortcut.JumpSmallVideoFeedTransitionActivity;
import com.selvirel.video.qkdbase.activity.shortcut.JumpVideoFeedTransitionActivity;

import java.util.Map;

/**
 * Adds this module's route keys to a map passed in by the caller. It only puts entries and never
 * reads or clears the map.
 */
public class Module_qkdbaseRouteTable implements RouteTable {

  @Override
  public void handle(Map<String, Class<?>> routeTable) {
    routeTable.put("qkan://app/fragment_container", FragmentContainerActivity.class);
    routeTable.put("qkan://app/main_alias", MainAliasActivity.class);
    routeTable.put("qkan://app/app_home_notify_activity", AppHomeNotifyActivity.class);
    routeTable.put("qkan://app/main", MainActivity.class);
    // main, main_video, main_small_video, main_person and jump all resolve to MainActivity.
    // Removing one of them breaks only the links that use that exact string.
    routeTable.put("qkan://app/main_video", MainActivity.class);
    routeTable.put("qkan://app/main_small_video", MainActivity.class);
    routeTable.put("qkan://app/main_person", MainActivity.class);
    routeTable.put("qkan://app/jump", MainActivity.class);
    routeTable.put("qkan://app/float_back_jump", FloatBackJumpActivity.class);
    // Fragment classes share this map with activities, which is why the map's values are typed
    // Class<?> rather than an Activity type.
    routeTable.put("qkan://app/fragment/qkd_web_fragment", QkdWebFragment.class);
    routeTable.put("qkan://app/push_jump_transition_activity", PushJumpTransitionActivity.class);
    routeTable.put("qkan://app/push_transparent_container_activity", PushTransparentContainerActivity.class);
    routeTable.put("qkan://app/push_router_manager_activity", PushRouterManagerActivity.class);
    routeTable.put("qkan://app/jump_small_video_feed_transition_activity", JumpSmallVideoFeedTransitionActivity.class);
    routeTable.put("qkan://app/activity_background_pop_wifi", BackgroundPopWifiActivity.class);
    routeTable.put("qkan://app/notify_ad_jump_transition_activity", NotifyAdJumpTransitionActivity.class);
    routeTable.put("qkan://app/network_error", NetWorkErrorActivity.class);
    routeTable.put("qkan://app/web_activity", WebActivity.class);
    routeTable.put("qkan://app/activity_background_pop_redenvelope", BackgroundPopRedEnvelopeActivity.class);
    routeTable.put("qkan://app/jump_video_feed_transition_activity", JumpVideoFeedTransitionActivity.class);
    routeTable.put("qkan://app/fragment/novel_tab_fragment", NovelTabFragment.class);
  }
}

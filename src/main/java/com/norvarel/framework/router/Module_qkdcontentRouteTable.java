package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.qkdcontent.view.activity.AuthorHomePageActivity;
import com.selvirel.video.qkdcontent.view.activity.CCWeatherVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.CollectionDetailActivity;
import com.selvirel.video.qkdcontent.view.activity.FollowListActivity;
import com.selvirel.video.qkdcontent.view.activity.FollowingAuthorsVideoListActivity;
import com.selvirel.video.qkdcontent.view.activity.FullscreenCommentActivity;
import com.selvirel.video.qkdcontent.view.activity.LabelVideoListActivity;
import com.selvirel.video.qkdcontent.view.activity.LockScreenVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.RelationVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.SmallVideoDetailActivity;
import com.selvirel.video.qkdcontent.view.activity.SmallVideoDetailForPushActivity;
import com.selvirel.video.qkdcontent.view.activity.UploadVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.VideoDetailActivity;
import com.selvirel.video.qkdcontent.view.fragment.CarefullyVideoSimpleMenuFragment;
import com.selvirel.video.qkdcontent.view.fragment.CleanVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.H5WebFragment;
import com.selvirel.video.qkdcontent.view.fragment.LabelVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.NovelWebFragment;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragment2;
import com.selvirel.video.qkdcontent.view.fragment.VideoDetailFeedFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoDetailFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoSimpleMenuFragment;

import java.util.Map;

public class Module_qkdcontentRouteTable implements RouteTable {

  @Override
  public void handle(Map<String, Class<?>> routeTable) {
    routeTable.put("qkan://app/fragment/small_video_fragment", SmallVideoFragment.class);
    routeTable.put("qkan://app/fragment/h5_web_fragment", H5WebFragment.class);
    routeTable.put("qkan://app/author_home_page", AuthorHomePageActivity.class);
    routeTable.put("qkan://app/small_video_detail_for_push", SmallVideoDetailForPushActivity.class);
    routeTable.put("qkan://app/upload_video", UploadVideoActivity.class);
    routeTable.put("qkan://app/fragment/clean_video_fragment", CleanVideoFragment.class);
    routeTable.put("qkan://app/follow_list", FollowListActivity.class);
    // The key says video_fragment but resolves to VideoSimpleMenuFragment. The class can be
    // renamed here freely, but changing the string breaks every caller that routes by it.
    routeTable.put("qkan://app/fragment/video_fragment", VideoSimpleMenuFragment.class);
    routeTable.put("qkan://app/video_detail", VideoDetailActivity.class);
    routeTable.put("qkan://app/cc_weather", CCWeatherVideoActivity.class);
    routeTable.put("qkan://app/fragment/video_detail_fragment", VideoDetailFragment.class);
    routeTable.put("qkan://app/following_authors_video_list", FollowingAuthorsVideoListActivity.class);
    routeTable.put("qkan://app/fragment/video_detail_feed_fragment", VideoDetailFeedFragment.class);
    routeTable.put("qkan://app/relation_video_activity", RelationVideoActivity.class);
    routeTable.put("qkan://app/small_video_detail", SmallVideoDetailActivity.class);
    routeTable.put("qkan://app/fullscreen_comment_activity", FullscreenCommentActivity.class);
    routeTable.put("qkan://app/fragment/fragment_label_video", LabelVideoFragment.class);
    routeTable.put("qkan://app/label_video_list", LabelVideoListActivity.class);
    // small_video_fragment and small_video_fragment_2 are separate keys for separate classes, not
    // aliases of one class.
    routeTable.put("qkan://app/fragment/small_video_fragment_2", SmallVideoFragment2.class);
    routeTable.put("qkan://app/fragment/carefully_video_fragment", CarefullyVideoSimpleMenuFragment.class);
    routeTable.put("qkan://app/fragment/novel_fragment", NovelWebFragment.class);
    routeTable.put("qkan://app/lock_screen_video_activity", LockScreenVideoActivity.class);
    routeTable.put("qkan://app/collection_detail", CollectionDetailActivity.class);
  }
}

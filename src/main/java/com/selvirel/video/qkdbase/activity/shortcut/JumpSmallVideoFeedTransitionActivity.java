/*
 * Acts as a pass-through screen for the small-video shortcut: on data init it reports a shortcut
 * launch, asks the router to open the main screen on the small-video tab, and then finishes
 * itself. It reuses the push router layout and turns off swipe-back, and its other overrides only
 * call the base class.
 */
package com.selvirel.video.qkdbase.activity.shortcut;

import android.content.Context;
import android.os.Bundle;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

import statistic.report.ReportUtil;

/**
 * 快捷方式的小视频 作为跳转的中转站
 */
@Route("qkan://app/jump_small_video_feed_transition_activity")
public class JumpSmallVideoFeedTransitionActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_router_manager;
    }

    @Override
    protected void initData() {
        super.initData();

        // 快捷方式到小视频
        ReportUtil.reportShortcutLaunch(ReportInfo.newInstance().setAction("0")
                .setType("1"));

        // The main screen receives type "video" plus the SMALL_VIDEO tab value. The tab is stored
        // as a Serializable enum, so whoever reads it must use getSerializable.
        Bundle bundle = new Bundle();
        bundle.putString("type", "video");
        bundle.putSerializable("extra_main_tab_index", BottomTabType.SMALL_VIDEO);
        RouterUtil.startMain(this, bundle);
        // Finishing right after the start takes this screen off the back stack.
        finish();
    }

    @Override
    protected void onResumeData() {
        super.onResumeData();
    }

    @Override
    public void exitToFeed() {
        exitToFeed("");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }
}

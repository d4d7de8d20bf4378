/*
 * Pass-through screen for the home-video shortcut: it reports a shortcut launch with type "0",
 * opens the main screen through the router with type "video", and finishes itself at once. Unlike
 * the small-video variant, it sets no tab index, so the main screen gets no tab hint from here.
 */
package com.selvirel.video.qkdbase.activity.shortcut;

import android.content.Context;
import android.os.Bundle;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.activity.BaseActivity;

import statistic.report.ReportUtil;

/**
 * 快捷方式的首页视频
 */
@Route("qkan://app/jump_video_feed_transition_activity")
public class JumpVideoFeedTransitionActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_router_manager;
    }

    @Override
    protected void initData() {

        super.initData();

        // 快捷方式到视频
        ReportUtil.reportShortcutLaunch(ReportInfo.newInstance().setAction("0")
                .setType("0"));

        Bundle bundle = new Bundle();
        bundle.putString("type", "video");
        RouterUtil.startMain(this, bundle);
        finish();
    }

    @Override
    protected void onResumeData() {
        super.onResumeData();
    }

    @Override
    public void exitToFeed() {
        // Delegates to the string overload with an empty argument.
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
        // Returning false turns off the swipe-back gesture for this brief screen.
        return false;
    }
}

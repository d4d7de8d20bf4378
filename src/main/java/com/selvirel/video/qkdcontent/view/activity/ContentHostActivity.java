package com.selvirel.video.qkdcontent.view.activity;

import android.support.v4.app.Fragment;

import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdcontent.R;

/**
 * A screen that shows one page of this module, made from the screen's intent.
 */
abstract class ContentHostActivity extends BaseActivity {

    protected abstract Fragment createFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.weather_activity_fragment_host;
    }

    @Override
    protected void initViews() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_container, createFragment()).commitNow();
    }
}

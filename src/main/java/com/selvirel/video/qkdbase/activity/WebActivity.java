package com.selvirel.video.qkdbase.activity;

import android.os.Bundle;

import com.norvarel.framework.annotation.Route;
import com.norvarel.qukan.web.fragment.QkdWebFragment;
import com.selvirel.video.qkdbase.R;

/**
 * The web screen: shows the page of extra_web_url (with the extra "title", if any) in a
 * QkdWebFragment. Back goes back in the page's history first.
 */
@Route("qkan://app/web_activity")
public class WebActivity extends BaseActivity {

    private QkdWebFragment webFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        webFragment = new QkdWebFragment();
        Bundle args = new Bundle();
        args.putString("url", getIntent().getStringExtra("extra_web_url"));
        args.putString("title", getIntent().getStringExtra("title"));
        webFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.web_container, webFragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        if (!webFragment.goBack()) {
            super.onBackPressed();
        }
    }
}

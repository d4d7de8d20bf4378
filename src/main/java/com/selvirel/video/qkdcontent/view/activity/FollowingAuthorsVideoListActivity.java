package com.selvirel.video.qkdcontent.view.activity;

import android.support.v4.app.Fragment;

import com.selvirel.video.qkdcontent.view.fragment.FollowingAuthorsVideoListFragment;

/**
 * The followed authors' videos, one page per author (the opener hands the authors over through
 * CacheVideoListUtil and names the first page in extra_following_author_index).
 */
public class FollowingAuthorsVideoListActivity extends ContentHostActivity {

    @Override
    protected Fragment createFragment() {
        return FollowingAuthorsVideoListFragment.newInstance(getIntent());
    }
}

/*
 * Hosts PersonMoreFragment in its container view, adding it only when the container holds no
 * fragment yet.
 */
package com.selvirel.video.qkduser.view.activity;

import com.norvarel.framework.annotation.Route;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.fragment.PersonMoreFragment;

/**
 * The profile and settings screen (the avatar and settings entries open it): PersonMoreFragment.
 */
@Route("qkan://app/person_more")
public class PersonMoreActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_more;
    }

    @Override
    protected void initViews() {
        // When the activity is recreated, the fragment manager restores the fragment itself, so
        // this check keeps a second copy from being added. commitNow attaches the fragment before
        // initViews returns.
        if (getSupportFragmentManager().findFragmentById(R.id.person_more_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.person_more_container, new PersonMoreFragment())
                    .commitNow();
        }
    }
}

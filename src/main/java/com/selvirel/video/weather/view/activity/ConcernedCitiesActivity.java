/*
 * Uses the shared single-container layout and puts ConcernCitiesFragment into it.
 */
package com.selvirel.video.weather.view.activity;

import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.weather.R;
import com.selvirel.video.weather.view.fragment.ConcernCitiesFragment;

/**
 * The followed cities screen (route weather_activity_concernedcities): hosts ConcernCitiesFragment.
 */
public class ConcernedCitiesActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.weather_activity_fragment_host;
    }

    @Override
    protected void initViews() {
        // Adds the fragment only while the container is empty, so a fragment the manager has
        // restored after recreation is not stacked with a second copy; commitNow adds it at once.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, new ConcernCitiesFragment()).commitNow();
        }
    }
}

package com.selvirel.video.qkdcontent.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.selvirel.video.qkdcontent.view.fragment.LockScreenVideoFragment;
import com.selvirel.video.weather.datamanager.WeatherCityManager;

/**
 * The lock-screen page's screen, shown over the lock screen (LockScreenReceiver starts it when the
 * screen turns off; AppFlavor gives it the light theme). Going home, or back, closes it.
 */
public class LockScreenVideoActivity extends ContentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    protected Fragment createFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(LockScreenVideoFragment.CITY_ARG, WeatherCityManager.getInstance().getCurrentCity());
        return LockScreenVideoFragment.newInstance(bundle);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

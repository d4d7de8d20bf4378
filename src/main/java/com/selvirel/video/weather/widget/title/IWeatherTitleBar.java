/*
 * Contract for a weather title bar, generic over the city type. It covers the city list and
 * focused city, user avatar, page indicator binding, ad setup and a scroll-driven background
 * progress from 0 to 1, and reports back clicks and title visibility through TitleBarCallback.
 */
package com.selvirel.video.weather.widget.title;

import android.support.annotation.FloatRange;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public interface IWeatherTitleBar<T> {

    void initData(List<T> cities);

    void updateCity(T city);

    void updatePersonalAvatar();

    void toEditCity();

    void toPersonalHome();

    void attachIndicator(ViewPager viewPager);

    void initAd();

    void setCallback(TitleBarCallback callback);

    interface TitleBarCallback {
        void onClickBack();
        boolean getVisible();
        void onTitleShow(boolean titleShow);

        default void onViewHeightChange(int height) {
        }
    }

    void updateBackgroundColor(@FloatRange(from=0.0, to=1.0f) float progress);

    void updateUser();

    View getTitleBar();
}

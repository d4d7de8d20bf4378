package com.selvirel.video.weather.widget.bubble;

import android.view.View;

import com.selvirel.sdk.user.model.CoinTasksModel;

import java.util.List;

/**
 * The view of the weather home's coin bubbles, as its behavior and presenter see it.
 */
public interface IBubbleView {

    int getMeasureHeight();

    /** The bubble views in it. */
    List<View> getChildren();

    void updateBubbleStatus();

    void onResume();

    void onGetCoinTasksSuccess(CoinTasksModel data);

    void onGetCoinTasksFailed(String msg);
}

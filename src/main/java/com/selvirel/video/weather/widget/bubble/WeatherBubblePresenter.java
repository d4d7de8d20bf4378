/*
 * Requests coin tasks through CoinTaskManager and passes the result, received as a UserEvent on
 * the main thread, to the IBubbleView. A success is handled in two steps run by
 * HandleActionManager: first the response is stored and a new play-duration round starts, then the
 * view gets the data and PlayDurationManager gets the bubbles. A login/logout event of type 0
 * starts another fetch.
 */
package com.selvirel.video.weather.widget.bubble;

import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CoinTasksResponse;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.load.BasePresenter;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.PlayDurationManager;
import com.selvirel.video.qkdbase.widget.timer.ReferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherBubblePresenter extends BasePresenter<IBubbleView> {

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    public WeatherBubblePresenter(IBubbleView view) {
        super(view);
    }

    /**
     * Unregisters this presenter from the default EventBus; WeatherHomeBubbleLayout calls it when
     * detached from the window.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    public void getCoinTasks() {
        CoinTaskManager.getInstance().fetchTasks(8);
    }

    /**
     * The last successful response, written by the first callback and read by the second, so they
     * must run in that order.
     */
    CoinTasksResponse mainTasksResponse;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // Events are ignored once the view is gone.
        if (mViewRef == null || mViewRef.get() == null) {
            return;
        }
        switch (event.type) {
            // Only type 81 is handled; other types fall through.
            case 81:
                if (event.success) {
                    HandleActionManager.getInstance().executeWithCallback(
                            // the first task
                            () -> {
                                if (!ReferenceUtils.checkNull(mViewRef)) {
                                    PlayDurationManager.getInstance().startNewRound();
                                    mainTasksResponse = (CoinTasksResponse) event.data;
                                }
                            },
                            // next
                            () -> {
                                insertGroupTaskAndNotify();
                                // Bubbles are passed on only while the view is alive and the
                                // response carries data.
                                if (!ReferenceUtils.checkNull(mViewRef) && mainTasksResponse.getData() != null) {
                                    PlayDurationManager.getInstance().setBubbles(mainTasksResponse.getData().getBubbles());
                                }
                            });
                } else {
                    // On failure the view shows the message.
                    mViewRef.get().onGetCoinTasksFailed(event.msg);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        switch (event.type) {
            // Only type 0 refetches; other types do nothing.
            case 0:
                getCoinTasks();
                break;
        }
    }

    /**
     * Gives the view fresh ArrayList copies of the green-hand and daily lists, then puts the
     * original lists back. Changes the view makes to those lists during the call do not reach the
     * stored lists. Returns early when there is no response or no data.
     */
    private void insertGroupTaskAndNotify() {
        if (mainTasksResponse == null
                || mainTasksResponse.getData() == null) {
            return;
        }
        List greenHandTasks = mainTasksResponse.getData().getGreenHandTasks();
        List temp = new ArrayList<>(greenHandTasks);
        mainTasksResponse.getData().setGreenHandTasks(temp);
        List dailyTasks = mainTasksResponse.getData().getDailyTasks();
        temp = new ArrayList<>(dailyTasks);
        mainTasksResponse.getData().setDailyTasks(temp);
        if (!ReferenceUtils.checkNull(mViewRef)) {
            mViewRef.get().onGetCoinTasksSuccess(mainTasksResponse.getData());
        }
        mainTasksResponse.getData().setGreenHandTasks(greenHandTasks);
        mainTasksResponse.getData().setDailyTasks(dailyTasks);
    }
}

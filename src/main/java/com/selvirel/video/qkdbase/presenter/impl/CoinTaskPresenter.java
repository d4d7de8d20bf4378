/*
 * Connects the task-center view to the coin task flow. Reads go through CoinTaskManager and come
 * back as EventBus UserEvents, which onUserEvent sorts by type on the main thread. Task steps and
 * claims are posted directly by submit, and each reply, the updated list, is stored in
 * CoinTaskManager before the view hears of it. The presenter registers with EventBus when built
 * and needs onDestroy to unregister; after that, view is null and late replies are dropped.
 */
package com.selvirel.video.qkdbase.presenter.impl;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.user.QkdUserApi;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.CoinTasksResponse;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.user.service.CoinTaskService;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.presenter.ICoinTaskPresenter;
import com.selvirel.video.qkdbase.view.ICoinTaskView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The task center's presenter: the list comes through CoinTaskManager (UserEvent 81), the
 * check-in answers through UserEvents 82 and 83, and a task's step or claim goes to the server
 * with the user's token; its answer, the fresh list, is handed to CoinTaskManager. The coin-add
 * results passed on are null: the server answers with the list, not a separate record.
 */
public class CoinTaskPresenter implements ICoinTaskPresenter {

    /**
     * Matches the UserEvent type on which the task list answer arrives after fetchTasks.
     */
    private static final int TASK_LIST = 81;
    /**
     * Task id compared in getTaskAward; only a successful claim of this id also writes a day value
     * into preferences.
     */
    private static final String DAILY_COIN_TASK = "5001";

    /**
     * Set to null by onDestroy; every callback checks it first, since network replies and events
     * can arrive after the screen is gone.
     */
    private ICoinTaskView view;

    public CoinTaskPresenter(ICoinTaskView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void getCoinTasks() {
        // Returns nothing itself: the answer comes back later as a TASK_LIST UserEvent handled in
        // onUserEvent.
        CoinTaskManager.getInstance().fetchTasks();
    }

    @Override
    public void finishTask(String taskId) {
        submit(taskId, new QResponseSubscriber<CoinTasksModel>() {
            @Override
            protected void onSuccess(CoinTasksModel model) {
                // The manager is updated before the view is told, so a view that reads the list
                // inside onFinishTaskSuccess sees the new one.
                CoinTaskManager.getInstance().setTasksModel(model);
                if (view != null) {
                    view.onFinishTaskSuccess(null, taskId);
                }
            }

            @Override
            public void onError(Throwable t) {
                // The base subscriber's own error handling runs before the view gets the message.
                super.onError(t);
                if (view != null) {
                    view.onFinishTaskFailed(taskId, t.getMessage());
                }
            }
        });
    }

    @Override
    public void getTaskAward(String taskId) {
        submit(taskId, new QResponseSubscriber<CoinTasksModel>() {
            @Override
            protected void onSuccess(CoinTasksModel model) {
                // For that one task, the value of DateAndTimeUtils.getToday is saved under the
                // newbie coin day key; any other id skips this step.
                if (DAILY_COIN_TASK.equals(taskId)) {
                    SpUtil.putInt(AccountSPKey.getNewbieCoinDayKey(), DateAndTimeUtils.getToday());
                }
                CoinTaskManager.getInstance().setTasksModel(model);
                if (view != null) {
                    view.onGetTaskAwardSuccess(null, taskId);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (view != null) {
                    view.onGetTaskAwardFailed(taskId, t.getMessage());
                }
            }
        });
    }

    @Override
    public void onUserChanged() {
        if (view != null) {
            view.onUserChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        if (view == null) {
            return;
        }
        switch (event.type) {
            case TASK_LIST:
                CoinTasksResponse response = event.data instanceof CoinTasksResponse ? (CoinTasksResponse) event.data : null;
                // A success without a body, or with null data, calls neither view method, so the
                // view keeps whatever it already showed.
                if (event.success && response != null && response.getData() != null) {
                    view.onGetCoinTasksSuccess(response.getData());
                } else if (!event.success) {
                    view.onGetCoinTasksFailed(event.msg);
                }
                break;
            case QkdUserApi.TYPE_CHECK_IN:
                if (event.success) {
                    // The event's data is cast without a check, so this case relies on check-in
                    // events carrying a CoinAddModel.
                    view.onCheckInSuccess((CoinAddModel) event.data);
                } else {
                    view.onCheckInFailed(event.msg);
                }
                break;
            case QkdUserApi.TYPE_CHECK_IN_EXTRA:
                if (event.success) {
                    view.onCheckInExtraSuccess((ExtraCoinResponse.ExtraCoinModel) event.data);
                    // A successful extra check-in refreshes the task list, whose answer arrives
                    // back here as a TASK_LIST event.
                    getCoinTasks();
                } else {
                    // Extra check-in failures reuse the plain check-in failure callback.
                    view.onCheckInFailed(event.msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        view = null;
        EventBus.getDefault().unregister(this);
    }

    private static void submit(String taskId, QResponseSubscriber<CoinTasksModel> subscriber) {
        UserModel user = AccountUtil.getInstance().getUserModel();
        // With no signed-in user a null token is sent rather than skipping the call; replies are
        // moved to the main thread so the subscriber can touch the view.
        CoinTaskService.submit(user == null ? null : user.getToken(), taskId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}

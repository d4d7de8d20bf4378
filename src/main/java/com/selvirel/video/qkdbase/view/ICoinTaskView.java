package com.selvirel.video.qkdbase.view;

import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.ExtraCoinResponse;

/**
 * The task center as CoinTaskPresenter reports to it.
 */
public interface ICoinTaskView {

    /** The task list arrived. */
    void onGetCoinTasksSuccess(CoinTasksModel model);

    /** The task list could not be loaded. */
    void onGetCoinTasksFailed(String msg);

    /** Today's check-in was paid. */
    void onCheckInSuccess(CoinAddModel result);

    /** The check-in's extra coins were paid. */
    void onCheckInExtraSuccess(ExtraCoinResponse.ExtraCoinModel model);

    /** A check-in request was refused. */
    void onCheckInFailed(String errorMsg);

    /** A step of the task was taken. */
    void onFinishTaskSuccess(CoinAddModel result, String taskId);

    /** A task step was refused. */
    void onFinishTaskFailed(String taskId, String msg);

    /** The task's reward was paid. */
    void onGetTaskAwardSuccess(CoinAddModel result, String taskId);

    /** A claim was refused. */
    void onGetTaskAwardFailed(String taskId, String errMsg);

    /** The user changed (login or logout): reload if shown. */
    void onUserChanged();
}

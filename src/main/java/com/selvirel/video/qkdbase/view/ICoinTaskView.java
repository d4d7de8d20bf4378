package com.selvirel.video.qkdbase.view;

import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.ExtraCoinResponse;

/**
 * The task center as CoinTaskPresenter reports to it.
 */
public interface ICoinTaskView {

    /** The task list arrived. */
    void a(CoinTasksModel model);

    /** The task list could not be loaded. */
    void a(String msg);

    /** Today's check-in was paid. */
    void a(CoinAddModel result);

    /** The check-in's extra coins were paid. */
    void a(ExtraCoinResponse.ExtraCoinModel model);

    /** A check-in request was refused. */
    void b(String errorMsg);

    /** A step of the task was taken. */
    void a(CoinAddModel result, String taskId);

    /** A task step was refused. */
    void a(String taskId, String msg);

    /** The task's reward was paid. */
    void b(CoinAddModel result, String taskId);

    /** A claim was refused. */
    void b(String taskId, String errMsg);

    /** The user changed (login or logout): reload if shown. */
    void a();
}

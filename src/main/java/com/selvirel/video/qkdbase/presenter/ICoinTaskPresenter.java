package com.selvirel.video.qkdbase.presenter;

/**
 * The task center's coin requests: getCoinTasks() loads the task list, finishTask(taskId) takes one step of a task,
 * getTaskAward(taskId) claims its reward, onUserChanged() follows a login or logout.
 */
public interface ICoinTaskPresenter {

    void getCoinTasks();

    void finishTask(String taskId);

    void getTaskAward(String taskId);

    void onUserChanged();

    void onDestroy();
}

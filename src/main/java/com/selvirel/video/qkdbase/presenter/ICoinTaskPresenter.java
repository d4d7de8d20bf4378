package com.selvirel.video.qkdbase.presenter;

/**
 * The task center's coin requests: a() loads the task list, a(taskId) takes one step of a task,
 * b(taskId) claims its reward, b() follows a login or logout.
 */
public interface ICoinTaskPresenter {

    void a();

    void a(String taskId);

    void b(String taskId);

    void b();

    void onDestroy();
}

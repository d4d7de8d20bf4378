package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CoinCompensate;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.CoinTasksResponse;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.user.service.CoinTaskService;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.manager.coin.HourTaskManager;
import com.selvirel.video.qkdbase.widget.dialog.base.AlertTipDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The coin task center's data: the user's task list from the server (kept in memory), the
 * actions that move tasks on, the coin balance and the hour-task countdown. Every change the
 * server answers with the fresh list, which is kept and posted as UserEvent type 81.
 * <p>
 * Task kinds by sub_type: 1 user-interest, 2 storage-permission, 3 app-usage-permission task;
 * 4 special tasks handled by id. Ids: 5001 the newbie task, 5004 the newbie withdraw task,
 * 9020–9024, 9031, 9032 the phone-cleaning tasks.
 */
public class CoinTaskManager {

    /** UserEvent type of a task list. */
    public static final int EVENT_TASKS = 81;
    private static final String NEWBIE_TASK = "5001";
    private static final String WITHDRAW_TASK = "5004";
    private static final List<String> CLEAN_TASKS = Arrays.asList("9020", "9021", "9022", "9023", "9024", "9031", "9032");

    private static final CoinTaskManager INSTANCE = new CoinTaskManager();

    private final HourTaskManager hourTaskManager = new HourTaskManager();
    private volatile CoinTasksModel tasksModel;
    private boolean needRefresh;
    private boolean compensateShown;

    private CoinTaskManager() {
    }

    public static CoinTaskManager getInstance() {
        return INSTANCE;
    }

    /** Whether the coin tasks are on (A/B). */
    public boolean isTaskEnabled() {
        return AbTestManager.getInstance().isCoinTaskAbEnabled();
    }

    /** The last task list received, or null. */
    public CoinTasksModel getTasksModel() {
        return tasksModel;
    }

    /** Loads the task list. */
    public void fetchTasks() {
        fetchTasks(0);
    }

    /** Loads the task list for a page (8: the weather home's bubbles). */
    public void fetchTasks(int from) {
        request(CoinTaskService.getTasks(token(), from));
    }

    /** Loads the task list again when it is stale (none yet, or marked by setNeedRefresh). */
    public void refreshTasks() {
        if (needRefresh || tasksModel == null) {
            needRefresh = false;
            fetchTasks();
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** Counts a user action for the signed-in user (4: the app came to the front). */
    public void reportAction(int action) {
        if (AccountUtil.getInstance().isLogin()) {
            request(CoinTaskService.reportAction(token(), action));
        }
    }

    /** Moves the task on one step on the server (starts or finishes it, or claims its coins). */
    public void submitTask(String taskId) {
        request(CoinTaskService.submit(token(), taskId));
    }

    /** A coin bubble of a task was collected. */
    public void reportBubble(String taskId, String taskKey, String bubbleId, int progress) {
        request(CoinTaskService.reportBubble(token(), taskId, taskKey, bubbleId, progress));
    }

    /** A video task was opened: its progress is read again on the next refresh. */
    public void onVideoTaskOpened(String taskId) {
        setNeedRefresh(true);
    }

    /** A small-video task was opened: its progress is read again on the next refresh. */
    public void onSmallVideoTaskOpened(String taskId) {
        setNeedRefresh(true);
    }

    public CoinTask getTaskById(String taskId) {
        CoinTasksModel model = tasksModel;
        if (model == null || taskId == null) {
            return null;
        }
        for (CoinTask task : allTasks(model)) {
            if (taskId.equals(task.getTaskId())) {
                return task;
            }
        }
        return null;
    }

    public CoinTask getNewbieTask() {
        return getTaskById(NEWBIE_TASK);
    }

    public CoinTask getWithdrawTask() {
        return getTaskById(WITHDRAW_TASK);
    }

    /** The coin balance (0 before the list arrives). */
    public int getMyCoin() {
        CoinTasksModel model = tasksModel;
        return model == null || model.getMyCoin() == null ? 0 : model.getMyCoin().getCoins();
    }

    /** The coin balance in yuan: 10000 × the coin rate (AbTestManager.getCoinRate()) coins make one yuan. */
    public double getMyCoinYuan() {
        return getMyCoin() / (10000.0 * AbTestManager.getInstance().getCoinRate());
    }

    /** The hour task's countdown. */
    public HourTaskManager getHourTaskManager() {
        return hourTaskManager;
    }

    /** The VIP badge is active. */
    public boolean isVip() {
        CoinTasksModel model = tasksModel;
        return model != null && model.getVipStatus() == 1;
    }

    /** The VIP badge has lapsed. */
    public boolean isVipExpired() {
        CoinTasksModel model = tasksModel;
        return model != null && model.getVipStatus() == 2;
    }

    /** Whether the list has a phone-cleaning task. */
    public boolean hasCleanTask() {
        CoinTasksModel model = tasksModel;
        if (model == null) {
            return false;
        }
        for (CoinTask task : allTasks(model)) {
            if (CLEAN_TASKS.contains(task.getTaskId())) {
                return true;
            }
        }
        return false;
    }

    /** The coin compensation waiting to be shown, or null. */
    public CoinCompensate getCoinCompensate() {
        CoinTasksModel model = tasksModel;
        return model == null || compensateShown ? null : model.getCoinCompensate();
    }

    /** The coin compensation has been shown: it is not offered again. */
    public void setCompensateShown() {
        compensateShown = true;
        if (AccountUtil.getInstance().isLogin()) {
            request(CoinTaskService.compensateShown(token()));
        }
    }

    /** A user-interest task. */
    public boolean isUserInterestTask(CoinTask task) {
        return task != null && task.getSubType() == 1;
    }

    /** A task that needs the storage permission. */
    public boolean isStoragePermissionTask(CoinTask task) {
        return task != null && task.getSubType() == 2;
    }

    /** A task that needs the app-usage permission. */
    public boolean isAppUsagePermissionTask(CoinTask task) {
        return task != null && task.getSubType() == 3;
    }

    /** A task this device cannot do (an app-usage task where no usage-access settings exist): left out of the list. */
    public static boolean isUnsupportedTask(CoinTask task) {
        return getInstance().isAppUsagePermissionTask(task) && new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                .resolveActivity(ContextUtil.getContext().getPackageManager()) == null;
    }

    /** The newbie task is still open: the check-in's extra coins are always offered. */
    public boolean isNewbieTaskOpen() {
        CoinTask newbie = getNewbieTask();
        return newbie != null && !newbie.isDone();
    }

    /** The check-in's extra coins need a task done first (no ad offer). */
    public boolean isCheckInExtraNeedTask() {
        CoinTasksModel model = tasksModel;
        return model != null && model.getCheckin() != null && model.getCheckin().isExtraNeedTask();
    }

    /** After a login: points the new user at the newbie task. */
    public void showNewbieGuide(Activity activity) {
        CoinTask task = getNewbieTask();
        if (task == null || task.isDone()) {
            return;
        }
        AlertTipDialog dialog = new AlertTipDialog(activity) {
            {
                setTexts(activity.getString(R.string.newbie_guide_title),
                        activity.getString(R.string.newbie_guide_message, Math.max(task.getCoin(), task.getCoinShow())),
                        null, activity.getString(R.string.newbie_guide_confirm));
            }
        };
        dialog.setmConfirmListener(v -> {
            if (!TextUtils.isEmpty(task.getJumpUrl())) {
                RouterUtil.openSpecifiedPage(activity, Uri.parse(task.getJumpUrl()));
            }
        });
        DialogManager.showDialog(activity, dialog);
    }

    /** The main screen is gone: the list and the countdown are dropped. */
    public void release() {
        tasksModel = null;
        needRefresh = false;
        compensateShown = false;
        hourTaskManager.stop();
    }

    private void request(Flowable<QResponse<CoinTasksModel>> call) {
        call.observeOn(AndroidSchedulers.mainThread()).subscribe(new QResponseSubscriber<CoinTasksModel>() {
            @Override
            protected void onSuccess(CoinTasksModel model) {
                setTasksModel(model);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                EventBus.getDefault().post(new UserEvent(EVENT_TASKS, false, null, t.getMessage()));
            }
        });
    }

    /** Keeps a fresh task list from the server, restarts the hour-task countdown and posts it (UserEvent 81). */
    public void setTasksModel(CoinTasksModel model) {
        tasksModel = model;
        hourTaskManager.start(model == null || model.getHourTasks() == null || model.getHourTasks().isEmpty()
                ? null : model.getHourTasks().get(0));
        EventBus.getDefault().post(new UserEvent(EVENT_TASKS, true, new CoinTasksResponse(model), null));
    }

    private static String token() {
        UserModel user = AccountUtil.getInstance().getUserModel();
        return AccountUtil.getInstance().isValidUser(user) ? user.getToken() : null;
    }

    private static List<CoinTask> allTasks(CoinTasksModel model) {
        List<CoinTask> all = new ArrayList<>();
        for (List<CoinTask> group : Arrays.asList(model.getGreenHandTasks(), model.getDailyTasks(), model.getAwardTasks())) {
            if (group != null) {
                all.addAll(group);
            }
        }
        return all;
    }
}

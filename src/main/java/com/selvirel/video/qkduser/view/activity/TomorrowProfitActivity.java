/*
 * Loads the signed-in user's coin tasks once and turns them into a total line and a detail text.
 * When signed out, no request is made and only a sign-in prompt is shown. The reply is observed on
 * the main thread, where show reads the tomorrow profit, the check-in and the daily tasks from the
 * model.
 */
package com.selvirel.video.qkduser.view.activity;

import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.service.CoinTaskService;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkduser.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 明日收益: the coins waiting for the user tomorrow (extra_tomorrow_profit_from says where it
 * opened): the total, tomorrow's check-in and the next-day red packet still open.
 */
@Route("qkan://app/tomorrow_profit")
public class TomorrowProfitActivity extends BaseActivity {

    /**
     * Task id of the next-day red packet, matched against each daily task's getTaskId with equals.
     */
    private static final String TOMORROW_RED_PACKET = "5016";

    private TextView totalView;
    private TextView detailView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tomorrow_profit;
    }

    @Override
    protected void initViews() {
        totalView = findViewById(R.id.tv_tomorrow_profit_total);
        detailView = findViewById(R.id.tv_tomorrow_profit_detail);
        findViewById(R.id.tv_tomorrow_profit_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // The request needs the stored user's token, so it is only made when signed in.
        if (!AccountUtil.getInstance().isLogin()) {
            totalView.setText("登录后查看明日收益");
            return;
        }
        CoinTaskService.getTasks(AccountUtil.getInstance().getUserModel().getToken(), 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<CoinTasksModel>() {
                    @Override
                    protected void onSuccess(CoinTasksModel model) {
                        show(model);
                    }
                });
    }

    private void show(CoinTasksModel model) {
        // With no tomorrow profit, the total reads 0 coins instead of reaching into a missing
        // object.
        totalView.setText(String.format("明日可领%d金币", model.hasTomorrowProfit() ? model.getTomorrowProfit().getCoin() : 0));
        StringBuilder detail = new StringBuilder();
        // Parts are appended only when present: the check-in line needs a non-null checkin that
        // has a task, and each red-packet line needs status 1. If neither matches, the detail text
        // is empty.
        if (model.getCheckin() != null && model.getCheckin().hasTask()) {
            detail.append(String.format("明日签到 +%d金币", model.getCheckin().getTomorrowCheckInCoin()));
        }
        if (model.getDailyTasks() != null) {
            for (CoinTask task : model.getDailyTasks()) {
                if (TOMORROW_RED_PACKET.equals(task.getTaskId()) && task.getStatus() == 1) {
                    detail.append(String.format("\n%s +%d金币", task.getTitle(), task.getCoin()));
                }
            }
        }
        detailView.setText(detail);
    }
}

/*
 * Shows the coin balance and one row per cash-out option, and cashes out the option tapped. When
 * signed out, it opens sign-in and closes without loading anything. Otherwise the balance and the
 * option list are requested separately. A tap either withdraws directly or first runs an incentive
 * ad through WithdrawAdManager, whose state is reset when this screen is destroyed. After a
 * successful withdrawal only the balance is reloaded.
 */
package com.selvirel.video.qkduser.view.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.user.service.CoinTaskService;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.manager.WithdrawAdManager;
import com.selvirel.video.qkduser.R;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 提现: the coin balance and the cash-out options. An option that needs an incentive ad today
 * (WithdrawAdManager) launches the ad first and cashes out once it is complete. The activity
 * options shown here are recorded, so the task center's withdraw guide for them retires.
 */
@Route("qkan://app/withdraw_laotie")
public class WithdrawActivity extends BaseActivity {

    /**
     * Preference key for a JSON map from activity id to true, one entry for each activity option
     * already shown. Being package-private, the key can be read by code in this package.
     */
    static final String KEY_KA_SEEN = "key_withdraw_high_light_KA";

    private TextView coinsView;
    private ViewGroup skuList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initViews() {
        coinsView = findViewById(R.id.tv_withdraw_coins);
        skuList = findViewById(R.id.ll_withdraw_skus);
        findViewById(R.id.tv_withdraw_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // The requests below need the stored user's token, so signed-out users are sent to sign-in
        // with from 71 and this screen is finished right away.
        if (!AccountUtil.getInstance().isLogin()) {
            Router.build("qkan://app/account_login").with("from", "71").go(this);
            finish();
            return;
        }
        loadCoins();
        CoinTaskService.getWithdrawSkus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<List<WithdrawSkuModel>>() {
                    @Override
                    protected void onSuccess(List<WithdrawSkuModel> skus) {
                        showSkus(skus);
                    }
                });
    }

    private void loadCoins() {
        // Takes only the coin count from the full task reply; it is called on open and again after
        // each successful withdrawal.
        CoinTaskService.getTasks(AccountUtil.getInstance().getUserModel().getToken(), 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<CoinTasksModel>() {
                    @Override
                    protected void onSuccess(CoinTasksModel model) {
                        coinsView.setText(String.format("我的金币：%d", model.getMyCoin().getCoins()));
                    }
                });
    }

    private void showSkus(List<WithdrawSkuModel> skus) {
        // Starts from the stored map, so ids recorded on earlier visits are kept; when the stored
        // value yields null, an empty map is used instead.
        HashMap<String, Object> seen = JsonUtil.fromJson(SpUtil.getString(KEY_KA_SEEN, ""),
                new TypeToken<HashMap<String, Object>>() {
                });
        if (seen == null) {
            seen = new HashMap<>();
        }
        for (WithdrawSkuModel sku : skus) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_withdraw_sku, skuList, false);
            // shouldShowAd is checked here to label the row and again on tap, so the click follows
            // the manager's answer at tap time.
            item.setText(WithdrawAdManager.getInstance().shouldShowAd(sku) ? sku.getName() + "（看视频解锁）" : sku.getName());
            item.setOnClickListener(v -> onSkuClick(sku));
            skuList.addView(item);
            // Only activity options are recorded, keyed by their act id as a string, and the map
            // is written back once after the loop. For example, a stored {"7":true} plus a shown
            // activity option with id 9 becomes {"7":true,"9":true}.
            if (sku.isActKa()) {
                seen.put(String.valueOf(sku.getActId()), true);
            }
        }
        SpUtil.putString(KEY_KA_SEEN, JsonUtil.toJson(seen));
    }

    private void onSkuClick(WithdrawSkuModel sku) {
        if (!WithdrawAdManager.getInstance().shouldShowAd(sku)) {
            withdraw(sku);
            return;
        }
        // Withdrawal happens only in onAdComplete; an unavailable or failed ad just shows a toast.
        WithdrawAdManager.getInstance().launchAd(this, sku, new WithdrawAdManager.OnAdResultListener() {
            @Override
            public void onAdUnavailable() {
                ToastUtil.show("视频暂时无法播放，请稍后再试");
            }

            @Override
            public void onAdComplete() {
                withdraw(sku);
            }

            @Override
            public void onAdFailed() {
                ToastUtil.show("看完视频才能解锁提现特权");
            }
        });
    }

    private void withdraw(WithdrawSkuModel sku) {
        // Sends the option's act id with the user's token; the amount in the success toast comes
        // from the local option, not from the reply.
        CoinTaskService.withdraw(AccountUtil.getInstance().getUserModel().getToken(), sku.getActId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QResponseSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.show("提现成功：" + sku.getCash() + "元");
                        loadCoins();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.show(t.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Resets the shared ad manager instance before this screen goes away.
        WithdrawAdManager.getInstance().reset();
        super.onDestroy();
    }
}

package com.selvirel.video.qkdbase.manager.removead;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.model.RemoveAdModel;
import com.selvirel.sdk.config.service.AdService;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.util.SpUtil;

/**
 * The user's "no ads" time (earned with the remove-ad reward video): fetched from the server for
 * the signed-in user and kept on the device; while it lasts the weather feed carries no ads.
 */
public class RemoveAdManager {

    private static final String KEY_END_TIME = "key_remove_ad_end_time";
    private static final RemoveAdManager INSTANCE = new RemoveAdManager();

    public static RemoveAdManager getInstance() {
        return INSTANCE;
    }

    /** True while the user's ads are removed. */
    public boolean isAdRemoved() {
        return SpUtil.getLong(KEY_END_TIME, 0) > System.currentTimeMillis();
    }

    /** Asks the server until when the signed-in user's ads are removed (none when signed out). */
    public void fetchConfig() {
        if (!AccountUtil.getInstance().isLogin()) {
            SpUtil.putLong(KEY_END_TIME, 0);
            return;
        }
        AdService.getRemoveAd(AccountUtil.getInstance().getUserModel().getToken())
                .subscribe(new QResponseSubscriber<RemoveAdModel>() {
                    @Override
                    public void onSuccess(RemoveAdModel model) {
                        SpUtil.putLong(KEY_END_TIME, model == null ? 0 : model.getEndTime());
                    }
                });
    }
}

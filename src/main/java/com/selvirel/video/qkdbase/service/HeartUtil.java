package com.selvirel.video.qkdbase.service;

import android.content.Context;
import android.text.TextUtils;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.config.model.DynamicConfigModel;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.config.model.OperationNotifyModel;
import com.selvirel.video.qkdbase.event.PersonDotEvent;
import com.selvirel.video.qkdbase.event.TaskToastEvent;
import com.selvirel.video.qkdbase.presenter.IConfigPresenter;
import com.selvirel.video.qkdbase.presenter.impl.ConfigPresenter;
import com.selvirel.video.qkdbase.util.PushHelper;
import com.selvirel.video.qkdbase.util.RedDotManager;
import com.selvirel.video.qkdbase.view.IConfigView;

import org.greenrobot.eventbus.EventBus;

public class HeartUtil implements IConfigView  {
    {
        presenter = new ConfigPresenter(this);
    }

    private static IConfigPresenter presenter;

    private HeartUtil() {
    }

    public static class HeartUtilHolder {
        private static final HeartUtil instance = new HeartUtil();
    }

    public static HeartUtil getInstance() {
        return HeartUtilHolder.instance;
    }

    public void fetchConfig(Context context) {
        if (!AccountUtil.getInstance().isLogin()) {
            return;
        }
        presenter.requestHeart();
    }

    private void dispatchHeartModel(HeartModel heartModel) {
        HeartModel.RedSpotEntity redSpot = heartModel.getRedSpot();
        if (redSpot != null) {
            EventBus.getDefault().post(new PersonDotEvent().setHeartModel(heartModel));
        }

        if (!TextUtils.isEmpty(heartModel.getToastText())) {
            EventBus.getDefault().post(new TaskToastEvent(heartModel.getToastText()));
        }

        if(redSpot != null && redSpot.getMessage() > 0) {
            int oldMount = RedDotManager.getInstance().getMount();
            RedDotManager.getInstance().saveMount(oldMount + redSpot.getMessage());

            RedDotManager.getInstance().markResetTime();
        }

        OperationNotifyModel notifyModel = heartModel.getNotifyModel();
        if (notifyModel != null) {
            if (notifyModel.getType() == 1) {
                if(AbTestManager.getInstance().isNotifyTypeOneFiltered()){
                    if (AbTestManager.getInstance().isNotifyTypeOneExempt()) {
                        PushHelper.getInstance().createNotificationForHeart(notifyModel);
                    }
                } else {
                    PushHelper.getInstance().createNotificationForHeart(notifyModel);
                }
            } else {
                PushHelper.getInstance().createNotificationForHeart(notifyModel);
            }
        }
    }

    @Override
    public void onHeartLoaded(HeartModel heartModel) {
        if (heartModel == null) {
            return;
        }
        dispatchHeartModel(heartModel);
    }

    @Override
    public void onHeartError(int type, String msg) {
    }

    @Override
    public void onColdStartLoaded(ColdStartModel coldStartModel) {
    }

    @Override
    public void onDynamicConfigLoaded(DynamicConfigModel dynamicConfigModel) {
    }

    @Override
    public void onColdStartError(int type, String msg) {
    }

    @Override
    public void onDynamicConfigError(int type, String msg) {
    }
}

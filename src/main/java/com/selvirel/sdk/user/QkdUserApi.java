package com.selvirel.sdk.user;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.http.QResponse;
import com.selvirel.sdk.http.QResponseSubscriber;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.user.service.CoinTaskService;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The signed-in user's coin requests that answer through EventBus (QkdApi.getUserApi()): the daily
 * check-in (UserEvent {@value #TYPE_CHECK_IN}) and its ad-doubled extra coins (UserEvent
 * {@value #TYPE_CHECK_IN_EXTRA}), each with its result or the server's message.
 */
public class QkdUserApi {

    public static final int TYPE_CHECK_IN = 82;
    public static final int TYPE_CHECK_IN_EXTRA = 83;

    /** Checks in for today. */
    public void checkIn() {
        post(TYPE_CHECK_IN, CoinTaskService.checkIn(token()));
    }

    /** Claims the extra coins of today's check-in. */
    public void claimCheckInExtra() {
        post(TYPE_CHECK_IN_EXTRA, CoinTaskService.claimCheckInExtra(token()));
    }

    private static String token() {
        UserModel user = AccountUtil.getInstance().getUserModel();
        return user == null ? null : user.getToken();
    }

    private static <T> void post(int type, Flowable<QResponse<T>> request) {
        request.observeOn(AndroidSchedulers.mainThread()).subscribe(new QResponseSubscriber<T>() {
            @Override
            protected void onSuccess(T data) {
                EventBus.getDefault().post(new UserEvent(type, true, data, null));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                EventBus.getDefault().post(new UserEvent(type, false, null, t.getMessage()));
            }
        });
    }
}

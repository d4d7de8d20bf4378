package com.selvirel.sdk.user.service;

import static org.junit.Assert.assertEquals;

import com.selvirel.TestBackend;
import com.selvirel.sdk.http.QResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Flowable;

/** The coin rules of the backend replacement the task center rests on, through the app's services. */
@RunWith(RobolectricTestRunner.class)
public class CoinTaskServiceTest {

    private static String refused(Flowable<? extends QResponse<?>> request) {
        return request.blockingFirst().getMessage();
    }

    @Test
    public void eachCoinIsPaidOnlyOnce() {
        TestBackend.start();
        String token = UserService.login("13700000001").blockingFirst().getData().getToken();
        assertEquals("请先签到", refused(CoinTaskService.claimCheckInExtra(token)));
        CoinTaskService.checkIn(token).blockingFirst();
        assertEquals("今天已经签到过了", refused(CoinTaskService.checkIn(token)));
        CoinTaskService.claimCheckInExtra(token).blockingFirst();
        CoinTaskService.claimCheckInExtra(token).blockingFirst();
        assertEquals("今天的翻倍金币已领完", refused(CoinTaskService.claimCheckInExtra(token)));
        CoinTaskService.submit(token, "7001").blockingFirst();
        assertEquals("还没到领取时间", refused(CoinTaskService.submit(token, "7001")));
        CoinTaskService.reportBubble(token, "8001", "bubble_read", "b1", 0).blockingFirst();
        assertEquals("金币已领取", refused(CoinTaskService.reportBubble(token, "8001", "bubble_read", "b1", 0)));
        assertEquals("明日可领取", refused(CoinTaskService.submit(token, "5016")));
        assertEquals(2, CoinTaskService.reportAction(token, 4).blockingFirst().getData().getDailyTasks().stream()
                .filter(t -> t.getTaskId().equals("5009")).findFirst().get().getStatus());
        // check-in 10, extras 10 + 20, hour 30, bubble 20
        assertEquals(90, CoinTaskService.getTasks(token, 0).blockingFirst().getData().getMyCoin().getCoins());
        assertEquals(401, CoinTaskService.checkIn(null).blockingFirst().getCode());
    }
}

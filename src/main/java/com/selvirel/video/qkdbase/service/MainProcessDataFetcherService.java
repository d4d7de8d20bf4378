package com.selvirel.video.qkdbase.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.video.qkdbase.MainProcessDataFetcher;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.coin.HourTaskManager;

public class MainProcessDataFetcherService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new MainProcessDataFetcher.Stub() {
            @Override
            public boolean hasCoinTaskAvailable() throws RemoteException {
                return CoinTaskManager.getInstance().getCoinTaskInfo().hasTask() && !HourTaskManager.isHourTaskDisabled();
            }

            @Override
            public boolean isHourTaskAbEnabled() throws RemoteException {
                return AbTestManager.getInstance().isHourTaskAbEnabled();
            }

            @Override
            public boolean isCoinTaskAbEnabled() throws RemoteException {
                return AbTestManager.getInstance().isCoinTaskAbEnabled() ;
            }

            @Override
            public boolean isLoggedIn() throws RemoteException {
                return AccountUtil.getInstance().isLoggedIn();
            }

            @Override
            public int getCoinTaskCount() throws RemoteException {
                return CoinTaskManager.getInstance().getCoinTaskInfo().getTaskCount();
            }

            @Override
            public boolean hasHourTask() throws RemoteException {
                return HourTaskManager.hasHourTasks() && !HourTaskManager.isHourTaskDisabled();
            }

            @Override
            public boolean isCoinTaskFinished() throws RemoteException {
                return CoinTaskManager.getInstance().getCoinTaskProgress().isFinished();
            }

            @Override
            public long getCoinTaskDuration() throws RemoteException {
                return CoinTaskManager.getInstance().getCoinTaskProgress().getDuration();
            }

            @Override
            public int getHourTaskCoin() throws RemoteException {
                if (HourTaskManager.hasHourTasks()) {
                    return ((HourTask) CoinTaskManager.getInstance().getHourTaskModel().getHourTasks().get(0)).getCoin();
                }
                return 0;
            }

            @Override
            public int getCoinTaskCoin() throws RemoteException {
                return CoinTaskManager.getInstance().getCoinTaskInfo().getCoin();
            }

            @Override
            public long getCoinTaskTime() throws RemoteException {
                return CoinTaskManager.getInstance().getCoinTaskInfo().getTime();
            }

            @Override
            public long getCoinTaskInterval() throws RemoteException {
                return CoinTaskManager.getInstance().getCoinTaskInfo().getInterval();
            }
        };
    }

    /**
     * bind data fetcher service.
     */
    public static void bindDataFetcher(Context context, ServiceConnection connection) {
        try {
            Intent intent = new Intent(context, MainProcessDataFetcherService.class);
            context.bindService(intent, connection, BIND_AUTO_CREATE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * unbind data fetcher service.
     */
    public static void unbindDataFetcher(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}

package com.selvirel.video.qkdbase.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import com.selvirel.video.qkdbase.AssistantRemoteConnection;

public class AssistantRemoteViceService extends Service {

    public static final String TAG = "--KALSM--";

    private MyBinder binder;
    private ServiceConnection permanentNotificationConnection;
    private ServiceConnection remoteConnection;

    @Override
    public void onCreate() {
        super.onCreate();

        if (binder == null){
            binder = new MyBinder();
        }

        bindPermanentNotificationService();
        bindRemoteService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void bindPermanentNotificationService(){
        try {
            Intent intent = new Intent(this, PermanentNotificationService.class);
            // After a loss the same connection binds again, so the peer stays bound once.
            if (permanentNotificationConnection != null) {
                bindService(intent, permanentNotificationConnection, Context.BIND_AUTO_CREATE);
                return;
            }
            bindService(intent, permanentNotificationConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    Log.i(TAG, "AssistantRemoteViceService--与PermanentNotificationService连接成功");
                    try {
                        AssistantRemoteConnection serviceName = AssistantRemoteConnection.Stub.asInterface(service);
                        serviceName.getServiceName();

                        Log.i(TAG, "AssistantRemoteViceService--与PermanentNotificationService建立连接成功--" + serviceName.getServiceName());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.i(TAG,"AssistantRemoteViceService--PermanentNotificationService服务被干掉了~~~~断开连接！");
                    bindPermanentNotificationService();
                }
            }, Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
        }
    }

    private void bindRemoteService(){
        try {
            Intent intent = new Intent(this, AssistantRemoteService.class);
            if (remoteConnection != null) {
                bindService(intent, remoteConnection, Context.BIND_AUTO_CREATE);
                return;
            }
            bindService(intent, remoteConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    Log.i(TAG, "AssistantRemoteViceService--与RemoteService连接成功");
                    try {
                        AssistantRemoteConnection serviceName = AssistantRemoteConnection.Stub.asInterface(service);
                        serviceName.getServiceName();

                        Log.i(TAG, "AssistantRemoteViceService--与RemoteService建立连接成功--" + serviceName.getServiceName());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.i(TAG,"AssistantRemoteViceService--RemoteService服务被干掉了~~~~断开连接！");
                    bindRemoteService();
                }
            }, Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
        }
    }

    class MyBinder extends AssistantRemoteConnection.Stub {

        @Override
        public String getServiceName() throws RemoteException {
            return "AssistantRemoteViceService";
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unbindService(permanentNotificationConnection);
        } catch (Exception ex) {
        }
        try {
            unbindService(remoteConnection);
        } catch (Exception ex) {
        }
    }
}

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

public class AssistantRemoteService extends Service {

    public static final String TAG = "--KALSM--";

    private MyBinder binder;
    private MyServiceConnection connection;

    @Override
    public void onCreate() {
        super.onCreate();

        if (binder == null){
            binder = new MyBinder();
        }
        connection = new MyServiceConnection();

        bindViceService();
    }

    private void bindViceService(){
        try {
            Intent intent = new Intent(this, AssistantRemoteViceService.class);
            bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
        }    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "AssistantRemoteService--与RemoteViceService连接成功");
            try {
                AssistantRemoteConnection serviceName = AssistantRemoteConnection.Stub.asInterface(service);
                serviceName.getServiceName();

                Log.i(TAG, "AssistantRemoteService--与RemoteViceService建立连接成功--" + serviceName.getServiceName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG,"AssistantRemoteService--RemoteViceService服务被干掉了~~~~断开连接！");
            bindViceService();
        }
    }

    class MyBinder extends AssistantRemoteConnection.Stub {

        @Override
        public String getServiceName() throws RemoteException {
            return "AssistantRemoteService";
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
            unbindService(connection);
        } catch (Exception ex) {
        }
    }
}

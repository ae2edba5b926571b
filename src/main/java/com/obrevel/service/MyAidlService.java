/*
 * Bound service that answers four AIDL calls: the lock screen switch, the login state, the sign
 * task notifier, and starting the task list and novice data loads. Clients such as ObrevelService
 * call it through its binder. Each stub method forwards straight to a static helper and returns
 * its result, adding no state of its own.
 */
package com.obrevel.service;

import app.notify.SignTaskNotifier;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.obrevel.IMyAidlInterface;
import com.ff.common.model.UserInfo;

import app.pager.TaskListRepository;
import app.pager.NoviceCostRepository;

import app.shortcut.NetworkStatus;

public class MyAidlService extends Service {

    /**
     * Created with the service and returned from every onBind, so all clients share this one stub
     * instance.
     */
    public IMyAidlInterface.Stub aidlStub = new IMyAidlInterface.Stub() {

        @Override
        public boolean getLockScreenSwitch() throws RemoteException {
            return NetworkStatus.isLockScreenSwitchOn();
        }

        @Override
        public boolean isLogined() throws RemoteException {
            return UserInfo.isLogined();
        }

        @Override
        public void notifySignTask() throws RemoteException {
            SignTaskNotifier.getInstance().run();
        }

        @Override
        public void prepareData() throws RemoteException {
            TaskListRepository.refreshTasksInBackground();
            // Both loads are started by the same call, task list first; neither result is returned
            // to the caller.
            NoviceCostRepository.loadRegTxtAsync();
        }
    };

    public MyAidlService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return aidlStub;
    }
}

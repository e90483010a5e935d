package com.xuhao.didi.socket.client.sdk.client.connection;

// Stand-in for the ReConnectMgr that this app keeps in OkSocket's package: only the members it calls.
// Holds the one reconnect task that the stream owner sets; a control socket that fails runs it.

public class ReConnectMgr {
    private static final ReConnectMgr INSTANCE = new ReConnectMgr();
    private Runnable reConnectTask;

    public static ReConnectMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void setReConnectTask(Runnable task) {
        reConnectTask = task;
    }

    public synchronized boolean isSetReConnect() {
        return reConnectTask != null;
    }

    public void runReConnectTask() {
        Runnable task;
        synchronized (this) {
            task = reConnectTask;
        }
        if (task != null) {
            task.run();
        }
    }
}

package com.xuhao.didi.socket.client.sdk.client.connection;

// Stand-in for the ReConnectMgr that this app keeps in OkSocket's package: only the members it calls.
// Holds a reconnect task for a failed control socket. Nothing in the app sets one, so none is set
// and a failed control socket reports its error to its listener instead.

public class ReConnectMgr {
    private static final ReConnectMgr INSTANCE = new ReConnectMgr();

    public static ReConnectMgr getInstance() {
        return INSTANCE;
    }

    public boolean isSetReConnect() {
        return false;
    }

    public void runReConnectTask() {
    }
}

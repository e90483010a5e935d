package com.xuhao.didi.socket.client.sdk.client;

// Stand-in for OkSocket's ConnectionInfo: only the members this app calls (none: the app passes it
// around, as null, to say which connection a media event belongs to).

public class ConnectionInfo {
}

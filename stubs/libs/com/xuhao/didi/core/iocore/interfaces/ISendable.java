package com.xuhao.didi.core.iocore.interfaces;

// Stand-in for OkSocket's ISendable: only the members this app calls.
// Something that can be written to a socket as bytes.

public interface ISendable {
    byte[] parse();
}

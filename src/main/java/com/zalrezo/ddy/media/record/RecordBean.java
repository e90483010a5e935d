/*
 * Wraps recorded bytes as an ISendable whose parse returns the same array it was given, so audio
 * data can be passed to the sending library.
 */
package com.zalrezo.ddy.media.record;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

public class RecordBean implements ISendable {
    private byte[] content;

    public RecordBean(byte[] content) {
        this.content = content;
    }

    @Override
    public byte[] parse() {
        return content;
    }
}

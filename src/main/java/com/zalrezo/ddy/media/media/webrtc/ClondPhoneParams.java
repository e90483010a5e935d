/*
 * Wraps one MultiVideoParams, stored once by the constructor; the class exposes no accessor.
 */
package com.zalrezo.ddy.media.media.webrtc;

import com.zalrezo.ddy.media.bean.MultiVideoParams;

public class ClondPhoneParams {

    private MultiVideoParams videostream;

    public ClondPhoneParams(MultiVideoParams videostream){
        this.videostream = videostream;
    }

}

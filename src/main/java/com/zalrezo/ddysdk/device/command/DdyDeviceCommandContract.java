/*
 * Declares the callback shapes that the device command helpers report through: a generic
 * success-or-failure pair with an error constant and message, and a screenshot view keyed by order
 * id.
 */
package com.zalrezo.ddysdk.device.command;

import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;

/**
 * Callbacks of the device commands (DdyDeviceCommandHelper, DdyDeviceToolHelper).
 */
public interface DdyDeviceCommandContract {

    interface Callback<T> {
        void success(T data);

        void failuer(DdyDeviceErrorConstants errcode, String msg);
    }

    interface ScreenCap {
        interface IView {
            void updateScreenCap(long orderId, byte[] imgByte);

            void updateScreenCapFailure(long orderId, DdyDeviceErrorConstants errcode, String msg);
        }
    }
}

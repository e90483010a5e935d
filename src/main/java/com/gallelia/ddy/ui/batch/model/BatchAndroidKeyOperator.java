/*
 * Sends one Android key event to each selected device that has a DeviceTcpHost. It opens a control
 * connection per order and presses the key once that connection succeeds. Live controllers sit in
 * a concurrent pool keyed by PhoneName. Each callback removes and releases its own entry on a
 * connect error or on the first response, and clear releases whatever is still open when the
 * operation times out. Subclasses only choose the key code.
 */
package com.gallelia.ddy.ui.batch.model;

import com.base.download.util.Log;
import com.zalrezo.ddy.media.media.HwyControl;
import com.zalrezo.ddy.media.media.listener.IHwyControl;
import com.zalrezo.ddy.media.media.listener.IHwyControlListener;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.xuhao.didi.socket.common.interfaces.utils.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BatchAndroidKeyOperator extends BatchAndroidOperator {
    private final int keyCode;
    /**
     * Filled from executeSingle and read or emptied from the connection callbacks and from clear,
     * so it has to stay a concurrent map.
     */
    protected final Map<String, IHwyControl> controllerPool = new ConcurrentHashMap<>();

    public BatchAndroidKeyOperator(List<OrderInfoRespone> selectedList, int keyCode) {
        super(selectedList);
        this.keyCode = keyCode;

    }

    public void clear() {
        // The ConcurrentHashMap key set allows removal while iterating, so each controller is
        // taken out and released in turn.
        for (String key : controllerPool.keySet()) {
            IHwyControl control = controllerPool.remove(key);
            if (control != null) {
                control.release();
            }
        }
        controllerPool.clear();
    }

    @Override
    protected void onTimeout() {
        clear();
    }

    @Override
    public void executeSingle(final OrderInfoRespone orderInfoRepone) {
        // Orders without a DeviceTcpHost are skipped without a log entry and never enter the pool.
        if (!TextUtils.isEmpty(orderInfoRepone.DeviceTcpHost)) {
            IHwyControl control = new HwyControl(new IHwyControlListener() {
                @Override
                public void controlConnectError(String errMsg) {
                    Log.e("BatchAndroidOperator", orderInfoRepone.OrderId + ",controlConnectError:" + errMsg);
                    IHwyControl control = controllerPool.remove(orderInfoRepone.PhoneName);
                    if (control != null) {
                        control.release();
                    }
                }

                @Override
                public void controlCloseSuccess() {

                }

                @Override
                public void controlConnectSuccess() {
                    Log.i("BatchAndroidOperator", orderInfoRepone.OrderId + "controlConnectSuccess");
                    IHwyControl control = controllerPool.get(orderInfoRepone.PhoneName);
                    if (control != null) {
                        Log.i("BatchAndroidOperator", orderInfoRepone.OrderId + "send key:" + keyCode);
                        control.onKeyEvent(keyCode);
                    }
                }

                @Override
                public void controlResponse(String s) {
                    // Any response to the sent key ends this device's session, so its controller
                    // is removed and released.
                    IHwyControl control = controllerPool.remove(orderInfoRepone.PhoneName);
                    if (control != null) {
                        control.release();
                    }
                }
            }, orderInfoRepone.PhoneName);
            // The controller is registered before connecting so that the success callback can find
            // it by PhoneName; if that lookup finds nothing, no key is sent.
            controllerPool.put(orderInfoRepone.PhoneName, control);
            control.control(orderInfoRepone.DeviceTcpHost);

        }
    }


}

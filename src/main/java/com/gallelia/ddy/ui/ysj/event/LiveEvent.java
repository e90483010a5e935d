/*
 * Payload classes gathered in one holder, each carrying the data for one kind of live-view event.
 * The empty classes differ only by type, so their class alone is their content. RecordEvent codes
 * its action in event as 1, 2 or 3.
 */
package com.gallelia.ddy.ui.ysj.event;

import com.zalrezo.ddy.media.beaninner.MWYSdkBean;
import com.zalrezo.ddysdk.order.base.bean.OrderInfoRespone;
import com.gallelia.ddy.ui.ysj.contract.QualityDefinition;

public class LiveEvent {

    public static class RecordEvent {
        public static final int EVENT_START = 1;
        public static final int EVENT_STOP = 2;
        public static final int EVENT_PERMISSION = 3;

        public MWYSdkBean mwySdkBean;
        public int event;

        /**
         * Leaves mwySdkBean null. Use the two-argument form when the receiver needs the SDK bean.
         */
        public RecordEvent(int event) {
            this.event = event;
        }

        public RecordEvent(int event, MWYSdkBean mwySdkBean) {
            this.event = event;
            this.mwySdkBean = mwySdkBean;
        }
    }

    public static class ChangeOrder {
        public OrderInfoRespone orderInfo;

        public ChangeOrder(OrderInfoRespone orderInfo) {
            this.orderInfo = orderInfo;
        }
    }

    public static class ListViewEvent {

    }

    /**
     * Carries width and height as plain ints. Nothing checks for zero or negative values.
     */
    public static class ScreenOrientationEvent {
        public int width;
        public int height;

        public ScreenOrientationEvent(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class ChangeVideoQuality {
        public QualityDefinition qualityDefinition;

        public ChangeVideoQuality(QualityDefinition qualityDefinition) {
            this.qualityDefinition = qualityDefinition;
        }
    }

    public static class LiveCameraEvent{
        public MWYSdkBean sdkBean;
        public String json;

        /**
         * Pairs an SDK bean with a JSON string that is passed through unparsed.
         */
        public LiveCameraEvent(MWYSdkBean sdkBean, String json) {
            this.sdkBean = sdkBean;
            this.json = json;
        }
    }

    public static class LiveListViewVisibleEvent {

    }

    public static class LiveTimeoutCloseEvent {

    }

    public static class ScreenClickEvent {

    }

    public static class LiveControlVisibleEvent {

    }
}

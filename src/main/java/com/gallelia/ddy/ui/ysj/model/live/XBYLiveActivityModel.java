/*
 * Posts order-receipt and error-receipt records for the live screen. Both methods create their own
 * ActivityHttpHelper on first use and reuse it afterwards. Each attaches the caller's listener and
 * posts the caller's OrderReceiptRequestInfo as a map with the shared post timeout. The same bean
 * type goes to two endpoints, ORDERRECEIPT and ORDERLOGRECORD, so the method chosen decides where
 * the record lands.
 */
package com.gallelia.ddy.ui.ysj.model.live;

import com.zalrezo.ddy.media.bean.OrderReceiptRequestInfo;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderStatusAlterRespone;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.ysj.contract.XBYLiveActivityConstract;

public class XBYLiveActivityModel implements XBYLiveActivityConstract.IModel {

    private ActivityHttpHelper mOrderReceiptHttp;
    private ActivityHttpHelper mErrorOrderReceiptHttp;

    private ActivityHttpHelper mOrderBeforeStartHttpHelper;
    private ActivityHttpHelper<BaseResultWrapper<DdyOrderStatusAlterRespone>> mOrderStartHttpHelper;

    @Override
    public void requestOrderReceiptType(IUIDataListener iuiDataListener, OrderReceiptRequestInfo orderReceiptRequestInfo) {
        try {
            if (mOrderReceiptHttp == null){
                // The token names the raw wrapper with no payload type argument, unlike the typed
                // tokens used for order requests elsewhere.
                TypeToken<BaseResultWrapper> receiptWrapperTypeToken
                        = new TypeToken<BaseResultWrapper>() {
                };

                mOrderReceiptHttp = new ActivityHttpHelper(receiptWrapperTypeToken);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();

            // The helper is reused across calls, so the current caller's listener is attached
            // before every post.
            mOrderReceiptHttp.UpdateUIDataListener(iuiDataListener);
            mOrderReceiptHttp.sendPostRequest(new HttpConstants().ORDERRECEIPT,
                    baseHttpRequest.toMapPrames(orderReceiptRequestInfo), MyValues.getInstance().getPostTimeOut());

        }catch (Exception e){
            // Failures are only printed; the listener is not told of an exception thrown here.
            e.printStackTrace();
        }
    }

    @Override
    public void requestErrorReceiptType(IUIDataListener iuiDataListener, OrderReceiptRequestInfo orderReceiptRequestInfo) {
        try {
            if (mErrorOrderReceiptHttp == null){
                TypeToken<BaseResultWrapper> receiptWrapperTypeToken
                        = new TypeToken<BaseResultWrapper>() {
                };

                // This helper is separate from the receipt helper, so a receipt post and an error
                // post each have their own helper.
                mErrorOrderReceiptHttp = new ActivityHttpHelper(receiptWrapperTypeToken);
            }
            BaseHttpRequest baseHttpRequest = new BaseHttpRequest();

            mErrorOrderReceiptHttp.UpdateUIDataListener(iuiDataListener);
            // Same request bean as the normal receipt, but sent to the log-record endpoint.
            mErrorOrderReceiptHttp.sendPostRequest(new HttpConstants().ORDERLOGRECORD,
                    baseHttpRequest.toMapPrames(orderReceiptRequestInfo), MyValues.getInstance().getPostTimeOut());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

/*
 * Posts the user's feedback text and its type to the feedback endpoint through one helper that is
 * created on first use and stopped by destory.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.my.bean.request.FeedBackRequest;

public class FeedBackActivityModel {
	private ActivityHttpHelper<BaseResultWrapper> httpHelper;

	/**
	 * 提交意见反馈
	 */
	public void loadToSer(IUIDataListener iuiDataListener,String content,String type) {
		try {
			if (null == httpHelper) {
				// Because the token uses the raw BaseResultWrapper, the reply is parsed without a
				// typed data payload.
				TypeToken<BaseResultWrapper> typeToken = new TypeToken<BaseResultWrapper>() {};
				httpHelper = new ActivityHttpHelper<BaseResultWrapper>(typeToken);
			}
			BaseHttpRequest info = new BaseHttpRequest();

			// Only FContent and FType are set on this bean. The separate BaseHttpRequest instance
			// turns it into the parameter map.
			FeedBackRequest request = new FeedBackRequest();
			request.FContent=content;
			request.FType=type;

			httpHelper.UpdateUIDataListener(iuiDataListener);
			httpHelper.sendPostRequest(new HttpConstants().APP_FEED_BACK, info.toMapPrames(request), MyValues.getInstance().getPostTimeOut());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 销毁
	public void destory() {
		if (httpHelper != null) {
			httpHelper.stopRequest();
		}
	}

}

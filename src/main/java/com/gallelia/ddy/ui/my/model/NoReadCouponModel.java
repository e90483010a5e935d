/*
 * Fetches three coupon-related results for the logged-in user: unread redeem codes, a coupon
 * activity chosen by key, and coupon card info. Each method creates its own helper on first use
 * and fills a bean with the UCID from LoginManager. It then sets the caller's listener and posts
 * the bean with the shared timeout. Because each request type has its own helper, the three
 * requests never share a listener. destory stops every helper that has been created.
 */
package com.gallelia.ddy.ui.my.model;

import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.CouponActivityRequest;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.my.bean.response.CouponCardResponeInfo;
import com.gallelia.ddy.ui.my.bean.response.NoReadCouponResponeInfo;

/**
 * 获取未读兑换码
 */
public class NoReadCouponModel {
	private ActivityHttpHelper<BaseResultWrapper<NoReadCouponResponeInfo>> httpHelper;
	/**
	 * Parses its reply as the same NoReadCouponResponeInfo type as httpHelper. It is a separate
	 * instance so the activity request keeps its own listener.
	 */
	private ActivityHttpHelper<BaseResultWrapper<NoReadCouponResponeInfo>> couponHttpHelper;
	private ActivityHttpHelper<BaseResultWrapper<CouponCardResponeInfo>> countHttpHelper;

	public void getNoReadCoupon(IUIDataListener iuiDataListener) {
		try {
			if (null == httpHelper) {
				TypeToken<BaseResultWrapper<NoReadCouponResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<NoReadCouponResponeInfo>>() {
				};
				httpHelper = new ActivityHttpHelper(typeToken);
			}
			BaseRequestValueInfo info = new BaseRequestValueInfo();
			// The UCID is read through getUCID. A failure here or during sending is printed by the
			// catch below and goes no further.
			info.UCID = LoginManager.getInstance().getUCID();
			BaseHttpRequest request = new BaseHttpRequest();
			httpHelper.UpdateUIDataListener(iuiDataListener);
			httpHelper.sendPostRequest(new HttpConstants().APP_NOREADCOUPONREDEEMCODE, request.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getCouponActivity(String Key, IUIDataListener iuiDataListener) {
		try {
			if (null == couponHttpHelper) {
				TypeToken<BaseResultWrapper<NoReadCouponResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<NoReadCouponResponeInfo>>() {
				};
				couponHttpHelper = new ActivityHttpHelper(typeToken);
			}
			CouponActivityRequest info = new CouponActivityRequest();
			// Key picks which coupon activity the server looks up, and it is posted as given
			// alongside the UCID.
			info.Key = Key;
			info.UCID = LoginManager.getInstance().getUCID();
			BaseHttpRequest request = new BaseHttpRequest();
			couponHttpHelper.UpdateUIDataListener(iuiDataListener);
			couponHttpHelper.sendPostRequest(new HttpConstants().APP_COUPON_ACTIVITY, request.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getCouponCount(IUIDataListener iuiDataListener) {
		try {
			if (null == countHttpHelper) {
				TypeToken<BaseResultWrapper<CouponCardResponeInfo>> typeToken = new TypeToken<BaseResultWrapper<CouponCardResponeInfo>>() {
				};
				countHttpHelper = new ActivityHttpHelper(typeToken);
			}

			// Uses the same UCID-only bean as getNoReadCoupon; only the endpoint and the reply
			// type differ.
			BaseRequestValueInfo info = new BaseRequestValueInfo();
			info.UCID = LoginManager.getInstance().getUCID();

			BaseHttpRequest request = new BaseHttpRequest();
			countHttpHelper.UpdateUIDataListener(iuiDataListener);
			countHttpHelper.sendPostRequest(new HttpConstants().APP_COUPON_CARDINFO, request.toMapPrames(info), MyValues.getInstance().getPostTimeOut());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops each of the three helpers that exists, checking each one for null on its own.
	 */
	public void destory() {
		if (httpHelper != null) {
			httpHelper.stopRequest();
		}
		if (couponHttpHelper != null) {
			couponHttpHelper.stopRequest();
		}
		if (countHttpHelper != null) {
			countHttpHelper.stopRequest();
		}
	}
}

/*
 * Lets Glide load an app icon straight from an AppInfo object: the registered factory builds this
 * loader, and each request gets a fetcher that Base64-decodes the icon string into an in-memory
 * stream that cleanup closes afterwards.
 */
package com.gallelia.ddy.tools.glide;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.zalrezo.ddy.base.util.EncodeUtils;
import com.zalrezo.ddysdk.device.bean.AppInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * App信息图片加载器
 */
public class AppInfoModelLoader implements ModelLoader<AppInfo, InputStream>
{


	/**
	 * Width and height are ignored, so the icon is decoded at whatever size its bytes hold.
	 */
	@Override
	public DataFetcher<InputStream> getResourceFetcher(AppInfo model, int width, int height)
	{
		return new AppInfoFetcher(model);
	}


	/**
	 * AppInfo工厂，传递AppInfo模型给Glide框架
	 */
	public static class Factory implements ModelLoaderFactory<AppInfo, InputStream>
	{

		@Override
		public ModelLoader<AppInfo, InputStream> build(Context context, GenericLoaderFactory factories)
		{
			return new AppInfoModelLoader();
		}


		@Override
		public void teardown()
		{
			// Do nothing.
		}


		public static Factory newInstance()
		{
			return new Factory();
		}

	}


	/**
	 * 根据应用信息加载缩略图
	 */
	public static class AppInfoFetcher implements DataFetcher<InputStream>
	{

		private final AppInfo                  appInfo;
		/**
		 * Volatile because cancel may be called from a thread other than the one running loadData.
		 * A cancel seen before loading starts makes loadData return null.
		 */
		private volatile      boolean          isCanceled;
		private               ByteArrayInputStream	byteArrayInputStream;


		public AppInfoFetcher(AppInfo url)
		{
			this.appInfo = url;
		}


		@Override
		public String getId()
		{
			// Icons are cached by package name alone, so two AppInfo objects for the same package
			// share one cached image even if their icon strings differ.
			return appInfo.packageName;
		}


		@Override
		public InputStream loadData(Priority priority) throws Exception
		{
			if (!isCanceled)
			{
				byte[] bytes = EncodeUtils.base64Decode(appInfo.icon);
				// A null or zero-length decode result also returns null rather than an empty
				// stream.
				if (bytes != null && bytes.length != 0) {
					byteArrayInputStream = new ByteArrayInputStream(bytes);
					return byteArrayInputStream;
				}
			}
			return null;
		}


		@Override
		public void cancel()
		{
			isCanceled = true;
		}


		@Override
		public void cleanup()
		{
			if (null != byteArrayInputStream){
				try {
					byteArrayInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

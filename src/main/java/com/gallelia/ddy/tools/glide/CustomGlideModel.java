/*
 * Configures Glide when it initialises: it sets a fixed-size memory cache, routes URL loads
 * through an OkHttp client, and registers the two custom model types so that AppInfo and
 * VideoThumUrl objects can be passed straight to load().
 */
package com.gallelia.ddy.tools.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.zalrezo.ddysdk.device.bean.AppInfo;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 自定义Glide模块，用于支持自定义解析
 */
public class CustomGlideModel implements GlideModule {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size limit of the memory cache for decoded images.
     */
    private  static  final  int MAX_IMAGE_CACHE_SIZE = 10 * 1024 * 1024;
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 自定义图片缓存大小
        builder.setMemoryCache(new LruResourceCache(MAX_IMAGE_CACHE_SIZE));
    }


    /**
     * Each register call binds a model class to a loader factory that yields InputStream data. The
     * GlideUrl entry replaces Glide's default network loader for all URL requests.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
        // 更换成OkHttpClient
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        OkHttpUrlLoader.Factory factory;
        if (client != null)
        {
            factory = new OkHttpUrlLoader.Factory(client);
        }
        else
        {
            factory = new OkHttpUrlLoader.Factory();
        }
        // 替换Glide的网络请求框架
        glide.register(GlideUrl.class, InputStream.class, factory);
        // 注册AppInfo应用信息解析
        glide.register(AppInfo.class, InputStream.class, AppInfoModelLoader.Factory.newInstance());
        //注册video解析
        glide.register(VideoThumUrl.class, InputStream.class, VideoThumLoader.Factory.newInstance());

    }
}

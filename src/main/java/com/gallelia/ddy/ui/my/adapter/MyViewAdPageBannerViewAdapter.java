/*
 * Pages through the "my" page banners. Each AdBaseInfo becomes either a plain image that opens its
 * jump target or, when its ID equals SDK_AD_ID, a container filled by a Pangle express ad. Pages
 * are built in instantiateItem and torn down in destroyItem, which destroys an ad object stored on
 * the container's tag. When the SDK removes an ad, its entry is dropped from the shared list and
 * the pager is refreshed. getItemPosition always returns POSITION_NONE so that refresh rebuilds
 * every page.
 */
package com.gallelia.ddy.ui.my.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddy.base.util.ScreenUtils;
import com.zalrezo.ddy.thirdlib.UmengStatisticalManager;
import com.zalrezo.ddyun.R;
import com.zalrezo.pangle.PangleSdk;
import com.gallelia.ddy.bean.AdBaseInfo;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.tools.utils.AdOnclick;

import java.util.List;

public class MyViewAdPageBannerViewAdapter extends PagerAdapter {


    /**
     * Marker ID for list entries that stand for an SDK ad slot instead of an image banner.
     */
    public static final int SDK_AD_ID=-2;

    /**
     * The same list the caller passed in, not a copy; removals made here change the caller's list
     * as well.
     */
    private List<AdBaseInfo> mAdInfoList;

    private Context mContext;

    /**
     * Told the page position before the entry is removed, so the caller can keep related state in
     * step.
     */
    private OnRemoveListener onRemoveListener;

    public MyViewAdPageBannerViewAdapter(List<AdBaseInfo> mAdInfoList, Context mContext,OnRemoveListener onRemoveListener) {
        this.mAdInfoList = mAdInfoList;
        this.mContext = mContext;
        this.onRemoveListener = onRemoveListener;
    }

    //view是否来自某个对象。比较的时候使用
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    //数据总长度
    @Override
    public int getCount() {
        return mAdInfoList.size();
    }

    /**
     * 实例化对象，并且添加到容器中
     *
     * @param container 容器
     * @param position  位置
     * @return 实例化的对象
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View imageLayout = LayoutInflater.from(mContext).inflate(R.layout.item_my_view_page_banner_view, container, false);
        final LinearLayout sdkAdContainer = (LinearLayout) imageLayout.findViewById(R.id.sdkAdContainer);
        //首先隐藏广告视图
        sdkAdContainer.setVisibility(View.GONE);
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.item_my_view_page_banner_view_img);
        final AdBaseInfo infos = mAdInfoList.get(position);
        if(infos.ID==SDK_AD_ID){ //sdk信息流广告
            sdkAdContainer.setVisibility(View.VISIBLE);
            // Width is the screen width converted to dp; the height 104 is passed as given. The
            // image view stays hidden until the load fails.
            PangleSdk.getInstance().loadExpressBannerAd(sdkAdContainer, "YOUR_PANGLE_AD_SLOT_ID", ConvertUtils.px2dp(ScreenUtils.getScreenWidth()), 104, new PangleSdk.OnSdkAdListener() {
                @Override
                public void onFail() {
                    // If the ad fails, the image view is shown in place of the ad.
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess() {
                    imageView.setVisibility(View.GONE);
                }

                @Override
                public void onRemove() {
                    if(onRemoveListener!=null){
                        onRemoveListener.onRemove(position);
                    }
                    // Uses the position captured when the page was built; notifyDataSetChanged
                    // together with POSITION_NONE rebuilds all pages on the shorter list.
                    mAdInfoList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }else{//普通图片
            imageView.setVisibility(View.VISIBLE);
            GlideManager.glide(mContext,imageView, infos.Img, R.drawable.bg_message_default_img);
            //图片点击事件跳转
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toShowAd(infos);
                }
            });
        }
        container.addView(imageLayout);
        return imageLayout;
    }

    /**
     * 删除对象
     *
     * @param container 容器
     * @param position  位置
     * @param object    对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view= (View) object;
        //销毁sdk资源
        ViewGroup sdkAdContainer = (ViewGroup) view.findViewById(R.id.sdkAdContainer);
        if(sdkAdContainer!=null){
            // The tag holds the ad object only if the SDK stored one there; destroy is guarded
            // because an error during cleanup must not stop the view removal below.
            if(sdkAdContainer.getTag() instanceof TTNativeExpressAd){
                try {
                    ((TTNativeExpressAd)sdkAdContainer.getTag()).destroy();
                }catch (Throwable t){

                }
            }
            sdkAdContainer.removeAllViews();
        }
        container.removeView(view);
    }

    /**
     * 将position位置的元素刷新
     *
     * @param object 要刷新的对象
     * @return POSITION_NONE 表示刷新
     *          POSITION_UNCHANGED 不刷新
     */
    @Override
    public int getItemPosition(Object object) {
        // Always marks pages as changed, so every notifyDataSetChanged call rebuilds all pages.
        return POSITION_NONE;
    }

    /**
     * 进行广告活动点击。
     */
    private void toShowAd(AdBaseInfo data) {
        // Copies only the jump fields and title into a fresh object so the From tag can be set
        // without touching the list entry.
        AdBaseInfo info = new AdBaseInfo();
        info.JumpCommand = data.JumpCommand;
        info.Title = data.Title;
        info.JumpParameter = data.JumpParameter;
        info.From = "我的页面-轮播图";//要统计 广告的来源
        new AdOnclick().adonClick(mContext, info, 0);

        //友盟记录 点击
        UmengStatisticalManager.onEvent(mContext, "20003");
    }

    public interface OnRemoveListener{
        public void onRemove(int position);
    }
}

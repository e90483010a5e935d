/*
 * Shows an upgrade guide: a swipeable pager of guide images and, when a video address is supplied,
 * a video that starts playing at once. The data arrives as a serialized UpdateGuideResponse that
 * start puts in the intent. onCreate builds the pager and the video from it, and the close button
 * finishes the screen. Opening the screen marks the current app version as shown through
 * UpdateGuideUtils, and onDestroy stops the video.
 */
package com.gallelia.ddy.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.tools.glide.GlideManager;
import com.gallelia.ddy.ui.guide.bean.UpdateGuideResponse;
import com.gallelia.ddy.ui.guide.utils.UpdateGuideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级引导页：翻看引导图片，有引导视频时播放视频。
 */
public class UpdateGuideActivity extends LocalActivity {
    /**
     * Intent extra key used by both start and onCreate; the two must agree for the response to
     * arrive.
     */
    private static final String EXTRA_GUIDE = "update_guide";

    public static void start(Context context, UpdateGuideResponse response) {
        Intent intent = new Intent(context, UpdateGuideActivity.class);
        intent.putExtra(EXTRA_GUIDE, response);
        context.startActivity(intent);
    }

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_guide);
        // A missing extra gives null here, and the null checks below then leave the pager empty
        // and hide the video instead of failing.
        UpdateGuideResponse response = (UpdateGuideResponse) getIntent().getSerializableExtra(EXTRA_GUIDE);
        // A null response or a null Img both become an empty list, so getCount returns 0 and the
        // pager shows no pages.
        final List<String> images = response != null && response.Img != null ? response.Img : new ArrayList<String>();
        ViewPager viewPager = (ViewPager) findViewById(R.id.update_guide_vp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough to match a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideManager.glide(container.getContext(), imageView, images.get(position));
                // The pager expects instantiateItem to add the page view to the container itself;
                // destroyItem removes that same view.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mVideoView = (VideoView) findViewById(R.id.update_guide_video);
        // Only a non-empty video address shows and starts the video; a null or empty one hides it
        // with GONE, so it takes no layout space.
        if (response != null && !TextUtils.isEmpty(response.UpdateVideo)) {
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setVideoURI(Uri.parse(response.UpdateVideo));
            mVideoView.start();
        } else {
            mVideoView.setVisibility(View.GONE);
        }
        findViewById(R.id.update_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Records the running version code as shown as soon as the screen opens, whether or not
        // the user pages through the images.
        UpdateGuideUtils.setThisVersionShowed();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the activity goes away; this also runs when the video was hidden,
        // since mVideoView is set in onCreate either way.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}

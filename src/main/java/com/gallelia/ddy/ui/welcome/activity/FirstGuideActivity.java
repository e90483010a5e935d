/*
 * Shows a swipeable intro of two inflated pages, with a row of indicator bars that marks the
 * selected page in orange and the others in gray. Only the last page gets click handlers: one
 * opens the main screen, and two others open the new-user guide video, and each of them finishes
 * this activity. viewList must be filled before positionNum and the adapter run, because both take
 * their sizes from it. The back key is not passed on to the superclass.
 */
package com.gallelia.ddy.ui.welcome.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.activity.LocalActivity;
import com.gallelia.ddy.tools.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class FirstGuideActivity extends LocalActivity {
    /**
     * 页面集合
     */
    private List<View> viewList;

    /**
     * 第一步
     */
    private View view1;
    /**
     * 第二步
     */
    private View view2;
    /**
     * 第三步
     */
    private View view3;
    /**
     * 切换页面
     */
    private ViewPager viewPager;
    /**
     * 导航
     */
    private LinearLayout mNumLayout;
    /**
     * 引入图片
     */
    private List<ImageView> dotViewsList = new ArrayList<ImageView>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_guid_view);
        initView();
        initData();
        initListener();

    }

    public void initView() {
        viewPager = findViewById(R.id.frist_gui_activity);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Pages are inflated without a parent; the adapter attaches them to the pager in
        // instantiateItem.
        view1 = layoutInflater.inflate(R.layout.gui_layout_one, null);
        view2 = layoutInflater.inflate(R.layout.gui_layout_two, null);
        viewList = new ArrayList<>();// 将要分页显示的View装入数组中
        viewList.add(view1);
        viewList.add(view2);

        mNumLayout = findViewById(R.id.dotLayout);

        // Builds one indicator bar per entry in viewList, so it must run after both pages are
        // added.
        positionNum();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // 当前选择第几页
            @Override
            public void onPageSelected(int position) {
                // 设置默认
                for (ImageView iamgeView : dotViewsList) {
                    iamgeView.setImageResource(R.drawable.btn_guide_num_gray);
                }
                // 设置当前图片
                dotViewsList.get(position).setImageResource(R.drawable.btn_guide_num_orange);

            }
        });

        // 适配器
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page view itself, so a page matches its key only by
                // identity.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // 移除当前控件
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The same view is added again when the pager recreates a page after destroyItem
                // removed it, so it must not still have a parent at that point.
                container.addView(viewList.get(position));
                // With two pages, only position 1 takes this branch; its click listeners are set
                // again each time the page is instantiated, replacing the previous ones.
                if (position == viewList.size() - 1) {
                    // Searching the container finds these ids in the last page's layout once that
                    // page has been added above.
                    LinearLayout proficient = (LinearLayout) container.findViewById(R.id.proficient);
                    proficient.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntentUtils.toMainActivity(view.getContext(), 0);
                            finish();
                        }
                    });
                    ImageView newUsers = (ImageView) container.findViewById(R.id.new_users);
                    LinearLayout linear = (LinearLayout) container
                            .findViewById(R.id.gui_layout_two_lla_watch_video);
                    linear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntentUtils.toNewUserGuide(view.getContext());
                            finish();
                        }
                    });
                    newUsers.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.toNewUserGuide(v.getContext());
                            finish();
                        }
                    });

                }
                return viewList.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 详情：动态添加圆圈个数
     */

    public void positionNum() {

        // Clearing both the list and the layout first keeps repeated calls from adding a second
        // set of bars.
        dotViewsList.clear();
        mNumLayout.removeAllViews();
        // 热点个数与图片特征
        for (int i = 0; i < viewList.size(); i++) {
            ImageView view = new ImageView(this);

            // Each bar is 12dp wide and 4dp tall with a 12dp left margin, converted to pixels for
            // the layout params.
            int width = ConvertUtils.dp2px(12);
            int hight = ConvertUtils.dp2px(4);
            int margin = ConvertUtils.dp2px(12);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, hight);

            layoutParams.leftMargin = margin;
            mNumLayout.addView(view, layoutParams);
            dotViewsList.add(view);
        }
        for (ImageView imageView : dotViewsList) {
            imageView.setImageResource(R.drawable.btn_guide_num_gray);
        }
        // The pager starts on page 0, so the first bar starts orange; this needs at least one
        // page, or get(0) throws.
        dotViewsList.get(0).setImageResource(R.drawable.btn_guide_num_orange);
    }

    public void initData() {

    }

    public void initListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for back without calling super.onKeyDown, so the superclass key handling
        // is skipped for that key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}

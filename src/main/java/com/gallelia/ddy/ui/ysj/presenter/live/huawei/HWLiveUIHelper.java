/*
 * Manages overlay views on a live screen's RelativeLayout root without keeping references to them.
 * Each overlay is found later by the tag it was added with. addLoadingView, addProfessionView,
 * addControlView and addInterceptTouchView return early when the root is null or the overlay
 * already exists, so calling them again is harmless. addListView replaces any existing list, and
 * addOperaView toggles the button bar. The only state is a static landscape flag set by rotateUI
 * and read when the list and button views are built.
 */
package com.gallelia.ddy.ui.ysj.presenter.live.huawei;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallelia.ddy.ui.ysj.view.live.LiveTouchCheckView;
import com.gallelia.ddy.ui.ysj.view.live.huawei.HWLiveControlView;
import com.gallelia.ddy.ui.ysj.view.live.huawei.HWLiveListView;
import com.gallelia.ddy.ui.ysj.view.live.huawei.HWLiveOperaView;
import com.gallelia.ddy.ui.ysj.view.live.huawei.HWLiveProfessionView;

/**
 * 可视化界面的浮层：每个浮层以其类名（loading 为 LOADING_TAG）作 tag 加到根布局上，按 tag 查找、移除
 */
public class HWLiveUIHelper {
    public static final String LOADING_TAG = "LiveLoadingView";

    /**
     * Shared by every root in the process. It stays false until rotateUI is called with type 2.
     */
    private static boolean bIsLand = false;

    public static boolean isbIsLand() {
        return bIsLand;
    }

    /**
     * A null root yields null, so removeView, showProfessionView and getOperaViewVisible all
     * tolerate a missing root.
     */
    private static View find(RelativeLayout root, String tag) {
        return root == null ? null : root.findViewWithTag(tag);
    }

    private static void add(RelativeLayout root, View view, String tag, RelativeLayout.LayoutParams params) {
        view.setTag(tag);
        root.addView(view, params);
    }

    private static RelativeLayout.LayoutParams fill() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void removeView(RelativeLayout root, String simpleClassName) {
        View view = find(root, simpleClassName);
        if (view != null) {
            root.removeView(view);
        }
    }

    public static void removeListView(RelativeLayout root) {
        removeView(root, HWLiveListView.class.getSimpleName());
    }

    /**
     * 打开（或切换显示方式）操作面板
     */
    public static void addListView(Context context, RelativeLayout root, int uiType) {
        // Any existing list view is removed first, so at most one exists, and the new one is built
        // with the current orientation flag.
        removeListView(root);
        HWLiveListView listView = new HWLiveListView(context, bIsLand);
        add(root, listView, HWLiveListView.class.getSimpleName(), fill());
        listView.setUIType(uiType);
    }

    public static void addLoadingView(Context context, RelativeLayout root) {
        if (root == null || find(root, LOADING_TAG) != null) {
            return;
        }
        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        loading.setBackgroundColor(0xFF000000);
        // Clickable so that touches on the loading cover are consumed and do not reach the views
        // beneath it.
        loading.setClickable(true);
        loading.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("云手机连接中…");
        text.setTextColor(0xFFFFFFFF);
        loading.addView(text);
        add(root, loading, LOADING_TAG, fill());
    }

    public static void removeLoadingView(RelativeLayout root) {
        removeView(root, LOADING_TAG);
    }

    public static void addProfessionView(Context context, RelativeLayout root) {
        if (root == null || find(root, HWLiveProfessionView.class.getSimpleName()) != null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, HWLiveProfessionView.HEIGHT);
        add(root, new HWLiveProfessionView(context), HWLiveProfessionView.class.getSimpleName(), params);
    }

    /**
     * Hides it with GONE instead of removing it, so the view survives. Nothing happens if it was
     * never added.
     */
    public static void showProfessionView(boolean show, RelativeLayout root) {
        View view = find(root, HWLiveProfessionView.class.getSimpleName());
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public static void addControlView(Context context, RelativeLayout root) {
        if (root == null || find(root, HWLiveControlView.class.getSimpleName()) != null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Wraps its content and is centred vertically; no horizontal rule is set, so it sits at
        // the root's start edge.
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        add(root, new HWLiveControlView(context), HWLiveControlView.class.getSimpleName(), params);
    }

    /**
     * 虚拟按键栏：已显示则移除并返回 GONE，否则加上并返回 VISIBLE
     */
    public static int addOperaView(Context context, RelativeLayout root) {
        if (root == null) {
            return View.GONE;
        }
        String tag = HWLiveOperaView.class.getSimpleName();
        View old = find(root, tag);
        if (old != null) {
            root.removeView(old);
            return View.GONE;
        }
        // Unlike the other overlays, it receives the root itself and is added without layout
        // params, so the root's default params apply.
        HWLiveOperaView operaView = new HWLiveOperaView(context, bIsLand, root);
        operaView.setTag(tag);
        root.addView(operaView);
        // The return value lets the caller mirror the bar state: the first call returns VISIBLE
        // and the second returns GONE.
        return View.VISIBLE;
    }

    public static int getOperaViewVisible(RelativeLayout root) {
        return find(root, HWLiveOperaView.class.getSimpleName()) != null ? View.VISIBLE : View.GONE;
    }

    public static void addInterceptTouchView(Context context, RelativeLayout root) {
        if (root == null || find(root, LiveTouchCheckView.class.getSimpleName()) != null) {
            return;
        }
        add(root, new LiveTouchCheckView(context), LiveTouchCheckView.class.getSimpleName(), fill());
    }

    /**
     * 画面方向：1 竖屏，2 横屏；已显示的虚拟按键栏随之转向
     */
    public static void rotateUI(int rotateType, RelativeLayout root) {
        // Any value other than 2 means portrait, so 1 and 0 both clear the flag.
        bIsLand = rotateType == 2;
        View opera = find(root, HWLiveOperaView.class.getSimpleName());
        // instanceof also rejects null, so when no bar is shown only the flag changes.
        if (opera instanceof HWLiveOperaView) {
            ((HWLiveOperaView) opera).setScreenXY();
            ((HWLiveOperaView) opera).rotateView(bIsLand);
        }
        // The list view is removed on every rotation instead of being rotated, and must be
        // reopened to pick up the new orientation.
        removeListView(root);
    }
}

/*
 * Shows a non-cancelable announcement whose HTML body is rendered in a BulletinWebView and whose
 * title comes from the BulletinInfo given on creation. One instance is kept in a static field and
 * reused while the context matches. Pressing the OK image and pressing the back key both lead to
 * the same follow-up: DurationCardDialog when DialogLogicUtils reports a duration card is due,
 * otherwise showIndexCenterAdDialog, after which the bulletin is dismissed.
 */
package com.gallelia.ddy.ui.dialog.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.ddyun.R;
import com.gallelia.ddy.ui.dialog.utils.DialogLogicUtils;
import com.gallelia.ddy.ui.welcome.bean.BulletinInfo;
import com.gallelia.ddy.ui.widget.BulletinWebView;
import com.xuhao.didi.socket.common.interfaces.utils.TextUtils;

public class BulletinDialog extends CommonDialog implements View.OnClickListener {

    public static BulletinDialog bulletinDialog = null;
    private Context mContext = null;
    private TextView mContent;
    private ImageView mOkBtn;
    private BulletinInfo bulletinInfo;
    private TextView mTitle;
    private BulletinWebView mDDYWebView;
    private LinearLayout ll_root;

    /**
     * An existing instance for this context is reused, and the new bulletinInfo is ignored.
     */
    public static BulletinDialog showDialog(Context context, BulletinInfo bulletinInfo) {
        if (bulletinDialog == null || bulletinDialog.mContext != context) {
            bulletinDialog = new BulletinDialog(context, bulletinInfo);
        }
        bulletinDialog.show();
        return bulletinDialog;
    }

    public BulletinDialog(Context context, BulletinInfo bulletinInfo) {
        super(context, R.style.NoTitleDialog);
        this.mContext = context;
        this.bulletinInfo = bulletinInfo;

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == mOkBtn.getId()) {
            if (DialogLogicUtils.getInstance().needShowDurationCard()) {
                DurationCardDialog.showDialog(mContext);
            } else {
                showIndexCenterAdDialog();
            }
            dissmissDialog();
        }
    }

    private void showIndexCenterAdDialog() {
    }


    @Override
    public void initView() {
        setContentView(R.layout.dialog_bulletin);

        mContent = ((TextView) findViewById(R.id.dulletin_content));
        mOkBtn = ((ImageView) findViewById(R.id.dulletin_know));
        mTitle = ((TextView) findViewById(R.id.dulletin_title));
        this.ll_root = (LinearLayout) this.findViewById(R.id.dulletin_web);
        // The web view is created in code, configured, and added to the dulletin_web container
        // filling it in both dimensions.
        mDDYWebView = new BulletinWebView(mContext);
        mDDYWebView.configure();
        ll_root.addView(mDDYWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    public void initData() {
        setCancelable(false);



        mDDYWebView.setBackgroundColor(Color.parseColor("#fbfbfb"));
        // Content is loaded as UTF-8 HTML with no base URL; bulletinInfo must be non-null by this
        // point.
        mDDYWebView.loadDataWithBaseURL(null, bulletinInfo.BulletinContent_new, "text/html", "utf-8", null);

        // A blank title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(bulletinInfo.BulletinTitle))
            mTitle.setText(bulletinInfo.BulletinTitle);
    }

    @Override
    public void initListener() {
        mOkBtn.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the static reference means the next showDialog builds a new instance with the
        // bulletin data passed then.
        bulletinDialog = null;
    }


    public static void dissmissDialog() {
        if (bulletinDialog != null)
            bulletinDialog.dismiss();
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // A repeat count of 0 limits this to the initial press, so a held key does not trigger the
        // follow-up dialog repeatedly; the event still goes to super.onKeyDown afterwards.
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            if (DialogLogicUtils.getInstance().needShowDurationCard()) {
                DurationCardDialog.showDialog(mContext);
            } else {
                showIndexCenterAdDialog();
            }
            dissmissDialog();
        }
        return super.onKeyDown(keyCode, event);

    }
}

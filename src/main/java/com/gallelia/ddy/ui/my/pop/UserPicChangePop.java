/*
 * Shows a full-screen popup with a three-column grid of pictures read from the SD card and lets
 * the user pick one as the new user picture. The constructor sets up the view first, then the
 * data, then the listeners. Tapping a picture under 2 MB passes its path to the
 * IUpdateUserCallBack and closes the popup, while a larger one only shows a toast. The back key
 * also closes it.
 */
package com.gallelia.ddy.ui.my.pop;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zalrezo.ddy.base.util.ConvertUtils;
import com.zalrezo.ddy.base.util.FileUtils;
import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.Utils;
import com.zalrezo.ddyun.R;
import com.gallelia.ddy.tools.base.IInitView;
import com.gallelia.ddy.ui.my.adapter.UserPicChangeItemAdapter;
import com.gallelia.ddy.ui.my.inf.IUpdateUserCallBack;

import java.util.List;

public class UserPicChangePop extends PopupWindow implements IInitView {

    public static final int CAPTURE_RESULT_CODE = 1;
    public static final int CAPTURE_CUT_PIC_RESULT_CODE = 2;

    private GridView mView;

    private Context mContext;

    private List<String> mPics;

    private UserPicChangeItemAdapter mAdapter;

    public static String mPath;

    private IUpdateUserCallBack mCallBack;

    /**
     * Order matters: initView creates the GridView that both initData and initListener use, so
     * running either before it would throw a NullPointerException.
     */
    public UserPicChangePop(Context context, IUpdateUserCallBack mCallBack) {
        this.mContext = context;
        this.mCallBack = mCallBack;
        this.initDataBeforView();
        this.initView();
        this.initData();
        this.initListener();
    }


    @Override
    public void initData() {
        // The same list is given to the adapter, so a grid position in the click handler indexes
        // the picture the user saw.
        mPics = Utils.getSDcardPics(mContext);
        mAdapter = new UserPicChangeItemAdapter(mContext, mPics);
        mView.setAdapter(mAdapter);
    }

    @Override
    public void initDataBeforView() {

    }

    @Override
    public void initListener() {
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The popup is focusable, so key events reach the grid; back is consumed and
                // closes the popup, while other keys pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    UserPicChangePop.this.dismiss();
                    return true;
                }
                return false;
            }
        });

        mView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, a 3,000,000-byte file fails the check below and the popup stays
                // open, while a 500,000-byte file is handed to the callback.
                String path = mPics.get(position);
                // Reject pictures of 2 MB or more
                if (FileUtils.getFileLength(path) >= 2097152L) {
                    ToastUtils.showLong(R.string.error_lenth);
                    return;
                }
                mCallBack.updateUSer(mPics.get(position));
                UserPicChangePop.this.dismiss();
            }
        });
    }

    @Override
    public void initView() {
        mView = new GridView(mContext);
        mView.setHorizontalSpacing(ConvertUtils.dp2px(2));
        mView.setVerticalSpacing(ConvertUtils.dp2px(2));
        // Three columns with 2 dp gaps in both directions give the thumbnail layout; the adapter
        // fills each cell.
        mView.setNumColumns(3);
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new PaintDrawable());
    }


}

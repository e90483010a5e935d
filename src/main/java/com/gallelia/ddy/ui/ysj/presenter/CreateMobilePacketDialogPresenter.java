/*
 * Presenter for a dialog that creates or renames a device group, turning model callbacks into
 * success or failed calls on the view. load and createGroup both call the model's loadToSer with
 * the same arguments but judge the result differently. The shared listener used by load counts
 * only code 1 as success. The listeners built in createGroup and renameGroup also treat an empty
 * message as success. A null success response makes no view call on any path, while every error
 * callback reports a fixed failure text.
 */
package com.gallelia.ddy.ui.ysj.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.utils.CLog;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.ui.my.presenter.AmendNickDialogPresenter;
import com.gallelia.ddy.ui.ysj.bean.GroupInfo;
import com.gallelia.ddy.ui.ysj.bean.respone.CreateMobilePacketResponeInfo;
import com.gallelia.ddy.ui.ysj.contract.CreateMobilePacketDialogConstract;
import com.gallelia.ddy.ui.ysj.model.CreateMobilePacketDialogModel;

public class CreateMobilePacketDialogPresenter implements CreateMobilePacketDialogConstract.IPresenter {
    private CreateMobilePacketDialogConstract.IView mIView;
    private CreateMobilePacketDialogModel mModel;

    public CreateMobilePacketDialogPresenter(CreateMobilePacketDialogConstract.IView iView) {
        this.mIView = iView;
        // The model is created per presenter, so destory only affects the requests this dialog
        // started.
        mModel = new CreateMobilePacketDialogModel();
    }

    @Override
    public void load(String groupName,String deviceIds) {
        mModel.loadToSer(iuiDataListener,groupName,deviceIds);
    }

    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * load can first be called.
     */
    private IUIDataListener iuiDataListener = new IUIDataListener() {

        @Override
        public void uiDataSuccess(Object o) {
            // Unchecked cast: a callback object that is not a BaseResultWrapper throws
            // ClassCastException here.
            BaseResultWrapper<CreateMobilePacketResponeInfo> baseRespone = (BaseResultWrapper<CreateMobilePacketResponeInfo>) o;

            // Strict check: code 1 with msg "ok" calls success("ok"); code 0 with msg "" calls
            // failed(""), even though that message is empty.
            if (baseRespone != null && baseRespone.code == 1){
                CLog.d(AmendNickDialogPresenter.class.getSimpleName(),"创建分组成功！");
                mIView.success(baseRespone.msg);
            }else if (baseRespone != null){
                mIView.failed(baseRespone.msg);
            }
        }

        @Override
        public void uiDataError(Exception e) {
            CLog.d(CreateMobilePacketDialogPresenter.class.getSimpleName(),"创建分组异常！");
            // The exception's own message is dropped; the view always gets the same fixed failure
            // text.
            mIView.failed("创建分组失败！");
        }
    };

    @Override
    public void start() {
    }

    @Override
    public void destory() {
        mModel.destory();
    }

    public void renameGroup(String newName, GroupInfo old) {
        // A new anonymous listener is made per rename, so each call gets its own callback object.
        mModel.renameGroup(newName, old, new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper<CreateMobilePacketResponeInfo> baseRespone = (BaseResultWrapper<CreateMobilePacketResponeInfo>) o;
                if (baseRespone != null){

                    // TextUtils.isEmpty is true for null or "", so code 0 with no message counts
                    // as success and success may receive a null msg.
                    if (baseRespone.code == 1 || TextUtils.isEmpty(baseRespone.msg)){
                        CLog.d(AmendNickDialogPresenter.class.getSimpleName(),"修改分组成功！");
                        mIView.success(baseRespone.msg);
                    }else {
                        mIView.failed(baseRespone.msg);
                    }
                }

            }

            @Override
            public void uiDataError(Exception e) {
                CLog.d(CreateMobilePacketDialogPresenter.class.getSimpleName(),"修改分组异常！");
                mIView.failed("修改分组失败！");
            }
        });
    }

    public void createGroup(String name, String deviceIds) {
        mModel.loadToSer(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object o) {
                BaseResultWrapper<CreateMobilePacketResponeInfo> baseRespone = (BaseResultWrapper<CreateMobilePacketResponeInfo>) o;

                if (baseRespone != null){

                    // Same rule as rename: code 1 or an empty message is success, otherwise the
                    // server's message is passed to failed.
                    if (baseRespone.code == 1 || TextUtils.isEmpty(baseRespone.msg)){
                        mIView.success(baseRespone.msg);
                    }else {
                        mIView.failed(baseRespone.msg);
                    }
                }
            }

            @Override
            public void uiDataError(Exception e) {
                CLog.d(CreateMobilePacketDialogPresenter.class.getSimpleName(),"创建分组异常！");
                mIView.failed("创建分组失败！");
            }
        }, name, deviceIds);

    }
}

/*
 * Fetches the preset configuration from the server and, when it carries a non-empty install-guide
 * URL, asks the attached view to play that video. getGuideConfig builds a request from the
 * logged-in user's UCID and the stored "BulletinId", posts it to the preset endpoint and handles
 * the reply in a listener. destory clears the view reference, so a reply that arrives afterwards
 * plays nothing.
 */
package com.gallelia.ddy.ui.welcome.presenter;

import android.text.TextUtils;

import com.zalrezo.ddy.base.util.ToastUtils;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;
import com.zalrezo.ddy.net.bean.base.BaseResultWrapper;
import com.zalrezo.ddy.net.helper.ActivityHttpHelper;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.google.gson.reflect.TypeToken;
import com.gallelia.ddy.bean.request.base.BaseHttpRequest;
import com.gallelia.ddy.tools.constans.HttpConstants;
import com.gallelia.ddy.tools.utils.MyValues;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.gallelia.ddy.ui.welcome.bean.request.PresetRequest;
import com.gallelia.ddy.ui.welcome.bean.respone.PresetRespone;
import com.gallelia.ddy.ui.welcome.contract.NewUserGuideContract;

public class NewUserGuidePresenter implements NewUserGuideContract.Presenter{
    private NewUserGuideContract.View view;

    public NewUserGuidePresenter(NewUserGuideContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void getGuideConfig() {
        // The anonymous TypeToken subclass keeps the full generic type, so the helper can turn the
        // reply into a BaseResultWrapper<PresetRespone>.
        TypeToken<BaseResultWrapper<PresetRespone>> token = new TypeToken<BaseResultWrapper<PresetRespone>>() {
        };
        ActivityHttpHelper<BaseResultWrapper<PresetRespone>> mHttpHelper =
                new ActivityHttpHelper<BaseResultWrapper<PresetRespone>>(token);

        PresetRequest mRequest = new PresetRequest();
        mRequest.UCID = LoginManager.getInstance().getUCID();
        // Falls back to 0 when no BulletinId has been stored yet.
        mRequest.BulletinId = SharepreferenceUtils.getSharedPreferencesToInt("BulletinId", 0);

        BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
        mHttpHelper.UpdateUIDataListener(new IUIDataListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void uiDataSuccess(Object obj) {
                BaseResultWrapper<PresetRespone> response = (BaseResultWrapper<PresetRespone>) obj;
                // Only code 1 counts as success; any other code, or a null reply, goes to the else
                // branch.
                if (response != null && response.code == 1 ) {
                    // Each link of the chain is null-checked, and view as well, because destory
                    // may have cleared it before the reply came back.
                    if (response.data != null && response.data.InstallGuideConfig !=null
                            && !TextUtils.isEmpty(response.data.InstallGuideConfig.InstallGuideUrl)
                            && view != null) {
                        view.playVideo(response.data.InstallGuideConfig.InstallGuideUrl);
                    }
                } else {
                    // A failed reply only shows the server's message as a toast, and only if there
                    // is one; nothing is retried.
                    if (response != null && !TextUtils.isEmpty(response.msg)) {
                        ToastUtils.showLong(response.msg);
                    }
                }

            }

            @Override
            public void uiDataError(Exception obj) {
                // Network errors are only printed; the view is never told.
                obj.printStackTrace();
            }
        });

        // The listener is attached before the request is sent. Exceptions from building the
        // parameter map or sending are caught here, so getGuideConfig never throws.
        try {
            HttpConstants httpConstants = new HttpConstants();
            mHttpHelper.sendPostRequest(httpConstants.app_preset, baseHttpRequest.toMapPrames(mRequest),
                    MyValues.getInstance().getPostTimeOut());
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void destory() {
        // With view null, the pending listener's check skips playVideo.
        view = null;
    }
}

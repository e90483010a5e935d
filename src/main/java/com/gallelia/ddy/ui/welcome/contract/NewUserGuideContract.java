/*
 * Pairs a guide presenter that fetches guide configuration with a view that plays a video given
 * its URL.
 */
package com.gallelia.ddy.ui.welcome.contract;

import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.tools.base.IBaseView;

/**
 * 新手引导
 */
public interface NewUserGuideContract{

    interface Presenter extends IBasePresenter {
        void getGuideConfig();
    }

    interface View extends IBaseView<Presenter> {
        void playVideo(String url);
    }
}

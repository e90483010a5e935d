/*
 * MVP contract for the game-detail screen. The presenter is given a game id, then fetches data.
 * The view receives the response through loadData and can reveal a "more" control. The view also
 * has the load-result callbacks of IloadViewResult.
 */
package com.gallelia.ddy.ui.game.contract;

import com.base.widget.inf.IloadViewResult;
import com.zalrezo.ddy.net.inf.IUIDataListener;
import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.tools.base.IBaseView;
import com.gallelia.ddy.ui.game.bean.GameDetailResponse;

public interface GameDetailContract {

    interface IView extends IBaseView<IPresenter>, IloadViewResult {

        void loadData(GameDetailResponse data);

        void showTvMore();
    }

    interface IPresenter extends IBasePresenter {

        /**
         * Sets the game whose details getData will load, so it must be called first.
         */
        void setGameId(String gameId);

        /**
         * Fetch reports through the supplied listener instead of only through the view.
         */
        void getData(IUIDataListener uiDataListener);
    }
}

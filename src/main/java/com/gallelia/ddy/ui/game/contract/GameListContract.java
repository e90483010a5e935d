/*
 * MVP contract for the game list screen. The presenter is configured with a group and a search
 * text, then getData loads results that the view shows through loadData. showContentByLetter lets
 * the view jump by index letter.
 */
package com.gallelia.ddy.ui.game.contract;

import com.base.widget.inf.IloadViewResult;
import com.gallelia.ddy.tools.base.IBasePresenter;
import com.gallelia.ddy.tools.base.IBaseView;
import com.gallelia.ddy.ui.game.bean.GameSearchResponse;

public interface GameListContract {

    interface IView extends IBaseView<IPresenter>, IloadViewResult {

        void loadData(GameSearchResponse data);

        void showContentByLetter(String letter);
    }

    interface IPresenter extends IBasePresenter {

        /**
         * Group filter used by the next getData call.
         */
        void setGroupId(String groupId);

        void setSearchContent(String content);

        /**
         * Takes no arguments and relies on the group and search text set beforehand.
         */
        void getData();
    }
}

/*
 * Splits code patching into model, presenter and view roles: the model takes a list of codes and
 * reports PatchResponse results through its ModelListener, the presenter exposes order and code
 * patching plus destory, and the view receives result lists.
 */
package com.gallelia.ddy.ui.my.contract;

import com.gallelia.ddy.ui.my.bean.response.PatchResponse;

import java.util.List;

public interface PatchContract {
    interface iModel {
        void patchCode(List<String> codeList, ModelListener listener);
        interface ModelListener {
            void completed(List<PatchResponse> response);
        }
        void destory();
    }

    interface IPresenter {
        void patchOrder(List<Long> orderIdList);

        void patchCode(List<String> codeList);

        void destory();
    }

    interface IView {
        void setPatch(List<PatchResponse> result);

        void setOrder(List<PatchResponse> response);

    }
}

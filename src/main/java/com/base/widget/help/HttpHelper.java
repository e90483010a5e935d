package com.base.widget.help;

import com.base.widget.inf.ILoadData;

/**
 * Runs a screen's load and shows its states: loadData shows loading and calls the ILoadData; the
 * screen reports the result through onLoadFailed/onLoadEmpty/onLoadSuccess.
 */
public class HttpHelper extends LoadViewHelper {
    private final ILoadData loadData;

    public HttpHelper(ILoadHelper loadHelper, ILoadData loadData) {
        super(loadHelper);
        this.loadData = loadData;
    }

    public void loadData(int actionId) {
        onLoadStart();
        loadData.loadData(actionId);
    }
}

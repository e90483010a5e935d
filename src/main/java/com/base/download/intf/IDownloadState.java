/*
 * A state object that, given a display or click helper, calls the one helper method that belongs
 * to this state.
 */
package com.base.download.intf;

import com.base.download.BaseDownloadClickHelper;
import com.base.download.BaseDownloadStateFactory;
import com.base.download.abst.ADownloadDisplayHelper;

/**
 * One state of a download task (see BaseDownloadStateFactory).
 */
public interface IDownloadState {
    BaseDownloadStateFactory.State getState();

    void display(ADownloadDisplayHelper helper);

    void onClick(BaseDownloadClickHelper helper);
}

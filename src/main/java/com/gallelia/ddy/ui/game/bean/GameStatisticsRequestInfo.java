/*
 * Request body for reporting a game action, a game name plus an action code.
 * GameStatisticsModel.statistics fills and sends it.
 */
package com.gallelia.ddy.ui.game.bean;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

public class GameStatisticsRequestInfo extends BaseRequestValueInfo {

    /**
     * Values for ActionType: 0 when a download completed, 1 when install is tapped.
     */
    public static final int ACTION_DOWNLOAD_COMPLETED = 0;
    public static final int ACTION_CLICK_INSTALL = 1;

    public String GameName;
    /**
     * Defaults to 0, which equals ACTION_DOWNLOAD_COMPLETED if it is left unset.
     */
    public int ActionType;
}

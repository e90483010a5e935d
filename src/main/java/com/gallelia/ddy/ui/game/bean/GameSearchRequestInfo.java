/*
 * Search parameters for the game list, sent with a game identifier and a name filter.
 */
package com.gallelia.ddy.ui.game.bean;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

public class GameSearchRequestInfo extends BaseRequestValueInfo {

    /**
     * Defaults to an empty string, so the field is never null unless reassigned, while GameName
     * stays null until set.
     */
    public String GameID = "";
    public String GameName;
}

/*
 * Request parameters for loading one game's details, carrying the game identifier in a public
 * field.
 */
package com.gallelia.ddy.ui.game.bean;

import com.gallelia.ddy.bean.request.base.BaseRequestValueInfo;

public class GameDetailRequestInfo extends BaseRequestValueInfo {

    public String GameID;
}

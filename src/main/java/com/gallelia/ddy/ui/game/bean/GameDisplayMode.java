/*
 * Integer constants for a game's display mode, matched against GameDetailBean.DisplayMode; only
 * the vertical mode, 0, is defined.
 */
package com.gallelia.ddy.ui.game.bean;

public class GameDisplayMode {

    /**
     * 垂直
     */
    public static final int DISPLAY_MODE_VERTICAL = 0;
}

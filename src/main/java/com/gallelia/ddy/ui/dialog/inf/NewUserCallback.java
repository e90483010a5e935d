package com.gallelia.ddy.ui.dialog.inf;

/**
 * 新手引导框的回调
 */
public interface NewUserCallback {

}

/*
 * A single callback that hands over the chosen picture as a path string.
 */
package com.gallelia.ddy.ui.my.inf;

/**
 * 选好新头像图片后的回调，参数为图片路径
 */
public interface IUpdateUserCallBack {
    void updateUSer(String picPath);
}

/*
 * Holds only an empty model role for the login screen.
 */
package com.gallelia.ddy.ui.login.contract;

/**
 * 登录页的MVP约定
 */
public interface LoginActivityContract {
    interface Imodel {
    }
}

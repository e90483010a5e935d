package com.zalrezo.ddy.media;

import android.app.Application;

/**
 * Application base of the live-media module; the app's BaseApplication extends it.
 */
public class WsApplication extends Application {
}

package com.gallelia.ddy.tools.base.activity;

import android.support.v4.app.FragmentActivity;

/**
 * The app's plain base activity.
 */
public abstract class LocalActivity extends FragmentActivity {
}

package com.gallelia.ddy;

import com.gallelia.ddy.manager.DeviceLockManager;
import com.gallelia.ddy.manager.OrderManager;
import com.gallelia.ddy.ui.login.manager.LoginManager;
import com.zalrezo.ddy.base.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.CloudStandIn;

/** What each test class starts from: the stand-in as it starts, no user stored, no phone list or lock kept, a driver for the app. */
public abstract class AppTest {

    protected CloudStandIn server;
    protected AppDriver app;

    @Before
    public void setUp() {
        server = AppDriver.server();
        server.reset();
        // The app's singletons outlive one test's Application: point them at this one.
        Utils.init(RuntimeEnvironment.getApplication());
        LoginManager.getInstance().clearUserInfo();
        OrderManager.getInstance().GroupId = -1;
        OrderManager.getInstance().infolist = null;
        DeviceLockManager.sDeviceLockManager = null;
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.close();
    }
}

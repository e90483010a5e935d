package com.gallelia.ddy;

import com.gallelia.ddy.ui.login.bean.respone.UserInfo;
import com.zalrezo.ddy.base.utils.SharepreferenceUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import standin.CloudStandIn;

/** Test-only: writes accounts and cloud phones straight into the stand-in's state. */
public final class TestAccounts {

    private TestAccounts() {
    }

    public static CloudStandIn.Account create(CloudStandIn server, String phone) {
        CloudStandIn.Account a = new CloudStandIn.Account();
        a.realUcid = server.newId();
        a.ucid = "U" + a.realUcid;
        a.phone = phone;
        a.userToken = UUID.randomUUID().toString();
        a.autoLoginToken = UUID.randomUUID().toString();
        server.state.accounts.put(a.ucid, a);
        return a;
    }

    /** A running cloud phone owned by the account, valid for a day. */
    public static CloudStandIn.CloudPhone addPhone(CloudStandIn server, CloudStandIn.Account owner) {
        CloudStandIn.CloudPhone p = new CloudStandIn.CloudPhone();
        p.orderId = server.newId();
        p.ucid = owner.ucid;
        p.endTimeMillis = System.currentTimeMillis() + 24L * 3600 * 1000;
        server.state.phones.add(p);
        return p;
    }

    /** Buys the batch service (PLCZ) for the account: only test code does, the stand-in sells none. */
    public static void buyBatchService(CloudStandIn.Account a) {
        a.batchService = 1;
    }

    /** Stores the account as the app's logged-in user, where the app's log-in stores it. */
    public static void storeUser(CloudStandIn.Account a) {
        storeUser(a.ucid, a.userToken, a.autoLoginToken);
    }

    public static void storeUser(String ucid, String userToken, String autoLoginToken) {
        UserInfo info = new UserInfo();
        info.UCID = ucid;
        info.UserToken = userToken;
        info.AutoLoginToken = autoLoginToken;
        SharepreferenceUtils.saveClass(RuntimeEnvironment.getApplication(), "share_name_file", "user_Info", info);
    }
}

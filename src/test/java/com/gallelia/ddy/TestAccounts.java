package com.gallelia.ddy;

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
}

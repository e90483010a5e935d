/*
 * Part of the cloud stand-in (see CloudStandIn): the extension services and the network check.
 * The services offered to an account, or to one of its phones (exs/ObtainExServices,
 * whose handler stays in HomeApi), from the account's and the phone's state; the network check's
 * reports (Device/DeviceNetworkCheck), kept in the state.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ExtendApi {

    private ExtendApi() {
    }

    static void register(final CloudStandIn s) {
        s.on("Device/DeviceNetworkCheck", req -> {
            if (s.caller(req) == null) return CloudStandIn.fail(15, "请先登录");
            s.state.networkChecks.add(new LinkedHashMap<>(req.params));
            return CloudStandIn.ok(1);
        });
    }

    /**
     * The services, each with its buy page: the batch service is bought by the account
     * (Account.batchService, test code only); uploading files is free (its space is bought on its own,
     * OBS/UserPermission); virtual location is bought for one phone (CloudPhone.services, until its end time).
     * Pay type: 0 not bought, 1 bought, 2 free.
     */
    static List<Object> services(CloudStandIn s, CloudStandIn.Account a, long orderId) {
        CloudStandIn.CloudPhone phone = null;
        for (CloudStandIn.CloudPhone p : s.state.phones) {
            if (p.orderId == orderId && p.ucid.equals(a.ucid)) phone = p;
        }
        Long location = phone == null ? null : phone.services.get("XNDW");
        List<Object> list = new ArrayList<>();
        list.add(service(s, orderId, "PLCZ", "批量操作", a.batchService));
        list.add(service(s, orderId, "SCWJ", "上传文件", 2));
        list.add(service(s, orderId, "XNDW", "虚拟定位", location != null && location > System.currentTimeMillis() ? 1 : 0));
        return list;
    }

    private static Map<String, Object> service(CloudStandIn s, long orderId, String code, String name, int payType) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("OrderId", orderId);
        m.put("ServiceCode", code);
        m.put("ServiceName", name);
        m.put("BuyExServiceUrl", s.baseUrl() + "h5/BuyExService?ServiceCode=" + code);
        m.put("SeveicePayType", payType);
        return m;
    }
}

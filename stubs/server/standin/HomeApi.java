/*
 * Part of the cloud stand-in (see CloudStandIn): the cloud-phone home tab and group management.
 * Groups per account (list, create from selected phones, rename, delete, move phones); buying,
 * adding devices, the batch service and welfare claims answer unpaid, with the codes the app handles.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeApi {

    private HomeApi() {
    }

    static void register(final CloudStandIn s) {
        s.on("OrderGroup/SingleGroupList", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            List<Object> list = new ArrayList<>();
            for (CloudStandIn.Group g : a.groups) list.add(group(g));
            return CloudStandIn.ok(list);
        });
        s.on("OrderGroup/CreateGroup", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            String name = req.get("GroupName").trim();
            if (name.isEmpty()) return CloudStandIn.fail(0, "分组名称不能为空");
            CloudStandIn.Group g = new CloudStandIn.Group();
            g.groupId = s.newId();
            g.name = name;
            a.groups.add(g);
            move(s, a, req.get("OrderIDs"), g.groupId);
            return reply(group(g), "创建成功");
        });
        s.on("OrderGroup/RenameGroup", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            CloudStandIn.Group g = find(a, req.getLong("GroupID"));
            String name = req.get("GroupName").trim();
            if (g == null) return CloudStandIn.fail(0, "分组不存在");
            if (name.isEmpty()) return CloudStandIn.fail(0, "分组名称不能为空");
            g.name = name;
            return reply(group(g), "修改成功");
        });
        s.on("OrderGroup/DeleteGroup", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            CloudStandIn.Group g = find(a, req.getLong("GroupID"));
            if (g == null) return CloudStandIn.fail(0, "分组不存在");
            a.groups.remove(g);
            // Its phones go back to no group.
            for (CloudStandIn.CloudPhone p : s.state.phones) {
                if (p.ucid.equals(a.ucid) && p.groupId == g.groupId) p.groupId = 0;
            }
            return reply(group(g), "删除成功");
        });
        s.on("OrderGroup/BatchAttachGroup", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            long groupId = req.getLong("GroupID");
            if (groupId != 0 && find(a, groupId) == null) return CloudStandIn.fail(0, "分组不存在");
            return reply(move(s, a, req.get("OrderIDs"), groupId), "");
        });

        // Buying and adding devices: the account has no duration card (code 5: go to the pay page).
        s.on("HWYOrder/BatchCreateOrder", req -> s.caller(req) == null
                ? CloudStandIn.fail(15, "请先登录") : CloudStandIn.fail(5, "设备时长不足，请先购买"));

        // Extension services: offered with their buy pages and pay types (ExtendApi.services).
        s.on("exs/ObtainExServices", req -> {
            CloudStandIn.Account a = s.caller(req);
            if (a == null) return CloudStandIn.fail(15, "请先登录");
            return CloudStandIn.ok(ExtendApi.services(s, a, req.getLong("DeviceOrderId")));
        });

        // Welfare: nothing is granted here.
        s.on("App/ReceiveWelfare", req -> s.caller(req) == null
                ? CloudStandIn.fail(15, "请先登录") : CloudStandIn.fail(0, "新人福利已领完"));
        s.on("App/GetDayWelFareInfo", req -> {
            if (s.caller(req) == null) return CloudStandIn.fail(15, "请先登录");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("IsAlreadyGet", false);
            return CloudStandIn.ok(d);
        });
        s.on("App/ReceiveDayWelfare", req -> s.caller(req) == null
                ? CloudStandIn.fail(15, "请先登录") : CloudStandIn.fail(0, "今日福利已领完"));
    }

    /** The new-user welfare that an account's user info carries while it shows. */
    static Map<String, Object> newWelfare() {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("Visiable", true);
        w.put("WelFareDesc", "新用户可领取一台体验云手机");
        w.put("BigImg", "");
        return w;
    }

    /** The preset's daily-welfare entrance. */
    static Map<String, Object> dayWelfareConfig(CloudStandIn s) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("IsShowDayWelFareEntrance", true);
        c.put("DayWelFareEntranceImg", s.baseUrl() + "img/day_welfare_entrance.png");
        c.put("DayWelFareCanGetImg", s.baseUrl() + "img/day_welfare_can_get.png");
        return c;
    }

    private static Map<String, Object> group(CloudStandIn.Group g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("GroupID", g.groupId);
        m.put("GroupName", g.name);
        return m;
    }

    private static Map<String, Object> reply(Object data, String msg) {
        Map<String, Object> m = CloudStandIn.ok(data);
        m.put("msg", msg);
        return m;
    }

    private static CloudStandIn.Group find(CloudStandIn.Account a, long groupId) {
        for (CloudStandIn.Group g : a.groups) if (g.groupId == groupId) return g;
        return null;
    }

    /** Moves the caller's phones named in the comma list into the group; returns how many moved. */
    private static Map<String, Object> move(CloudStandIn s, CloudStandIn.Account a, String orderIds, long groupId) {
        int n = 0;
        for (String id : orderIds.split(",")) {
            for (CloudStandIn.CloudPhone p : s.state.phones) {
                if (p.ucid.equals(a.ucid) && String.valueOf(p.orderId).equals(id.trim())) {
                    p.groupId = groupId;
                    n++;
                }
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("GroupID", groupId);
        d.put("Count", n);
        return d;
    }
}

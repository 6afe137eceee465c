// Stand-in backend: the patient's ECG device. Binding takes a serial the seed knows and that no one
// else holds, and gives the first binder the device's service cards (coupons under its serial);
// the current device and service suite (update_time: the end of its service, a year after
// binding); device leases by city (price from the seed), paid through their order (then APPLYING,
// the account a RENT one), closed or handed in for resale.
package backend;

import com.google.gson.JsonObject;

import java.util.List;

public class EquipmentRoutes implements Routes {

    @Override
    public void register(Router r, Store store) {
        Router.Handler bind = c -> {
            JsonObject account = c.user();
            String serial = c.required("hwcode", "请扫描设备二维码");
            JsonObject hardware = store.find("hardwares", "serialno", serial);
            if (hardware == null) {
                throw HttpError.bad("设备不存在");
            }
            String holder = Store.text(hardware, "owner_huid");
            if (holder != null && !holder.equals(Store.text(account, "huid"))) {
                throw HttpError.bad("该设备已被其他账号绑定");
            }
            JsonObject current = store.find("hardwares", "owner_huid", Store.text(account, "huid"));
            if (current != null) {
                current.remove("owner_huid");
            }
            hardware.add("owner_huid", account.get("huid"));
            hardware.addProperty("update_time", store.daysLater(365) + " 00:00:00");
            account.add("BT", hardware.get("BT"));
            if (hardware.has("cards") && store.find("coupons", "serialno", serial) == null) {
                for (com.google.gson.JsonElement card : hardware.getAsJsonArray("cards")) {
                    PayRoutes.issueCoupon(store, Store.text(account, "huid"), card.getAsJsonObject(), "设备服务卡")
                            .addProperty("serialno", serial);
                }
            }
            return hardware;
        };
        r.post("profile/hardwares/", bind);
        r.post("profile/hardwares/unbind/", c -> {
            JsonObject current = store.find("hardwares", "owner_huid", c.userHuid());
            if (current == null) {
                throw HttpError.bad("您还没有绑定设备");
            }
            current.remove("owner_huid");
            c.user().addProperty("BT", false);
            return AccountRoutes.message("已解绑");
        });
        // 当前设备；没有时为空对象
        Router.Handler current = c -> {
            JsonObject hardware = store.find("hardwares", "owner_huid", c.userHuid());
            return hardware == null ? new JsonObject() : hardware;
        };
        r.get("profile/hardwares/current/", current);
        r.get("profile/suites/current/", current);

        r.get("assets/city/lease/", c -> lease(store, c));
        r.get("hwleases/current/", c -> {
            JsonObject status = new JsonObject();
            JsonObject user = new JsonObject();
            user.addProperty("huid", c.userHuid());
            status.add("user", user);
            List<JsonObject> leases = store.where("hwleases", "owner_huid", c.userHuid());
            if (!leases.isEmpty()) {
                status.add("hardware_lease", leases.get(leases.size() - 1));
            }
            return status;
        });
        r.post("hwleases/", c -> {
            JsonObject price = lease(store, c);
            JsonObject lease = new JsonObject();
            lease.addProperty("huid", store.huid());
            lease.addProperty("owner_huid", c.userHuid());
            lease.addProperty("status", "CREATED");
            lease.addProperty("city_name", c.param("city_name"));
            lease.addProperty("hw_type", c.param("hw_type"));
            JsonObject order = PayRoutes.createOrder(c, "LEASE_HARDWARE", PayRoutes.orderType("LEASE_HARDWARE"), "设备租赁",
                    Store.text(price, "amount"), Store.text(lease, "huid"));
            lease.add("order", order);
            store.insert("hwleases", lease);
            JsonObject answer = PayRoutes.payAnswer(c, order);
            answer.add("huid", lease.get("huid"));
            return answer;
        });
        store.onPaid("LEASE_HARDWARE", order -> {
            JsonObject lease = store.find("hwleases", "huid", Store.text(order, "item_huid"));
            if (lease != null) {
                lease.addProperty("status", "APPLYING");
                JsonObject owner = store.find("accounts", "huid", Store.text(order, "owner_huid"));
                if (owner != null) {
                    owner.addProperty("channel_type", "RENT");
                }
                store.push(Store.text(order, "owner_huid"), "TRADE", 605, "设备租赁已支付，设备将尽快寄出", Store.text(lease, "huid"));
            }
        });
        r.post("hwleases/resale/", c -> {
            List<JsonObject> leases = store.where("hwleases", "owner_huid", c.userHuid());
            if (leases.isEmpty() || !"APPLYING".equals(Store.text(leases.get(leases.size() - 1), "status"))) {
                throw HttpError.bad("没有租用中的设备");
            }
            leases.get(leases.size() - 1).addProperty("status", "RESALE");
            return AccountRoutes.message("已提交申请");
        });
        r.post("hwleases/{lease_huid}/{action}/", c -> {
            JsonObject lease = store.owned("hwleases", c.param("lease_huid"), c.userHuid());
            if (!"close".equals(c.param("action"))) {
                throw HttpError.bad("不支持的操作：" + c.param("action"));
            }
            PayRoutes.close(store, lease.getAsJsonObject("order"));
            if ("CREATED".equals(Store.text(lease, "status"))) {
                lease.addProperty("status", "CLOSED");
            }
            return AccountRoutes.message("已关闭");
        });
    }

    /**
     * The lease offer (ChannelCityEnableBean: amount, note) for the city, device type and channel
     * asked; 400 where there is none.
     */
    private static JsonObject lease(Store store, Call c) {
        for (JsonObject offer : store.rows("city_leases")) {
            if (same(c.param("city_name"), offer, "city_name") && same(c.param("hw_type"), offer, "hw_type")
                    && same(c.param("channel_id"), offer, "channel_id")) {
                return offer;
            }
        }
        throw HttpError.bad("该城市暂未开通设备租赁");
    }

    private static boolean same(String wanted, JsonObject offer, String key) {
        return wanted == null || wanted.isEmpty() || wanted.equals(Store.text(offer, key));
    }
}

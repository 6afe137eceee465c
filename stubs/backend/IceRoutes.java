// Stand-in backend: the 120 emergency service. Buying it makes a registration and its order; once
// paid, registering opens the service for a year (ice_account, ice_expire on the account). Calls
// are accepted only while it is open; no dispatcher exists, so a call stays SUBMITTED.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IceRoutes implements Routes {

    @Override
    public void register(Router r, Store store) {
        r.get("ices/", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject ice : store.where("ices", "owner_huid", c.userHuid())) {
                found.add(0, ice);
            }
            return store.array(found);
        });
        r.post("ices/", c -> {
            JsonObject service = store.find("asset_services", "service_type", "ICE_REGISTER");
            if (service == null) {
                throw HttpError.bad("该服务暂不可用");
            }
            JsonObject ice = new JsonObject();
            ice.addProperty("huid", store.huid());
            ice.addProperty("owner_huid", c.userHuid());
            JsonElement extra = c.json.get("extra");
            JsonObject sub = extra != null && extra.isJsonObject() ? extra.getAsJsonObject() : new JsonObject();
            JsonObject account = c.user();
            ice.addProperty("name", sub.has("name") ? Store.text(sub, "name") : Store.text(account, "name"));
            ice.addProperty("mobile", sub.has("mobile") ? Store.text(sub, "mobile") : Store.text(account, "phone"));
            ice.addProperty("idcard_num", sub.has("idcard_num") ? Store.text(sub, "idcard_num") : Store.text(account, "id_number"));
            ice.addProperty("status", "CREATED");
            JsonObject order = PayRoutes.createOrder(c, "ICE_REGISTER", PayRoutes.orderType("ICE_REGISTER"),
                    Store.text(service, "name"), Store.text(service, "default_price"), Store.text(ice, "huid"));
            ice.add("order", order);
            store.insert("ices", ice);
            JsonObject answer = PayRoutes.payAnswer(c, order);
            answer.add("huid", ice.get("huid"));
            return answer;
        });
        store.onPaid("ICE_REGISTER", order -> {
            JsonObject ice = store.find("ices", "huid", Store.text(order, "item_huid"));
            if (ice != null) {
                ice.addProperty("status", "PAID");
                store.push(Store.text(order, "owner_huid"), "ICE", 401, "120急救服务已支付，请激活", Store.text(ice, "huid"));
            }
        });
        r.post("ices/{reg_huid}/register/", c -> {
            JsonObject ice = store.owned("ices", c.param("reg_huid"), c.userHuid());
            if (!"PAID".equals(Store.text(ice.getAsJsonObject("order"), "order_status"))) {
                throw HttpError.bad("请先支付");
            }
            JsonObject account = c.user();
            Calendar expire = Calendar.getInstance();
            String current = Store.text(account, "ice_expire");
            if (current != null && current.compareTo(store.today()) >= 0) {
                expire.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(current));
            }
            expire.add(Calendar.YEAR, 1);
            account.add("ice_account", ice.get("mobile"));
            account.addProperty("ice_expire", new SimpleDateFormat("yyyy-MM-dd").format(expire.getTime()));
            ice.addProperty("status", "REGISTERED");
            return AccountRoutes.message("急救服务已激活");
        });
        // stop 取消未支付的办理，close 关闭
        Router.Handler stop = c -> {
            JsonObject ice = store.owned("ices", c.param("reg_huid"), c.userHuid());
            PayRoutes.close(store, ice.getAsJsonObject("order"));
            if (!"REGISTERED".equals(Store.text(ice, "status"))) {
                ice.addProperty("status", "CLOSED");
            }
            return AccountRoutes.message("已关闭");
        };
        r.post("ices/{reg_huid}/stop/", stop);
        r.post("ices/{reg_huid}/close/", stop);

        r.get("ices/calls/", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject call : store.where("ice_calls", "owner_huid", c.userHuid())) {
                found.add(0, call);
            }
            return store.array(found);
        });
        r.post("ices/calls/", c -> {
            JsonObject account = c.user();
            String expire = Store.text(account, "ice_expire");
            if (Store.text(account, "ice_account") == null || expire == null || expire.compareTo(store.today()) < 0) {
                throw HttpError.bad("急救服务未开通或已过期");
            }
            JsonObject call = new JsonObject();
            call.add("owner_huid", account.get("huid"));
            call.addProperty("order_no", String.valueOf(System.currentTimeMillis()));
            call.addProperty("callin_time", store.now());
            call.addProperty("caller_number", c.param("caller_number"));
            call.addProperty("latitude", c.param("latitude"));
            call.addProperty("longitude", c.param("longitude"));
            call.addProperty("address", c.param("address"));
            JsonArray statuses = new JsonArray();
            for (String status : new String[]{"REQUESTED", "SUBMITTED"}) {
                JsonObject entry = new JsonObject();
                entry.addProperty("srv_status", status);
                entry.addProperty("create_time", store.now());
                statuses.add(entry);
            }
            call.add("statuses", statuses);
            call.addProperty("srv_status", "SUBMITTED");
            store.insert("ice_calls", call);
            c.status(201);
            return call;
        });
        r.get("ices/calls/{huid}/", c -> store.owned("ice_calls", c.param("huid"), c.userHuid()));
    }
}

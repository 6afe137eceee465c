// Stand-in backend: the green channel (booking a specialist visit). Hospitals, departments and
// experts from the seed; the patient's visitors; a visit is booked unpaid at its department's
// price, paid through its order (a guider is then assigned, whose chat is gchats), changed,
// cancelled (refunded to the balance once paid) or closed. Confirming a visit is the hospital's
// step, which does not exist here.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GreenRoutes implements Routes {

    @Override
    public void register(Router r, Store store) {
        r.get("assets/provinces/", c -> store.array(green(store, store.rows("provinces"), c)));
        r.get("assets/cities/", c -> store.array(green(store, store.where("cities", "prov_id", c.param("prov_id")), c)));
        r.get("assets/hospitals/", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject hospital : green(store, store.rows("hospitals"), c)) {
                if ((!c.has("prov_id") || c.param("prov_id").equals(Store.text(hospital, "prov_id")))
                        && (!c.has("city_id") || c.param("city_id").equals(Store.text(hospital, "city_id")))) {
                    found.add(hospital);
                }
            }
            return store.array(found);
        });
        r.get("assets/departments/", c -> store.array(store.where("departments", "hosp_id", c.param("hosp_id"))));
        r.get("assets/doctors/", c -> store.array(store.where("experts", "dept_id", c.param("dept_id"))));

        // 就诊人
        r.get("visitors/", c -> store.array(store.where("visitors", "owner_huid", c.userHuid())));
        r.get("visitors/{pk}/", c -> store.owned("visitors", c.param("pk"), c.userHuid()));
        r.post("visitors/", c -> {
            JsonObject visitor = new JsonObject();
            visitor.addProperty("id", store.nextId());
            visitor.addProperty("owner_huid", c.userHuid());
            for (String field : new String[]{"name", "sex", "id_number", "phone", "histoty", "demand"}) {
                visitor.addProperty(field, c.param(field));
            }
            if (!AccountRoutes.notEmpty(visitor, "name")) {
                throw HttpError.bad("请输入就诊人姓名");
            }
            store.insert("visitors", visitor);
            c.status(201);
            return visitor;
        });
        r.patch("visitors/{pk}/", c -> {
            JsonObject visitor = store.owned("visitors", c.param("pk"), c.userHuid());
            for (String field : new String[]{"name", "sex", "id_number", "phone"}) {
                if (c.has(field)) {
                    visitor.addProperty(field, c.param(field));
                }
            }
            return visitor;
        });
        r.delete("visitors/{pk}/", c -> {
            store.remove("visitors", store.owned("visitors", c.param("pk"), c.userHuid()));
            return AccountRoutes.message("已删除");
        });

        // 预约
        r.get("visits/", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject visit : store.where("visits", "owner_huid", c.userHuid())) {
                if (same(c.param("order_huid"), Store.text(visit, "order_huid")) && same(c.param("status"), Store.text(visit, "visit_status"))
                        && same(c.param("txn"), Store.text(visit.getAsJsonObject("order"), "txn"))) {
                    found.add(0, visit);
                }
            }
            if (c.has("limit")) {
                return store.page(found, c.intParam("limit", 0), c.intParam("offset", 0));
            }
            return store.array(found);
        });
        r.post("visits/", c -> {
            JsonObject visitor = store.owned("visitors", c.required("visitor_id", "请选择就诊人"), c.userHuid());
            JsonObject hospital = store.get("hospitals", c.required("hosp_id", "请选择医院"));
            JsonObject dept = store.get("departments", c.required("dept_id", "请选择科室"));
            JsonObject visit = new JsonObject();
            visit.addProperty("huid", store.huid());
            visit.addProperty("owner_huid", c.userHuid());
            visit.addProperty("user_huid", c.userHuid());
            JsonObject user = new JsonObject();
            user.add("huid", visitor.get("id"));
            user.add("name", visitor.get("name"));
            visit.add("user", user);
            visit.addProperty("visit_type", c.param("visit_type"));
            visit.add("hosp", hospital.get("id"));
            visit.add("hosp_name", hospital.get("name"));
            visit.add("dept", dept.get("id"));
            visit.add("dept_name", dept.get("name"));
            if (c.has("expert_id")) {
                visit.add("expert_name", store.get("experts", c.param("expert_id")).get("name"));
            }
            visit.addProperty("expect_date", c.param("expect_end"));
            visit.addProperty("content", c.param("content"));
            visit.addProperty("demand", c.param("demand"));
            visit.add("cost", dept.get("price"));
            JsonArray files = new JsonArray();
            for (Call.Part part : c.parts.values()) {
                if (part.filename != null) {
                    String key = "visits/" + Store.text(visit, "huid") + "/" + store.huid() + "_" + part.filename;
                    store.files.put(key, Reply.bytes(part.type, part.data));
                    files.add(key);
                }
            }
            visit.add("files", files);
            visit.addProperty("unreadMsgCount", 0);
            visit.add("statuses", new JsonArray());
            status(store, visit, "CREATED");
            store.insert("visits", visit);
            c.status(201);
            return visit;
        });
        r.get("visits/{visit_huid}", c -> visit(store, c));
        r.get("visits/{visit_huid}/statuses/", c -> visit(store, c).getAsJsonArray("statuses"));
        r.patch("visits/{visit_huid}/", c -> {
            JsonObject visit = visit(store, c);
            if (!"CREATED".equals(Store.text(visit, "visit_status"))) {
                throw HttpError.bad("已支付的预约不能修改");
            }
            for (String field : new String[]{"expert_name", "expect_date", "remark", "content", "demand"}) {
                if (c.has(field)) {
                    visit.addProperty(field, c.param(field));
                }
            }
            if (c.has("dept_id")) {
                JsonObject dept = store.get("departments", c.param("dept_id"));
                visit.add("dept", dept.get("id"));
                visit.add("dept_name", dept.get("name"));
                visit.add("cost", dept.get("price"));
            }
            if (c.has("hosp_id")) {
                visit.add("hosp", store.get("hospitals", c.param("hosp_id")).get("id"));
            }
            return AccountRoutes.message("已修改");
        });
        r.post("visits/{visit_huid}/pay/", c -> {
            JsonObject visit = visit(store, c);
            if (!"CREATED".equals(Store.text(visit, "visit_status"))) {
                throw HttpError.bad("该预约不需支付");
            }
            JsonObject order = PayRoutes.createOrder(c, "GREEN", PayRoutes.orderType("GREEN"), "名医预约",
                    Store.text(visit, "cost"), Store.text(visit, "huid"));
            if (visit.has("order")) {
                PayRoutes.close(store, visit.getAsJsonObject("order"));
            }
            visit.add("order", order);
            visit.addProperty("order_huid", Store.text(order, "huid"));
            JsonObject answer = PayRoutes.payAnswer(c, order);
            answer.add("huid", visit.get("huid"));
            return answer;
        });
        store.onPaid("GREEN", order -> {
            JsonObject visit = store.find("visits", "huid", Store.text(order, "item_huid"));
            if (visit != null) {
                status(store, visit, "PAID");
                List<JsonObject> guiders = store.rows("guiders");
                if (!guiders.isEmpty()) {
                    visit.add("guider_huid", guiders.get(0).get("huid"));
                }
                store.push(Store.text(order, "owner_huid"), "GREEN", 1001, "名医预约已支付，导诊将为您安排", Store.text(visit, "huid"));
            }
        });
        r.post("visits/{visit_huid}/close_pay/", c -> {
            JsonObject visit = visit(store, c);
            if (visit.has("order")) {
                PayRoutes.close(store, visit.getAsJsonObject("order"));
            }
            return visit;
        });
        r.post("visits/{visit_huid}/cancel/", c -> {
            JsonObject visit = visit(store, c);
            String status = Store.text(visit, "visit_status");
            if (!"CREATED PAID".contains(status)) {
                throw HttpError.bad("该预约不能取消");
            }
            if (visit.has("order")) {
                PayRoutes.close(store, visit.getAsJsonObject("order"));
                PayRoutes.refund(store, visit.getAsJsonObject("order"));
            }
            status(store, visit, "CANCELED");
            return visit;
        });
        r.post("visits/{visit_huid}/close/", c -> {
            JsonObject visit = visit(store, c);
            if ("PAID CONFIRMED".contains(Store.text(visit, "visit_status"))) {
                throw HttpError.bad("已支付的预约请先取消");
            }
            if (visit.has("order")) {
                PayRoutes.close(store, visit.getAsJsonObject("order"));
            }
            status(store, visit, "CLOSED");
            return visit;
        });
    }

    private static boolean same(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    /**
     * The rows open to the green channel when is_green=true, else all.
     */
    private static List<JsonObject> green(Store store, List<JsonObject> rows, Call c) {
        if (!"true".equals(c.param("is_green"))) {
            return rows;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonElement green = row.get("is_green");
            if (green == null || green.getAsBoolean()) {
                found.add(row);
            }
        }
        return found;
    }

    private static JsonObject visit(Store store, Call c) {
        return store.owned("visits", c.param("visit_huid"), c.userHuid());
    }

    private static void status(Store store, JsonObject visit, String status) {
        visit.addProperty("visit_status", status);
        JsonObject entry = new JsonObject();
        entry.addProperty("visit_status", status);
        entry.addProperty("create_time", store.now());
        visit.getAsJsonArray("statuses").add(entry);
    }
}

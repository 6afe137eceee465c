// Stand-in backend: the home and main screens. Home profile (measure counts, statistics and guard
// plan computed from the account's ECG records), channels and their services, push messages,
// family members and the guest, the device's location, heart guard plans.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeRoutes implements Routes {

    @Override
    public void register(Router r, Store store) {
        r.get("profile/home/", c -> home(store, c));

        r.get("assets/channels/{code}/", c -> channel(store, c.param("code")));
        r.get("assets/channels/{code}/services/", c -> {
            JsonObject services = channel(store, c.param("code")).getAsJsonObject("package_info");
            return services == null ? new JsonObject() : services;
        });
        r.get("assets/services/", c -> {
            String type = c.param("service_type");
            return store.array(store.where("asset_services", "service_type", type));
        });

        // 消息：各类最新一条；按类分页；或按条件列出
        r.get("pushs/catalog/", c -> {
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            for (JsonObject push : store.where("pushs", "owner_huid", c.userHuid())) {
                latest.put(Store.text(push, "type"), push);
            }
            return store.array(new ArrayList<>(latest.values()));
        });
        r.get("pushs/", c -> {
            List<JsonObject> found = new ArrayList<>();
            String type = c.param("type");
            String since = c.param("start_time");
            for (JsonObject push : store.where("pushs", "owner_huid", c.userHuid())) {
                if ((type == null || type.equals(Store.text(push, "type")))
                        && (since == null || Store.text(push, "create_time").compareTo(since) >= 0)) {
                    found.add(0, push);
                }
            }
            if (c.has("limit")) {
                return store.page(found, c.intParam("limit", 0), c.intParam("offset", 0));
            }
            return store.array(found);
        });

        // 测量成员（不含本人与访客）
        r.get("profile/members/", c -> {
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject member : store.where("members", "owner_huid", c.userHuid())) {
                if ("NORMAL".equals(Store.text(member, "member_type"))) {
                    members.add(member);
                }
            }
            return store.array(members);
        });
        r.post("profile/members/", c -> {
            JsonObject member = new JsonObject();
            member.addProperty("owner_huid", c.userHuid());
            member.addProperty("member_type", "NORMAL");
            member.addProperty("serial", String.valueOf(store.nextId()));
            fillMember(c, member, true);
            store.insert("members", member);
            c.status(201);
            return member;
        });
        r.patch("profile/members/{huid}/", c -> {
            JsonObject member = store.owned("members", c.param("huid"), c.userHuid());
            fillMember(c, member, false);
            return member;
        });
        // force 时连同该成员的心电记录一起删除，否则记录留作本人的
        r.delete("profile/members/{huid}/", c -> {
            JsonObject member = store.owned("members", c.param("huid"), c.userHuid());
            store.remove("members", member);
            for (JsonObject ecg : store.where("ecgs", "member_huid", Store.text(member, "huid"))) {
                if ("true".equals(c.param("force"))) {
                    store.remove("ecgs", ecg);
                } else {
                    ecg.remove("member_huid");
                    ecg.remove("member");
                }
            }
            return AccountRoutes.message("已删除");
        });
        // 访客：每个账号一位，按提交的资料新建或更新
        r.put("profile/guests/", c -> {
            String owner = c.userHuid();
            JsonObject guest = null;
            for (JsonObject member : store.where("members", "owner_huid", owner)) {
                if ("GUEST".equals(Store.text(member, "member_type"))) {
                    guest = member;
                }
            }
            if (guest == null) {
                guest = new JsonObject();
                guest.addProperty("owner_huid", owner);
                guest.addProperty("member_type", "GUEST");
                guest.addProperty("name", "访客");
                store.insert("members", guest);
            }
            fillMember(c, guest, false);
            return guest;
        });

        r.patch("profile/devices/current/", c -> {
            JsonObject device = new JsonObject();
            device.addProperty("lon", c.param("lon"));
            device.addProperty("lat", c.param("lat"));
            device.addProperty("update_time", store.now());
            c.user().add("device", device);
            return AccountRoutes.message("位置已更新");
        });

        // 心电守护方案
        r.get("patients/{patient_huid}/healthguard/", c -> {
            String owner = patient(c);
            List<JsonObject> plans = new ArrayList<>();
            for (JsonObject plan : store.where("guard_plans", "plan_type", c.param("plan_type"))) {
                plans.add(planOf(store, plan, owner));
            }
            return store.array(plans);
        });
        r.get("patients/{patient_huid}/healthguard/{plan_id}/", c ->
                planOf(store, store.get("guard_plans", c.param("plan_id")), patient(c)));
        r.post("patients/{patient_huid}/healthguard/active/", c -> {
            String owner = patient(c);
            JsonObject plan = store.get("guard_plans", c.required("plan_id", "请选择方案"));
            for (JsonObject joined : store.where("guard_joins", "owner_huid", owner)) {
                if (Store.text(joined, "plan_type").equals(Store.text(plan, "plan_type"))) {
                    store.remove("guard_joins", joined);
                }
            }
            JsonObject join = new JsonObject();
            join.addProperty("owner_huid", owner);
            join.addProperty("plan_id", Store.text(plan, "id"));
            join.addProperty("plan_type", Store.text(plan, "plan_type"));
            store.insert("guard_joins", join);
            return AccountRoutes.message("已加入方案");
        });
    }

    static JsonObject channel(Store store, String code) {
        JsonObject channel = store.find("channels", "code", code);
        return channel != null ? channel : store.get("channels", code);
    }

    /**
     * The path's patient: the account itself or one of its members; 404 for anyone else.
     */
    static String patient(Call c) {
        String huid = c.param("patient_huid");
        String self = c.userHuid();
        if (!huid.equals(self)) {
            c.store.owned("members", huid, self);
        }
        return huid;
    }

    private static void fillMember(Call c, JsonObject member, boolean create) {
        for (String field : new String[]{"name", "sex", "birthday", "height", "weight"}) {
            String value = c.param(field);
            if (value != null) {
                member.addProperty(field, value);
            } else if (create && field.equals("name")) {
                throw HttpError.bad("请输入姓名");
            }
        }
        if (c.has("image")) {
            member.addProperty("image", c.intParam("image", 0));
        }
    }

    private static JsonObject planOf(Store store, JsonObject plan, String owner) {
        JsonObject copy = plan.deepCopy();
        boolean active = false;
        for (JsonObject joined : store.where("guard_joins", "owner_huid", owner)) {
            active |= Store.text(plan, "id").equals(Store.text(joined, "plan_id"));
        }
        copy.addProperty("is_active", active);
        return copy;
    }

    /**
     * HomeBean from the account's own records (not its members').
     */
    private static JsonObject home(Store store, Call c) {
        JsonObject account = c.user();
        String owner = Store.text(account, "huid");
        List<JsonObject> ecgs = new ArrayList<>();
        for (JsonObject ecg : store.where("ecgs", "owner_huid", owner)) {
            if (!ecg.has("member_huid")) {
                ecgs.add(ecg);
            }
        }
        String start = c.param("ecg_stat_start");
        String end = c.param("ecg_stat_end");
        int bpmSum = 0;
        int bpmCount = 0;
        int abnormal = 0;
        int normal = 0;
        for (JsonObject ecg : ecgs) {
            String time = Store.text(ecg, "measure_time");
            if ((start != null && time.compareTo(start) < 0) || (end != null && time.compareTo(end) >= 0)) {
                continue;
            }
            int bpm = ecg.get("bpm").getAsInt();
            if (bpm > 0) {
                bpmSum += bpm;
                bpmCount++;
            }
            if (EcgRoutes.isAbnormal(ecg)) {
                abnormal++;
            } else if (bpm > 0) {
                normal++;
            }
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("avg_bpm", bpmCount == 0 ? 0 : bpmSum / bpmCount);
        stat.addProperty("abnormal_num", abnormal);

        String today = store.today();
        String weekStart = weekStart(0);
        String latest = null;
        int day = 0;
        int week = 0;
        for (JsonObject ecg : ecgs) {
            String time = Store.text(ecg, "measure_time");
            day += time.startsWith(today) ? 1 : 0;
            week += time.compareTo(weekStart) >= 0 ? 1 : 0;
            latest = latest == null || time.compareTo(latest) > 0 ? time : latest;
        }
        JsonObject panel = new JsonObject();
        panel.addProperty("latest_day", String.valueOf(day));
        panel.addProperty("latest_day_update", latest);
        panel.addProperty("latest_week", String.valueOf(week));
        panel.addProperty("latest_week_update", latest);

        JsonObject home = new JsonObject();
        home.addProperty("date_joined", Store.text(account, "date_joined"));
        home.addProperty("health", normal + abnormal == 0 ? 0f : (float) normal / (normal + abnormal));
        home.add("ecg_panel", panel);
        home.add("ecg_stat", stat);
        JsonObject plan = null;
        for (JsonObject joined : store.where("guard_joins", "owner_huid", owner)) {
            if (joined.get("plan_type").getAsString().equals(c.param("plan_type"))) {
                plan = planOf(store, store.get("guard_plans", Store.text(joined, "plan_id")), owner);
            }
        }
        if (plan != null) {
            home.add("guard_plan", plan);
            int amount = plan.get("action_amount").getAsInt();
            home.addProperty("guard_cont_days", streak(ecgs, amount, false));
            home.addProperty("guard_cont_weeks", streak(ecgs, amount, true));
        }
        return home;
    }

    /**
     * Days (or weeks) in a row, back from today, with at least amount measurements; the current
     * period counts only once it is reached.
     */
    private static int streak(List<JsonObject> ecgs, int amount, boolean weeks) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        int streak = 0;
        for (int back = 0; back < 1000; back++) {
            String from;
            String to;
            if (weeks) {
                from = weekStart(-back);
                to = weekStart(-back + 1);
            } else {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, -back);
                from = format.format(day.getTime());
                day.add(Calendar.DAY_OF_MONTH, 1);
                to = format.format(day.getTime());
            }
            int count = 0;
            for (JsonObject ecg : ecgs) {
                String time = Store.text(ecg, "measure_time");
                count += time.compareTo(from) >= 0 && time.compareTo(to) < 0 ? 1 : 0;
            }
            if (count >= Math.max(amount, 1)) {
                streak++;
            } else if (back > 0) {
                break;
            }
        }
        return streak;
    }

    /**
     * Monday (yyyy-MM-dd) of this week plus offset weeks.
     */
    private static String weekStart(int offset) {
        Calendar day = Calendar.getInstance();
        day.setFirstDayOfWeek(Calendar.MONDAY);
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        day.add(Calendar.WEEK_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }
}

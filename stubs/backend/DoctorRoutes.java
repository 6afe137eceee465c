// Stand-in backend: doctors and teams from the seed. Search, profile with the patient's follow,
// services, recommendation for an ECG, follow/unfollow (bind/unbind), comments, teams and their
// doctors.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DoctorRoutes implements Routes {

    @Override
    public void register(Router r, Store store) {
        r.get("doctors/search/", c -> {
            String keyword = c.param("keyword");
            boolean personal = "true".equals(c.param("personal"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject doctor : store.rows("doctors")) {
                String text = Store.text(doctor, "name") + Store.text(doctor, "hosp_name") + Store.text(doctor, "dept_name")
                        + Store.text(doctor, "skill");
                if ((keyword == null || text.contains(keyword)) && (!personal || doctor.get("personal").getAsBoolean())) {
                    found.add(view(store, c, doctor));
                }
            }
            return store.page(found, c.intParam("limit", 0), c.intParam("offset", 0));
        });
        r.get("doctors/recommend/", c -> {
            for (JsonObject doctor : store.rows("doctors")) {
                for (JsonElement service : doctor.getAsJsonArray("services")) {
                    JsonObject s = service.getAsJsonObject();
                    if ("ECHAT".equals(Store.text(s, "service_type")) && s.get("enable").getAsBoolean()) {
                        return view(store, c, doctor);
                    }
                }
            }
            throw HttpError.notFound();
        });
        r.get("doctors/{huid}", c -> view(store, c, store.get("doctors", c.param("huid"))));
        r.get("doctors/{doctor_huid}/services/", c -> store.get("doctors", c.param("doctor_huid")).getAsJsonArray("services"));

        // 关注（bind）或取消关注（unbind）医生
        r.post("follow/{action}/", c -> {
            String owner = c.userHuid();
            JsonObject doctor = store.get("doctors", c.required("doctor_huid", "请选择医生"));
            String huid = Store.text(doctor, "huid");
            JsonObject follow = null;
            for (JsonObject row : store.where("follows", "owner_huid", owner)) {
                follow = huid.equals(Store.text(row, "doctor_huid")) ? row : follow;
            }
            boolean bind = !c.param("action").startsWith("un");
            if (bind && follow == null) {
                follow = new JsonObject();
                follow.addProperty("owner_huid", owner);
                follow.addProperty("doctor_huid", huid);
                store.insert("follows", follow);
                store.push(owner, "FOLLOW", 801, "您已关注" + Store.text(doctor, "name") + "医生", huid);
            } else if (!bind && follow != null) {
                store.remove("follows", follow);
            }
            return AccountRoutes.message(bind ? "已关注" : "已取消关注");
        });

        r.get("comments/", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject comment : store.where("comments", "doctor_huid", c.param("doctor_huid"))) {
                found.add(0, comment);
            }
            return store.array(found);
        });

        r.get("teams/", c -> {
            JsonArray teams = new JsonArray();
            for (JsonObject row : store.rows("teams")) {
                teams.add(team(store, row));
            }
            return teams;
        });
        r.get("teams/{team_huid}/", c -> {
            JsonObject team = team(store, store.get("teams", c.param("team_huid")));
            team.add("doctors", doctors(store, team));
            return team;
        });
        r.get("teams/{team_huid}/doctors/", c -> {
            JsonArray members = new JsonArray();
            for (JsonElement doctor : doctors(store, store.get("teams", c.param("team_huid")))) {
                JsonObject member = new JsonObject();
                member.add("doctor", doctor);
                members.add(member);
            }
            return members;
        });
    }

    /**
     * The team as the server gives it: with its leader's whole record.
     */
    static JsonObject team(Store store, JsonObject row) {
        JsonObject team = row.deepCopy();
        team.add("leader", doctor(store, Store.text(team, "leader_huid")));
        return team;
    }

    private static JsonObject doctor(Store store, String huid) {
        return huid == null ? null : store.find("doctors", "huid", huid);
    }

    private static JsonArray doctors(Store store, JsonObject team) {
        JsonArray doctors = new JsonArray();
        JsonArray huids = team.getAsJsonArray("doctor_huids");
        if (huids != null) {
            for (JsonElement huid : huids) {
                JsonObject doctor = doctor(store, huid.getAsString());
                if (doctor != null) {
                    doctors.add(doctor);
                }
            }
        }
        return doctors;
    }

    /**
     * The doctor as this patient sees it: followed or not, and how many follow.
     */
    private static JsonObject view(Store store, Call c, JsonObject doctor) {
        JsonObject copy = doctor.deepCopy();
        String huid = Store.text(doctor, "huid");
        List<JsonObject> followers = store.where("follows", "doctor_huid", huid);
        boolean follow = false;
        for (JsonObject row : followers) {
            follow |= c.userHuid().equals(Store.text(row, "owner_huid"));
        }
        copy.addProperty("follow", follow);
        copy.addProperty("follow_count", followers.size());
        return copy;
    }
}

// Stand-in backend: what the patient keeps in the profile. Addresses, emergency contacts and the
// emergency card (id number, contact, address), medical records with their pictures and the
// record types.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class ProfileRoutes implements Routes {

    private static final String[] ADDRESS_FIELDS = {"name", "location", "detail", "default", "lat", "lon", "zip"};

    @Override
    public void register(Router r, Store store) {
        r.get("profile/addresses/", c -> store.array(store.where("addresses", "owner_huid", c.userHuid())));
        r.post("profile/addresses/", c -> {
            JsonObject address = new JsonObject();
            address.addProperty("owner_huid", c.userHuid());
            address.addProperty("addr_type", c.param("addr_type"));
            fillAddress(c, address);
            if (!AccountRoutes.notEmpty(address, "location")) {
                throw HttpError.bad("请选择地址");
            }
            store.insert("addresses", address);
            c.status(201);
            return address;
        });
        r.patch("profile/addresses/{huid}/", c -> {
            JsonObject address = store.owned("addresses", c.param("huid"), c.userHuid());
            fillAddress(c, address);
            if (c.has("category")) {
                address.addProperty("addr_type", c.param("category"));
            }
            return address;
        });
        r.delete("profile/addresses/{huid}/", c -> {
            store.remove("addresses", store.owned("addresses", c.param("huid"), c.userHuid()));
            return AccountRoutes.message("已删除");
        });

        // 紧急联系人
        r.get("profile/ices/", c -> store.array(store.where("ice_contacts", "owner_huid", c.userHuid())));
        r.post("profile/ices/", c -> {
            JsonObject contact = new JsonObject();
            contact.addProperty("owner_huid", c.userHuid());
            contact.addProperty("name", c.required("name", "请输入联系人姓名"));
            contact.addProperty("phone", c.required("phone", "请输入联系人电话"));
            contact.addProperty("sex", c.param("sex"));
            contact.addProperty("relation", c.param("relation"));
            store.insert("ice_contacts", contact);
            c.status(201);
            return contact;
        });
        r.patch("profile/ices/{huid}/", c -> {
            JsonObject contact = store.owned("ice_contacts", c.param("huid"), c.userHuid());
            for (String field : new String[]{"name", "phone"}) {
                if (c.has(field)) {
                    contact.addProperty(field, c.param(field));
                }
            }
            return contact;
        });
        r.delete("profile/ices/{huid}/", c -> {
            store.remove("ice_contacts", store.owned("ice_contacts", c.param("huid"), c.userHuid()));
            return Reply.empty();
        });
        // 急救卡：身份证号、首位联系人、住址（更新账号的家庭住址）
        r.patch("profile/ices/iceinfo/", c -> {
            JsonObject account = c.user();
            if (c.has("id_number")) {
                String number = c.param("id_number");
                account.addProperty("id_number", number);
                // 急救卡上显示的遮掩号码：首尾各四位
                account.addProperty("id_secret_number", number.length() <= 8 ? number
                        : number.substring(0, 4) + number.substring(4, number.length() - 4).replaceAll(".", "*")
                        + number.substring(number.length() - 4));
            }
            JsonObject contact = object(c.json.get("ice_contact"));
            if (contact != null && AccountRoutes.notEmpty(contact, "phone")) {
                JsonObject row = null;
                for (JsonObject existing : store.where("ice_contacts", "owner_huid", Store.text(account, "huid"))) {
                    row = Store.text(existing, "phone").equals(Store.text(contact, "phone")) ? existing : row;
                }
                if (row == null) {
                    row = new JsonObject();
                    row.add("owner_huid", account.get("huid"));
                    store.insert("ice_contacts", row);
                }
                row.add("name", contact.get("name"));
                row.add("phone", contact.get("phone"));
            }
            JsonObject address = object(c.json.get("address"));
            if (address != null) {
                JsonObject row = null;
                for (JsonObject existing : store.where("addresses", "owner_huid", Store.text(account, "huid"))) {
                    row = row == null && "HOME".equals(Store.text(existing, "addr_type")) ? existing : row;
                }
                if (row == null) {
                    row = new JsonObject();
                    row.add("owner_huid", account.get("huid"));
                    row.addProperty("addr_type", "HOME");
                    store.insert("addresses", row);
                }
                for (String field : address.keySet()) {
                    row.add(field, address.get(field));
                }
            }
            account.addProperty("update_time", store.now());
            return AccountRoutes.message("已保存");
        });

        // 病历
        r.get("profile/records/", c -> store.array(store.where("records", "owner_huid", c.userHuid())));
        r.post("profile/records/", c -> {
            JsonObject record = new JsonObject();
            record.addProperty("owner_huid", c.userHuid());
            record.addProperty("huid", store.huid());
            record.add("images", new JsonArray());
            fillRecord(store, c, record);
            store.insert("records", record);
            c.status(201);
            return record;
        });
        r.post("profile/records/{huid}/", c -> {
            JsonObject record = store.owned("records", c.param("huid"), c.userHuid());
            if (c.has("images")) {
                JsonArray kept = new JsonArray();
                for (String name : c.param("images").split(",")) {
                    if (!name.trim().isEmpty()) {
                        kept.add(name.trim());
                    }
                }
                record.add("images", kept);
            }
            fillRecord(store, c, record);
            return record;
        });
        r.delete("profile/records/{huid}/", c -> {
            store.remove("records", store.owned("records", c.param("huid"), c.userHuid()));
            return AccountRoutes.message("已删除");
        });
        r.get("assets/medrecordtypes/", c -> store.array(store.rows("medrecord_types")));
    }

    private static JsonObject object(JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static void fillAddress(Call c, JsonObject address) {
        for (String field : ADDRESS_FIELDS) {
            String value = c.param(field);
            if (value == null) {
                continue;
            }
            if (field.equals("lat") || field.equals("lon")) {
                address.addProperty(field, PayRoutes.amount(value));
            } else {
                address.addProperty(field, value);
            }
        }
    }

    /**
     * Record fields and newly uploaded pictures (parts named files), kept under the record's path.
     */
    private static void fillRecord(Store store, Call c, JsonObject record) {
        for (String field : new String[]{"record_type", "admit_date", "admit_diag"}) {
            if (c.has(field)) {
                record.addProperty(field, c.param(field));
            }
        }
        if (c.has("record_type")) {
            for (JsonObject type : store.rows("medrecord_types")) {
                for (Map.Entry<String, JsonElement> entry : type.entrySet()) {
                    if (entry.getKey().equals(c.param("record_type"))) {
                        record.add("record_type_t", entry.getValue());
                    }
                }
            }
        }
        for (Call.Part part : c.parts.values()) {
            if (part.filename != null) {
                String key = "records/" + Store.text(record, "huid") + "/" + store.huid() + "_" + part.filename;
                store.files.put(key, Reply.bytes(part.type, part.data));
                record.getAsJsonArray("images").add(key);
            }
        }
    }
}

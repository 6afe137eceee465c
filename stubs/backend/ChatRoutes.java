// Stand-in backend: consults, one set of endpoints for each kind (chats with a doctor, vchats VIP,
// rchats private doctor, tchats with a team, echats about an ECG, gchats with the guider of a
// green-channel visit). A chat joins the patient and the other side; each consult in it is a flow
// with its own order: CREATED, PAID once paid, SENT after the first question, and it ends when
// closed, cancelled, recalled or when its time runs out. Messages are kept per chat.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ChatRoutes implements Routes {

    /** One kind of consult: its path, purpose (service type) and who is on the other side. */
    private static class Kind {
        final String prefix;
        final String purpose;
        final String peer;

        Kind(String prefix, String purpose, String peer) {
            this.prefix = prefix;
            this.purpose = purpose;
            this.peer = peer;
        }
    }

    private static final Kind[] KINDS = {
            new Kind("chats", "CHAT", "doctor"),
            new Kind("vchats", "VCHAT", "doctor"),
            new Kind("rchats", "RCHAT", "doctor"),
            new Kind("tchats", "TCHAT", "team"),
            new Kind("echats", "ECHAT", "doctor"),
            new Kind("gchats", "GREEN", "guider"),
    };

    /** Flow states in which the patient may still write. */
    private static final String OPEN = "PAID SENT ONGOING";

    @Override
    public void register(Router r, Store store) {
        for (Kind kind : KINDS) {
            register(r, store, kind);
        }
    }

    private void register(Router r, Store store, Kind kind) {
        String p = kind.prefix;
        r.get(p + "/", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject chat : store.where(p, "owner_huid", c.userHuid())) {
                expire(store, kind, chat);
                String order = c.param("order_huid");
                if (same(c, chat, "doctor_huid") && same(c, chat, "team_huid") && same(c, chat, "ecg_huid")
                        && same(c, chat, "guider_huid") && same(c, chat, "visit_huid")
                        && (order == null || !store.where("flows", "order_huid", order).isEmpty()
                        && Store.text(store.find("flows", "order_huid", order), "chat_huid").equals(Store.text(chat, "huid")))) {
                    found.add(0, chat);
                }
            }
            if (c.has("limit")) {
                return store.page(found, c.intParam("limit", 0), c.intParam("offset", 0));
            }
            return store.array(found);
        });

        r.post(p + "/", c -> create(store, kind, c));

        r.get(p + "/{chat_huid}/", c -> chat(store, kind, c));

        r.get(p + "/{chat_huid}/{attr}/", c -> {
            JsonObject chat = chat(store, kind, c);
            JsonObject flow = chat.getAsJsonObject("last_flow");
            JsonObject left = new JsonObject();
            left.addProperty("timeleft", flow == null ? 0f : Math.max(secondsLeft(store, kind, flow), 0f));
            return left;
        });

        Router.Handler messages = c -> {
            JsonObject chat;
            if (c.has("chat_huid")) {
                chat = chat(store, kind, c);
            } else {
                chat = null;
                for (JsonObject candidate : store.where(p, "owner_huid", c.userHuid())) {
                    if (same(c, candidate, "doctor_huid")) {
                        chat = candidate;
                    }
                }
                if (chat == null) {
                    throw HttpError.notFound();
                }
            }
            List<JsonObject> found = new ArrayList<>();
            String before = c.param("before");
            String after = c.param("after");
            for (JsonObject message : store.where("messages", "chat_huid", Store.text(chat, "huid"))) {
                long time = message.get("timestamp").getAsLong();
                if ((before == null || time < PayRoutes.amount(before)) && (after == null || time > PayRoutes.amount(after))) {
                    found.add(message);
                }
            }
            int limit = c.intParam("limit", 0);
            if (limit > 0 && found.size() > limit) {
                found = before != null || !"timestamp".equals(c.param("ordering"))
                        ? found.subList(found.size() - limit, found.size()) : found.subList(0, limit);
            }
            JsonObject page = new JsonObject();
            page.addProperty("count", found.size());
            page.add("results", store.array(found));
            return page;
        };
        r.get(p + "/{chat_huid}/messages/", messages);
        if (kind.prefix.equals("rchats")) {
            r.get("rchats/messages/", messages);
        }

        r.post(p + "/{chat_huid}/messages/", c -> {
            JsonObject chat = chat(store, kind, c);
            JsonObject flow = open(store, kind, chat);
            if ("PAID".equals(Store.text(flow, "status"))) {
                flow.addProperty("status", "SENT");
            }
            return message(store, c, chat);
        });

        // 操作：cancel 取消未支付的、close 结束、first 发出首问、recall 撤回首问（退款）
        r.post(p + "/{chat_huid}/{action}/", c -> {
            JsonObject chat = chat(store, kind, c);
            JsonObject flow = chat.getAsJsonObject("last_flow");
            String action = c.param("action");
            if (action.equals("comment")) {
                return comment(store, c, chat);
            }
            if (flow == null) {
                throw HttpError.bad("没有进行中的咨询");
            }
            JsonObject order = store.find("orders", "huid", Store.text(flow, "order_huid"));
            switch (action) {
                case "cancel":
                    if (!"CREATED".equals(Store.text(flow, "status"))) {
                        throw HttpError.bad("已支付的咨询不能取消");
                    }
                    if (order != null) {
                        PayRoutes.close(store, order);
                    }
                    flow.addProperty("status", "CANCELED");
                    break;
                case "close":
                    if (order != null) {
                        PayRoutes.close(store, order);
                    }
                    flow.addProperty("status", "CREATED".equals(Store.text(flow, "status")) ? "CANCELED" : "CLOSED");
                    break;
                case "first":
                    open(store, kind, chat);
                    flow.addProperty("status", "SENT");
                    flow.addProperty("subject", Store.text(c.json, "msg"));
                    break;
                case "recall":
                    if (!"PAID SENT".contains(String.valueOf(Store.text(flow, "status")))) {
                        throw HttpError.bad("医生已回复，不能撤回");
                    }
                    if (order != null) {
                        PayRoutes.refund(store, order);
                    }
                    flow.addProperty("status", "RECALLED");
                    break;
                default:
                    throw HttpError.bad("不支持的操作：" + action);
            }
            flow.addProperty("update_time", store.now());
            return c.json.has("ext") ? message(store, c, chat) : AccountRoutes.message("操作成功");
        });

        if (!kind.purpose.equals("GREEN")) {
            store.onPaid(kind.purpose, order -> {
                JsonObject flow = store.find("flows", "order_huid", Store.text(order, "huid"));
                if (flow != null && "CREATED".equals(Store.text(flow, "status"))) {
                    flow.addProperty("status", "PAID");
                    flow.addProperty("paid_time", System.currentTimeMillis());
                    store.push(Store.text(order, "owner_huid"), "CHAT", 501, "咨询已支付，请向医生描述您的问题",
                            Store.text(flow, "chat_huid"));
                }
            });
        }
    }

    private static boolean same(Call c, JsonObject chat, String key) {
        String wanted = c.param(key);
        return wanted == null || wanted.equals(Store.text(chat, key));
    }

    private static JsonObject chat(Store store, Kind kind, Call c) {
        JsonObject chat = store.owned(kind.prefix, c.param("chat_huid"), c.userHuid());
        expire(store, kind, chat);
        return chat;
    }

    /**
     * The chat's flow if the patient may write in it; 400 otherwise.
     */
    private static JsonObject open(Store store, Kind kind, JsonObject chat) {
        expire(store, kind, chat);
        JsonObject flow = chat.getAsJsonObject("last_flow");
        if (flow == null || !OPEN.contains(String.valueOf(Store.text(flow, "status")))) {
            throw HttpError.bad(flow != null && "CREATED".equals(Store.text(flow, "status")) ? "请先支付" : "咨询已结束");
        }
        return flow;
    }

    /**
     * Seconds left of a paid consult; its length (hours) per kind is in the seed's settings.
     */
    private static float secondsLeft(Store store, Kind kind, JsonObject flow) {
        if (!flow.has("paid_time")) {
            return 0f;
        }
        JsonElement hours = store.settings.getAsJsonObject("consult_hours").get(kind.purpose);
        long end = flow.get("paid_time").getAsLong() + (hours == null ? 24 : hours.getAsLong()) * 3600_000L;
        return (end - System.currentTimeMillis()) / 1000f;
    }

    /**
     * An open consult whose time is up becomes EXHAUSTED.
     */
    private static void expire(Store store, Kind kind, JsonObject chat) {
        JsonObject flow = chat.getAsJsonObject("last_flow");
        if (flow != null && OPEN.contains(String.valueOf(Store.text(flow, "status"))) && secondsLeft(store, kind, flow) <= 0) {
            flow.addProperty("status", "EXHAUSTED");
        }
    }

    /**
     * A new consult (flow) with its order, in the patient's chat with the doctor, team or guider
     * the body names (a new chat the first time). Green-channel chats come free with their visit.
     */
    private static JsonObject create(Store store, Kind kind, Call c) {
        String owner = c.userHuid();
        JsonObject peer;
        String peerKey = kind.peer + "_huid";
        String price;
        if (kind.peer.equals("guider")) {
            JsonObject visit = store.owned("visits", c.required("visit_huid", "缺少预约"), owner);
            if (!visit.has("guider_huid")) {
                throw HttpError.bad("预约尚未支付");
            }
            peer = store.get("guiders", Store.text(visit, "guider_huid"));
            price = "0";
        } else if (kind.peer.equals("team")) {
            peer = DoctorRoutes.team(store, store.get("teams", c.required("team_huid", "请选择团队")));
            price = price(store, kind, null);
        } else if (kind.purpose.equals("RCHAT") && (c.param("doctor_huid") == null || c.param("doctor_huid").isEmpty())) {
            // 私人医生由服务端安排：开通了私人医生服务的第一位医生
            peer = null;
            for (JsonObject doctor : store.rows("doctors")) {
                for (JsonElement service : doctor.getAsJsonArray("services")) {
                    JsonObject s = service.getAsJsonObject();
                    if (peer == null && "RCHAT".equals(Store.text(s, "service_type")) && s.get("enable").getAsBoolean()) {
                        peer = doctor;
                    }
                }
            }
            if (peer == null) {
                throw HttpError.bad("暂无私人医生");
            }
            price = price(store, kind, peer);
        } else {
            peer = store.get("doctors", c.required("doctor_huid", "请选择医生"));
            price = price(store, kind, peer);
        }
        JsonObject ecg = null;
        if (kind.purpose.equals("ECHAT")) {
            ecg = store.owned("ecgs", c.required("ecg_huid", "请选择心电图"), owner);
        }
        JsonObject chat = null;
        for (JsonObject candidate : store.where(kind.prefix, "owner_huid", owner)) {
            if (Store.text(peer, "huid").equals(Store.text(candidate, peerKey))
                    && (ecg == null || Store.text(ecg, "huid").equals(Store.text(candidate, "ecg_huid")))) {
                chat = candidate;
            }
        }
        JsonObject last = null;
        if (chat != null) {
            expire(store, kind, chat);
            last = chat.getAsJsonObject("last_flow");
            if (last != null && OPEN.contains(String.valueOf(Store.text(last, "status")))) {
                if (kind.peer.equals("guider")) {
                    return chat;
                }
                // 已支付、尚未提问：答复这次咨询的订单，应用据此去提问而不再支付
                if ("PAID".equals(Store.text(last, "status"))) {
                    JsonObject answer = PayRoutes.payAnswer(c, store.get("orders", Store.text(last, "order_huid")));
                    answer.add("huid", chat.get("huid"));
                    answer.add(kind.peer, peer);
                    answer.add("last_flow", last);
                    return answer;
                }
                throw HttpError.bad("您与该医生的咨询尚未结束");
            }
        }
        String chatHuid = chat != null ? Store.text(chat, "huid") : store.huid();
        // 先下单（金额、优惠券不对时到此为止），再改动会话
        JsonObject order = kind.peer.equals("guider") ? null : PayRoutes.createOrder(c, kind.purpose,
                PayRoutes.orderType(kind.purpose), Store.text(peer, "name"), price, chatHuid);
        if (chat == null) {
            chat = new JsonObject();
            chat.addProperty("huid", chatHuid);
            chat.addProperty("owner_huid", owner);
            JsonObject patient = new JsonObject();
            patient.addProperty("huid", owner);
            patient.addProperty("name", Store.text(c.user(), "name"));
            chat.add("patient", patient);
            chat.addProperty("patient_id", owner);
            chat.add(kind.peer, peer);
            chat.addProperty(peerKey, Store.text(peer, "huid"));
            if (ecg != null) {
                chat.add("ecg", ecg);
                chat.addProperty("ecg_huid", Store.text(ecg, "huid"));
                ecg.addProperty("has_chat", true);
            }
            if (kind.peer.equals("guider")) {
                chat.addProperty("visit_huid", c.param("visit_huid"));
            }
            chat.addProperty("unreadMsgCount", 0);
            store.insert(kind.prefix, chat);
        }
        if (last != null && "CREATED".equals(Store.text(last, "status"))) {
            PayRoutes.close(store, store.get("orders", Store.text(last, "order_huid")));
            last.addProperty("status", "CANCELED");
        }
        JsonObject flow = new JsonObject();
        flow.addProperty("chat_huid", chatHuid);
        flow.addProperty("gid", chatHuid);
        flow.addProperty("subject", "");
        flow.addProperty("status", "CREATED");
        store.insert("flows", flow);
        chat.add("last_flow", flow);
        if (order == null) {
            flow.addProperty("status", "ONGOING");
            flow.addProperty("paid_time", System.currentTimeMillis());
            c.status(201);
            return chat;
        }
        flow.add("order", order);
        flow.addProperty("order_huid", Store.text(order, "huid"));
        JsonObject answer = PayRoutes.payAnswer(c, order);
        answer.add("huid", chat.get("huid"));
        answer.add(kind.peer, peer);
        answer.add("last_flow", flow);
        return answer;
    }

    /**
     * The price of a consult: the doctor's own service of that type, else the service's default.
     */
    private static String price(Store store, Kind kind, JsonObject doctor) {
        if (doctor != null && doctor.has("services")) {
            for (JsonElement element : doctor.getAsJsonArray("services")) {
                JsonObject service = element.getAsJsonObject();
                if (kind.purpose.equals(Store.text(service, "service_type"))) {
                    if (!service.get("enable").getAsBoolean()) {
                        throw HttpError.bad("该医生暂未开通此服务");
                    }
                    return Store.text(service, "price");
                }
            }
        }
        JsonObject service = store.find("asset_services", "service_type", kind.purpose);
        if (service == null) {
            throw HttpError.bad("该服务暂不可用");
        }
        return Store.text(service, "default_price");
    }

    /**
     * A message from the patient (ChatItemModel): text as PostTxtMsgBean, or a file part with
     * to/target_type/ext in the query.
     */
    private static JsonObject message(Store store, Call c, JsonObject chat) {
        JsonObject account = c.user();
        JsonObject message = new JsonObject();
        String huid = store.huid();
        message.addProperty("huid", huid);
        message.addProperty("chat_huid", Store.text(chat, "huid"));
        message.addProperty("timestamp", System.currentTimeMillis());
        JsonObject user = new JsonObject();
        user.add("huid", account.get("huid"));
        user.add("name", account.get("name"));
        message.add("user", user);
        message.add("user_huid", account.get("huid"));
        JsonObject parsed = new JsonObject();
        parsed.addProperty("huid", huid);
        JsonObject ext = new JsonObject();
        JsonElement sentExt = c.json.get("ext");
        if (sentExt != null && sentExt.isJsonObject()) {
            ext = sentExt.getAsJsonObject();
        } else if (c.has("ext")) {
            try {
                ext = new com.google.gson.JsonParser().parse(c.param("ext")).getAsJsonObject();
            } catch (RuntimeException notJson) {
                ext.addProperty("type", c.param("ext"));
            }
        }
        Call.Part file = c.file(null);
        String type = Store.text(ext, "type");
        if (file != null) {
            String name = file.filename == null ? "" : file.filename;
            String suffix = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
            store.files.put("chat/" + Store.text(chat, "huid") + "/" + huid + suffix, Reply.bytes(file.type, file.data));
            type = type != null ? type : suffix.matches("(?i)\\.(jpg|jpeg|png|gif)") ? "img" : "audio";
            ext.addProperty("suffix", suffix);
            ext.addProperty("type", type);
        } else if (Store.text(c.json, "msg") == null && !c.json.has("ext")) {
            throw HttpError.bad("消息为空");
        }
        parsed.addProperty("msg", Store.text(c.json, "msg"));
        ext.addProperty("huid", huid);
        parsed.add("ext", ext);
        message.add("parsed_data", parsed);
        message.addProperty("mtype", type == null || type.isEmpty() ? "txt" : type);
        store.insert("messages", message);
        chat.add("last_msg", message);
        chat.addProperty("lastTime", message.get("timestamp").getAsLong());
        c.status(201);
        return message;
    }

    /**
     * Rates the doctor of the chat (DoctorCommentModel), once per consult.
     */
    private static JsonObject comment(Store store, Call c, JsonObject chat) {
        JsonObject doctor = chat.getAsJsonObject("doctor");
        if (doctor == null) {
            throw HttpError.bad("该咨询不能评价");
        }
        JsonObject comment = new JsonObject();
        JsonObject brief = new JsonObject();
        brief.add("huid", chat.get("huid"));
        brief.add("create_time", chat.get("create_time"));
        JsonObject flow = chat.getAsJsonObject("last_flow");
        brief.addProperty("subject", flow == null ? "" : Store.text(flow, "subject"));
        comment.add("chat", brief);
        comment.add("doctor", doctor);
        comment.addProperty("doctor_huid", Store.text(doctor, "huid"));
        comment.add("patient", chat.get("patient"));
        comment.addProperty("rank", c.intParam("rank", 5));
        comment.addProperty("subranks", c.intParam("subranks", 5));
        comment.addProperty("content", c.param("content"));
        store.insert("comments", comment);
        c.status(201);
        return AccountRoutes.message("评价成功");
    }
}

// Stand-in backend: ECG records. Upload (multipart PDF/EDF with the measurement's fields; the
// server's automatic result comes from the heart rate; the report picture is drawn), list and
// filter, detail, note, delete, file download, phone binding, references, statistics, ECG words,
// reading services and the reading order (paid, it becomes a work order awaiting a doctor).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

public class EcgRoutes implements Routes {

    @Override
    public void register(Router r, Store store) {
        Router.Handler upload = c -> upload(store, c);
        r.post("ecgs/upload/", upload);
        r.post("ecgs/", upload);

        r.get("ecgs/", c -> {
            List<JsonObject> found = filter(store, c);
            if (c.has("limit")) {
                return store.page(found, c.intParam("limit", 0), c.intParam("offset", 0));
            }
            return store.array(found);
        });

        r.get("ecgs/{huid}/", c -> ecg(store, c));
        r.delete("ecgs/{huid}/", c -> {
            JsonObject ecg = ecg(store, c);
            store.remove("ecgs", ecg);
            store.files.remove(filePath(ecg));
            return AccountRoutes.message("已删除");
        });
        r.post("ecgs/{huid}/note/", c -> {
            JsonObject ecg = ecg(store, c);
            ecg.addProperty("note", c.param("note"));
            JsonObject answer = AccountRoutes.message("已保存");
            answer.addProperty("msg", "已保存");
            return answer;
        });

        r.get("ecg/{user_huid}/{ecg_name}", c -> {
            if (!c.param("user_huid").equals(c.userHuid())) {
                throw HttpError.notFound();
            }
            Reply file = store.files.get("ecg/" + c.param("user_huid") + "/" + c.param("ecg_name"));
            if (file == null) {
                throw HttpError.notFound();
            }
            return file;
        });

        // 筛查时把心电报告绑定到手机号
        r.post("ecgs/{ecg_huid}/bind/", c -> {
            JsonObject ecg = store.get("ecgs", c.param("ecg_huid"));
            JsonObject bind = new JsonObject();
            bind.addProperty("ecg_huid", Store.text(ecg, "huid"));
            bind.addProperty("bind_type", c.param("bind_type"));
            bind.addProperty("phone", c.required("phone", "请输入手机号"));
            store.insert("ecg_binds", bind);
            return AccountRoutes.message("绑定成功");
        });
        r.get("ecgs/{ecg_huid}/bind/", c -> store.array(store.where("ecg_binds", "ecg_huid", c.param("ecg_huid"))));

        r.get("ecgs/references/", c -> store.array(store.where("ecg_references", "owner_huid", c.userHuid())));
        r.post("ecgs/references/", c -> {
            JsonObject reference = new JsonObject();
            reference.addProperty("owner_huid", c.userHuid());
            reference.addProperty("ref_type", c.param("ref_type"));
            String ecgHuid = c.param("ecg_huid");
            if (ecgHuid != null) {
                JsonObject ecg = store.owned("ecgs", ecgHuid, c.userHuid());
                JsonObject brief = new JsonObject();
                brief.add("huid", ecg.get("huid"));
                brief.add("file_name", ecg.get("file_name"));
                reference.add("ecg", brief);
            }
            Call.Part file = c.file(null);
            if (file != null) {
                String key = "user/" + c.userHuid() + "/ref/" + store.huid() + "_" + file.filename;
                store.files.put(key, Reply.bytes(file.type, file.data));
                reference.addProperty("oss_key", key);
            }
            store.insert("ecg_references", reference);
            c.status(201);
            return AccountRoutes.message("已保存");
        });

        r.get("assets/ecgwords/", c -> store.array(store.rows("ecg_words")));
        r.get("ecgs/services/", c -> store.array(store.rows("ecg_services")));

        r.get("patients/{patient_huid}/healthstat/", c -> {
            String patient = HomeRoutes.patient(c);
            String member = c.param("member_huid");
            int measured = 0;
            int abnormal = 0;
            // 未指定成员时按账号的全部记录（与列表的"全部"一致）
            List<JsonObject> ecgs = member == null && patient.equals(c.userHuid())
                    ? store.where("ecgs", "owner_huid", patient) : ofPatient(store, c.userHuid(), member != null ? member : patient);
            for (JsonObject ecg : ecgs) {
                String time = Store.text(ecg, "measure_time");
                if ((c.has("stat_start") && time.compareTo(c.param("stat_start")) < 0)
                        || (c.has("stat_end") && time.compareTo(c.param("stat_end")) >= 0)) {
                    continue;
                }
                measured++;
                abnormal += isAbnormal(ecg) ? 1 : 0;
            }
            JsonObject state = new JsonObject();
            state.addProperty("measure_num", measured);
            state.addProperty("abnormal_num", abnormal);
            return state;
        });
        r.get("patients/{patient_huid}/ecgstat/", c -> stat(store, c));

        // 人工读图：下单（支付后成为待读图的工单）、关闭未支付的订单、查工单
        r.post("ecgs/{huid}/order/", c -> {
            JsonObject ecg = ecg(store, c);
            String readType = c.required("read_type", "请选择读图服务");
            JsonObject service = store.find("ecg_services", "read_type", readType);
            if (service == null || !service.get("enable").getAsBoolean()) {
                throw HttpError.bad("该服务暂不可用");
            }
            JsonObject order = PayRoutes.createOrder(c, "ECG_READ", PayRoutes.orderType("READ_" + readType), "心电读图", service.get("price").getAsString(),
                    Store.text(ecg, "huid"));
            order.addProperty("read_type", readType);
            JsonObject answer = PayRoutes.payAnswer(c, order);
            answer.add("huid", ecg.get("huid"));
            return answer;
        });
        r.post("ecgs/{huid}/closeorder/", c -> {
            JsonObject ecg = ecg(store, c);
            for (JsonObject order : store.where("orders", "item_huid", Store.text(ecg, "huid"))) {
                PayRoutes.close(store, order);
            }
            return AccountRoutes.message("订单已关闭");
        });
        store.onPaid("ECG_READ", order -> {
            JsonObject ecg = store.find("ecgs", "huid", Store.text(order, "item_huid"));
            if (ecg == null) {
                return;
            }
            ecg.add("read_type", order.get("read_type"));
            JsonObject work = new JsonObject();
            JsonObject brief = new JsonObject();
            brief.add("huid", ecg.get("huid"));
            brief.add("file_name", ecg.get("file_name"));
            work.add("ecg", brief);
            work.add("order", order);
            work.addProperty("order_huid", Store.text(order, "huid"));
            work.addProperty("priority", "URGENT".equals(Store.text(order, "read_type")) ? 2
                    : "QUICK".equals(Store.text(order, "read_type")) ? 1 : 0);
            work.add("result_type", ecg.get("result_type"));
            work.addProperty("status", 0);
            work.addProperty("work_status", "WAITING");
            store.insert("ecg_works", work);
            store.push(Store.text(order, "owner_huid"), "ECG", 301, "您的读图申请已提交，请等待医生读图", Store.text(ecg, "huid"));
        });
        r.get("ecgworks/search/", c -> {
            List<JsonObject> works = new ArrayList<>();
            for (JsonObject work : store.where("ecg_works", "order_huid", c.param("order_huid"))) {
                if (c.userHuid().equals(Store.text(work.getAsJsonObject("order"), "owner_huid"))) {
                    works.add(work);
                }
            }
            return store.array(works);
        });
    }

    /**
     * The doctor's reading of an ECG with a paid reading order (BackendServer.readEcg): the result,
     * the ids of the ECG words and an opinion; false when the ECG has no paid reading.
     */
    static boolean report(Store store, String ecgHuid, String resultType, String opinion, String... words) {
        JsonObject ecg = store.find("ecgs", "huid", ecgHuid);
        JsonObject work = null;
        for (JsonObject row : store.rows("ecg_works")) {
            work = ecgHuid.equals(Store.text(row.getAsJsonObject("ecg"), "huid")) ? row : work;
        }
        if (ecg == null || work == null) {
            return false;
        }
        JsonArray ids = new JsonArray();
        for (String word : words) {
            ids.add(word);
        }
        JsonObject report = new JsonObject();
        report.add("words", ids);
        report.addProperty("opinion", opinion);
        report.addProperty("update_time", store.now());
        ecg.add("report", report);
        ecg.addProperty("result_type", resultType);
        work.addProperty("result_type", resultType);
        work.addProperty("work_status", "DONE");
        store.push(Store.text(ecg, "owner_huid"), "ECG", 302, "医生已完成读图", ecgHuid);
        return true;
    }

    /**
     * An abnormal or serious result, automatic or a doctor's.
     */
    static boolean isAbnormal(JsonObject ecg) {
        String result = Store.text(ecg, "result_type");
        return result != null && (result.endsWith("ABNORMAL") || result.endsWith("SERIOUS"));
    }

    /**
     * The automatic result from the heart rate: 60-100 normal, 40-150 otherwise abnormal, beyond
     * that serious; no rate, no result.
     */
    static String autoResult(int bpm) {
        if (bpm <= 0) {
            return "";
        }
        if (bpm >= 60 && bpm <= 100) {
            return "AUTO_NORMAL";
        }
        return bpm >= 40 && bpm <= 150 ? "AUTO_ABNORMAL" : "AUTO_SERIOUS";
    }

    private static JsonObject ecg(Store store, Call c) {
        return store.owned("ecgs", c.param("huid"), c.userHuid());
    }

    private static String filePath(JsonObject ecg) {
        return "ecg/" + Store.text(ecg, "owner_huid") + "/" + Store.text(ecg, "file_name");
    }

    private static JsonObject upload(Store store, Call c) throws IOException {
        String owner = c.userHuid();
        Call.Part pdf = c.file("pdf_file");
        if (pdf == null) {
            pdf = c.file(null);
        }
        if (pdf == null) {
            throw HttpError.bad("没有心电文件");
        }
        JsonObject ecg = new JsonObject();
        String huid = store.huid();
        ecg.addProperty("huid", huid);
        ecg.addProperty("owner_huid", owner);
        String member = c.param("member_huid");
        if (member != null && !member.isEmpty() && !member.equals(owner)) {
            JsonObject row = store.owned("members", member, owner);
            JsonObject brief = new JsonObject();
            for (String key : new String[]{"huid", "name", "birthday", "sex"}) {
                brief.add(key, row.get(key));
            }
            ecg.addProperty("member_huid", member);
            ecg.add("member", brief);
        }
        String measureTime = c.param("measure_time");
        long timestamp = System.currentTimeMillis();
        try {
            timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(measureTime).getTime();
        } catch (ParseException | NullPointerException e) {
            measureTime = store.now();
        }
        int bpm = c.intParam("bpm", 0);
        ecg.addProperty("measure_time", measureTime);
        ecg.addProperty("timestamp", timestamp);
        ecg.addProperty("bpm", bpm);
        ecg.addProperty("duration", c.intParam("duration", 0));
        ecg.addProperty("result_type", autoResult(bpm));
        ecg.addProperty("read_type", "UNREAD");
        ecg.addProperty("note", c.param("note"));
        ecg.addProperty("symp_info", c.param("symp_info"));
        ecg.addProperty("file_name", huid + ".pdf");
        ecg.addProperty("has_chat", false);
        store.files.put(filePath(ecg), Reply.bytes("application/pdf", pdf.data));
        // 文件服务器上的心电图图片与缩略图（FilePathManager.getEcgImagePath / getEcgThumbPath）
        byte[] picture = picture(bpm);
        store.files.put("user/" + owner + "/ecg/" + huid + ".png", Reply.bytes("image/png", picture));
        store.files.put("user/" + owner + "/ecg/" + huid + "_thumb.png", Reply.bytes("image/png", picture));
        Call.Part edf = c.file("edf_file");
        if (edf != null) {
            store.files.put("ecg/" + owner + "/" + huid + ".edf", Reply.bytes("application/octet-stream", edf.data));
        }
        store.insert("ecgs", ecg);
        c.status(201);
        return ecg;
    }

    /**
     * The account's records by the list's filters, newest first (ordering "measure_time" gives
     * oldest first). A member_huid equal to the account's own huid means all of them.
     */
    private static List<JsonObject> filter(Store store, Call c) {
        String owner = c.userHuid();
        String member = c.param("member_huid");
        String result = c.param("result_type");
        String read = c.param("read_type");
        String start = c.param("start");
        String end = c.param("end");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject ecg : store.where("ecgs", "owner_huid", owner)) {
            String time = Store.text(ecg, "measure_time");
            String readType = Store.text(ecg, "read_type");
            String resultType = Store.text(ecg, "result_type");
            if (member != null && !member.isEmpty() && !member.equals(owner) && !member.equals(Store.text(ecg, "member_huid"))) {
                continue;
            }
            if (result != null && !result.isEmpty() && !(result.equals(resultType) || ("AUTO_" + result).equals(resultType)
                    || (("ABNORMAL".equals(result) || "WARNINGS".equals(result)) && isAbnormal(ecg)))) {
                continue;
            }
            if (read != null && !read.isEmpty() && !(read.equals(readType) || ("READ".equals(read) && !"UNREAD".equals(readType)))) {
                continue;
            }
            if ((start != null && time.compareTo(start) < 0) || (end != null && time.compareTo(end + "~") > 0)) {
                continue;
            }
            found.add(0, ecg);
        }
        if ("measure_time".equals(c.param("ordering"))) {
            Collections.reverse(found);
        }
        return found;
    }

    /**
     * Stand-in for the server's ECG picture renderer: ECG paper with a trace beating at the
     * record's rate (75 when unknown), 100 px a second.
     */
    private static byte[] picture(int bpm) throws IOException {
        BufferedImage image = new BufferedImage(600, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 480);
        g.setColor(new Color(0xF4C2C2));
        for (int i = 0; i <= 600; i += 20) {
            g.drawLine(i, 0, i, 480);
            g.drawLine(0, i, 600, i);
        }
        g.setColor(Color.BLACK);
        int beat = 6000 / (bpm > 0 ? bpm : 75);
        for (int x = 0; x < 600; x += beat) {
            int r = x + beat / 2;
            g.drawPolyline(new int[]{x, r - 6, r - 3, r, r + 3, x + beat}, new int[]{240, 240, 120, 280, 240, 240}, 6);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * The records of one patient: the account's own (huid = account) or a member's.
     */
    private static List<JsonObject> ofPatient(Store store, String owner, String patient) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject ecg : store.where("ecgs", "owner_huid", owner)) {
            String member = Store.text(ecg, "member_huid");
            if (patient.equals(owner) ? member == null : patient.equals(member)) {
                found.add(ecg);
            }
        }
        return found;
    }

    /**
     * EcgStatBean: normal and abnormal counts per day, week or month. Either start_date/end_date
     * (yyyy-MM-dd) with freq DAILY/WEEKLY/MONTHLY, or start/end periods counted from the first
     * measurement (1 = its day, week or month) with interval 1/2/3.
     */
    private static JsonObject stat(Store store, Call c) throws ParseException {
        List<JsonObject> ecgs = ofPatient(store, c.userHuid(), HomeRoutes.patient(c));
        String first = null;
        String last = null;
        for (JsonObject ecg : ecgs) {
            String day = Store.text(ecg, "measure_time").substring(0, 10);
            first = first == null || day.compareTo(first) < 0 ? day : first;
            last = last == null || day.compareTo(last) > 0 ? day : last;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        int unit;
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        if (c.has("start_date")) {
            String freq = String.valueOf(c.param("freq"));
            unit = freq.startsWith("M") ? Calendar.MONTH : freq.startsWith("W") ? Calendar.WEEK_OF_YEAR : Calendar.DAY_OF_MONTH;
            from.setTime(format.parse(c.param("start_date")));
            to.setTime(format.parse(c.required("end_date", "缺少结束日期")));
        } else {
            int interval = c.intParam("interval", 1);
            unit = interval == 3 ? Calendar.MONTH : interval == 2 ? Calendar.WEEK_OF_YEAR : Calendar.DAY_OF_MONTH;
            from.setTime(first == null ? new Date() : format.parse(first));
            to.setTime(from.getTime());
            from.add(unit, Math.max(c.intParam("start", 1), 1) - 1);
            to.add(unit, Math.max(c.intParam("end", 1), 1) - 1);
        }
        JsonArray labels = new JsonArray();
        JsonArray normal = new JsonArray();
        JsonArray abnormal = new JsonArray();
        Calendar period = (Calendar) from.clone();
        for (int i = 0; i < 400 && !period.after(to); i++) {
            Calendar next = (Calendar) period.clone();
            next.add(unit, 1);
            String a = format.format(period.getTime());
            String b = format.format(next.getTime());
            int ok = 0;
            int bad = 0;
            for (JsonObject ecg : ecgs) {
                String time = Store.text(ecg, "measure_time");
                if (time.compareTo(a) >= 0 && time.compareTo(b) < 0) {
                    if (isAbnormal(ecg)) {
                        bad++;
                    } else {
                        ok++;
                    }
                }
            }
            labels.add(unit == Calendar.MONTH ? a.substring(0, 7) : a.substring(5));
            normal.add(String.valueOf(ok));
            abnormal.add(String.valueOf(bad));
            period = next;
        }
        JsonArray series = new JsonArray();
        series.add(series("正常", labels, normal));
        series.add(series("异常", labels, abnormal));
        JsonObject stat = new JsonObject();
        stat.addProperty("first_date", first);
        stat.addProperty("last_date", last);
        stat.add("series", series);
        return stat;
    }

    private static JsonObject series(String name, JsonArray labels, JsonArray values) {
        JsonObject series = new JsonObject();
        series.addProperty("name", name);
        series.add("labels", labels);
        series.add("values", values);
        return series;
    }
}

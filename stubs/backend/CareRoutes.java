// Stand-in backend: family care and WeChat QR codes. A QR code (CARE, ECG ...) is a link on this
// server with a ticket, served as a PNG; opening the care link with a family member's phone is
// what WeChat would do on a scan, and it files a care request the patient accepts or rejects.
package backend;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class CareRoutes implements Routes {

    @Override
    public void register(Router r, Store store) {
        r.post("social/wechat/qrcode/{app}/{fun}/", c -> {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("owner_huid", c.userHuid());
            ticket.addProperty("app", c.param("app"));
            ticket.addProperty("fun", c.param("fun"));
            ticket.addProperty("extra", c.query.get("extra"));
            ticket.addProperty("expire", System.currentTimeMillis() + 7 * 24 * 3600_000L);
            store.insert("qrcodes", ticket);
            String base = System.getProperty(BackendServer.SERVER_PROPERTY, "http://127.0.0.1/");
            String link = base + "social/wechat/scan/" + Store.text(ticket, "huid") + "/";
            store.files.put("qrcodes/" + Store.text(ticket, "huid") + ".png", Reply.bytes("image/png", png(link)));
            JsonObject answer = new JsonObject();
            answer.addProperty("qrcode_url", base + "qrcodes/" + Store.text(ticket, "huid") + ".png");
            answer.addProperty("expire_seconds", 7 * 24 * 3600);
            answer.addProperty("url", link);
            return answer;
        });
        // 家属扫描亲情码：带上家属的手机号（name、sex、relation_type 可选）
        r.get("social/wechat/scan/{ticket}/", c -> {
            JsonObject ticket = store.get("qrcodes", c.param("ticket"));
            if (ticket.get("expire").getAsLong() < System.currentTimeMillis() || !"CARE".equals(Store.text(ticket, "app"))) {
                throw HttpError.bad("二维码已失效");
            }
            JsonObject patient = store.get("accounts", Store.text(ticket, "owner_huid"));
            JsonObject care = new JsonObject();
            care.addProperty("id", store.nextId());
            JsonObject family = new JsonObject();
            family.addProperty("huid", store.huid());
            family.addProperty("name", c.param("name"));
            family.addProperty("phone", c.required("phone", "请输入手机号"));
            family.addProperty("sex", c.param("sex") == null ? "" : c.param("sex"));
            care.add("user", family);
            care.add("peer", person(patient));
            care.addProperty("owner_huid", Store.text(patient, "huid"));
            care.addProperty("relation_type", c.param("relation_type") == null ? "OTHER" : c.param("relation_type"));
            care.addProperty("status", "CREATED");
            care.addProperty("update_time", store.now());
            store.insert("cares", care);
            store.push(Store.text(patient, "huid"), "CARE", 904, Store.text(family, "phone") + " 请求与您关联亲情号",
                    Store.text(care, "id"));
            return Reply.html("<html><body><p>已发送关联请求，请等待对方确认。</p></body></html>");
        });

        r.get("cares/", c -> {
            List<JsonObject> found = new ArrayList<>();
            String status = c.param("status");
            for (JsonObject care : store.where("cares", "owner_huid", c.userHuid())) {
                if (status == null || status.isEmpty() || status.equals(Store.text(care, "status"))) {
                    found.add(0, care);
                }
            }
            return store.array(found);
        });
        r.get("cares/{care_id}/", c -> store.owned("cares", c.param("care_id"), c.userHuid()));
        r.delete("cares/{care_id}/", c -> {
            store.remove("cares", store.owned("cares", c.param("care_id"), c.userHuid()));
            return AccountRoutes.message("已删除");
        });
        r.post("cares/{care_id}/{action}/", c -> {
            JsonObject care = store.owned("cares", c.param("care_id"), c.userHuid());
            String action = c.param("action");
            if (!"CREATED".equals(Store.text(care, "status"))) {
                throw HttpError.bad("该请求已处理");
            }
            if (action.equals("accept")) {
                care.addProperty("status", "SUCCESS");
            } else if (action.equals("reject")) {
                care.addProperty("status", "REJECTED");
            } else {
                throw HttpError.bad("不支持的操作：" + action);
            }
            care.addProperty("update_time", store.now());
            return AccountRoutes.message("操作成功");
        });
        r.get("cares/likes/{like_id}/", c -> store.owned("care_likes", c.param("like_id"), c.userHuid()));
        r.get("cares/reminders/{reminder_id}/", c -> store.owned("care_reminders", c.param("reminder_id"), c.userHuid()));
    }

    private static JsonObject person(JsonObject account) {
        JsonObject person = new JsonObject();
        for (String key : new String[]{"huid", "name", "phone", "sex", "image"}) {
            person.add(key, account.get(key));
        }
        return person;
    }

    /**
     * A QR code of text as a PNG.
     */
    private static byte[] png(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

// Stand-in backend: accounts. Captcha, register, login (password or SMS code; a code login of an
// unknown phone registers it), token refresh, telecom token exchange, the account and its
// profile, password reset/change, logout, push registration, avatar, balance, version, feedback.
package backend;

import com.google.gson.JsonObject;


public class AccountRoutes implements Routes {

    /** Profile fields the app may PATCH on account/. */
    private static final String[] PROFILE_FIELDS = {"name", "birthday", "sex", "height", "weight",
            "allergy", "taboo", "common_medicine", "id_number", "email"};

    @Override
    public void register(Router r, Store store) {
        r.post("captcha/", c -> {
            store.sendCaptcha(phone(c));
            return message("验证码已发送");
        });

        r.post("account/register/", c -> {
            String phone = phone(c);
            String password = c.required("password", "请输入密码");
            if (store.accountByPhone(phone) != null) {
                throw HttpError.bad("该手机号已注册");
            }
            if (!store.useCaptcha(phone, c.param("captcha"))) {
                throw HttpError.bad("验证码错误");
            }
            c.status(201);
            return store.issueTokens(store.createAccount(phone, password));
        });

        // 登录；已登录时同一地址也用来登记推送（push_id）
        r.post("account/login/", c -> {
            if (!c.has("phone") && c.has("push_id")) {
                JsonObject account = c.user();
                JsonObject push = new JsonObject();
                for (String key : new String[]{"push_id", "device_id", "platform", "device_name"}) {
                    push.addProperty(key, c.param(key));
                }
                account.add("push", push);
                return message("推送已登记");
            }
            String phone = phone(c);
            JsonObject account = store.accountByPhone(phone);
            if (c.has("captcha") && !c.param("captcha").isEmpty()) {
                if (!store.useCaptcha(phone, c.param("captcha"))) {
                    throw HttpError.bad("验证码错误");
                }
                if (account == null) {
                    account = store.createAccount(phone, null);
                }
            } else if (account == null || !store.checkPassword(account, c.param("password"))) {
                throw HttpError.bad("手机号或密码错误");
            }
            return store.issueTokens(account);
        });

        r.post("token/refresh/", c -> refresh(store, c));

        // 电信账号换取令牌（ct_*），或以 refresh_token 刷新
        r.post("token/", c -> {
            if (c.has("refresh_token")) {
                return refresh(store, c);
            }
            JsonObject session = store.find("tele_sessions", "clientId", c.param("ct_clientID"));
            if (session == null || !Store.text(session, "token").equals(c.param("ct_token"))
                    || !Store.text(session, "sign").equals(c.param("ct_sign"))) {
                throw new HttpError(401, "电信账号验证失败");
            }
            String phone = Store.text(session, "phone");
            JsonObject account = store.accountByPhone(phone);
            if (account == null) {
                account = store.createAccount(phone, null);
            }
            return store.issueTokens(account);
        });

        r.get("account/", c -> c.user());

        r.patch("account/", c -> {
            JsonObject account = c.user();
            for (String field : PROFILE_FIELDS) {
                String value = c.param(field);
                if (value == null) {
                    continue;
                }
                if (field.equals("height") || field.equals("weight")) {
                    account.addProperty(field, c.intParam(field, 0));
                } else {
                    account.addProperty(field, value);
                }
            }
            String sex = Store.text(account, "sex");
            if (sex != null) {
                account.addProperty("sex_t", "M".equals(sex) ? "男" : "F".equals(sex) ? "女" : "");
            }
            account.addProperty("integrity", integrity(account));
            account.addProperty("update_time", store.now());
            return account;
        });

        // 找回或修改密码：凭短信验证码，或凭原密码
        r.put("account/password/", c -> {
            JsonObject account = store.accountByPhone(phone(c));
            String captcha = c.param("captcha");
            String oldPassword = c.param("oldpw");
            if (account == null) {
                throw HttpError.bad("该手机号未注册");
            }
            if (captcha != null && !captcha.isEmpty()) {
                if (!store.useCaptcha(Store.text(account, "phone"), captcha)) {
                    throw HttpError.bad("验证码错误");
                }
            } else if (!store.checkPassword(account, oldPassword)) {
                throw HttpError.bad("原密码错误");
            }
            store.setPassword(account, c.required("newpw", "请输入新密码"));
            return message("密码已修改");
        });

        r.post("account/logout/", c -> {
            if (c.token() != null) {
                store.logout(c.token());
            }
            return Reply.empty();
        });

        r.post("account/wechat/", c -> {
            c.user().addProperty("wechat_code", c.required("code", "缺少微信授权码"));
            return new JsonObject();
        });

        // 头像（表单里名为 filename 的文件）
        r.post("account/image/", c -> {
            JsonObject account = c.user();
            Call.Part file = c.file(null);
            if (file == null) {
                throw HttpError.bad("没有图片");
            }
            String path = "user/" + Store.text(account, "huid") + "/avatar.jpg";
            store.files.put(path, Reply.bytes(file.type == null ? "image/jpeg" : file.type, file.data));
            account.addProperty("image", path);
            account.addProperty("update_time", store.now());
            return message("上传成功");
        });

        r.get("account/fund/", c -> {
            JsonObject fund = new JsonObject();
            String cash = Store.text(c.user(), "cash");
            fund.addProperty("cash", cash == null ? "0.00" : cash);
            return fund;
        });

        r.post("version/", c -> store.settings.get("version"));
        r.get("version/lastest/", c -> store.settings.get("version"));

        r.post("feedbacks/", c -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("owner_huid", c.userHuid());
            feedback.addProperty("title", c.param("title"));
            feedback.addProperty("content", c.required("content", "请输入反馈内容"));
            store.insert("feedbacks", feedback);
            c.status(201);
            return message("感谢您的反馈");
        });
    }

    private static Object refresh(Store store, Call c) {
        JsonObject token = store.refresh(c.param("refresh_token"));
        if (token == null) {
            throw new HttpError(400, 4602, "登录已过期，请重新登录");
        }
        return token;
    }

    private static String phone(Call c) {
        String phone = c.required("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) {
            throw HttpError.bad("手机号码格式不正确");
        }
        return phone;
    }

    /**
     * Bit 0 of integrity: the basic profile (name, sex, birthday) is filled in; the other bits
     * stay as they are.
     */
    private static String integrity(JsonObject account) {
        int bits = 0;
        try {
            bits = Integer.parseInt(Store.text(account, "integrity"));
        } catch (RuntimeException ignored) {
            // 没有或不是数字时从 0 算起
        }
        boolean basic = notEmpty(account, "name") && notEmpty(account, "sex") && notEmpty(account, "birthday");
        return String.valueOf(basic ? bits | 1 : bits & ~1);
    }

    static boolean notEmpty(JsonObject row, String key) {
        String value = Store.text(row, key);
        return value != null && !value.isEmpty();
    }

    static JsonObject message(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message", text);
        return json;
    }
}

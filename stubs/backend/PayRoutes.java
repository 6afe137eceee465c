// Stand-in backend: orders, coupons and the balance. An order is created unpaid (CREATED) by the
// area that sells something; a coupon may lower what is payable. An order with nothing left to pay
// (pay_type NO_PAY) is settled at once; one paid by WeChat or Alipay stays unpaid, since no payment
// can happen here, until a test calls BackendServer.markOrderPaid. The balance pays a part of an
// order (cash) and is charged through an order of its own (trades/cashes/).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PayRoutes implements Routes {

    /** Order type (and coupon scope) of each purpose, as MyIndentAdapter and CouponViewModel read them. */
    static final Map<String, Integer> ORDER_TYPES = new HashMap<>();

    static {
        ORDER_TYPES.put("READ_NORMAL", 0x080001);
        ORDER_TYPES.put("READ_QUICK", 0x080002);
        ORDER_TYPES.put("READ_URGENT", 0x080003);
        ORDER_TYPES.put("CHAT", 0x100001);
        ORDER_TYPES.put("VCHAT", 0x100002);
        ORDER_TYPES.put("VIPCHAT", 0x100002);
        ORDER_TYPES.put("RCHAT", 0x100003);
        ORDER_TYPES.put("TCHAT", 0x100004);
        ORDER_TYPES.put("TEAMCHAT", 0x100004);
        ORDER_TYPES.put("ECHAT", 0x100005);
        ORDER_TYPES.put("GREEN", 0x200001);
        ORDER_TYPES.put("SELL_CARD", 0x040001);
        ORDER_TYPES.put("ICE_REGISTER", 0x400001);
        ORDER_TYPES.put("LEASE_HARDWARE", 0x800001);
    }

    @Override
    public void register(Router r, Store store) {
        // 订单：某张优惠券的使用记录（coupon_huid），或全部（充值不在其中，见 trades/cashes/）
        r.get("orders/", c -> {
            List<JsonObject> found = new ArrayList<>();
            String coupon = c.param("coupon_huid");
            for (JsonObject order : store.where("orders", "owner_huid", c.userHuid())) {
                if ((coupon == null || coupon.equals(Store.text(order, "coupon_huid"))) && !"CASH".equals(Store.text(order, "purpose"))) {
                    found.add(0, order);
                }
            }
            return store.page(found, c.intParam("limit", 0), c.intParam("offset", 0));
        });
        r.get("orders/{huid}/", c -> store.owned("orders", c.param("huid"), c.userHuid()));

        r.get("coupons/", c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject coupon : store.where("coupons", "owner_huid", c.userHuid())) {
                String serial = c.param("serialno");
                if ((serial == null || serial.equals(Store.text(coupon, "serialno"))) && kind(c, coupon)
                        && matches(store, c, coupon, c.param("search"))) {
                    found.add(0, view(store, c, coupon));
                }
            }
            return store.array(found);
        });
        r.get("coupons/count/", c -> {
            JsonObject count = new JsonObject();
            for (String status : new String[]{"expired", "unusable", "unused", "usable", "used"}) {
                int n = 0;
                for (JsonObject coupon : store.where("coupons", "owner_huid", c.userHuid())) {
                    n += kind(c, coupon) && matches(store, c, coupon, status) ? 1 : 0;
                }
                count.addProperty(status, n);
            }
            return count;
        });
        // 最划算的一张可用券；没有时为空对象
        r.get("coupons/best/", c -> {
            JsonObject best = null;
            double price = amount(c.param("amount"));
            for (JsonObject coupon : store.where("coupons", "owner_huid", c.userHuid())) {
                if (matches(store, c, coupon, "usable")
                        && (best == null || payable(coupon, price) < payable(best, price))) {
                    best = coupon;
                }
            }
            return best == null ? new JsonObject() : view(store, c, best);
        });
        r.get("coupons/{huid}/", c -> view(store, c, store.owned("coupons", c.param("huid"), c.userHuid())));

        // 用掉订单里的优惠券，扣除抵扣的余额
        store.onPaid("*", order -> {
            JsonObject account = store.find("accounts", "huid", Store.text(order, "owner_huid"));
            account.addProperty("cash", money(amount(Store.text(account, "cash")) - amount(Store.text(order, "cash"))));
            JsonObject coupon = store.find("coupons", "huid", Store.text(order, "coupon_huid"));
            if (coupon != null) {
                int times = coupon.get("times").getAsInt() - 1;
                coupon.addProperty("times", Math.max(times, 0));
                coupon.addProperty("used", times <= 0);
            }
        });

        // 余额充值：记录（OrderRespModel）带一张待支付的订单，付款后计入余额
        r.get("trades/cashes/", c -> store.array(newestFirst(store.where("cashes", "owner_huid", c.userHuid()))));
        r.post("trades/cashes/withdraw/", c -> {
            double value = amount(c.required("payable", "请输入需要充值的金额"));
            if (value <= 0) {
                throw HttpError.bad("输入金额需大于0");
            }
            JsonObject order = store.createOrder(c.userHuid(), "CASH", 0, "充值", money(value), null);
            order.addProperty("pay_type", c.param("pay_type"));
            JsonObject trade = new JsonObject();
            trade.addProperty("owner_huid", c.userHuid());
            trade.addProperty("value", money(value));
            trade.addProperty("pay_type", c.param("pay_type"));
            trade.addProperty("create_time", store.now());
            trade.add("order", order);
            order.addProperty("item_huid", Store.text(store.insert("cashes", trade), "huid"));
            return payAnswer(c, order);
        });
        store.onPaid("CASH", order -> {
            JsonObject account = store.find("accounts", "huid", Store.text(order, "owner_huid"));
            account.addProperty("cash", money(amount(Store.text(account, "cash")) + amount(Store.text(order, "payable"))));
        });
        // 关闭尚未支付的充值订单
        r.post("trades/cashes/close/", c -> {
            for (JsonObject trade : store.where("cashes", "owner_huid", c.userHuid())) {
                close(store, trade.getAsJsonObject("order"));
            }
            return AccountRoutes.message("已关闭");
        });
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        java.util.Collections.reverse(sorted);
        return sorted;
    }

    /**
     * A new unpaid order of the signed-in account for purpose at price, with the coupon the call
     * names (coupon_huid) and the balance it uses (cash) taken off. NO_PAY is refused while
     * something is left to pay.
     */
    static JsonObject createOrder(Call c, String purpose, int orderType, String title, String price, String itemHuid) {
        Store store = c.store;
        String owner = c.userHuid();
        double total = amount(price);
        double payable = total;
        String couponHuid = c.param("coupon_huid");
        if (couponHuid != null && !couponHuid.isEmpty() && total > 0) {
            JsonObject coupon = store.owned("coupons", couponHuid, owner);
            if (!usable(store, coupon, orderType, total, c.param("doctor_huid"), c.param("team_huid"))) {
                throw HttpError.bad("该优惠券不可用");
            }
            payable = payable(coupon, total);
        } else {
            couponHuid = null;
        }
        // 余额抵扣（cash）：不超过余额和应付
        double cash = Math.min(Math.max(amount(c.param("cash")), 0), payable);
        if (cash > amount(Store.text(c.user(), "cash")) + 0.001) {
            throw HttpError.bad("余额不足");
        }
        payable -= cash;
        String payType = c.param("pay_type");
        if ("NO_PAY".equals(payType) && payable > 0.001) {
            throw HttpError.bad("订单还需支付" + money(payable) + "元");
        }
        JsonObject order = store.createOrder(owner, purpose, orderType, title, money(payable), itemHuid);
        order.addProperty("total", money(total));
        order.addProperty("pay_type", payType);
        order.addProperty("coupon_huid", couponHuid);
        order.addProperty("cash", money(cash));
        return order;
    }

    /**
     * The answer to a pay request (OrderRespModel): the order, settled at once when nothing is left
     * to pay, else what the payment app would need (pay_result).
     */
    static JsonObject payAnswer(Call c, JsonObject order) {
        if (amount(Store.text(order, "payable")) <= 0.001) {
            c.store.markPaid(Store.text(order, "huid"));
        }
        JsonObject answer = new JsonObject();
        answer.add("order", order);
        answer.addProperty("value", Store.text(order, "payable"));
        answer.addProperty("create_time", Store.text(order, "create_time"));
        JsonObject pay = new JsonObject();
        pay.addProperty("data", "out_trade_no=" + Store.text(order, "txn") + "&total_amount=" + Store.text(order, "payable"));
        pay.addProperty("partnerid", "stand-in");
        pay.addProperty("prepayid", Store.text(order, "huid"));
        pay.addProperty("noncestr", c.store.huid());
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.addProperty("sign", Store.text(order, "txn"));
        pay.addProperty("package", "Sign=WXPay");
        answer.add("pay_result", pay);
        c.status(201);
        return answer;
    }

    /**
     * Closes the order if it is still unpaid.
     */
    static void close(Store store, JsonObject order) {
        if ("CREATED".equals(Store.text(order, "order_status"))) {
            order.addProperty("order_status", "CLOSED");
            order.addProperty("update_time", store.now());
        }
    }

    /**
     * Refunds a paid order to the account's balance and cancels it.
     */
    static void refund(Store store, JsonObject order) {
        if ("PAID".equals(Store.text(order, "order_status"))) {
            JsonObject account = store.find("accounts", "huid", Store.text(order, "owner_huid"));
            account.addProperty("cash", money(amount(Store.text(account, "cash")) + amount(Store.text(order, "payable"))
                    + amount(Store.text(order, "cash"))));
            order.addProperty("order_status", "CANCELED");
            order.addProperty("update_time", store.now());
        }
    }

    /**
     * A coupon for the account made from template (a product's coupon: name, coupon_type, value,
     * rate, times, scope, criteria, days of validity), with the reason it was given.
     */
    static JsonObject issueCoupon(Store store, String owner, JsonObject template, String reason) {
        JsonObject coupon = template.deepCopy();
        coupon.remove("days");
        coupon.addProperty("owner_huid", owner);
        coupon.addProperty("user_huid", owner);
        coupon.addProperty("serialno", String.valueOf(System.currentTimeMillis()) + store.nextId());
        coupon.addProperty("reason", reason);
        coupon.addProperty("quota", template.has("times") ? template.get("times").getAsInt() : 1);
        if (!coupon.has("times")) {
            coupon.addProperty("times", 1);
        }
        if (!coupon.has("daily_reuse")) {
            coupon.addProperty("daily_reuse", -1);
        }
        coupon.addProperty("used", false);
        coupon.addProperty("expire_date", store.daysLater(template.has("days") ? template.get("days").getAsInt() : 365));
        coupon.remove("huid");
        return store.insert("coupons", coupon);
    }

    static int orderType(String purpose) {
        Integer type = purpose == null ? null : ORDER_TYPES.get(purpose.toUpperCase(Locale.ROOT));
        return type == null ? 0 : type;
    }

    static double amount(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", Math.max(value, 0));
    }

    /**
     * What is left to pay of price with this coupon: CASH takes its value off, RATE keeps that
     * share, TIME (a times card) covers it all.
     */
    private static double payable(JsonObject coupon, double price) {
        String type = Store.text(coupon, "coupon_type");
        if ("TIME".equals(type)) {
            return 0;
        }
        if ("RATE".equals(type)) {
            return price * coupon.get("rate").getAsDouble();
        }
        return Math.max(price - amount(Store.text(coupon, "value")), 0);
    }

    private static boolean used(JsonObject coupon) {
        return coupon.has("used") && coupon.get("used").getAsBoolean();
    }

    private static boolean expired(Store store, JsonObject coupon) {
        String expire = Store.text(coupon, "expire_date");
        return expire != null && expire.compareTo(store.today()) < 0;
    }

    /**
     * Unused and unexpired, its scope (an order type, 0x..ffff for a whole kind) covers the order,
     * the price reaches its criteria, and its sender, if any, is the doctor or team asked.
     */
    private static boolean usable(Store store, JsonObject coupon, int orderType, double price, String sender, String team) {
        if (used(coupon) || expired(store, coupon)) {
            return false;
        }
        int scope = coupon.get("scope").getAsInt();
        boolean covers = scope == orderType || ((scope & 0xffff) == 0xffff && (scope >> 16) == (orderType >> 16));
        String couponSender = Store.text(coupon, "sender_huid");
        String couponTeam = Store.text(coupon, "team_huid");
        return covers && price + 0.001 >= amount(Store.text(coupon, "criteria"))
                && (couponSender == null || couponSender.equals(sender))
                && (couponTeam == null || couponTeam.equals(team));
    }

    /**
     * Whether the coupon is of the kind the call asks for: reuse=true a card (daily_reuse 0 or
     * more), reuse=false a one-time coupon; no reuse, either.
     */
    private static boolean kind(Call c, JsonObject coupon) {
        boolean card = coupon.has("daily_reuse") && coupon.get("daily_reuse").getAsInt() >= 0;
        return !c.has("reuse") || Boolean.parseBoolean(c.param("reuse")) == card;
    }

    /**
     * Whether the coupon is in state (usable, unusable, unused or valid, used, expired, invalid;
     * null = any) for the
     * call's purpose, amount, sender_huid and team_huid.
     */
    private static boolean matches(Store store, Call c, JsonObject coupon, String state) {
        if (state == null || state.isEmpty()) {
            return true;
        }
        boolean unused = !used(coupon) && !expired(store, coupon);
        boolean usable = unused && usable(store, coupon, orderType(c.param("purpose")), amount(c.param("amount")),
                c.param("sender_huid"), c.param("team_huid"));
        switch (state) {
            case "used":
                return used(coupon);
            case "expired":
                return !used(coupon) && expired(store, coupon);
            case "unused":
            case "valid":
                return unused;
            case "invalid":
                return !unused;
            case "usable":
                return usable;
            case "unusable":
                return unused && !usable;
            default:
                return true;
        }
    }

    /**
     * The coupon as the app reads it (CouponsBean), usable for the call's purpose or not.
     */
    private static JsonObject view(Store store, Call c, JsonObject coupon) {
        JsonObject copy = coupon.deepCopy();
        copy.addProperty("usable", c.has("purpose") ? matches(store, c, coupon, "usable") : !used(coupon) && !expired(store, coupon));
        copy.addProperty("used", used(coupon));
        return copy;
    }
}

// Stand-in backend: the shop. Products and their SKUs come from the seed; buying a SKU makes a deal
// and its order; once paid the deal gets a redeem code, and redeeming the code (by the buyer or
// whoever it is given to) turns it into the SKU's service card or coupon.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ShopRoutes implements Routes {

    @Override
    public void register(Router r, Store store) {
        r.get("shops/products/", c -> store.array(store.rows("products")));
        r.get("shops/products/{huid}/", c -> store.get("products", c.param("huid")));

        r.post("shops/deals/", c -> {
            String skuHuid = c.required("sku_huid", "请选择规格");
            JsonObject product = null;
            JsonObject sku = null;
            for (JsonObject candidate : store.rows("products")) {
                for (JsonElement element : candidate.getAsJsonArray("skus")) {
                    if (skuHuid.equals(Store.text(element.getAsJsonObject(), "huid"))) {
                        product = candidate;
                        sku = element.getAsJsonObject();
                    }
                }
            }
            if (sku == null) {
                throw HttpError.bad("该商品已下架");
            }
            JsonObject deal = new JsonObject();
            deal.addProperty("huid", store.huid());
            deal.addProperty("owner_huid", c.userHuid());
            JsonObject brief = product.deepCopy();
            brief.remove("skus");
            deal.add("product", brief);
            deal.add("sku", sku);
            JsonObject order = PayRoutes.createOrder(c, "SELL_CARD", PayRoutes.orderType("SELL_CARD"),
                    Store.text(product, "name"), Store.text(sku, "price"), Store.text(deal, "huid"));
            deal.add("order", order);
            deal.addProperty("order_huid", Store.text(order, "huid"));
            deal.add("statuses", new JsonArray());
            status(store, deal, "CREATED");
            store.insert("deals", deal);
            JsonObject answer = PayRoutes.payAnswer(c, order);
            answer.add("huid", deal.get("huid"));
            return answer;
        });
        store.onPaid("SELL_CARD", order -> {
            JsonObject deal = store.find("deals", "huid", Store.text(order, "item_huid"));
            if (deal != null) {
                deal.addProperty("code", String.format("%016d", (long) (Math.random() * 1e16)));
                deal.addProperty("expire_date", store.daysLater(365));
                status(store, deal, "PAID");
                store.push(Store.text(order, "owner_huid"), "SHOP", 701, "您购买的" + Store.text(order, "title") + "已支付，兑换码 "
                        + Store.text(deal, "code"), Store.text(deal, "huid"));
            }
        });

        // 按状态分页，或按 sku、兑换码、订单查
        r.get("shops/deals/", c -> {
            List<JsonObject> found = new ArrayList<>();
            String code = c.param("code");
            for (JsonObject deal : store.rows("deals")) {
                boolean mine = c.userHuid().equals(Store.text(deal, "owner_huid"));
                if ((code != null ? code.equals(Store.text(deal, "code")) : mine)
                        && same(c.param("deal_status"), Store.text(deal, "deal_status"))
                        && same(c.param("sku_huid"), Store.text(deal.getAsJsonObject("sku"), "huid"))
                        && same(c.param("order_huid"), Store.text(deal, "order_huid"))) {
                    found.add(0, deal);
                }
            }
            if (c.has("limit")) {
                return store.page(found, c.intParam("limit", 0), c.intParam("offset", 0));
            }
            return store.array(found);
        });
        r.get("shops/deals/{huid}/", c -> store.get("deals", c.param("huid")));

        r.post("shops/deals/redeem/", c -> {
            JsonObject deal = store.find("deals", "code", c.required("code", "请输入兑换码"));
            if (deal == null) {
                throw HttpError.bad("兑换码不存在");
            }
            if (!"PAID".equals(Store.text(deal, "deal_status")) || Store.text(deal, "expire_date").compareTo(store.today()) < 0) {
                throw HttpError.bad("兑换码已使用或已失效");
            }
            JsonObject template = deal.getAsJsonObject("sku").getAsJsonObject("coupon");
            JsonObject coupon = PayRoutes.issueCoupon(store, c.userHuid(), template, "兑换码兑换");
            deal.add("coupon", coupon);
            status(store, deal, "FINISHED");
            return coupon;
        });
        r.post("shops/deals/{huid}/close/", c -> {
            JsonObject deal = store.owned("deals", c.param("huid"), c.userHuid());
            if ("CREATED".equals(Store.text(deal, "deal_status"))) {
                PayRoutes.close(store, store.get("orders", Store.text(deal, "order_huid")));
                status(store, deal, "CLOSED");
            }
            return AccountRoutes.message("订单已关闭");
        });
    }

    private static boolean same(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    private static void status(Store store, JsonObject deal, String status) {
        deal.addProperty("deal_status", status);
        JsonObject entry = new JsonObject();
        entry.addProperty("deal_status", status);
        entry.addProperty("create_time", store.now());
        deal.getAsJsonArray("statuses").add(entry);
    }
}

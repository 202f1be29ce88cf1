// Stand-in backend: the wallet and purchases. Card types and goods (paid in 元 through Alipay,
// reported here after the payment), VIP cards bought with 餐豆 or activated by card number,
// tool packages, the cart of paid videos and series paid with 餐豆, and the bills each purchase
// writes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static stubserver.StubServer.now;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reply;

class PurchaseRoutes {
    private static final Pattern CARD_NUMBER = Pattern.compile("HG\\d{10}");
    private static final int VIP_RANK = 11;
    private final StubServer server;

    PurchaseRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("goods/getAllGoods.do", this::goods);
        server.route("goods/buyGoods.do", this::buyGoods);
        server.route("moneycardtype/getMoneycardtype.do", this::cardType);
        server.route("moneycardrecord/getMoneyCardType.do", (f, s) -> reply(0, ofKind("bean")));
        server.route("moneycardrecord/memberBuyCarByMidAndType.do", this::buyVipCard);
        server.route("moneycardrecord/activateCard.do", this::activate);
        server.route("memoperation/savebuyarchives.do", (f, s) -> record(f, "type", "type"));
        server.route("memoperation/buyGongJuBao.do", (f, s) -> record(f, "gid", "id"));
        server.route("memoperation/getGongJuBaoList.do", this::toolPackages);
        server.route("buy/buyArchives.do", this::addToCart);
        server.route("buy/buyArchivesList.do", this::addSeriesToCart);
        server.route("video/getSingleVideo.do", this::payCartItem);
        server.route("memoperation/payProductByGroupid.do", this::paySeries);
        server.route("memoperation/getMemberProdList.do", this::cart);
        server.route("memoperation/delMemberProdStatusByMidPid.do", this::removeFromCart);
        server.route("bill/getBillsByMid.do", this::bills);
    }

    private JsonObject member(String mid) {
        return server.members.member("mid", mid);
    }

    private List<JsonObject> ofKind(String kind) {
        return server.where("cardtypes", "kind", kind);
    }

    private JsonObject cardType(String key, String value) {
        List<JsonObject> found = server.where("cardtypes", key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private void bill(JsonObject m, String description, int money) {
        JsonObject b = new JsonObject();
        b.add("mid", m.get("mid"));
        b.addProperty("description", description);
        b.addProperty("money", money);
        b.addProperty("time", now());
        b.addProperty("state", 0);
        server.insert("bills", "id", b);
    }

    /** Takes 餐豆 from the balance; false when there are too few. */
    private static boolean spend(JsonObject m, int money) {
        int balance = m.get("money").getAsInt();
        if (money > balance) {
            return false;
        }
        m.addProperty("money", balance - money);
        m.addProperty("spent", (m.has("spent") ? m.get("spent").getAsInt() : 0) + money);
        return true;
    }

    /** Makes the member VIP for the card's days more, from today or from the current expiry. */
    private static void addVipDays(JsonObject m, int days) {
        long from = Math.max(now(), m.get("vip_expiration_time").getAsLong());
        long until = from + days * 86400L;
        m.addProperty("rank", VIP_RANK);
        m.addProperty("vip_expiration_time", until);
        m.addProperty("exptime", until);
    }

    /** The goods paid in 元: the course year card and the 餐豆 packs. */
    private Object goods(Map<String, String> f, Map<String, String> session) {
        List<JsonObject> list = new ArrayList<>(ofKind("Type001"));
        list.addAll(ofKind("recharge"));
        return reply(0, list);
    }

    /** After an Alipay payment: a 餐豆 pack adds its beans, a year card its VIP days. */
    private Object buyGoods(Map<String, String> f, Map<String, String> session) {
        JsonObject m = member(f.get("mid"));
        JsonObject good = cardType("tid", f.get("gid"));
        int count = Integer.parseInt(f.getOrDefault("count", "1"));
        if (m == null || good == null || count < 1) {
            return reply(1, "");
        }
        if (good.has("beans")) {
            m.addProperty("money", m.get("money").getAsInt() + good.get("beans").getAsInt() * count);
        } else {
            addVipDays(m, good.get("days").getAsInt() * count);
        }
        bill(m, "购买" + good.get("pname").getAsString() + count + "件", good.get("money").getAsInt() * count);
        return reply(0, MemberRoutes.pub(m));
    }

    private Object cardType(Map<String, String> f, Map<String, String> session) {
        JsonObject card = cardType("kind", f.get("type"));
        if (card == null) {
            return reply(1, "");
        }
        JsonObject r = card.deepCopy();
        r.addProperty("url", server.base + "plus/view.php?aid=" + card.get("aid").getAsString());
        return reply(0, r);
    }

    /** state 6 carries the message shown when the balance is too low. */
    private Object buyVipCard(Map<String, String> f, Map<String, String> session) {
        JsonObject m = member(f.get("mid"));
        JsonObject card = cardType("tid", f.get("type"));
        if (m == null || card == null || !card.get("kind").getAsString().equals("bean")) {
            return reply(1, "");
        }
        if (!spend(m, card.get("money").getAsInt())) {
            return reply(6, "餐豆不足，请先充值");
        }
        addVipDays(m, card.get("days").getAsInt());
        bill(m, "购买" + card.get("pname").getAsString(), card.get("money").getAsInt());
        return reply(0, "");
    }

    /** 0 activated, 1 already used, 2 not a card number, 3 no such card. */
    private Object activate(Map<String, String> f, Map<String, String> session) {
        JsonObject m = member(f.get("mid"));
        String number = f.getOrDefault("cordNum", "").trim();
        if (m == null || !CARD_NUMBER.matcher(number).matches()) {
            return reply(2, "");
        }
        List<JsonObject> found = server.where("cards", "cardno", number);
        if (found.isEmpty()) {
            return reply(3, "");
        }
        JsonObject card = found.get(0);
        if (card.has("usedBy")) {
            return reply(1, "");
        }
        card.add("usedBy", m.get("mid"));
        addVipDays(m, card.get("days").getAsInt());
        return reply(0, "");
    }

    /** An Alipay purchase of a year card, enterprise card or tool package, recorded as a bill. */
    private Object record(Map<String, String> f, String field, String key) {
        JsonObject m = member(f.get("mid"));
        JsonObject item = key.equals("type") ? cardType("kind", f.get(field)) : article(f.get(field));
        if (m == null || item == null) {
            return reply(1, "");
        }
        int count = Integer.parseInt(f.getOrDefault("count", "1"));
        String name = item.has("pname") ? item.get("pname").getAsString() : item.get("title").getAsString();
        bill(m, "购买" + name + count + "件" + (f.containsKey("email") ? "，发送到" + f.get("email") : ""),
                Integer.parseInt(f.get("price")) * count);
        return reply(0, "");
    }

    private JsonObject article(String aid) {
        List<JsonObject> found = server.where("articles", "aid", aid);
        return found.isEmpty() ? null : found.get(0);
    }

    private Object toolPackages(Map<String, String> f, Map<String, String> session) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.array("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("trueprice")) {
                JsonObject p = new JsonObject();
                p.add("id", a.get("aid"));
                p.add("title", a.get("title"));
                p.add("trueprice", a.get("trueprice"));
                list.add(p);
            }
        }
        return reply(0, list);
    }

    private JsonObject cartItem(JsonObject m, String pid, String title, String info, String image, int money) {
        List<JsonObject> found = server.where("cart", "mid", m.get("mid").getAsString(), "pid", pid);
        if (!found.isEmpty()) {
            return found.get(0);
        }
        List<JsonObject> video = server.where("videos", "aid", pid);
        JsonObject item = new JsonObject();
        item.add("mid", m.get("mid"));
        item.addProperty("pid", Long.parseLong(pid));
        item.addProperty("typeid", video.isEmpty() ? 0 : video.get(0).get("typeid").getAsInt());
        item.addProperty("pname", title);
        item.addProperty("oldinfo", info);
        item.addProperty("imageurl", image);
        item.addProperty("money", money);
        item.addProperty("status", 0);
        return server.insert("cart", "aid", item);
    }

    /** Opening a paid video's purchase screen puts the video in the member's cart. */
    private Object addToCart(Map<String, String> f, Map<String, String> session) {
        JsonObject m = member(f.get("mid"));
        if (m == null) {
            return reply(1, "");
        }
        return reply(0, cartItem(m, f.get("aid"), f.get("title"), "", f.get("imageurl"), Integer.parseInt(f.get("price"))));
    }

    private JsonObject series(String groupid) {
        List<JsonObject> found = server.where("groups", "id", groupid);
        return found.isEmpty() || found.get(0).get("price").getAsInt() == 0 ? null : found.get(0);
    }

    private Object addSeriesToCart(Map<String, String> f, Map<String, String> session) {
        JsonObject m = member(f.get("mid"));
        JsonObject group = series(f.get("groupid"));
        if (m == null || group == null) {
            return reply(1, "");
        }
        for (JsonObject v : server.where("videos", "typeid", f.get("groupid"))) {
            cartItem(m, v.get("aid").getAsString(), v.get("title").getAsString(), group.get("typename").getAsString(),
                    v.get("litpic").getAsString(), v.get("money").getAsInt());
        }
        return reply(0, "");
    }

    /** Pays one cart item with 餐豆; the result is the message the cart shows. */
    private Object payCartItem(Map<String, String> f, Map<String, String> session) {
        JsonObject m = member(f.get("mid"));
        List<JsonObject> found = m == null ? List.of() : server.where("cart", "aid", f.get("aid"), "mid", f.get("mid"));
        if (found.isEmpty()) {
            return reply(1, "没有这个订单");
        }
        JsonObject item = found.get(0);
        if (item.get("status").getAsInt() == 2) {
            return reply(1, "您已经购买过了");
        }
        if (!spend(m, item.get("money").getAsInt())) {
            return reply(1, "余额不足，请充值餐豆");
        }
        item.addProperty("status", 2);
        bill(m, "购买视频" + item.get("pname").getAsString(), item.get("money").getAsInt());
        return reply(0, "支付成功");
    }

    private Object paySeries(Map<String, String> f, Map<String, String> session) {
        JsonObject m = member(f.get("mid"));
        JsonObject group = series(f.get("groupid"));
        if (m == null || group == null || !spend(m, group.get("price").getAsInt())) {
            return reply(1, "");
        }
        addSeriesToCart(f, session);
        for (JsonObject v : server.where("videos", "typeid", f.get("groupid"))) {
            server.where("cart", "mid", f.get("mid"), "pid", v.get("aid").getAsString())
                    .forEach(item -> item.addProperty("status", 2));
        }
        bill(m, "购买系列视频" + group.get("typename").getAsString(), group.get("price").getAsInt());
        return reply(0, "");
    }

    /** The cart (status 0) or the bought videos (status 2). */
    private Object cart(Map<String, String> f, Map<String, String> session) {
        return reply(0, server.where("cart", "mid", f.get("mid"), "status", f.getOrDefault("status", "0")));
    }

    private Object removeFromCart(Map<String, String> f, Map<String, String> session) {
        List<JsonObject> found = server.where("cart", "mid", f.get("mid"), "pid", f.get("pid"), "status", "0");
        found.forEach(server.array("cart")::remove);
        return found.isEmpty() ? reply(1, "购物车里没有这件商品") : reply(0, "");
    }

    private Object bills(Map<String, String> f, Map<String, String> session) {
        List<JsonObject> list = server.where("bills", "mid", f.get("mid"));
        list.sort(Comparator.comparingLong((JsonObject b) -> b.get("time").getAsLong()).reversed());
        return reply(0, page(list, f.get("page"), f.get("count")));
    }
}

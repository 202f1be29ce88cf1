// Stand-in backend: people. Follows (a member's friends), the blacklist, private messages (a
// blacklisted sender is refused), nearby members (within 50 km of the stored positions) and the
// invitation counts of a member's recommend code (the inviter gets a tenth of what they spend).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.now;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reply;

/**
 * Follows and the blacklist are records of mid acting on fid, in the friends and blacklist arrays.
 * Messages are records from fromid to toid. All lookups go through the shared StubServer.
 */
class FriendRoutes {
    /**
     * The radius in kilometres that nearby uses.
     */
    private static final double NEAR_KM = 50;
    private final StubServer server;

    FriendRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("friend/isFriend.do", this::isFriend);
        server.route("friend/addFriend.do", (f, s) -> add("friends", f));
        server.route("friend/deleteFriend.do", (f, s) -> remove("friends", f));
        server.route("friend/addToBlack.do", (f, s) -> add("blacklist", f));
        server.route("friend/removeFromBlack.do", (f, s) -> remove("blacklist", f));
        server.route("friend/getFriendsByMid.do", this::friends);
        server.route("friend/getFriendDetailByFid.do", this::detail);
        // Both profile paths read the member id from the id field.
        server.route("member/getUserDetail.do", this::detail);
        server.route("msg/sendMsg.do", this::send);
        server.route("msg/getMsgList.do", this::messages);
        server.route("msg/readMsg.do", this::read);
        server.route("msg/removeMsg.do", this::removeMessage);
        server.route("member/getNearUsersbyMid.do", this::nearby);
        server.route("member/getRecommendsById.do", this::recommends);
    }

    private JsonObject member(String mid) {
        return server.members.member("mid", mid);
    }

    /** state 0 when mid follows friendId, 1 when not; the result is friendId's profile. */
    private Object isFriend(Map<String, String> f, Map<String, String> session) {
        // An unknown friendId gives code 1. Otherwise the code tells whether mid follows friendId,
        // and the profile is returned either way.
        JsonObject m = member(f.get("friendId"));
        if (m == null) {
            return reply(1, "");
        }
        boolean follows = !server.where("friends", "mid", f.get("mid"), "fid", f.get("friendId")).isEmpty();
        return reply(follows ? 0 : 1, MemberRoutes.pub(m));
    }

    /** A follow or a blacklist entry of fid by mid. */
    private Object add(String list, Map<String, String> f) {
        // Code 1 when either id is unknown, when both ids give the same member object, or when the
        // entry already exists.
        JsonObject me = member(f.get("mid"));
        JsonObject other = member(f.get("fid"));
        if (me == null || other == null || me == other || !server.where(list, "mid", f.get("mid"), "fid", f.get("fid")).isEmpty()) {
            return reply(1, "");
        }
        JsonObject o = new JsonObject();
        // The ids are taken from the member records as numbers, not from the request strings.
        o.addProperty("mid", me.get("mid").getAsLong());
        o.addProperty("fid", other.get("mid").getAsLong());
        // Only follows carry the friend's login id, name and times; a blacklist entry holds just
        // mid and fid.
        if (list.equals("friends")) {
            o.addProperty("floginid", other.get("userid").getAsString());
            o.addProperty("funame", other.get("uname").getAsString());
            o.addProperty("addtime", now());
            o.addProperty("ftype", 0);
            o.addProperty("groupid", 0);
            o.addProperty("description", "");
        }
        server.insert(list, "id", o);
        return reply(0, "");
    }

    private Object remove(String list, Map<String, String> f) {
        // Removes every matching entry; code 1 when there was none.
        List<JsonObject> found = server.where(list, "mid", f.get("mid"), "fid", f.get("fid"));
        found.forEach(server.array(list)::remove);
        return reply(found.isEmpty() ? 1 : 0, "");
    }

    private Object friends(Map<String, String> f, Map<String, String> session) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : server.where("friends", "mid", f.get("mid"))) {
            // The profile is added to a copy, so stored follow records do not grow. A follow whose
            // fid no longer resolves is listed without a member.
            JsonObject friend = o.deepCopy();
            JsonObject m = member(o.get("fid").getAsString());
            if (m != null) {
                friend.add("member", MemberRoutes.pub(m));
            }
            list.add(friend);
        }
        return reply(0, page(list, f.get("page"), f.get("count")));
    }

    private Object detail(Map<String, String> f, Map<String, String> session) {
        JsonObject m = member(f.get("id"));
        return m == null ? reply(1, "") : reply(0, MemberRoutes.pub(m));
    }

    private Object send(Map<String, String> f, Map<String, String> session) {
        JsonObject from = member(f.get("fromid"));
        JsonObject to = member(f.get("toid"));
        String body = f.getOrDefault("strBody", "");
        // The trimmed body needs at least 2 characters, so " a " is refused. A message is also
        // refused when the recipient has blacklisted the sender, that is, an entry with mid = toid
        // and fid = fromid.
        if (from == null || to == null || body.trim().length() < 2
                || !server.where("blacklist", "mid", f.get("toid"), "fid", f.get("fromid")).isEmpty()) {
            return reply(1, "");
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("fromid", from.get("mid").getAsLong());
        msg.addProperty("toid", to.get("mid").getAsLong());
        msg.addProperty("uname", from.get("uname").getAsString());
        msg.addProperty("subject", f.getOrDefault("title", "").trim());
        msg.addProperty("message", body);
        msg.addProperty("sendtime", now());
        // New messages start unread (0) until readMsg sets 1.
        msg.addProperty("hasview", 0);
        server.insert("messages", "id", msg);
        return reply(0, "");
    }

    /** A member's received messages, read (hasview=1) or unread (0), newest first. */
    private Object messages(Map<String, String> f, Map<String, String> session) {
        List<JsonObject> list = server.where("messages", "toid", f.get("mid"), "hasview", f.get("hasview"));
        list.sort(Comparator.comparingLong((JsonObject m) -> m.get("sendtime").getAsLong()).reversed());
        return reply(0, page(list, f.get("page"), f.get("count")));
    }

    private Object read(Map<String, String> f, Map<String, String> session) {
        List<JsonObject> found = server.where("messages", "id", f.get("id"));
        // Marks every message with that id as read; code 1 when there is none.
        found.forEach(m -> m.addProperty("hasview", 1));
        return reply(found.isEmpty() ? 1 : 0, "");
    }

    private Object removeMessage(Map<String, String> f, Map<String, String> session) {
        List<JsonObject> found = server.where("messages", "id", f.get("id"));
        found.forEach(server.array("messages")::remove);
        return reply(found.isEmpty() ? 1 : 0, "");
    }

    /** Other members within NEAR_KM of the member's stored position, nearest first. */
    private Object nearby(Map<String, String> f, Map<String, String> session) {
        JsonObject me = member(f.get("mid"));
        List<JsonObject> list = new ArrayList<>();
        // A member without a stored position, or an unknown mid, gets an empty list. Members
        // without lat are skipped.
        if (me != null && me.has("lat")) {
            for (JsonElement e : server.members.members()) {
                JsonObject m = e.getAsJsonObject();
                if (m != me && m.has("lat") && km(me, m) <= NEAR_KM) {
                    JsonObject u = new JsonObject();
                    u.add("mid", m.get("mid"));
                    u.add("face", m.get("face"));
                    u.add("uname", m.get("uname"));
                    u.addProperty("km", km(me, m));
                    list.add(u);
                }
            }
        }
        // Nearest first. The page size is fixed at 20, whatever count is sent.
        list.sort(Comparator.comparingDouble(u -> u.get("km").getAsDouble()));
        return reply(0, page(list, f.get("page"), "20"));
    }

    /**
     * Haversine distance on a 6371 km sphere. Two points 1° of latitude apart on one meridian give
     * 6371 × 0.01745 ≈ 111.2 km, outside NEAR_KM.
     */
    private static double km(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble());
        double lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** How many members registered with rid's code, what they spent, and rid's tenth of it. */
    private Object recommends(Map<String, String> f, Map<String, String> session) {
        // Code 1 when rid is not a member. Otherwise every member whose inviter equals rid is
        // counted.
        if (member(f.get("rid")) == null) {
            return reply(1, "");
        }
        int people = 0;
        int spent = 0;
        for (JsonElement e : server.members.members()) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("inviter") && m.get("inviter").getAsString().equals(f.get("rid"))) {
                people++;
                spent += m.has("spent") ? m.get("spent").getAsInt() : 0;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("peopleCount", people);
        r.addProperty("peopleMoney", spent);
        // Integer division: 95 spent gives 9.
        r.addProperty("myMoney", spent / 10);
        return reply(0, r);
    }
}

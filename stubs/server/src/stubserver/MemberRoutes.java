// Stand-in backend: accounts. Log in, register with a verification code, reset a forgotten
// password, and the QQ/Weibo sign-in lookups by open id.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.StubServer.isPassword;
import static stubserver.StubServer.isPhone;
import static stubserver.StubServer.reply;

class MemberRoutes {
    private final StubServer server;

    MemberRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("member/login.do", this::login);
        server.route("member/sendRegisterCode.do", this::sendRegisterCode);
        server.route("member/nextRegister.do", this::nextRegister);
        server.route("member/register.do", this::registerMember);
        server.route("member/sendRetrieveCode.do", this::sendRetrieveCode);
        server.route("member/verifyRetrieveCode.do", this::verifyRetrieveCode);
        server.route("member/retrieve.do", this::retrieve);
        server.route("member/getUserByOpenId.do", this::getUserByOpenId);
        server.route("member/createUserByOpenId.do", this::createUserByOpenId);
    }

    JsonArray members() {
        return server.data.getAsJsonArray("members");
    }

    JsonObject member(String key, String value) {
        for (JsonElement e : members()) {
            JsonObject m = e.getAsJsonObject();
            if (m.has(key) && !m.get(key).isJsonNull() && m.get(key).getAsString().equals(value)) {
                return m;
            }
        }
        return null;
    }

    /** The member as the app reads it: without the password and the open ids. */
    static JsonObject pub(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("pwd");
        o.remove("openids");
        return o;
    }

    private Object login(Map<String, String> f, Map<String, String> session) {
        JsonObject m = member("userid", f.get("phonenum"));
        if (m == null || m.get("pwd").isJsonNull() || !m.get("pwd").getAsString().equals(f.get("psw"))) {
            return reply(1, "");
        }
        if (f.get("loginTime") != null) {
            m.addProperty("logintime", Long.parseLong(f.get("loginTime")));
        }
        return reply(0, pub(m));
    }

    private Object sendRegisterCode(Map<String, String> f, Map<String, String> session) {
        String phone = f.get("phonenum");
        if (!isPhone(phone)) {
            return reply(3, "");
        }
        if (member("userid", phone) != null) {
            return reply(2, "");
        }
        server.newCode(session, phone);
        return reply(0, "");
    }

    private Object nextRegister(Map<String, String> f, Map<String, String> session) {
        String phone = f.get("phone");
        String pasw = f.get("pasw1");
        if (pasw == null || !pasw.equals(f.get("pasw2"))) {
            return reply(1, "");
        }
        if (!isPassword(pasw)) {
            return reply(2, "");
        }
        if (!codeMatches(session, phone, f.get("verifyCode"))) {
            return reply(3, "");
        }
        if (member("userid", phone) != null) {
            return reply(4, "");
        }
        session.put("registerPhone", phone);
        return reply(0, "");
    }

    private Object registerMember(Map<String, String> f, Map<String, String> session) {
        String phone = f.get("phonenum");
        String invite = f.getOrDefault("inviteCode", "");
        JsonObject inviter = invite.isEmpty() ? null : member("recommend_code", invite);
        if (!phone.equals(session.get("registerPhone")) || !isPassword(f.get("pasw"))
                || member("userid", phone) != null || (!invite.isEmpty() && inviter == null)) {
            return reply(1, "");
        }
        JsonObject m = newMember(phone, f.get("pasw"), phone);
        if (inviter != null) {
            m.addProperty("inviter", inviter.get("mid").getAsLong());
        }
        session.remove("registerPhone");
        return reply(0, pub(m));
    }

    private Object sendRetrieveCode(Map<String, String> f, Map<String, String> session) {
        String phone = f.get("phonenum");
        if (!isPhone(phone)) {
            return reply(3, "");
        }
        if (member("userid", phone) == null) {
            return reply(2, "");
        }
        server.newCode(session, phone);
        return reply(0, "");
    }

    private Object verifyRetrieveCode(Map<String, String> f, Map<String, String> session) {
        String code = f.get("code");
        if (code == null || code.isEmpty()) {
            return reply(2, "");
        }
        if (!codeMatches(session, session.get("codePhone"), code)) {
            return reply(1, "");
        }
        session.put("retrievePhone", session.get("codePhone"));
        return reply(0, "");
    }

    private Object retrieve(Map<String, String> f, Map<String, String> session) {
        String phone = f.get("phonenum");
        String pasw = f.get("pasw");
        if (pasw == null || pasw.isEmpty()) {
            return reply(1, "");
        }
        if (!isPassword(pasw)) {
            return reply(2, "");
        }
        JsonObject m = member("userid", phone);
        if (m == null || !phone.equals(session.get("retrievePhone"))) {
            return reply(3, "");
        }
        m.addProperty("pwd", pasw);
        session.remove("retrievePhone");
        return reply(0, "");
    }

    private Object getUserByOpenId(Map<String, String> f, Map<String, String> session) {
        for (JsonElement e : members()) {
            JsonObject ids = e.getAsJsonObject().getAsJsonObject("openids");
            if (ids.has(f.get("platform")) && ids.get(f.get("platform")).getAsString().equals(f.get("openId"))) {
                return reply(0, pub(e.getAsJsonObject()));
            }
        }
        return reply(1, "");
    }

    private Object createUserByOpenId(Map<String, String> f, Map<String, String> session) {
        String platform = f.get("platform");
        JsonObject m = newMember(platform + "_" + f.get("openId"), null, f.get("uname"));
        m.getAsJsonObject("openids").addProperty(platform, f.get("openId"));
        return reply(0, pub(m));
    }

    private static boolean codeMatches(Map<String, String> session, String phone, String code) {
        return phone != null && phone.equals(session.get("codePhone")) && code != null && code.equals(session.get("code"));
    }

    private JsonObject newMember(String userid, String pwd, String uname) {
        long mid = 0;
        for (JsonElement e : members()) {
            mid = Math.max(mid, e.getAsJsonObject().get("mid").getAsLong());
        }
        mid++;
        long now = System.currentTimeMillis() / 1000;
        JsonObject m = new JsonObject();
        m.addProperty("mid", mid);
        m.addProperty("userid", userid);
        m.addProperty("pwd", pwd);
        m.addProperty("uname", uname);
        m.addProperty("mtype", "个人");
        m.addProperty("sex", "男");
        m.addProperty("rank", 10);
        m.addProperty("memlevel", "普通会员");
        m.addProperty("uptime", now);
        m.addProperty("exptime", 0);
        m.addProperty("vip_expiration_time", 0);
        m.addProperty("money", 0);
        m.addProperty("scores", 0);
        m.addProperty("matt", 0);
        m.addProperty("spacesta", 0);
        for (String key : new String[] {"email", "face", "safequestion", "safeanswer", "loginip", "birthdate",
                "job", "hobby", "area", "industry", "signature"}) {
            m.add(key, JsonNull.INSTANCE);
        }
        m.addProperty("recommend_code", "HG" + mid);
        m.addProperty("logintime", now);
        m.add("openids", new JsonObject());
        members().add(m);
        return m;
    }
}

// Stand-in backend: the member's own profile and settings. Change profile fields, upload a face,
// change the password, log out, and the web pages of the about screen with the feedback form.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import static stubserver.StubServer.isPassword;
import static stubserver.StubServer.reply;

class ProfileRoutes {
    private static final String[] FIELDS = {"face", "uname", "sex", "birthdate", "job", "hobby", "area", "industry", "signature"};
    private final StubServer server;

    ProfileRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("member/updateUserDetail.do", this::updateDetail);
        server.route("member/uploadFace.do", this::uploadFace);
        server.route("member/updatePassword.do", this::updatePassword);
        server.route("member/exitApp.do", this::exitApp);
        for (String page : new String[] {"gongneng", "hezuo", "about", "dianhua"}) {
            server.page("a/" + page + ".html", (f, s) -> infoPage(page));
        }
        server.page("plus/guestbookmob.php", this::feedback);
    }

    /** state 0 with the changed member; 1 for an unknown member, no field given or a blank field. */
    private Object updateDetail(Map<String, String> f, Map<String, String> session) {
        JsonObject m = server.members.member("mid", f.get("mid"));
        JsonObject changes = new JsonObject();
        for (String field : FIELDS) {
            if (f.containsKey(field)) {
                changes.addProperty(field, f.get(field).trim());
            }
        }
        if (m == null || changes.size() == 0 || changes.entrySet().stream().anyMatch(e -> e.getValue().getAsString().isEmpty())) {
            return reply(1, "");
        }
        changes.entrySet().forEach(e -> m.add(e.getKey(), e.getValue()));
        return reply(0, MemberRoutes.pub(m));
    }

    /** The uploaded picture, posted under the part named by fileKey, becomes the member's face. */
    private Object uploadFace(Map<String, String> f, Map<String, String> session) {
        JsonObject m = server.members.member("mid", f.get("mid"));
        String path = f.get(f.getOrDefault("fileKey", ""));
        if (m == null || path == null || !path.startsWith("uploads/")) {
            return reply(1, "");
        }
        m.addProperty("face", path);
        return reply(0, MemberRoutes.pub(m));
    }

    /** state 1 for a wrong old password, 2 for a new one that is not 6-16 letters and digits. */
    private Object updatePassword(Map<String, String> f, Map<String, String> session) {
        JsonObject m = server.members.member("mid", f.get("mid"));
        if (m == null || m.get("pwd").isJsonNull() || !m.get("pwd").getAsString().equals(f.get("oldPasswd"))) {
            return reply(1, "");
        }
        if (!isPassword(f.get("newPasswd"))) {
            return reply(2, "");
        }
        m.addProperty("pwd", f.get("newPasswd"));
        return reply(0, "");
    }

    private Object exitApp(Map<String, String> f, Map<String, String> session) {
        JsonObject m = server.members.member("mid", f.get("mid"));
        if (m == null) {
            return reply(1, "");
        }
        m.addProperty("logouttime", StubServer.now());
        return reply(0, "");
    }

    private Object infoPage(String name) {
        JsonObject page = server.data.getAsJsonObject("infopages").getAsJsonObject(name);
        return html(page.get("title").getAsString(), page.get("body").getAsString());
    }

    /** The form; a posted message is stored and the page closes itself through jsObj. */
    private Object feedback(Map<String, String> f, Map<String, String> session) {
        String msg = f.getOrDefault("msg", "").trim();
        if (msg.isEmpty()) {
            return html("用户反馈", (f.containsKey("msg") ? "<p>请填写反馈内容</p>" : "")
                    + "<form method=\"post\"><textarea name=\"msg\"></textarea><input name=\"contact\" placeholder=\"联系方式\">"
                    + "<button type=\"submit\">提交</button></form>");
        }
        JsonObject item = new JsonObject();
        item.addProperty("msg", msg);
        item.addProperty("contact", f.getOrDefault("contact", ""));
        item.addProperty("time", StubServer.now());
        server.insert("feedback", "id", item);
        return html("用户反馈", "<script>jsObj.HtmlcallJava2('感谢您的反馈');</script>");
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }
}

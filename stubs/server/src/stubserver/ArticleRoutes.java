// Stand-in backend: articles and activities. The detail data and the page the app's WebView
// loads (rendered from the stored item with its comments), clicks, likes, comments, favourites,
// rewards in 餐豆 and sign-ups for an activity.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static stubserver.StubServer.now;
import static stubserver.StubServer.reply;

/**
 * Handlers for article and activity requests on the shared StubServer. Each reads the request
 * fields in f, looks up the stored JSON objects and changes them in place, so later lookups and
 * the rendered page see the new counts, likes and comments.
 */
class ArticleRoutes {
    private final StubServer server;

    ArticleRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        // Articles and jobs share one detail handler, so a job id is answered exactly like an
        // article id.
        server.route("archines/getArticleDetail.do", this::detail);
        server.route("job/getJobDetail.do", this::detail);
        // Registered through page rather than route: its handler returns HTML text instead of a
        // reply code.
        server.page("plus/view.php", this::view);
        server.route("archines/updateArchivesClickById.do", this::click);
        server.route("archines/goodpost.do", this::like);
        server.route("comment/saveComment.do", this::comment);
        server.route("memberstow/save.do", this::favourite);
        server.route("getvideo/rewards.do", this::reward);
        server.route("activity/joinActivity.do", this::join);
    }

    /**
     * An article, an activity or a video: likes, comments and favourites take any of them. A live
     * lesson or preview is found too, for its comments.
     */
    private JsonObject article(String aid) {
        // Stored articles come before the playable videos, and the first match is returned, so an
        // aid found in both places resolves to the article.
        List<JsonObject> found = server.where("articles", "aid", aid);
        found.addAll(VideoRoutes.playable(server, aid));
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject member(String mid) {
        return server.members.member("mid", mid);
    }

    /** 0 where the member already did it, 1 where not, as the app reads isFeek and isStow. */
    private static int done(boolean done) {
        return done ? 0 : 1;
    }

    /**
     * An unknown aid gives code 1. A missing mid is looked up as the empty string. For example, a
     * member whose mid is in the item's likes gets isFeek 0, and anyone else gets 1.
     */
    private Object detail(Map<String, String> f, Map<String, String> session) {
        JsonObject a = article(f.get("aid"));
        if (a == null) {
            return reply(1, "");
        }
        String mid = f.getOrDefault("mid", "");
        server.view(mid, a.get("aid"), 1);
        JsonObject r = new JsonObject();
        // textPath points back at this server's own view page; for aid 42 it is base +
        // "plus/view.php?aid=42".
        r.addProperty("textPath", server.base + "plus/view.php?aid=" + a.get("aid").getAsString());
        r.addProperty("isFeek", done(liked(a, mid)));
        // This check uses the aid exactly as sent, not the aid of the resolved item.
        r.addProperty("isStow", done(!server.where("stows", "mid", mid, "aid", f.get("aid")).isEmpty()));
        r.addProperty("description", a.get("description").getAsString());
        return reply(0, r);
    }

    /**
     * A linear scan of the likes array, with each entry compared as a string against mid.
     */
    private static boolean liked(JsonObject a, String mid) {
        for (JsonElement e : a.getAsJsonArray("likes")) {
            if (e.getAsString().equals(mid)) {
                return true;
            }
        }
        return false;
    }

    /** The page: title, author, counts, body and comments; names open the member's profile. */
    private Object view(Map<String, String> f, Map<String, String> session) {
        // An unknown aid still gives a page, a short notice, because the caller shows the HTML as
        // it is and reads no code.
        JsonObject a = article(f.get("aid"));
        if (a == null) {
            return "<html><body>没有这篇文章</body></html>";
        }
        // Title, writer name and body pass through esc. The click and like counts are numbers and
        // are appended directly.
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(esc(a.get("title").getAsString())).append("</title></head><body><h1>")
                .append(esc(a.get("title").getAsString())).append("</h1><p>")
                .append(profileLink(a.get("writerMid").getAsString(), a.get("writer").getAsString()))
                .append(" · 点击 ").append(a.get("click").getAsInt())
                .append(" · 赞 ").append(a.getAsJsonArray("likes").size()).append("</p><div>")
                .append(esc(a.get("body").getAsString())).append("</div><h3>评论</h3><ul>");
        // Comments appear in the order they were stored, which is the order of posting, since
        // comment appends to the array.
        for (JsonObject c : server.where("comments", "aid", a.get("aid").getAsString())) {
            // A comment whose author no longer resolves shows an empty name instead of failing.
            JsonObject m = member(c.get("mid").getAsString());
            html.append("<li>").append(profileLink(c.get("mid").getAsString(), m == null ? "" : m.get("uname").getAsString()))
                    .append(": ").append(esc(c.get("msg").getAsString())).append("</li>");
        }
        // The script calls hideOrshow(1) only when the page has a jsObj object, so a plain browser
        // skips it.
        return html.append("</ul><script>if (window.jsObj) { jsObj.hideOrshow(1); }</script></body></html>").toString();
    }

    /**
     * The mid goes into the JavaScript string of the href as it is; the visible name goes through
     * esc.
     */
    private static String profileLink(String mid, String name) {
        return "<a href=\"javascript:jsObj.HtmlcallJava2('" + mid + "')\">" + esc(name) + "</a>";
    }

    /**
     * The & is replaced first, so the entities added by the later replacements are not escaped
     * again: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
     */
    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Object click(Map<String, String> f, Map<String, String> session) {
        JsonObject a = article(f.get("aid"));
        if (a == null) {
            return reply(1, "");
        }
        // Any caller bumps the stored count; no member is needed.
        a.addProperty("click", a.get("click").getAsInt() + 1);
        return reply(0, "");
    }

    /**
     * Code 2 for an unknown item or member. A second like by the same member changes nothing but
     * still returns 0, so the likes array holds distinct members.
     */
    private Object like(Map<String, String> f, Map<String, String> session) {
        JsonObject a = article(f.get("aid"));
        if (a == null || member(f.get("mid")) == null) {
            return reply(2, "");
        }
        if (!liked(a, f.get("mid"))) {
            a.getAsJsonArray("likes").add(f.get("mid"));
        }
        return reply(0, "");
    }

    private Object comment(Map<String, String> f, Map<String, String> session) {
        // The message is trimmed first, so a message of spaces only counts as empty and gives code
        // 1.
        String msg = f.getOrDefault("msg", "").trim();
        if (article(f.get("aid")) == null || member(f.get("mid")) == null || msg.isEmpty()) {
            return reply(1, "");
        }
        JsonObject c = new JsonObject();
        c.addProperty("aid", f.get("aid"));
        c.addProperty("mid", f.get("mid"));
        c.addProperty("msg", msg);
        c.addProperty("time", now());
        // Comments sit in one shared array keyed by aid, which view reads when it renders the
        // page.
        server.array("comments").add(c);
        return reply(0, "");
    }

    /**
     * Code 2 for an unknown item or member, 1 when this member already saved this aid, and 0 with
     * the new record's id.
     */
    private Object favourite(Map<String, String> f, Map<String, String> session) {
        if (article(f.get("aid")) == null || member(f.get("mid")) == null) {
            return reply(2, "");
        }
        if (!server.where("stows", "mid", f.get("mid"), "aid", f.get("aid")).isEmpty()) {
            return reply(1, "");
        }
        JsonObject s = new JsonObject();
        // Fields are copied as sent; one missing from the request is stored by Gson as JSON null.
        for (String key : new String[] {"mid", "aid", "type", "title", "imageurl"}) {
            s.addProperty(key, f.get(key));
        }
        s.addProperty("time", now());
        return reply(0, server.insert("stows", "id", s).get("id"));
    }

    /** The reward moves from the member's balance to the article. */
    private Object reward(Map<String, String> f, Map<String, String> session) {
        // With a balance of 50, money 20 leaves the member 30, adds 20 to spent and to the
        // article's rewards. Money 60 gives code 1 and changes nothing. A missing or non-numeric
        // money parses to 0, which gives code 2.
        JsonObject a = article(f.get("aid"));
        JsonObject m = member(f.get("mid"));
        int money;
        try {
            money = Integer.parseInt(f.get("money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (a == null || m == null || money <= 0) {
            return reply(2, "");
        }
        if (money > m.get("money").getAsInt()) {
            return reply(1, "");
        }
        m.addProperty("money", m.get("money").getAsInt() - money);
        // spent starts from 0 for members without the field; FriendRoutes.recommends sums it over
        // a code's invitees.
        m.addProperty("spent", (m.has("spent") ? m.get("spent").getAsInt() : 0) + money);
        a.addProperty("rewards", a.get("rewards").getAsInt() + money);
        return reply(0, "");
    }

    /** 0 signed up, 1 unknown member or activity, 2 signed up before, 3 the activity has ended. */
    private Object join(Map<String, String> f, Map<String, String> session) {
        // The checks run in this order, so a member who already signed up for an activity that has
        // since ended gets 3, not 2.
        JsonObject a = article(f.get("aid"));
        if (a == null || member(f.get("mid")) == null) {
            return reply(1, "");
        }
        long end = a.get("endtime").getAsLong();
        // An endtime of 0 means no end; publish stores 0 when the form sends none. The value is
        // compared with now() in the same unit.
        if (end > 0 && end < now()) {
            return reply(3, "");
        }
        if (!server.where("signups", "aid", f.get("aid"), "mid", f.get("mid")).isEmpty()) {
            return reply(2, "");
        }
        JsonObject s = new JsonObject();
        // The sign-up form fields are stored as sent.
        for (String key : new String[] {"aid", "mid", "userid", "uname", "company", "job"}) {
            s.addProperty(key, f.get(key));
        }
        server.array("signups").add(s);
        return reply(0, "");
    }
}

// Stand-in backend: videos. Detail and stream address (a paid video or series only for a member
// who bought it or a VIP), collections, the series and related lists, the video's web page with
// its comments, live lessons and previews from a daily schedule, categories and the lists of the
// "more" screens, shake, favourites and the viewing history.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.StubServer.now;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reply;

class VideoRoutes {
    private final StubServer server;
    private final Random random = new Random();

    VideoRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("video/getVideoDetail.do", this::detail);
        server.route("video/getVideoGroud.do", this::groud);
        server.route("video/getVideoListPlayFrgTwo.do", (f, s) -> reply(0, list(server.where("videos", "typeid", typeOf(f.get("ArchivesID"))), f.get("ArchivesID"))));
        server.route("video/getVideoListPlayFrgThree.do", this::related);
        server.page("web/video.html", this::webPage);
        server.route("home/getLive.do", (f, s) -> schedule("lives"));
        server.route("home/getYugao.do", (f, s) -> schedule("yugaos"));
        server.route("video/classifyVideos.do", this::classify);
        server.route("home/getRecVideos.do", (f, s) -> reply(0, page(sorted(toItems(flagged("c"), null), f.get("order")), f.get("page"), f.get("count"))));
        server.route("video/getTypeByParent.do", this::subTypes);
        server.route("search/getVideosByTypeId.do", this::byGroup);
        server.route("home/hotMore.do", (f, s) -> reply(0, page(toItems(flagged("h"), null), f.get("page"), f.get("count"))));
        server.route("home/recMore.do", (f, s) -> reply(0, page(toItems(flagged("c"), null), f.get("page"), f.get("count"))));
        server.route("home/businessMore.do", (f, s) -> reply(0, page(toItems(server.where("videos", "classid", "5"), null), f.get("page"), f.get("count"))));
        server.route("archines/getListByTag.do", (f, s) -> reply(0, page(toItems(flagged(f.get("flags")), null), f.get("page"), f.get("count"))));
        server.route("video/getBusinessVideoTypeId.do", (f, s) -> reply(0, page(toItems(server.where("videos", "ipcc", f.get("type")), null), f.get("offset"), f.get("length"))));
        server.route("buy/getBuyArchives.do", this::bought);
        server.route("video/getVideoAfterShake.do", this::shake);
        server.route("video/getVideoCollectionGroupByTypeId.do", this::collections);
        server.route("memberstow/getStowByMid.do", this::favourites);
        server.route("memberstow/delete.do", this::deleteFavourite);
        server.route("memberview/getViewList.do", this::history);
    }

    /** The videos, live lessons and previews with the aid: the library first, then the schedule. */
    static List<JsonObject> playable(StubServer server, String aid) {
        List<JsonObject> found = new ArrayList<>();
        for (String name : new String[] {"videos", "lives", "yugaos"}) {
            found.addAll(server.where(name, "aid", aid));
        }
        return found;
    }

    /** A video, or a live lesson or preview of the schedule: their comments and related lists. */
    private JsonObject video(String aid) {
        List<JsonObject> found = playable(server, aid);
        return found.isEmpty() ? null : found.get(0);
    }

    private String typeOf(String aid) {
        JsonObject v = video(aid);
        return v == null ? "" : v.get("typeid").getAsString();
    }

    /** A video as every list of the app reads it, without its stream address. */
    static JsonObject item(JsonObject v) {
        JsonObject o = v.deepCopy();
        o.remove("long_address");
        o.remove("likes");
        o.add("id", v.get("aid"));
        o.addProperty("channel", 3);
        o.addProperty("image_url", v.get("litpic").getAsString());
        o.addProperty("voideotype", v.get("type2name").getAsString());
        JsonObject archives = new JsonObject();
        for (String key : new String[] {"typeid", "title", "shorttitle"}) {
            archives.add(key, v.get(key));
        }
        o.add("archives", archives);
        return o;
    }

    private static JsonArray list(List<JsonObject> videos, String except) {
        JsonArray out = new JsonArray();
        for (JsonObject v : videos) {
            if (!v.get("aid").getAsString().equals(except)) {
                out.add(item(v));
            }
        }
        return out;
    }

    private List<JsonObject> flagged(String flag) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.array("videos")) {
            if (flag != null && e.getAsJsonObject().get("flag").getAsString().contains(flag)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** order 1 puts the most watched first, otherwise the newest. */
    private static List<JsonObject> sorted(List<JsonObject> videos, String order) {
        videos.sort(Comparator.comparingLong((JsonObject v) -> v.get("1".equals(order) ? "click" : "pubdate").getAsLong()).reversed());
        return videos;
    }

    private boolean isVip(String mid) {
        JsonObject m = server.members.member("mid", mid);
        int rank = m == null ? 0 : m.get("rank").getAsInt();
        return rank == 100 || rank == 11 && m.get("vip_expiration_time").getAsLong() > now();
    }

    private boolean owns(String mid, JsonObject v) {
        return v.get("money").getAsInt() == 0 || isVip(mid)
                || !server.where("cart", "mid", mid, "pid", v.get("aid").getAsString(), "status", "2").isEmpty();
    }

    private JsonObject group(String id) {
        List<JsonObject> found = server.where("groups", "id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The collection with its parts, as the player and the live screen read it. */
    private JsonObject groudJson(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.add("subArchivesList", list(server.where("videos", "typeid", g.get("id").getAsString()), null));
        return o;
    }

    /** 0 the video to play, 6 a paid video to buy, 8 a series to buy whole, 10 no such video. */
    private Object detail(Map<String, String> f, Map<String, String> session) {
        JsonObject v = video(f.get("aid"));
        String mid = f.getOrDefault("mid", "");
        if (v == null) {
            return reply(10, "");
        }
        if (!owns(mid, v)) {
            JsonObject g = group(v.get("typeid").getAsString());
            return g != null && g.get("price").getAsInt() > 0 ? reply(8, groudJson(g)) : reply(6, item(v));
        }
        v.addProperty("click", v.get("click").getAsInt() + 1);
        server.view(mid, v.get("aid"), 0);
        JsonObject o = item(v);
        o.add("long_address", v.get("long_address"));
        o.addProperty("shareurl", server.base + "web/video.html?aid=" + v.get("aid").getAsString());
        o.addProperty("goodpost", v.getAsJsonArray("likes").size());
        o.addProperty("isFeek", v.getAsJsonArray("likes").contains(new com.google.gson.JsonPrimitive(mid)) ? 0 : 1);
        o.addProperty("isStow", server.where("stows", "mid", mid, "aid", v.get("aid").getAsString()).isEmpty() ? 1 : 0);
        return reply(0, o);
    }

    private Object groud(Map<String, String> f, Map<String, String> session) {
        JsonObject g = group(f.get("typeid"));
        if (g == null) {
            return reply(10, "");
        }
        boolean paid = g.get("price").getAsInt() > 0;
        boolean owned = !paid || server.where("videos", "typeid", f.get("typeid")).stream().allMatch(v -> owns(f.getOrDefault("mid", ""), v));
        return reply(owned ? 0 : 8, groudJson(g));
    }

    private Object related(Map<String, String> f, Map<String, String> session) {
        JsonObject v = video(f.get("aid"));
        List<JsonObject> same = v == null ? new ArrayList<>() : server.where("videos", "classid", v.get("classid").getAsString());
        return reply(0, page(sorted(toItems(same, f.get("aid")), "1"), f.get("page"), f.get("pageSize")));
    }

    private static List<JsonObject> toItems(List<JsonObject> videos, String except) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(videos, except)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private Object webPage(Map<String, String> f, Map<String, String> session) {
        JsonObject v = video(f.get("aid"));
        if (v == null) {
            return "<html><body>没有这个视频</body></html>";
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>")
                .append(v.get("title").getAsString()).append("</h1><p>").append(v.get("description").getAsString())
                .append("</p><h3>评论</h3><ul>");
        for (JsonObject c : server.where("comments", "aid", v.get("aid").getAsString())) {
            JsonObject m = server.members.member("mid", c.get("mid").getAsString());
            html.append("<li><a href=\"javascript:jsObj.HtmlcallJava2('").append(c.get("mid").getAsString()).append("')\">")
                    .append(m == null ? "" : m.get("uname").getAsString()).append("</a>: ").append(c.get("msg").getAsString()).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    /** Live items and previews come from a daily schedule: day 0 is today, 1 tomorrow. */
    private Object schedule(String name) {
        JsonObject g = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonElement e : server.array(name)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            LocalDate day = LocalDate.now().plusDays(o.get("day").getAsInt());
            o.addProperty("livestarttime", seconds(day, o.get("from").getAsString()));
            o.addProperty("liveendtime", seconds(day, o.get("to").getAsString()) + 59);
            items.add(o);
        }
        g.add("subArchivesList", items);
        return reply(0, g);
    }

    private static long seconds(LocalDate day, String time) {
        return day.atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private Object classify(Map<String, String> f, Map<String, String> session) {
        String type = f.get("typeId");
        List<JsonObject> videos = "0".equals(type) ? server.where("videos") : server.where("videos", "classid", type);
        return reply(0, page(sorted(toItems(videos, null), f.get("order")), f.get("page"), f.get("count")));
    }

    private Object subTypes(Map<String, String> f, Map<String, String> session) {
        JsonArray out = new JsonArray();
        for (JsonObject g : server.where("groups", "classid", f.get("typeid"))) {
            JsonObject o = new JsonObject();
            o.add("id", g.get("id"));
            o.add("typename", g.get("typename"));
            out.add(o);
        }
        return reply(0, out);
    }

    private Object byGroup(Map<String, String> f, Map<String, String> session) {
        JsonObject r = new JsonObject();
        r.add("shipin", page(toItems(server.where("videos", "typeid", f.get("params")), null), f.get("offset"), f.get("length")));
        return reply(0, r);
    }

    /** The videos a member bought, as the "more" screen reads them. */
    private Object bought(Map<String, String> f, Map<String, String> session) {
        JsonArray out = new JsonArray();
        for (JsonObject c : server.where("cart", "mid", f.get("mid"), "status", "2")) {
            JsonObject o = new JsonObject();
            o.add("aid", c.get("pid"));
            o.add("title", c.get("pname"));
            o.add("imageurl", c.get("imageurl"));
            o.add("typeid", c.get("typeid"));
            out.add(o);
        }
        return reply(0, out);
    }

    private Object shake(Map<String, String> f, Map<String, String> session) {
        JsonArray videos = server.array("videos");
        JsonObject o = new JsonObject();
        JsonObject v = videos.size() == 0 ? null : videos.get(random.nextInt(videos.size())).getAsJsonObject();
        o.addProperty("id", v == null ? 0 : v.get("aid").getAsLong());
        o.addProperty("typeid", v == null ? 0 : v.get("typeid").getAsLong());
        return reply(0, o);
    }

    /** The kinds of collection under a channel (2 free, 4 series), each with its collections. */
    private Object collections(Map<String, String> f, Map<String, String> session) {
        List<JsonObject> types = new ArrayList<>();
        for (JsonObject t : server.where("videotypes", "parent", f.get("typeid"))) {
            JsonObject o = t.deepCopy();
            JsonArray groups = new JsonArray();
            server.where("groups", "type", t.get("id").getAsString()).forEach(groups::add);
            o.add("subArctype", groups);
            types.add(o);
        }
        return reply(0, page(types, f.get("page"), f.get("count")));
    }

    /** A member's favourites: type 0 videos (aid carries the collection), 1 pages. */
    private Object favourites(Map<String, String> f, Map<String, String> session) {
        boolean videos = "0".equals(f.get("type"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : server.where("stows", "mid", f.get("mid"))) {
            JsonObject v = video(s.get("aid").getAsString());
            JsonObject a = article(s.get("aid").getAsString());
            if (videos ? v != null : a != null) {
                JsonObject o = s.deepCopy();
                o.addProperty("addtime", s.get("time").getAsLong());
                o.addProperty("aid", videos ? v.get("typeid").getAsLong() * 100000 + v.get("aid").getAsLong() : a.get("aid").getAsLong());
                o.addProperty("type", videos ? "0" : kind(a));
                o.add("endtime", videos ? new com.google.gson.JsonPrimitive(0) : a.get("endtime"));
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("addtime").getAsLong()).reversed());
        return reply(0, page(list, f.get("page"), f.get("pageSize")));
    }

    private JsonObject article(String aid) {
        List<JsonObject> found = server.where("articles", "aid", aid);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The page kind the favourites list opens: 3 an activity, 1 an article. */
    private static String kind(JsonObject a) {
        return a.get("typeid").getAsInt() == 12 ? "3" : "1";
    }

    private Object deleteFavourite(Map<String, String> f, Map<String, String> session) {
        List<JsonObject> found = server.where("stows", "id", f.get("sid"));
        found.forEach(server.array("stows")::remove);
        return reply(found.isEmpty() ? 1 : 0, "");
    }

    /** The latest views, newest first: videos with the time in ms, pages in seconds. */
    private Object history(Map<String, String> f, Map<String, String> session) {
        boolean videos = "0".equals(f.get("type"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject view : server.where("views", "mid", f.get("mid"), "type", videos ? "0" : "1")) {
            String aid = view.get("aid").getAsString();
            JsonObject v = videos ? video(aid) : article(aid);
            if (v != null) {
                JsonObject o = new JsonObject();
                o.add("aid", v.get("aid"));
                o.add("title", v.get("title"));
                o.add("typeid", v.get("typeid"));
                o.add("imageurl", v.get("litpic"));
                o.add("endtime", v.get(videos ? "pubdate" : "endtime"));
                o.addProperty("type", videos ? "0" : kind(v));
                o.addProperty("viewtime", view.get("time").getAsLong() * (videos ? 1000 : 1));
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("viewtime").getAsLong()).reversed());
        return reply(0, page(list, f.get("offset"), f.get("length")));
    }
}

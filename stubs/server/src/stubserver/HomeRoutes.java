// Stand-in backend: the home tab. The banner pages (what each opens comes from the stored video
// or article), the hot, recommended and company video sections, and the latest and other jobs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.reply;

class HomeRoutes {
    private static final int VIDEO = 0;
    private final StubServer server;

    HomeRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("home/getViewPager.do", (f, s) -> reply(0, banners()));
        server.route("home/get4HotVideos.do", (f, s) -> reply(0, section("flag", "h", 4)));
        server.route("home/get4RecVideos.do", (f, s) -> reply(0, section("flag", "c", 4)));
        server.route("home/get2BusinessVideos.do", (f, s) -> reply(0, section("classid", "5", 2)));
        server.route("home/get4BusinessRecruitment.do", (f, s) -> reply(0, jobs("pubdate", 4)));
        server.route("home/getRecruitments.do", (f, s) -> reply(0, jobs("pubdate", 4)));
        server.route("home/getJobOther8.do", (f, s) -> reply(0, jobs("click", 8)));
    }

    /** Six pages at most; type 0 holds a video, the others an article page. */
    private JsonArray banners() {
        JsonArray out = new JsonArray();
        for (JsonElement e : server.array("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            boolean video = b.get("type").getAsInt() == VIDEO;
            List<JsonObject> found = server.where(video ? "videos" : "articles", "aid", b.get("aid").getAsString());
            if (!found.isEmpty() && out.size() < 6) {
                JsonObject a = found.get(0);
                JsonObject archives = new JsonObject();
                archives.add("id", a.get("aid"));
                archives.addProperty("goodpost", a.getAsJsonArray("likes").size());
                archives.add("typeid", a.get("typeid"));
                archives.addProperty("endtime", a.has("endtime") ? a.get("endtime").getAsLong() : 0);
                for (String key : new String[] {"title", "description", "litpic"}) {
                    archives.add(key, a.get(key));
                }
                b.add("archives", archives);
                out.add(b);
            }
        }
        return out;
    }

    /** The most watched videos of a section. */
    private JsonArray section(String key, String value, int count) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : server.array("videos")) {
            JsonObject v = e.getAsJsonObject();
            if ("flag".equals(key) ? v.get("flag").getAsString().contains(value) : v.get(key).getAsString().equals(value)) {
                videos.add(v);
            }
        }
        videos.sort(Comparator.comparingInt((JsonObject v) -> v.get("click").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject v : videos.subList(0, Math.min(count, videos.size()))) {
            JsonObject o = new JsonObject();
            o.add("image_url", v.get("litpic"));
            o.add("archives", VideoRoutes.item(v));
            out.add(o);
        }
        return out;
    }

    /** Jobs ordered by the given field, newest or most read first. */
    private JsonArray jobs(String order, int count) {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonElement e : server.array("articles")) {
            if (e.getAsJsonObject().has("jobmoney")) {
                jobs.add(e.getAsJsonObject());
            }
        }
        jobs.sort(Comparator.comparingLong((JsonObject a) -> a.get(order).getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject a : jobs.subList(0, Math.min(count, jobs.size()))) {
            JsonObject o = new JsonObject();
            o.add("image_url", a.get("litpic"));
            o.add("aid", a.get("aid"));
            o.add("archives", a);
            out.add(o);
        }
        return out;
    }
}

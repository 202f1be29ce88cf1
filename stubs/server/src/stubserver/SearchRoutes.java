// Stand-in backend: search, experts and training organisations. Keyword search by kind (videos,
// articles, jobs, activities), the lists of everything, the expert directory with each expert's
// videos and books, and the organisations with their series.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.page;
import static stubserver.StubServer.reply;

class SearchRoutes {
    private static final int ACTIVITY = 12;
    private static final int VOTE = 14;
    private static final int FORUM = 15;
    private final StubServer server;

    SearchRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("kylinsearch/getSearchList.do", this::search);
        server.route("search/searchAllInfo.do", this::all);
        server.route("search/getAllArctypeName.do", this::directory);
        server.route("video/getByTeachers.do", this::teacherVideos);
        server.route("video/getTeacherBook.do", (f, s) -> reply(0, page(server.where("books", "tid", f.get("tid")), f.get("page"), "10")));
        server.route("trainorg/getOrgList.do", (f, s) -> reply(0, server.array("orgs")));
        server.route("trainorg/getOrgVideoList.do", this::orgSeries);
    }

    /** Channel 1 videos, 2 articles, 3 jobs, 4 activities (votes and forum posts are none of them); the keyword is found in the title or text. */
    private Object search(Map<String, String> f, Map<String, String> session) {
        String word = f.getOrDefault("searchkeyword", "");
        String channel = f.get("channel");
        JsonArray all = new JsonArray();
        for (JsonElement e : server.array("1".equals(channel) ? "videos" : "articles")) {
            JsonObject a = e.getAsJsonObject();
            if (kind(a).equals(channel) && (a.get("title").getAsString().contains(word) || a.get("description").getAsString().contains(word))) {
                JsonObject o = new JsonObject();
                o.add("id", a.get("aid"));
                for (String key : new String[] {"typeid", "title", "litpic", "description"}) {
                    o.add(key, a.get(key));
                }
                o.addProperty("goodpost", a.getAsJsonArray("likes").size());
                all.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.add("all", all);
        return reply(0, r);
    }

    private static String kind(JsonObject a) {
        if (a.has("classid")) {
            return "1";
        }
        int type = a.get("typeid").getAsInt();
        return type == ACTIVITY ? "4" : a.has("jobmoney") ? "3" : type == VOTE || type == FORUM ? "5" : "2";
    }

    /** Every video or every article, page by page. */
    private Object all(Map<String, String> f, Map<String, String> session) {
        boolean videos = "video".equals(f.get("type"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array(videos ? "videos" : "articles")) {
            JsonObject a = e.getAsJsonObject();
            if (videos || kind(a).equals("2")) {
                JsonObject o = a.deepCopy();
                o.remove("long_address");
                o.add("id", a.get("aid"));
                o.addProperty("channel", videos ? 3 : 1);
                o.add("sortrank", a.get("pubdate"));
                if (!o.has("keywords")) {
                    o.add("keywords", a.get("title"));
                }
                list.add(o);
            }
        }
        return reply(0, page(list, f.get("offset"), f.get("length")));
    }

    /** The experts by category. */
    private Object directory(Map<String, String> f, Map<String, String> session) {
        JsonArray out = new JsonArray();
        for (JsonElement e : server.array("teachers")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject category = null;
            for (JsonElement c : out) {
                if (c.getAsJsonObject().get("typename").equals(t.get("category"))) {
                    category = c.getAsJsonObject();
                }
            }
            if (category == null) {
                category = new JsonObject();
                category.add("typename", t.get("category"));
                category.add("value", new JsonArray());
                out.add(category);
            }
            JsonObject teacher = new JsonObject();
            teacher.add("id", t.get("id"));
            teacher.add("typename", t.get("name"));
            category.getAsJsonArray("value").add(teacher);
        }
        return reply(0, out);
    }

    /** An expert's description and the videos they present. */
    private Object teacherVideos(Map<String, String> f, Map<String, String> session) {
        List<JsonObject> found = server.where("teachers", "id", f.get("wid"));
        if (found.isEmpty()) {
            return reply(1, "");
        }
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject v : server.where("videos", "writer", found.get(0).get("name").getAsString())) {
            JsonObject o = v.deepCopy();
            o.remove("long_address");
            o.add("id", v.get("aid"));
            o.addProperty("channel", 3);
            o.addProperty("goodpost", v.getAsJsonArray("likes").size());
            o.addProperty("isFeek", 1);
            o.addProperty("isStow", 1);
            videos.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("description", found.get(0).get("description"));
        r.add("shipin", page(videos, f.get("offset"), f.get("length")));
        return reply(0, r);
    }

    /** The series an organisation teaches: the collections in its videoarrays. */
    private Object orgSeries(Map<String, String> f, Map<String, String> session) {
        JsonArray out = new JsonArray();
        for (String id : Arrays.asList(f.getOrDefault("videoarrays", "").split(","))) {
            server.where("groups", "id", id.trim()).forEach(out::add);
        }
        return reply(0, out);
    }
}

// Stand-in backend: the articles tab and the community. Article lists and types, jobs by tag,
// position and city, activities, forum posts and votes by type, publishing them with pictures
// (multipart), a member's own posts and deleting them, and online tests scored from the answers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.now;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reply;

/**
 * Every kind of post lives in the one articles array. Posts are told apart by typeid, by the cate
 * copied from the publish form, and for jobs by a jobmoney field.
 */
class CommunityRoutes {
    /**
     * These typeid values match the kinds the app asks for; ALL_ARTICLES is the default typeId of
     * the article list.
     */
    private static final int ACTIVITY = 12;
    private static final int JOBS = 13;
    private static final int VOTE = 14;
    private static final int FORUM = 15;
    private static final int ALL_ARTICLES = 7;
    private final StubServer server;

    CommunityRoutes(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("archines/getArticalList.do", this::articles);
        server.route("video/getSubTypeByType.do", (f, s) -> reply(0, server.array("articletypes")));
        server.route("job/getCityList.do", (f, s) -> reply(0, server.array("cities")));
        // By tag: jobs whose flag contains the sent flags, of any position and city.
        server.route("job/getJobListByTag.do", (f, s) -> reply(0, page(jobs(null, null, f.get("flags")), f.get("page"), f.get("count"))));
        server.route("job/getJobListBySort.do", (f, s) -> reply(0, page(jobs(f.get("sortid"), null, null), f.get("page"), f.get("count"))));
        // This list always starts at page "1", whatever page is sent.
        server.route("job/getJobListByCityCode.do", (f, s) -> reply(0, page(jobs(f.get("sortid"), f.get("cityCode"), null), "1", f.get("count"))));
        server.route("archines/getSquareDetailListByType.do", this::square);
        // A type of "2" publishes an activity; any other type, or none, publishes a forum post.
        server.route("communicate/saveCommunicate.do", (f, s) -> publish(f, "2".equals(f.get("type")) ? ACTIVITY : FORUM, f.get("mid"), f.get("title")));
        server.route("vote/saveVote.do", (f, s) -> publish(f, VOTE, f.get("mid"), f.get("title")));
        // The typeid comes from cate, so cate must be a number. The member and title are read from
        // the underscore-prefixed fields.
        server.route("memberpub/savejob.do", (f, s) -> publish(f, Integer.parseInt(f.get("cate")), f.get("_mid"), f.get("_title")));
        // The member id comes in params, and every kind is returned unpaged.
        server.route("memberpub/getPubByMid.do", (f, s) -> reply(0, mine(f.get("params"), null)));
        server.route("communicate/getCommunicateByMid.do", (f, s) -> reply(0, page(mine(f.get("mid"), kindOf(f.get("type"))), f.get("page"), f.get("pageSize"))));
        server.route("vote/getVoteByUserid.do", (f, s) -> reply(0, page(mine(f.get("mid"), VOTE), f.get("page"), f.get("pageSize"))));
        server.route("vote/delete.do", (f, s) -> delete(f.get("vid")));
        server.route("communicate/deleteCommunicateByAid.do", (f, s) -> delete(f.get("aid")));
        server.route("exam/getExamList.do", this::exams);
        server.route("exam/getExamById.do", this::exam);
        server.route("exam/getMyScore.do", this::score);
    }

    /**
     * Jobs are recognised by jobmoney rather than by typeid, because their typeid is a position
     * that jobs() filters on.
     */
    private static boolean isJob(JsonObject a) {
        return a.has("jobmoney");
    }

    private static int type(JsonObject a) {
        return a.get("typeid").getAsInt();
    }

    /**
     * Sorts the given list in place, newest pubdate first, and returns that same list.
     */
    private List<JsonObject> sortedByDate(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject a) -> a.get("pubdate").getAsLong()).reversed());
        return list;
    }

    /** A post as the lists read it. */
    private static JsonObject item(JsonObject a) {
        // The deep copy keeps the added fields out of the stored article. id mirrors aid, goodpost
        // is the likes count and sortrank mirrors pubdate. isFeek and isStow are fixed at 1 (not
        // done) in lists, whoever asks.
        JsonObject o = a.deepCopy();
        o.add("id", a.get("aid"));
        o.addProperty("goodpost", a.getAsJsonArray("likes").size());
        o.addProperty("isFeek", 1);
        o.addProperty("isStow", 1);
        o.add("sortrank", a.get("pubdate"));
        return o;
    }

    /** Type 7 is every article; the top article is the most read one. */
    private Object articles(Map<String, String> f, Map<String, String> session) {
        // The ids listed in articletypes decide what the default type 7 covers.
        List<Integer> types = new ArrayList<>();
        for (JsonElement t : server.array("articletypes")) {
            types.add(t.getAsJsonObject().get("id").getAsInt());
        }
        int wanted = Integer.parseInt(f.getOrDefault("typeId", "7"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array("articles")) {
            JsonObject a = e.getAsJsonObject();
            // With type 7, any article whose typeid is one of the listed types is kept. With
            // typeId 3, only typeid 3 is kept. Activities, jobs, votes and forum posts stay out of
            // type 7 unless their ids are listed.
            if (wanted == ALL_ARTICLES ? types.contains(type(a)) : type(a) == wanted) {
                list.add(item(a));
            }
        }
        JsonObject r = new JsonObject();
        JsonArray first = new JsonArray();
        // The top entry is the highest click count among the filtered items. It is chosen before
        // sorting and also stays in the list. An empty list gives an empty first array.
        list.stream().max(Comparator.comparingInt(a -> a.get("click").getAsInt())).ifPresent(top -> {
            JsonObject o = new JsonObject();
            o.add("aid", top.get("aid"));
            o.add("image_url", top.get("litpic"));
            o.add("date", top.get("pubdate"));
            o.add("archives", top);
            first.add(o);
        });
        r.add("first", first);
        r.add("list", page(sortedByDate(list), f.get("page"), f.get("count")));
        return reply(0, r);
    }

    /** Jobs by position (13 or none is every position), city and flag. */
    private List<JsonObject> jobs(String sortid, String city, String flags) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (isJob(a) && (sortid == null || Integer.parseInt(sortid) == JOBS || type(a) == Integer.parseInt(sortid))
                    && (city == null || city.equals(a.get("citycode").getAsString()))
                    && (flags == null || a.get("flag").getAsString().contains(flags))) {
                list.add(item(a));
            }
        }
        return sortedByDate(list);
    }

    /** Activities (12), votes (14) or forum posts (15), or one of their categories. */
    private Object square(Map<String, String> f, Map<String, String> session) {
        // Matches either an exact typeid or, for non-job posts, a cate equal to it. Jobs also
        // carry cate from their form and are left out of the category match; && binds tighter than
        // ||.
        String typeid = f.get("typeid");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("typeid").getAsString().equals(typeid) || a.has("cate") && !isJob(a) && a.get("cate").getAsString().equals(typeid)) {
                list.add(item(a));
            }
        }
        return reply(0, page(sortedByDate(list), f.get("page"), f.get("count")));
    }

    /** A new post from the publish screens, with the uploaded pictures under their [imageN] names. */
    private Object publish(Map<String, String> f, int typeid, String mid, String title) {
        JsonObject m = server.members.member("mid", mid);
        // Code 1 for an unknown member or a blank title; nothing is stored.
        if (m == null || title == null || title.trim().isEmpty()) {
            return reply(1, "");
        }
        String text = f.getOrDefault("text", "");
        JsonObject a = new JsonObject();
        a.addProperty("typeid", typeid);
        a.addProperty("title", title);
        // Longer texts are cut: a 45-character text keeps its first 30 characters as description.
        a.addProperty("description", text.length() > 30 ? text.substring(0, 30) : text);
        a.addProperty("body", text);
        // A job's _companyname, when sent, replaces the member's name as writer.
        a.add("writer", f.containsKey("_companyname") ? new com.google.gson.JsonPrimitive(f.get("_companyname")) : m.get("uname"));
        a.add("writerMid", m.get("mid"));
        JsonObject images = new JsonObject();
        // The TreeMap walks the form in key order. Fields set above win over form fields with the
        // same key; fields set below overwrite them.
        new TreeMap<>(f).forEach((key, value) -> {
            if (key.startsWith("[image")) {
                images.addProperty(key, value);
            } else if (!a.has(key)) {
                a.addProperty(key, value);
            }
        });
        a.add("images", images);
        // litpic is the first image in string order, so "[image10]" comes before "[image2]".
        a.addProperty("litpic", images.size() > 0 ? images.entrySet().iterator().next().getValue().getAsString() : "");
        a.addProperty("pubdate", now());
        // Without an endtime the post never ends, which ArticleRoutes.join reads.
        a.addProperty("endtime", f.containsKey("endtime") ? Long.parseLong(f.get("endtime")) : 0);
        a.addProperty("click", 0);
        a.add("likes", new JsonArray());
        a.addProperty("rewards", 0);
        // A nativeplace marks a job. It stores the citycode and a blank flag, which jobs() filters
        // on, and takes the matching city's name as source.
        if (f.containsKey("nativeplace")) {
            a.addProperty("citycode", f.get("nativeplace"));
            server.where("cities", "citycode", f.get("nativeplace")).forEach(c -> a.add("source", c.get("cityname")));
            a.addProperty("flag", "");
            a.addProperty("keywords", title);
        }
        // insert assigns the new post its aid.
        server.insert("articles", "aid", a);
        return reply(0, "");
    }

    /** The manage screen's kinds: 2 activities, 1 jobs, 0 forum posts. */
    private static Integer kindOf(String type) {
        // Anything other than "2" or "1", including null, means forum posts.
        return "2".equals(type) ? ACTIVITY : "1".equals(type) ? JOBS : FORUM;
    }

    /** A member's own posts, newest first, of one kind or of every kind. */
    private List<JsonObject> mine(String mid, Integer kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array("articles")) {
            JsonObject a = e.getAsJsonObject();
            int t = isJob(a) ? JOBS : type(a);
            if (a.get("writerMid").getAsString().equals(mid) && (kind == null ? t == ACTIVITY || t == JOBS || t == VOTE || t == FORUM : t == kind)) {
                JsonObject o = new JsonObject();
                o.add("id", a.get("aid"));
                o.add("title", a.get("title"));
                o.add("pubdate", a.get("pubdate"));
                list.add(o);
            }
        }
        return sortedByDate(list);
    }

    private Object delete(String aid) {
        // Removes every stored post with that aid; code 1 when there is none.
        List<JsonObject> found = server.where("articles", "aid", aid);
        found.forEach(server.array("articles")::remove);
        return reply(found.isEmpty() ? 1 : 0, "");
    }

    private Object exams(Map<String, String> f, Map<String, String> session) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array("exams")) {
            // The copy drops question_list, so the list carries no questions and the stored exam
            // is untouched.
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("question_list");
            list.add(o);
        }
        return reply(0, page(list, f.get("page"), f.get("count")));
    }

    private Object exam(Map<String, String> f, Map<String, String> session) {
        List<JsonObject> found = server.where("exams", "id", f.get("id"));
        if (found.isEmpty()) {
            return reply(1, "");
        }
        JsonObject o = found.get(0).deepCopy();
        for (JsonElement q : o.getAsJsonArray("question_list")) {
            // The right answers are removed from the copy only, so score can still check them.
            q.getAsJsonObject().remove("right");
        }
        return reply(0, o);
    }

    /** The score: the points of each question answered with its right answer. */
    private Object score(Map<String, String> f, Map<String, String> session) {
        List<JsonObject> found = server.where("exams", "id", f.get("examId"));
        if (found.isEmpty()) {
            return reply(1, "");
        }
        // aids is comma-separated. A question scores when its right answer is anywhere among them:
        // with rights "3" worth 5 and "7" worth 10, aids "3,8" scores 5.
        List<String> chosen = List.of(f.getOrDefault("aids", "").split(","));
        int score = 0;
        for (JsonElement q : found.get(0).getAsJsonArray("question_list")) {
            if (chosen.contains(q.getAsJsonObject().get("right").getAsString())) {
                score += q.getAsJsonObject().get("score").getAsInt();
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("examId", f.get("examId"));
        result.addProperty("mid", f.get("mid"));
        result.addProperty("tel", f.get("tel"));
        result.addProperty("score", String.valueOf(score));
        // Each submission is appended, so retaking a test adds another result instead of replacing
        // the old one.
        server.array("examresults").add(result);
        return reply(0, String.valueOf(score));
    }
}

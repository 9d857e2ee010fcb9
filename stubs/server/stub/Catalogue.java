// Stand-in server (stubs/server): reads catalogue.json and answers the EPG, video, star, mall, chat-room and banned-word calls from it.
package stub;

import com.google.gson.*;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

import static stub.StubServer.*;

class Catalogue {
    static class Good {
        String id, name, title, brand, l1, l2, channel, prog, ptype, price;
        int sales;
    }

    final JsonObject root, version;
    final List<JsonObject> channels = new ArrayList<>(), videos = new ArrayList<>();
    final Map<String, JsonObject> channelByEn = new HashMap<>(), channelByStream = new HashMap<>(), videoById = new HashMap<>(), stars = new HashMap<>();
    final Map<String, List<String>> categories = new LinkedHashMap<>();
    final List<Good> goods = new ArrayList<>();
    final List<String> banned = new ArrayList<>(), brands = new ArrayList<>();
    final Set<String> rooms = new HashSet<>();

    Catalogue() {
        root = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        version = root.getAsJsonObject("version");
        for (JsonElement e : root.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            channels.add(c);
            channelByEn.put(s(c, "en"), c);
            if (c.has("stream")) channelByStream.put(s(c, "stream"), c);
            for (JsonElement r : c.getAsJsonArray("rooms")) rooms.add(r.getAsString());
        }
        for (JsonElement e : root.getAsJsonArray("videos")) {
            videos.add(e.getAsJsonObject());
            videoById.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("stars")) stars.put(s(e.getAsJsonObject(), "name"), e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("categories").entrySet()) {
            List<String> l2 = new ArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) l2.add(x.getAsString());
            categories.put(e.getKey(), l2);
        }
        for (JsonElement e : root.getAsJsonArray("goods")) {
            JsonArray a = e.getAsJsonArray();
            Good g = new Good();
            g.id = String.valueOf(10001 + goods.size());
            g.name = a.get(0).getAsString();
            g.title = a.get(1).getAsString();
            g.brand = a.get(2).getAsString();
            g.l2 = a.get(3).getAsString();
            g.channel = a.get(4).getAsString();
            g.prog = a.get(5).getAsString();
            g.ptype = a.get(6).getAsString();
            g.price = a.get(7).getAsString();
            g.sales = a.get(8).getAsInt();
            for (Map.Entry<String, List<String>> c : categories.entrySet()) if (c.getValue().contains(g.l2)) g.l1 = c.getKey();
            goods.add(g);
            if (!brands.contains(g.brand)) brands.add(g.brand);
        }
        for (JsonElement e : root.getAsJsonArray("bannedWords")) banned.add(e.getAsString());
    }

    static String s(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    // ---- EPG ----
    /** the channel's daily schedule, [start, title, videoId?] in start-time order */
    List<JsonArray> schedule(JsonObject c) {
        JsonElement e = c.get("epg");
        JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : root.getAsJsonObject("schedules").getAsJsonArray(e.getAsString());
        List<JsonArray> l = new ArrayList<>();
        for (JsonElement x : a) l.add(x.getAsJsonArray());
        l.sort(Comparator.comparing(x -> x.get(0).getAsString()));
        return l;
    }

    /** index of the entry airing at hh:mm, -1 before the first one of the day */
    static int airing(List<JsonArray> l, String hhmm) {
        int i = -1;
        for (int k = 0; k < l.size(); k++) if (l.get(k).get(0).getAsString().compareTo(hhmm) <= 0) i = k;
        return i;
    }

    Object defaultChannel(String arg) {
        JsonObject hit = channelByEn.get(arg);
        for (JsonObject c : channels) if (hit == null && s(c, "city").equals(arg) && "SATELLITE".equals(s(c, "type"))) hit = c;
        for (JsonObject c : channels) if (hit == null && s(c, "city").equals(arg)) hit = c;
        if (hit == null) return env("201", "未找到该地区的频道", new ArrayList<>());
        return env("200", "", Collections.singletonList(m("channelEn", s(hit, "en"), "city", s(hit, "city"), "channelZh", s(hit, "zh"))));
    }

    Object channels(String type, String name) {
        List<Object> l = new ArrayList<>();
        String now = hhmm();
        for (JsonObject c : channels) {
            if (!s(c, "type").equals(type) || !(name == null || s(c, "zh").contains(name))) continue;
            List<JsonArray> sc = schedule(c);
            int a = airing(sc, now), i = a < 0 ? sc.size() - 1 : a;
            List<Object> epgs = new ArrayList<>();
            for (int k = 0; k < Math.min(2, sc.size()); k++) {
                JsonArray x = sc.get((i + k) % sc.size());
                epgs.add(m("startTime", x.get(0).getAsString(), "title", x.get(1).getAsString()));
            }
            l.add(m("channelEn", s(c, "en"), "channelZh", s(c, "zh"), "city", s(c, "city"), "type", type,
                    "icon", IMG + "channel/" + s(c, "en") + ".png", "epgs", epgs));
        }
        if (l.isEmpty()) return env("201", "暂无频道", null);
        return env("200", "", m("list", Collections.singletonList(m("type", type, "channels", l))));
    }

    Object programmes(String en, String date) {
        JsonObject c = channelByEn.get(en == null ? "" : en);
        List<Object> l = new ArrayList<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        boolean ok;
        try {
            ok = c != null && date != null && date.length() == 10 && f.parse(date) != null;
        } catch (Exception e) {
            ok = false;
        }
        if (ok) {
            List<JsonArray> sc = schedule(c);
            boolean today = date.equals(f.format(new Date()));
            int now = today ? airing(sc, hhmm()) : -2;
            for (int k = 0; k < sc.size(); k++) {
                JsonArray x = sc.get(k);
                String vid = x.size() > 2 ? x.get(2).getAsString() : "";
                JsonObject v = videoById.get(vid);
                l.add(m("startTime", x.get(0).getAsString(), "endTime", k + 1 < sc.size() ? sc.get(k + 1).get(0).getAsString() : "23:59",
                        "title", x.get(1).getAsString(), "chaneseName", s(c, "zh"), "englishName", en, "todayDate", date,
                        "videoId", vid, "classId", v == null ? "" : s(v, "classId"), "now", k == now, "next", k == now + 1));
            }
        }
        return m("obvivex", m("currentPage", 1, "totalPage", l.isEmpty() ? 0 : 1, "pageSize", l.size(), "totalrecords", l.size(),
                "systemTime", System.currentTimeMillis(), "channelType", c == null ? "" : s(c, "type"), "list", l));
    }

    // ---- video, stars ----
    static String videoType(String cls) {
        String[] t = {"M", "film", "T", "tv", "E", "arts", "C", "anime", "D", "documentary", "S", "topic", "CT", "childTech", "O", "older", "W", "wards", "SP", "sports", "ST", "star", "DF", "custom"};
        for (int i = 0; i < t.length; i += 2) if (t[i].equals(cls)) return t[i + 1];
        return "";
    }

    static Map<String, Object> video(JsonObject v, boolean details) {
        String id = s(v, "id"), cls = s(v, "classId");
        Map<String, Object> o = m("id", id, "videoId", id, "title", s(v, "title"), "classId", cls, "videoType", videoType(cls),
                "type", s(v, "type"), "year", s(v, "year"), "score", s(v, "score"), "director", s(v, "director"), "actor", s(v, "actor"),
                "desc", s(v, "desc"), "allcount", s(v, "eps"), "imageLink", IMG + "video/" + id + ".jpg", "mpic", IMG + "video/" + id,
                "bpic", IMG + "video/" + id + "_b.jpg");
        if (details) {
            List<Object> d = new ArrayList<>();
            int eps = v.get("eps").getAsInt();
            for (int k = 1; k <= eps; k++)
                d.add(m("id", id + "-" + k, "orderNum", String.valueOf(k), "deTitle", eps > 1 ? "第" + k + "集" : s(v, "title"),
                        "link", "http://api.epg-service.example/play/" + id + "/" + k + ".html", "online", true));
            o.put("details", d);
        }
        return o;
    }

    private List<Object> videos(Predicate<JsonObject> p, Comparator<JsonObject> order) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : videos) if (p.test(v)) l.add(v);
        if (order != null) l.sort(order);
        List<Object> out = new ArrayList<>();
        for (JsonObject v : l) out.add(video(v, false));
        return out;
    }

    Object videoDetail(String id) {
        JsonObject v = videoById.get(id);
        return v == null ? m() : m("video", video(v, true));
    }

    Object recommend(String id, String column, Map<String, String> p) {
        JsonObject base = videoById.get(id);
        String cls = base == null ? null : s(base, "classId");
        return env("200", "", page(videos(v -> !s(v, "id").equals(id) && (cls != null ? s(v, "classId").equals(cls)
                : videoType(s(v, "classId")).equals(column) || s(v, "classId").equals(column)), null), p));
    }

    Object homeRecommend(Map<String, String> p) {
        return env("200", "", page(videos(v -> true, Comparator.comparing((JsonObject v) -> s(v, "score")).reversed()), p));
    }

    Object star(String name) {
        JsonObject s = stars.get(name);
        List<Object> l = new ArrayList<>();
        if (s != null) l.add(m("name", name, "birthday", s(s, "birthday"), "region", s(s, "region"), "sex", s.get("sex").getAsBoolean(),
                "profile", s(s, "profile"), "image", IMG + "star/" + enc(name) + ".jpg"));
        return env("200", "", l);
    }

    Object starVideos(String name, Map<String, String> p) {
        return env("200", "", page(videos(v -> Arrays.asList((s(v, "actor") + "|" + s(v, "director")).split("\\|")).contains(name), null), p));
    }

    // ---- mall ----
    static Map<String, Object> good(Good g) {
        return m("adId", g.id, "itemId", Integer.parseInt(g.id), "adName", g.name, "productMainTitle", g.title,
                "productPicLink", IMG + "goods/" + g.id + ".jpg", "productDetailLink", MALL_PAGE + "?adId=" + g.id + "&adName=" + enc(g.name),
                "productSearchName", g.brand + " " + g.name, "amout", g.price, "content", g.brand + " · " + g.prog + "同款", "status", 1, "isEffective", "1");
    }

    List<Object> goods(Predicate<Good> p) {
        List<Object> l = new ArrayList<>();
        for (Good g : goods) if (p.test(g)) l.add(good(g));
        return l;
    }

    Good good(String id) {
        for (Good g : goods) if (g.id.equals(id)) return g;
        return null;
    }

    Object search(String key, Map<String, String> p) {
        String k = key == null ? "" : key.trim();
        return env("200", "", page(goods(g -> g.title.contains(k) || g.name.contains(k) || (g.brand + " " + g.name).contains(k) || g.channel.contains(k)), p));
    }

    Object searchRecommend() {
        List<Good> l = new ArrayList<>(goods);
        l.sort((a, b) -> b.sales - a.sales);
        List<Object> out = new ArrayList<>();
        for (Good g : l.subList(0, Math.min(10, l.size()))) out.add(good(g));
        return env("200", "", page(out, 1, 10));
    }

    Object programSame(String title, String videoType, String type, int records) {
        List<Object> l = goods(g -> !Users.empty(title) && (g.prog.contains(title) || title.contains(g.prog)));
        for (Good g : goods) {
            Map<String, Object> o = good(g);
            if ((g.ptype.equals(videoType) || g.ptype.equals(type)) && !l.contains(o)) l.add(o);
        }
        l = new ArrayList<>(l.subList(0, Math.max(0, Math.min(records, l.size()))));
        return env("200", "", m("currentPage", 1, "totalPage", 1, "pageSize", records, "totalrecords", l.size(), "list", l));
    }

    Object categoryL2(String l1) {
        return m("categoryNameL2List", categories.getOrDefault(l1 == null ? "" : l1, new ArrayList<>()));
    }

    Object brands(Map<String, String> p) {
        Map<String, Object> pg = page(new ArrayList<Object>(brands), p);
        pg.put("brandList", pg.remove("list"));
        return pg;
    }

    Object classified(Predicate<Good> f, Map<String, String> p) {
        Map<String, Object> pg = page(goods(f), p);
        Object l = pg.remove("list");
        pg.put("channelAdProductList", l);
        pg.put("brandAdProductList", l);
        pg.put("categoryNameL2AdProductObjectList", l);
        return pg;
    }

    // ---- chat rooms, banned words ----
    Object chatrooms(String en) {
        List<Object> l = new ArrayList<>();
        JsonObject c = channelByEn.get(en == null ? "" : en);
        if (c != null) for (JsonElement r : c.getAsJsonArray("rooms"))
            l.add(m("id", (long) Math.abs(r.getAsString().hashCode()), "chatroomId", r.getAsString(), "channelEn", en));
        return env("200", "", m("list", l));
    }

    Object banned(String text) {
        boolean hit = false;
        for (String w : banned) hit |= text != null && text.contains(w);
        return env("200", hit ? "含有敏感词" : "", hit);
    }
}

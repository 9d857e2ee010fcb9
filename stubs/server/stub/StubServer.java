// Stand-in for the app's backend (stubs/server): one JDK HTTP server acting as an HTTP proxy for every host the app names
// (user, mall, EPG, video, chat, recognition, pages). Answers are computed from catalogue.json and the state kept here.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stub.Catalogue.s;

public class StubServer {
    static final String U = "ad.user-service.example/T2O-API/api/v1/", E = "api.epg-service.example/api/v1/";
    static final String IMG = "http://api.epg-service.example/images/", MALL_PAGE = "http://ad.user-service.example/T2O-API/mall/goods.html";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final int askedPort;
    private final Catalogue cat = new Catalogue();
    private final Users users = new Users();
    private final Chat chat = new Chat(cat.rooms);
    private final String apkUrl = "http://ad.user-service.example/T2O-API/app/SolviRix-" + s(cat.version, "name") + ".apk";
    private HttpServer server;
    private String tvStream;
    private byte[] apk;

    public StubServer(int port) {
        askedPort = port;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("StubServer listening on port " + s.port());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), askedPort), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String smsCode(String phone) {
        return users.smsCode(phone);
    }

    public synchronized void setTvStream(String streamId) {
        tvStream = streamId == null || streamId.isEmpty() ? null : streamId;
    }

    public void postChatMessage(String roomId, String from, String text) {
        chat.add(roomId, from, text);
    }

    // ---- helpers shared by the other classes ----
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** the app's envelope {"obvivex":{"code","description","state","responseBody"}} */
    static Map<String, Object> env(String code, String desc, Object body) {
        return m("obvivex", m("code", code, "description", desc, "state", "200".equals(code), "responseBody", body));
    }

    static long num(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static Map<String, Object> page(List<?> all, Map<String, String> p) {
        return page(all, (int) num(p.get("pageNo"), 1), (int) num(p.get("pageSize"), 20));
    }

    static Map<String, Object> page(List<?> all, int no, int size) {
        no = Math.max(no, 1);
        size = Math.max(size, 1);
        int n = all.size(), from = Math.min((no - 1) * size, n);
        return m("currentPage", no, "totalPage", (n + size - 1) / size, "pageSize", size, "totalrecords", n,
                "list", new ArrayList<>(all.subList(from, Math.min(from + size, n))));
    }

    static String hhmm() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String h(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "&#10;");
    }

    // ---- HTTP ----
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Map<String, String> p = query(uri.getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                for (int c; (c = in.read()) != -1; ) b.write(c);
                p.putAll(query(new String(b.toByteArray(), UTF_8)));
            }
            Object r = route(host.toLowerCase(), uri.getPath(), p);
            if (r == null) {
                status = 404;
                type = "text/plain; charset=UTF-8";
                body = "not found".getBytes(UTF_8);
            } else if (r instanceof byte[]) {
                type = "application/vnd.android.package-archive";
                body = (byte[]) r;
            } else if (r instanceof String) {
                type = ((String) r).startsWith("<?xml") ? "text/xml; charset=UTF-8" : "text/html; charset=UTF-8";
                body = ((String) r).getBytes(UTF_8);
            } else {
                body = GSON.toJson(r).getBytes(UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain; charset=UTF-8";
            body = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        int part = type.endsWith("archive") ? body.length / 16 + 1 : body.length; // the APK comes in 16 parts over 2 s, as over a network, so a download lasts past the app's 1 s speed reading
        for (int i = 0; i < body.length; i += part) {
            out.write(body, i, Math.min(part, body.length - i));
            out.flush();
            if (part < body.length) LockSupport.parkNanos(125_000_000L);
        }
        out.close();
    }

    private Object route(String host, String path, Map<String, String> p) throws IOException {
        if (path.equals("/v1/identify")) return identify();
        if (path.equals("/tv")) {
            setTvStream(p.get("stream"));
            return m("code", 0, "stream", tvStream);
        }
        String k = host + path, op = k.substring(k.lastIndexOf('/') + 1).replaceFirst("\\.\\w+$", "");
        if (k.startsWith("chat.im-service.example/chat/")) return chat.handle(op, p);
        if (k.startsWith(U + "user/")) return users.handle(op, p);
        if (k.startsWith(U + "collection/")) return users.collection(op, p);
        if (k.equals(apkUrl.substring(7))) return apk();
        if (k.startsWith("api.epg-service.example/play/")) return playPage(path.split("/"));
        switch (k) {
            case E + "init.json": return initJson();
            case E + "epg/defaultChannel.json": return cat.defaultChannel(p.get("channelEn"));
            case E + "epg/channels.json": return cat.channels(p.get("type"), p.get("name"));
            case E + "epg/channelEpg.json": return cat.programmes(p.get("channelId"), p.get("date"));
            case E + "video/detail.json": return cat.videoDetail(p.get("videoId"));
            case E + "video/recommend.json": return cat.recommend(p.get("videoId"), p.get("columnType"), p);
            case E + "video/homeRecommend.json": return cat.homeRecommend(p);
            case E + "star/detail.json": return cat.star(p.get("name"));
            case E + "star/videos.json": return cat.starVideos(p.get("name"), p);
            case U + "mall/search.json": return cat.search(p.get("key"), p);
            case U + "mall/searchRecommend.json": return cat.searchRecommend();
            case U + "mall/programSame.json":
                return cat.programSame(p.get("title"), p.get("videoType"), p.get("type"), (int) num(p.get("records"), 10));
            case U + "mall/categoryL1.json": return m("categoryNameL1List", new ArrayList<>(cat.categories.keySet()));
            case U + "mall/categoryL2.json": return cat.categoryL2(p.get("categoryL1"));
            case U + "mall/brands.json": return cat.brands(p);
            case U + "mall/channelGoods.json": return cat.classified(g -> g.channel.equals(p.get("channel")), p);
            case U + "mall/brandGoods.json": return cat.classified(g -> g.brand.equals(p.get("brand")), p);
            case U + "mall/categoryGoods.json": return cat.classified(g -> g.l2.equals(p.get("categoryL2")), p);
            case U + "chatroom/list.json": return cat.chatrooms(p.get("channelEn"));
            case U + "bannedWord/check.json": return cat.banned(p.get("content"));
            case U + "app/checkUpdate.xml": return versionXml(p.get("versionCode"));
            case "ad.user-service.example/T2O-API/mall/goods.html": return mallPage(p.get("adId"));
            case "ad.activities.example/TTV/list.html": return activitiesPage(p.get("channelId"));
            case "events.example/activity/ac_detail.html": return eventPage();
            default: return null;
        }
    }

    // ---- init, version, recognition ----
    private Object initJson() {
        return m("obvivex", m("systemTime", System.currentTimeMillis(), "list", Arrays.asList(
                m("key", "epg.liveCate", "value", "http://" + E + "epg/liveCate.json", "explain", "分类直播节目单"),
                m("key", "epg.channelEpg", "value", "http://" + E + "epg/channelEpg.json", "explain", "频道节目单"),
                m("key", "video.detail", "value", "http://" + E + "video/detail.json", "explain", "影片详情"))));
    }

    private String versionXml(String asked) {
        int latest = cat.version.get("code").getAsInt();
        boolean newer = latest > num(asked, 0);
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update><upgrade changes=\"" + h(s(cat.version, "changes")) + "\" newversion=\"" + latest
                + "\" type=\"" + (newer ? 1 : 0) + "\" url=\"" + (newer ? apkUrl : "") + "\" contents=\"" + h(s(cat.version, "contents")) + "\"/></update>\n";
    }

    private synchronized byte[] apk() throws IOException {
        if (apk == null) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ZipOutputStream z = new ZipOutputStream(b);
            z.putNextEntry(new ZipEntry("assets/version.txt"));
            z.write(("versionCode=" + s(cat.version, "code") + "\nversionName=" + s(cat.version, "name") + "\n").getBytes(UTF_8));
            z.putNextEntry(new ZipEntry("classes.dex"));
            byte[] r = new byte[cat.version.get("apkSize").getAsInt()];
            new Random(r.length).nextBytes(r);
            z.write(r);
            z.close();
            apk = b.toByteArray();
        }
        return apk;
    }

    /**
     * The answer depends only on the stream last set through /tv, not on any audio or key.
     * ACRCloud's identify service instead matches the recording it is sent.
     */
    private Object identify() {
        String st;
        synchronized (this) {
            st = tvStream;
        }
        if (st == null) return m("status", m("code", 1001, "msg", "No result", "version", "1.0"), "result_type", 1001);
        JsonObject c = cat.channelByStream.getOrDefault(st, new JsonObject());
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return m("status", m("code", 0, "msg", "Success", "version", "1.0"), "result_type", 0,
                "metadata", m("timestamp_utc", utc.format(new Date()), "streams", Collections.singletonList(m("stream_id", st,
                        "title", s(c, "zh"), "acrid", UUID.nameUUIDFromBytes(st.getBytes(UTF_8)).toString().replace("-", ""),
                        "title_en", s(c, "en"), "channel_id", st))));
    }

    // ---- pages ----
    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + h(title) + "</title></head><body>" + body + "</body></html>\n";
    }

    private String mallPage(String adId) {
        Catalogue.Good g = cat.good(adId);
        if (g == null) return null;
        return html(g.name, "<h3>" + h(g.title) + "</h3><p>品牌：" + h(g.brand) + "　分类：" + h(g.l1 + "/" + g.l2) + "</p><p>价格：￥" + g.price
                + "</p><p>" + h(g.channel + "《" + g.prog + "》同款") + "</p><p id=\"u\"></p><button>立即购买</button>"
                + "<script>var t=window.parameter?parameter.getParameter(\"token\"):\"\";"
                + "document.getElementById(\"u\").innerHTML=t?\"已登录，可直接购买\":\"登录后可购买\";</script>");
    }

    private String activitiesPage(String en) {
        JsonObject c = cat.channelByEn.get(en == null ? "" : en);
        StringBuilder b = new StringBuilder("<div id=\"tip\" style=\"display:none\" onclick=\"touchJs.clickTips();this.style.display='none'\">点击节目查看详情</div><ul>");
        if (c != null) for (JsonArray x : cat.schedule(c)) {
            JsonObject v = x.size() > 2 ? cat.videoById.get(x.get(2).getAsString()) : null;
            if (v != null) b.append("<li onclick=\"touchJs.startVideoDetail('").append(s(v, "id")).append("','")
                    .append(Catalogue.videoType(s(v, "classId"))).append("')\">").append(x.get(0).getAsString()).append(" ").append(h(x.get(1).getAsString())).append("</li>");
        }
        b.append(b.indexOf("<li") < 0 ? "<li>暂无活动</li>" : "").append("</ul><script>if(window.touchJs&&touchJs.isShowTips()==\"1\")document.getElementById(\"tip\").style.display=\"block\";</script>");
        return html((c == null ? "" : s(c, "zh")) + "活动", "<h3>" + h(c == null ? "" : s(c, "zh")) + " 精彩活动</h3>" + b);
    }

    private String eventPage() {
        StringBuilder b = new StringBuilder("<h3>精彩活动：卫视正在热播</h3><ul>");
        String now = hhmm();
        for (JsonObject c : cat.channels) {
            List<JsonArray> sc = cat.schedule(c);
            int i = Catalogue.airing(sc, now);
            if ("SATELLITE".equals(s(c, "type")) && i >= 0) b.append("<li>").append(h(s(c, "zh") + "：" + sc.get(i).get(1).getAsString())).append("</li>");
        }
        return html("精彩活动", b + "</ul>");
    }

    private String playPage(String[] parts) {
        JsonObject v = parts.length == 4 ? cat.videoById.get(parts[2]) : null;
        int k = parts.length == 4 ? (int) num(parts[3].replace(".html", ""), 0) : 0;
        if (v == null || k < 1 || k > v.get("eps").getAsInt()) return null;
        return html(s(v, "title"), "<h3>" + h(s(v, "title")) + " 第" + k + "集</h3><p>" + h(s(v, "desc")) + "</p>");
    }
}

// Stand-in for the app's server (see StubServer): not part of the app.
package com.zenreren.jukandian.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.zenreren.jukandian.util.CipherProvider;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's data and operations. Every answer is {"ret":"ok","datas":...} or
 * {"ret":"error","return_msg":...}; an unknown opttype, a missing field or a bad value is an error.
 * Calls are serialized on this object.
 */
final class ServerState {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter DATA_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter VIDEO_TIME = DateTimeFormatter.ofPattern("MM-dd HH:mm");

    /** AppUrl.HOST, every URL handed out starts with it */
    final String host;
    final JsonObject data;
    final List<Item> articles = new ArrayList<>();
    final List<Item> videos = new ArrayList<>();
    private final List<String> sharePackages = new ArrayList<>();
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String> tourists = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<String, Set<String>> collections = new HashMap<>();
    private int nextCid = 1;

    /** A failed call: its message is the answer's return_msg */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        ApiException(String message) {
            super(message);
        }
    }

    /** An article or a video */
    static final class Item {
        int id;
        boolean video;
        String typeid, title, source, text, picmode, duration, readprice;
        long time;
        int vistts;
    }

    static final class Comment {
        int cid;
        String articleid;
        int topid;
        String openid;
        String content;
        long intime;
        Set<String> ups = new LinkedHashSet<>();
    }

    ServerState(Path file) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        host = data.get("host").getAsString();
        for (JsonElement e : data.getAsJsonArray("sharePackages")) {
            sharePackages.add(e.getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("articles")) {
            articles.add(item(e.getAsJsonObject(), false));
        }
        for (JsonElement e : data.getAsJsonArray("videos")) {
            videos.add(item(e.getAsJsonObject(), true));
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            accounts.put(a.get("phone").getAsString(), a);
            users.put(a.get("openid").getAsString(), new String[]{a.get("uname").getAsString(), host + a.get("upic").getAsString()});
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("tourists").entrySet()) {
            addTourist(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.cid = o.get("cid").getAsInt();
            c.articleid = o.get("articleid").getAsString();
            c.topid = o.get("topid").getAsInt();
            c.openid = o.get("openid").getAsString();
            c.content = o.get("content").getAsString();
            c.intime = seconds(o.get("time").getAsString());
            for (JsonElement up : o.getAsJsonArray("ups")) {
                c.ups.add(up.getAsString());
            }
            comments.add(c);
            nextCid = Math.max(nextCid, c.cid + 1);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("collections").entrySet()) {
            Set<String> set = new LinkedHashSet<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                set.add(id.getAsString());
            }
            collections.put(e.getKey(), set);
        }
    }

    private static Item item(JsonObject o, boolean video) {
        Item it = new Item();
        it.id = o.get("id").getAsInt();
        it.video = video;
        it.typeid = o.get("typeid").getAsString();
        it.title = o.get("title").getAsString();
        it.source = o.get("source").getAsString();
        it.text = o.has("text") ? o.get("text").getAsString() : it.title;
        it.picmode = o.has("picmode") ? o.get("picmode").getAsString() : "";
        it.duration = o.has("duration") ? o.get("duration").getAsString() : "";
        it.readprice = o.get("readprice").getAsString();
        it.time = seconds(o.get("time").getAsString());
        it.vistts = o.get("vistts").getAsInt();
        return it;
    }

    private static long seconds(String dataTime) {
        return LocalDateTime.parse(dataTime, DATA_TIME).atZone(ZONE).toEpochSecond();
    }

    // ---- answers ----

    private static JsonObject ok(JsonElement datas) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", "ok");
        o.addProperty("return_msg", "");
        o.add("datas", datas);
        return o;
    }

    private static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", "error");
        o.addProperty("return_msg", msg);
        return o;
    }

    /**
     * One request to APP_URL. jdata is the JSON of BaseRequestEntity; for addZqCommentOne and
     * addZqCommentTwo it arrives encoded twice (AccountUtil.encode).
     */
    synchronized JsonObject call(String opttype, String jdata) {
        try {
            if (opttype == null || opttype.isEmpty()) {
                throw new ApiException("缺少 opttype");
            }
            if (jdata == null) {
                throw new ApiException("缺少 jdata");
            }
            switch (opttype) {
                case "LOGIN_YK":
                    return ok(loginTourist(pars(jdata)));
                case "LOGIN_MB":
                    return ok(loginPhone(pars(jdata)));
                case "BAR_BOTTOM":
                    return ok(bottomMenu(pars(jdata)));
                case "APP_UPDATE":
                    return ok(appUpdate(pars(jdata)));
                case "APP_HOST_UPDATE":
                    pars(jdata);
                    return ok(data.getAsJsonObject("hotfix").deepCopy());
                case "ART_ACT":
                    return ok(userTask(pars(jdata)));
                case "ART_TYPE":
                    return artTypes(pars(jdata));
                case "ART_LIST":
                    return itemList(pars(jdata), false);
                case "INF_VIDEO":
                    return itemList(pars(jdata), true);
                case "INF_SHARE":
                    return ok(shareContent(pars(jdata)));
                case "zqCommentOneAll":
                    return ok(commentList(pars(jdata), false));
                case "zqCommentTwoAll":
                    return ok(commentList(pars(jdata), true));
                case "addZqCommentOne":
                    return ok(addComment(pars(decode(decode(jdata))), false));
                case "addZqCommentTwo":
                    return ok(addComment(pars(decode(decode(jdata))), true));
                case "zqCommentPraise":
                    return ok(praise(pars(jdata)));
                case "zqArticleStore":
                    return ok(store(pars(jdata)));
                default:
                    throw new ApiException("未知的 opttype: " + opttype);
            }
        } catch (ApiException e) {
            return error(e.getMessage());
        }
    }

    /**
     * The share settings asked for on APP_SHAREINFO_URL. input is the JSON of ShareInfoRequest; its
     * sharepackage is one entry of the ciphered umengShareId list, or "" when none is installed.
     * The answer is flat (SharePackageResponse), not wrapped in datas.
     */
    synchronized JsonObject shareInfo(String input) {
        try {
            if (input == null) {
                throw new ApiException("缺少 input");
            }
            JsonObject req = json(input);
            String sharepackage = req(req, "sharepackage");
            String valid = "";
            List<String> others = new ArrayList<>();
            for (String p : sharePackages) {
                if (valid.isEmpty() && !sharepackage.isEmpty() && (sharepackage.equals(cipher(p)) || sharepackage.equals(p))) {
                    valid = p;
                } else {
                    others.add(p);
                }
            }
            JsonObject share = data.getAsJsonObject("share");
            JsonObject o = new JsonObject();
            o.addProperty("ret", "ok");
            o.addProperty("shareappid", share.get("shareappid").getAsString());
            o.addProperty("sharecode", share.get("sharecode").getAsString());
            o.addProperty("validshare", valid);
            o.addProperty("invalidshare", String.join(",", others));
            o.addProperty("validpath", valid.isEmpty() ? "" : host + share.get("apkdir").getAsString() + valid + ".apk");
            o.addProperty("articlemodel", share.get("articlemodel").getAsString());
            o.addProperty("wxappid", share.get("wxappid").getAsString());
            o.addProperty("wxappsecret", share.get("wxappsecret").getAsString());
            return o;
        } catch (ApiException e) {
            return error(e.getMessage());
        }
    }

    // ---- request helpers ----

    private static JsonObject json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) {
                throw new ApiException("数据格式错误");
            }
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new ApiException("数据格式错误");
        }
    }

    private static JsonObject pars(String jdata) {
        JsonElement pars = json(jdata).get("pars");
        if (pars == null || !pars.isJsonObject()) {
            throw new ApiException("缺少 pars");
        }
        return pars.getAsJsonObject();
    }

    /** Undoes AccountUtil.encode (Base64 of the UTF-8 bytes) */
    private static String decode(String text) {
        try {
            return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiException("数据解码失败");
        }
    }

    /** The package names' cipher, as CipherProvider.getDecoder("") undoes it in the app */
    private static String cipher(String text) {
        return CipherProvider.getCipher(CipherProvider.KEY).encode(text);
    }

    private static String req(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            throw new ApiException("缺少字段 " + name);
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String reqNotEmpty(JsonObject o, String name) {
        String s = req(o, name);
        if (s.trim().isEmpty()) {
            throw new ApiException("字段 " + name + " 为空");
        }
        return s;
    }

    private static int reqInt(JsonObject o, String name) {
        try {
            return Integer.parseInt(req(o, name).trim());
        } catch (NumberFormatException e) {
            throw new ApiException("字段 " + name + " 不是数字");
        }
    }

    private static String opt(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1 || size < 1) {
            throw new ApiException("page 或 pagesize 不正确");
        }
        long from = (long) (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    // ---- users ----

    private String umengShareId() {
        List<String> list = new ArrayList<>();
        for (String p : sharePackages) {
            list.add(cipher(p));
        }
        return String.join(",", list);
    }

    private String addTourist(String uniqueid, String openid) {
        tourists.put(uniqueid, openid);
        users.put(openid, new String[]{"游客" + openid.substring(Math.max(0, openid.length() - 4)), host + "img/avatar/tourist.png"});
        return openid;
    }

    private String[] user(String openid) {
        String[] u = users.get(openid);
        if (u == null) {
            u = new String[]{"用户" + openid.substring(Math.max(0, openid.length() - 4)), host + "img/avatar/default.png"};
        }
        return u;
    }

    private JsonObject loginTourist(JsonObject p) {
        String uniqueid = reqNotEmpty(p, "uniqueid");
        String openid = tourists.get(uniqueid);
        if (openid == null) {
            openid = addTourist(uniqueid, "yk" + (10001 + tourists.size()));
        }
        JsonObject d = new JsonObject();
        d.addProperty("openid", openid);
        d.addProperty("umengShareId", umengShareId());
        return d;
    }

    /**
     * pwd is CipherProvider's cipher of the password, AccountUtil.encode'd twice; or, when the app's
     * cipher failed, the password AccountUtil.encode'd once.
     */
    private JsonObject loginPhone(JsonObject p) {
        String phone = reqNotEmpty(p, "phone");
        String pwd = reqNotEmpty(p, "pwd");
        JsonObject account = accounts.get(phone);
        String once = decode(pwd);
        String password = null;
        try {
            password = CipherProvider.getDecoder(CipherProvider.KEY).decode(decode(once));
        } catch (ApiException e) {
            // not encoded twice: the fallback form
        }
        if (password == null) {
            password = once;
        }
        if (account == null || !account.get("password").getAsString().equals(password)) {
            throw new ApiException("手机号或密码错误");
        }
        JsonObject d = new JsonObject();
        d.addProperty("openid", account.get("openid").getAsString());
        d.addProperty("usercode", account.get("usercode").getAsString());
        d.addProperty("umengShareId", umengShareId());
        return d;
    }

    // ---- main screen ----

    private JsonObject bottomMenu(JsonObject p) {
        String openid = reqNotEmpty(p, "openid");
        JsonObject menu = data.getAsJsonObject("menu");
        JsonObject d = new JsonObject();
        d.addProperty("acturl", host + menu.get("acturl").getAsString());
        JsonArray buttons = new JsonArray();
        for (JsonElement e : menu.getAsJsonArray("buttons")) {
            JsonObject b = new JsonObject();
            b.addProperty("url", host + e.getAsString() + "?openid=" + enc(openid));
            buttons.add(b);
        }
        d.add("buttoninc", buttons);
        return d;
    }

    private JsonObject appUpdate(JsonObject p) {
        JsonObject u = data.getAsJsonObject("update");
        JsonObject d = new JsonObject();
        d.addProperty("version", u.get("version").getAsString());
        d.addProperty("message", u.get("message").getAsString());
        d.addProperty("force", u.get("force").getAsString());
        d.addProperty("newapkpath", host + u.get("apk").getAsString());
        d.addProperty("umengShareId", umengShareId());
        return d;
    }

    private JsonObject userTask(JsonObject p) {
        String openid = reqNotEmpty(p, "openid");
        JsonObject t = data.getAsJsonObject("task");
        JsonObject d = new JsonObject();
        d.addProperty("display", t.get("display").getAsString());
        d.addProperty("picUrl", host + t.get("pic").getAsString());
        d.addProperty("linkUrl", host + t.get("link").getAsString() + "?openid=" + enc(openid));
        if (t.has("activity")) {
            JsonObject a = t.getAsJsonObject("activity");
            JsonObject activity = new JsonObject();
            activity.addProperty("url", host + a.get("url").getAsString() + "?openid=" + enc(openid));
            activity.addProperty("activitypic", host + a.get("pic").getAsString());
            d.add("activity", activity);
        }
        return d;
    }

    // ---- lists ----

    /** Article categories, or video categories when pars.video is set */
    private JsonObject artTypes(JsonObject p) {
        req(p, "openid");
        JsonObject types = data.getAsJsonObject(p.has("video") && !p.get("video").isJsonNull() ? "videoTypes" : "articleTypes");
        JsonObject o = ok(types.getAsJsonArray("list").deepCopy());
        o.addProperty("displayindex", types.get("displayindex").getAsInt());
        return o;
    }

    String typeName(Item it) {
        JsonObject types = data.getAsJsonObject(it.video ? "videoTypes" : "articleTypes");
        for (JsonElement e : types.getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("art_typeid").getAsString().equals(it.typeid)) {
                return e.getAsJsonObject().get("art_typename").getAsString();
            }
        }
        return "";
    }

    /** The items of a category, newest first; the article category "all" holds every article */
    private List<Item> category(String typeid, boolean video) {
        JsonObject types = data.getAsJsonObject(video ? "videoTypes" : "articleTypes");
        boolean known = false;
        for (JsonElement e : types.getAsJsonArray("list")) {
            known |= e.getAsJsonObject().get("art_typeid").getAsString().equals(typeid);
        }
        if (!known) {
            throw new ApiException("分类不存在: " + typeid);
        }
        boolean all = types.has("all") && types.get("all").getAsString().equals(typeid);
        List<Item> list = new ArrayList<>();
        for (Item it : video ? videos : articles) {
            if (all || it.typeid.equals(typeid)) {
                list.add(it);
            }
        }
        list.sort(Comparator.comparingLong((Item it) -> it.time).thenComparingInt(it -> it.id).reversed());
        return list;
    }

    Item find(String id) {
        for (Item it : articles) {
            if (String.valueOf(it.id).equals(id)) {
                return it;
            }
        }
        for (Item it : videos) {
            if (String.valueOf(it.id).equals(id)) {
                return it;
            }
        }
        return null;
    }

    String pageUrl(Item it) {
        return host + "page/" + (it.video ? "video/" : "article/") + it.id + ".html";
    }

    /** Picture URLs; a three-picture article (M_TT_PB3) gets three, comma-separated */
    String pics(Item it) {
        if (it.video) {
            return host + "img/video/" + it.id + ".png";
        }
        String pic = host + "img/article/" + it.id + "-1.png";
        if ("M_TT_PB3".equals(it.picmode)) {
            pic += "," + host + "img/article/" + it.id + "-2.png," + host + "img/article/" + it.id + "-3.png";
        }
        return pic;
    }

    /** Comments and replies of an article */
    int commentCount(String articleid) {
        int n = 0;
        for (Comment c : comments) {
            if (c.articleid.equals(articleid)) {
                n++;
            }
        }
        return n;
    }

    private boolean stored(String openid, String id) {
        Set<String> set = collections.get(openid);
        return set != null && set.contains(id);
    }

    /**
     * ART_LIST (art_type) and INF_VIDEO (video_type): one page of the category, with next.start_id
     * (the page's last id) and next.last_time (the page's newest time).
     */
    private JsonObject itemList(JsonObject p, boolean video) {
        String openid = opt(p, "openid");
        String typeid = req(p, video ? "video_type" : "art_type");
        List<Item> items = page(category(typeid, video), reqInt(p, "page"), reqInt(p, "pagesize"));
        JsonArray list = new JsonArray();
        for (Item it : items) {
            String id = String.valueOf(it.id);
            int count = commentCount(id);
            JsonObject o = new JsonObject();
            o.addProperty("art_id", it.id);
            o.addProperty("art_title", it.title);
            o.addProperty("art_typeid", it.typeid);
            o.addProperty("art_url", pageUrl(it));
            o.addProperty("art_pic", pics(it));
            o.addProperty("vistts", it.vistts);
            o.addProperty("readprice", it.readprice);
            o.addProperty("comments", String.valueOf(count));
            if (video) {
                o.addProperty("duration", it.duration);
                o.addProperty("videosource", it.source);
                o.addProperty("art_timestr", VIDEO_TIME.format(Instant.ofEpochSecond(it.time).atZone(ZONE)));
                o.addProperty("allcomment", count);
                o.addProperty("allup", 0);
                o.addProperty("store", stored(openid, id) ? "1" : "0");
            } else {
                o.addProperty("art_typename", typeName(it));
                o.addProperty("art_picmode", it.picmode);
                o.addProperty("art_source", it.source);
                o.addProperty("art_time", String.valueOf(it.time));
                o.addProperty("allcomment", String.valueOf(count));
                o.addProperty("allup", "0");
                o.addProperty("store", stored(openid, id) ? 1 : 0);
            }
            list.add(o);
        }
        JsonObject next = new JsonObject();
        next.addProperty("start_id", items.isEmpty() ? 0 : items.get(items.size() - 1).id);
        next.addProperty("last_time", items.isEmpty() ? opt(p, "last_time") : String.valueOf(items.get(0).time));
        JsonObject o = ok(list);
        o.add("next", next);
        return o;
    }

    /** INF_SHARE: what to share for an article or video */
    private JsonObject shareContent(JsonObject p) {
        String id = reqNotEmpty(p, "article_id");
        Item it = find(id);
        if (it == null) {
            throw new ApiException("文章不存在: " + id);
        }
        String url = host + "page/share/" + (it.video ? "video/" : "article/") + it.id + ".html?openid="
                + enc(opt(p, "openid")) + "&target=" + enc(opt(p, "sharewechat"));
        JsonObject d = new JsonObject();
        d.addProperty("title", it.title);
        d.addProperty("text", it.text.length() > 40 ? it.text.substring(0, 40) + "..." : it.text);
        d.addProperty("image", pics(it).split(",")[0]);
        d.addProperty("url", url);
        d.addProperty("wxurl", url + "&wx=1");
        return d;
    }

    // ---- comments ----

    private Comment comment(int cid) {
        for (Comment c : comments) {
            if (c.cid == cid) {
                return c;
            }
        }
        return null;
    }

    private int replies(Comment top) {
        int n = 0;
        for (Comment c : comments) {
            if (c.topid == top.cid) {
                n++;
            }
        }
        return n;
    }

    private JsonObject commentJson(Comment c, String openid) {
        String[] u = user(c.openid);
        JsonObject o = new JsonObject();
        o.addProperty("cid", c.cid);
        o.addProperty("uname", u[0]);
        o.addProperty("upic", u[1]);
        o.addProperty("content", c.content);
        o.addProperty("intime", c.intime);
        o.addProperty("allup", c.ups.size());
        if (c.topid == 0) {
            o.addProperty("allcomment", replies(c));
        }
        o.addProperty("isCommentUp", c.ups.contains(openid) ? 1 : 0);
        return o;
    }

    /** The level-1 comment topid of the article */
    private Comment top(String articleid, int topid) {
        Comment top = comment(topid);
        if (top == null || top.topid != 0 || !top.articleid.equals(articleid)) {
            throw new ApiException("评论不存在: " + topid);
        }
        return top;
    }

    /**
     * zqCommentOneAll: the article's comments; zqCommentTwoAll: the replies to topid. Newest first,
     * paged; total is the number on this page.
     */
    private JsonObject commentList(JsonObject p, boolean replies) {
        String openid = opt(p, "openid");
        String articleid = reqNotEmpty(p, "articleid");
        int page = reqInt(p, "page");
        int size = reqInt(p, "pagesize");
        int topid = replies ? top(articleid, reqInt(p, "topid")).cid : 0;
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.articleid.equals(articleid) && c.topid == topid) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((Comment c) -> c.intime).thenComparingInt(c -> c.cid).reversed());
        JsonArray arr = new JsonArray();
        for (Comment c : page(list, page, size)) {
            arr.add(commentJson(c, openid));
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", arr.size());
        d.add(replies ? "commentTwosArr" : "commentOnesArr", arr);
        return d;
    }

    /**
     * addZqCommentOne / addZqCommentTwo (with topid): stores the comment; the first comment (or
     * reply) of a user on an article earns the reward (isProfit 1, profitStr).
     */
    private JsonObject addComment(JsonObject p, boolean reply) {
        String openid = reqNotEmpty(p, "openid");
        String articleid = reqNotEmpty(p, "articleid");
        String content = reqNotEmpty(p, "content").trim();
        if (find(articleid) == null) {
            throw new ApiException("文章不存在: " + articleid);
        }
        int topid = reply ? top(articleid, reqInt(p, "topid")).cid : 0;
        boolean first = true;
        for (Comment c : comments) {
            if (c.openid.equals(openid) && c.articleid.equals(articleid) && (c.topid == 0) != reply) {
                first = false;
            }
        }
        Comment c = new Comment();
        c.cid = nextCid++;
        c.articleid = articleid;
        c.topid = topid;
        c.openid = openid;
        c.content = content;
        c.intime = Instant.now().getEpochSecond();
        comments.add(c);
        JsonObject o = commentJson(c, openid);
        o.addProperty("isProfit", first ? 1 : 0);
        o.addProperty("profitStr", first ? data.getAsJsonObject("reward").get(reply ? "commentTwo" : "commentOne").getAsString() : "");
        JsonObject d = new JsonObject();
        d.add(reply ? "commentTwo" : "commentOne", o);
        return d;
    }

    /** zqCommentPraise: one like per user and comment */
    private JsonObject praise(JsonObject p) {
        String openid = reqNotEmpty(p, "openid");
        int cid = reqInt(p, "commentid");
        Comment c = comment(cid);
        String articleid = opt(p, "articleid");
        String level = opt(p, "commentlevel");
        if (c == null || (!articleid.isEmpty() && !articleid.equals(c.articleid))
                || (!level.isEmpty() && !level.equals(c.topid == 0 ? "1" : "2"))) {
            throw new ApiException("评论不存在: " + cid);
        }
        if (!c.ups.add(openid)) {
            throw new ApiException("您已经赞过了");
        }
        JsonObject d = new JsonObject();
        d.addProperty("cid", c.cid);
        d.addProperty("allup", c.ups.size());
        return d;
    }

    /** zqArticleStore: adds the article to the user's collection, or removes it when there */
    private JsonObject store(JsonObject p) {
        String openid = reqNotEmpty(p, "openid");
        String articleid = reqNotEmpty(p, "articleid");
        if (find(articleid) == null) {
            throw new ApiException("文章不存在: " + articleid);
        }
        Set<String> set = collections.computeIfAbsent(openid, k -> new LinkedHashSet<>());
        boolean stored = set.add(articleid);
        if (!stored) {
            set.remove(articleid);
        }
        JsonObject d = new JsonObject();
        d.addProperty("store", stored ? 1 : 0);
        return d;
    }

    /** The pages handed out by name (page/NAME) and their titles */
    Map<String, String> pages() {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("pages").entrySet()) {
            map.put(e.getKey(), e.getValue().getAsString());
        }
        return map;
    }

    /** Whether path (relative to host) is a package the server hands out */
    boolean isApk(String path) {
        if (path.equals(data.getAsJsonObject("update").get("apk").getAsString())) {
            return true;
        }
        String dir = data.getAsJsonObject("share").get("apkdir").getAsString();
        for (String p : sharePackages) {
            if (path.equals(dir + p + ".apk")) {
                return true;
            }
        }
        return false;
    }
}

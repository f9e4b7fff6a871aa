// Part of the stand-in for the app's own HTTP API (see AppServer), on the test class path only: the
// account paths: passwords, binding, profile, follows and fans, book lists, messages, teenager mode, feedback.
package appserver;

import static appserver.AppServer.legacy;
import static appserver.AppServer.now;
import static appserver.AppServer.jsonObject;
import static appserver.AppServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

final class AccountRoutes implements AppServer.Routes {

    /** The standard library of avatars (pic id -> image) and nicknames that a user may pick. */
    static final String[] AVATARS = {"Cat", "Fox", "Owl", "Bear"};
    static final String[] NICKNAMES = {"Moon Reader", "Page Turner", "Night Owl", "Ink Cat"};
    /** What a user who has not paid may keep: book lists, comics in one book list, and collected comics. */
    static final int BOOK_LIMIT = 5, BOOK_COMIC_LIMIT = 20, COLLECT_LIMIT = 100;
    /** The areas outside the mainland (which the app adds itself) that SMS codes are sent to: dialing code, country code, name. */
    static final String[][] SMS_AREAS = {{"852", "HK", "中国香港"}, {"853", "MO", "中国澳门"}, {"886", "TW", "中国台湾"},
            {"65", "SG", "新加坡"}, {"60", "MY", "马来西亚"}, {"81", "JP", "日本"}, {"82", "KR", "韩国"}, {"1", "US", "美国"}};
    /** Message types of the message centre (MessageType: 0 all, 1 common, 2 system). */
    static final int MSG_COMMON = 1, MSG_SYSTEM = 2;
    /** The third-party platforms a user signs in with or binds (target_type); the token names the platform account. */
    static final List<String> PLATFORMS = Arrays.asList("qq", "weixin", "sina");

    private final AppServer server;
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<String, String> passwords = new ConcurrentHashMap<>();                  // uid -> password
    private final Map<String, Map<String, String>> binds = new ConcurrentHashMap<>();        // uid -> platform -> account
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();              // uid -> uids it follows
    private final Map<String, List<JSONObject>> books = new ConcurrentHashMap<>();           // uid -> book lists
    private final Map<String, Set<String>> followedBooks = new ConcurrentHashMap<>();        // uid -> ids of book lists it follows
    private final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();        // uid -> messages
    private final Map<String, String> teenagerPasswords = new ConcurrentHashMap<>();         // uid -> password
    private final Map<String, List<JSONObject>> tickets = new ConcurrentHashMap<>();         // uid -> feedback tickets

    AccountRoutes(AppServer server) {
        this.server = server;
    }

    @Override
    public AppServer.Reply route(AppServer.Req r) {
        switch (r.path) {
            // passwords
            case "userapi/user/v1/login": return login(r);
            case "userapi/account/v1/resetpwd": return resetPassword(r);
            case "userapi/account/v1/changepwd": return changePassword(r);
            case "userapi/getsmsconfig/": return legacy(0, smsAreas().toJSONString(), null);
            // binding
            case "userapi/info/v1/getuserbindinfo": return bindInfo(r);
            case "userapi/info/v1/binduser": return bind(r);
            case "userapi/info/v1/unbinduser": return unbind(r);
            // profile
            case "userapi/account/v1/setuserbulkinfo": return setUserInfo(r);
            case "upload/v1/pic": return uploadHead(r);
            case "upload/v1/edit_head_pic": return pickAvatar(r);
            case "userapi/account/v1/get_standard_library": return standardLibrary(r);
            // follows and fans
            case "userapi/interaction/v1/user": return homeHead(r);
            case "userapi/interaction/v1/fans": return relations(r, true);
            case "userapi/interaction/v1/focuns": return relations(r, false);
            case "userapi/interaction/v1/addfans": return follow(r, true);
            case "userapi/interaction/v1/cancelfans": return follow(r, false);
            // book lists
            case "api/v1/comics/book_create": return createBook(r);
            case "api/v1/comics/get_user_info_book": return userBooks(r);
            case "api/v1/comics/set_book_info": return setBookInfo(r);
            case "api/v1/comics/modify_book": return renameBook(r);
            case "api/v1/comics/get_book_info_user_center_body": return bookDetail(r);
            case "api/v1/comics/booklist_comics": return bookComics(r);
            case "api/v1/comics/follow_book": return followBook(r, true);
            case "api/v1/comics/unfollow_book": return followBook(r, false);
            case "api/v1/comics/follow_booklist": return followedBookList(r);
            case "top/v5/recommend_book_list": return ok(publicBooks(server.user(r), 1, 6));
            case "shelf_booklist/all": return ok(jsonObject("booklists", publicBooks(server.user(r), r.intParam("page_num", 1), r.intParam("page_size", 10)),
                    "comic_lists", new JSONArray()));
            // message centre
            case "message/center/list": return messageList(r);
            case "message/center/checkRead": return legacy(0, jsonObject("has_unread", !unread(server.user(r), r.intParam("msg_type", 0)).isEmpty()).toJSONString(), null);
            case "message/center/allRead": return markRead(r, null);
            case "message/center/reportRecord": return markRead(r, r.param("msg_ids"));
            case "message/center/readFeedback": return latestFeedback(r);
            // teenager mode
            case "userapi/teenager/v1/pwd_setting": return setTeenagerPassword(r);
            case "userapi/teenager/v1/pwd_checking": return checkTeenagerPassword(r);
            case "userapi/teenager/v1/model_status": return teenagerStatus(r);
            // feedback
            case "api/v1/ops/tickets/upload": return uploadTicketImage(r);
            case "api/v1/ops/tickets/create": return createTicket(r);
            default:
                return null;
        }
    }

    // region passwords and binding

    /** getsmsconfig: the areas SMS codes go to (AreaCode). */
    static JSONArray smsAreas() {
        JSONArray a = new JSONArray();
        for (String[] area : SMS_AREAS) {
            a.add(jsonObject("IsoCode", area[0], "CountryCode", area[1], "CountryName", area[2]));
        }
        return a;
    }

    /** Whether the phone account still has no password (the code login then offers to set one). */
    boolean needsPassword(String uid) {
        return !passwords.containsKey(uid);
    }

    String mobileOf(String uid) {
        for (Map.Entry<String, String> e : server.mobileUsers.entrySet()) {
            if (e.getValue().equals(uid)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The phone account's answer (UserMkxqBean) with a new app token, as the code login gives it. */
    JSONObject mkxq(String uid) {
        JSONObject u = server.users.get(uid);
        String appToken = java.util.UUID.randomUUID().toString();
        server.tokenUsers.put(appToken, uid);
        return jsonObject("token", appToken, "appToken", appToken, "zyToken", "", "user", jsonObject("needPwd", needsPassword(uid),
                "username", u.getString("Uname"), "uid", uid, "mobile", mobileOf(uid), "email", ""));
    }

    /** Phone (identity) and password: the password that resetpwd or changepwd set for that phone. */
    AppServer.Reply login(AppServer.Req r) {
        String uid = r.param("identity") == null ? null : server.mobileUsers.get(r.param("identity"));
        if (uid == null || r.param("pwd") == null || !r.param("pwd").equals(passwords.get(uid))) {
            return legacy(1001, null, "Wrong phone number or password.");
        }
        return legacy(0, mkxq(uid).toJSONString(), "ok");
    }

    /** Sets the password of the phone account that the token (of a code login) stands for. */
    AppServer.Reply resetPassword(AppServer.Req r) {
        String uid = r.param("token") == null ? null : server.tokenUsers.get(r.param("token"));
        if (uid == null || mobileOf(uid) == null) {
            return legacy(1003, null, "Please verify your phone number first.");
        }
        if (r.param("pwd") == null) {
            return legacy(1004, null, "Enter a password.");
        }
        passwords.put(uid, r.param("pwd"));
        return legacy(0, mkxq(uid).toJSONString(), "ok");
    }

    /** Old password (opwd) must match; a wrong one answers 1015, which the app counts toward its lock. */
    AppServer.Reply changePassword(AppServer.Req r) {
        String uid = r.param("uid");
        if (uid == null || r.param("opwd") == null || !r.param("opwd").equals(passwords.get(uid))) {
            return legacy(1015, null, "The old password is wrong.");
        }
        if (r.param("pwd") == null) {
            return legacy(1004, null, "Enter a password.");
        }
        passwords.put(uid, r.param("pwd"));
        return legacy(0, null, "ok");
    }

    Map<String, String> bindsOf(String uid) {
        return binds.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    /** BindUserBean: each platform's account, empty when not bound; a phone login is its own phone account. */
    AppServer.Reply bindInfo(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return legacy(1, null, "Unknown user.");
        }
        Map<String, String> b = new LinkedHashMap<>(bindsOf(u.getString("Uid")));
        String mobile = mobileOf(u.getString("Uid"));
        if (mobile != null) {
            b.put("mkxq", mobile);
            b.put("mobile", mobile);
        }
        JSONObject bean = new JSONObject();
        for (String platform : new String[]{"mkxq", "mobile", "qq", "weixin", "sina"}) {
            bean.put(platform, b.getOrDefault(platform, ""));
        }
        return legacy(0, bean.toJSONString(), "ok");
    }

    /** Binds a platform account (target_type, target_token) to the user; mkxq takes a phone account's app token. */
    AppServer.Reply bind(AppServer.Req r) {
        JSONObject u = server.user(r);
        String type = r.param("target_type"), token = r.param("target_token");
        if (u == null || type == null || token == null) {
            return legacy(1, null, "Nothing to bind.");
        }
        Map<String, String> b = bindsOf(u.getString("Uid"));
        if (b.containsKey(type)) {
            return legacy(2, null, "This account is already bound.");
        }
        if (PLATFORMS.contains(type) && boundUser(type, token) != null) {
            return legacy(5, null, "This account is bound to another user.");
        }
        if ("mkxq".equals(type)) {
            String phoneUid = server.tokenUsers.get(token);
            String mobile = phoneUid == null ? null : mobileOf(phoneUid);
            if (mobile == null) {
                return legacy(3, null, "Please verify your phone number first.");
            }
            b.put("mobile", mobile);
            token = mobile;
        }
        b.put(type, token);
        return legacy(0, null, "ok");
    }

    /** The user whom the platform account is bound to, or null. */
    String boundUser(String type, String token) {
        for (Map.Entry<String, Map<String, String>> e : binds.entrySet()) {
            if (token.equals(e.getValue().get(type))) {
                return e.getKey();
            }
        }
        return null;
    }

    /** A third-party login (getuserinfo with the platform's type and token): the user it is bound to, else a new user of that type bound to it. */
    JSONObject platformLogin(String type, String token) {
        if (token == null) {
            return null;
        }
        String uid = boundUser(type, token);
        if (uid == null) {
            uid = server.newUser(String.valueOf(server.nextUid.getAndIncrement()), type).getString("Uid");
            bindsOf(uid).put(type, token);
        }
        return server.users.get(uid);
    }

    AppServer.Reply unbind(AppServer.Req r) {
        JSONObject u = server.user(r);
        String type = r.param("target_type");
        if (u == null || type == null || bindsOf(u.getString("Uid")).remove(type) == null) {
            return legacy(4, null, "This account is not bound.");
        }
        return legacy(0, null, "ok");
    }

    // endregion

    // region profile

    /** setuserbulkinfo: nickname (not another user's), sex, signature, birthday in seconds. */
    AppServer.Reply setUserInfo(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return legacy(1, null, "Unknown user.");
        }
        String name = r.param("nickname");
        if (name != null) {
            name = name.trim();
            for (JSONObject other : server.users.values()) {
                if (other != u && name.equals(other.getString("Uname"))) {
                    return legacy(1020, null, "This nickname is already taken.");
                }
            }
            if (!name.isEmpty()) {
                u.put("Uname", name);
            }
        }
        if (r.param("sex") != null) {
            u.put("Usex", r.intParam("sex", 0));
        }
        if (r.param("signature") != null) {
            u.put("Usign", r.param("signature"));
        }
        if (r.param("birthday") != null) {
            u.put("Ubirthday", Long.parseLong(r.param("birthday")) * 1000);
        }
        return legacy(0, null, "ok");
    }

    /** upload/v1/pic: the head picture (multipart part "head", a JPEG or PNG) is kept and served at its URL, and waits for review. */
    AppServer.Reply uploadHead(AppServer.Req r) {
        JSONObject u = server.user(r);
        byte[] pic = picture(r, "head");
        if (u == null || pic == null) {
            return legacy(1, null, "No picture received.");
        }
        String path = "head/upload/" + u.getString("Uid") + "-" + nextId.getAndIncrement() + ".jpg";
        server.images.put("img/" + path, pic);
        u.put("head_pic", AppServer.IMAGE_BASE + path);
        u.put("hasPicReviewing", 1);
        return legacy(0, jsonObject("alert_or_not", 1, "url", AppServer.IMAGE_BASE + path).toJSONString(), "Your head picture is under review.");
    }

    /** The bytes of the multipart form part of the name when they are a JPEG or PNG picture, or null. */
    static byte[] picture(AppServer.Req r, String name) {
        byte[] pic = part(r, name);
        return pic != null && pic.length >= 4 && (pic[0] == (byte) 0xff && pic[1] == (byte) 0xd8 || pic[0] == (byte) 0x89 && pic[1] == 'P') ? pic : null;
    }

    /** The bytes of the multipart form part of the name, or null. */
    static byte[] part(AppServer.Req r, String name) {
        String type = String.valueOf(r.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || at < 0 || r.body == null) {
            return null;
        }
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + type.substring(at + 9).replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"") && part.endsWith("\r\n")) {
                return part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    static String avatarUrl(int id) {
        return AppServer.IMAGE_BASE + "avatar/" + AVATARS[id - 1] + ".png";
    }

    /** edit_head_pic: one of the standard avatars (pic_id) becomes the user's head picture. */
    AppServer.Reply pickAvatar(AppServer.Req r) {
        JSONObject u = server.user(r);
        int id = r.intParam("pic_id", 0);
        if (u == null || id < 1 || id > AVATARS.length) {
            return legacy(1, null, "No such avatar.");
        }
        u.put("head_pic_id", id);
        u.put("head_pic", avatarUrl(id));
        return legacy(0, null, "ok");
    }

    /** The avatars (the user's own marked selected) and the nicknames that no user has taken yet. */
    AppServer.Reply standardLibrary(AppServer.Req r) {
        JSONObject u = server.user(r);
        JSONArray pics = new JSONArray();
        for (int id = 1; id <= AVATARS.length; id++) {
            pics.add(jsonObject("id", id, "head_pic", avatarUrl(id), "selected", u != null && u.getIntValue("head_pic_id") == id ? 1 : 0));
        }
        JSONArray names = new JSONArray();
        for (String name : NICKNAMES) {
            boolean taken = false;
            for (JSONObject other : server.users.values()) {
                taken |= name.equals(other.getString("Uname"));
            }
            if (!taken) {
                names.add(jsonObject("nickname", name));
            }
        }
        return legacy(0, jsonObject("head_pic_list", pics, "nickname_list", names).toJSONString(), "ok");
    }

    // endregion

    // region follows and fans

    Set<String> followsOf(String uid) {
        return follows.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    List<String> fansOf(String uid) {
        List<String> fans = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(uid)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    /** The viewer's tie to another user: 2 both follow, 1 the viewer follows, else none. */
    int tie(JSONObject viewer, String uid) {
        if (viewer == null || !followsOf(viewer.getString("Uid")).contains(uid)) {
            return 0;
        }
        return followsOf(uid).contains(viewer.getString("Uid")) ? 2 : 1;
    }

    /** interaction/v1/user: the head of a home page (userid), with counts and the viewer's tie (3 none). */
    AppServer.Reply homeHead(AppServer.Req r) {
        JSONObject t = server.users.get(String.valueOf(r.param("userid")));
        if (t == null) {
            return AppServer.Reply.json(200, jsonObject("status", 1, "msg", "User not found.", "servicetime", now()));
        }
        String uid = t.getString("Uid");
        int tie = tie(server.user(r), uid);
        return ok(jsonObject("Uid", uid, "Uname", t.getString("Uname"), "Usign", t.getString("Usign"), "Usex", t.getIntValue("Usex"),
                "Ubirthday", t.getLongValue("Ubirthday"), "Ulevel", t.getIntValue("Ulevel"), "viplevel", t.getIntValue("viplevel"),
                "Cfans", String.valueOf(fansOf(uid).size()), "Cfocus", String.valueOf(followsOf(uid).size()),
                "pendant", "", "ip_region", "", "status", tie == 0 ? 3 : tie));
    }

    /** fans or focuns of userid, paged by page and rows, each with the viewer's tie (MyFansBean). */
    AppServer.Reply relations(AppServer.Req r, boolean fans) {
        String uid = String.valueOf(r.param("userid"));
        JSONObject viewer = server.user(r);
        List<String> ids = fans ? fansOf(uid) : new ArrayList<>(followsOf(uid));
        JSONArray a = new JSONArray();
        for (String id : ids) {
            JSONObject p = server.users.get(id);
            a.add(jsonObject("Uid", id, "Uname", p.getString("Uname"), "Usign", p.getString("Usign"), "Usex", p.getIntValue("Usex"),
                    "Ulevel", p.getIntValue("Ulevel"), "isvip", p.getIntValue("isvip"),
                    "is_follow_me", viewer != null && followsOf(id).contains(viewer.getString("Uid")), "status", tie(viewer, id)));
        }
        return ok(AppServer.page(a, r.intParam("page", 1), r.intParam("rows", 20)));
    }

    /** addfans / cancelfans: myuid follows or stops following userid; a new fan gets a message to the user. */
    AppServer.Reply follow(AppServer.Req r, boolean add) {
        JSONObject u = server.user(r);
        JSONObject t = server.users.get(String.valueOf(r.param("userid")));
        if (u == null || t == null || u == t) {
            return AppServer.Reply.json(200, jsonObject("status", 1, "msg", t != null && u == t ? "You cannot follow yourself." : "User not found.",
                    "servicetime", now()));
        }
        String uid = t.getString("Uid");
        if (add && followsOf(u.getString("Uid")).add(uid)) {
            message(uid, MSG_COMMON, "New fan", u.getString("Uname") + " followed you.", false);
        } else if (!add) {
            followsOf(u.getString("Uid")).remove(uid);
        }
        return ok(null);
    }

    // endregion

    // region book lists

    List<JSONObject> booksOf(String uid) {
        return books.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    JSONObject book(String uid, String bookId) {
        for (JSONObject b : booksOf(uid)) {
            if (b.getString("book_id").equals(bookId)) {
                return b;
            }
        }
        return null;
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(seconds * 1000));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Long> comicsOf(JSONObject book) {
        return (Map<String, Long>) book.get("comics");
    }

    /** Adds the seed comics among ids to the book; 4008 when a user who has not paid would pass the limit. */
    static AppServer.Reply addComics(JSONObject book, String ids) {
        Map<String, Long> comics = comicsOf(book);
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (SeedData.comic(id.trim()) == null || comics.containsKey(id.trim())) {
                continue;
            }
            if (comics.size() >= BOOK_COMIC_LIMIT) {
                return legacy(4008, null, "This book list is full.");
            }
            comics.put(id.trim(), now());
        }
        book.put("updatetime", now());
        return null;
    }

    /** book_create: book_title (unique per user) and the comics of comic_id_list; answers PersonalBookBean. */
    AppServer.Reply createBook(AppServer.Req r) {
        JSONObject u = server.user(r);
        String title = r.param("book_title");
        if (u == null || title == null || title.trim().isEmpty()) {
            return legacy(1, null, "Enter a title for the book list.");
        }
        List<JSONObject> mine = booksOf(u.getString("Uid"));
        for (JSONObject b : mine) {
            if (b.getString("title").equals(title.trim())) {
                return legacy(2, null, "You already have a book list with this title.");
            }
        }
        if (mine.size() >= BOOK_LIMIT) {
            return legacy(4008, null, "You have reached the number of book lists.");
        }
        JSONObject book = jsonObject("book_id", String.valueOf(nextId.getAndIncrement()), "title", title.trim(), "authorid", u.getString("Uid"),
                "createtime", now(), "updatetime", now(), "comics", Collections.synchronizedMap(new LinkedHashMap<String, Long>()));
        AppServer.Reply full = addComics(book, r.param("comic_id_list"));
        if (full != null) {
            return full;
        }
        mine.add(book);
        return legacy(0, personalBook(book).toJSONString(), "ok");
    }

    JSONArray bookComicBeans(JSONObject book) {
        JSONArray a = new JSONArray();
        List<Map.Entry<String, Long>> entries;
        synchronized (comicsOf(book)) {
            entries = new ArrayList<>(comicsOf(book).entrySet());
        }
        for (Map.Entry<String, Long> e : entries) {
            SeedData.Comic c = SeedData.comic(e.getKey());
            a.add(jsonObject("id", Long.parseLong(c.id), "book_id", book.getLongValue("book_id"), "comic_id", Long.parseLong(c.id),
                    "comic_name", c.name, "content", c.desc, "comic_feature", c.desc, "cartoon_author_list_name", c.author,
                    "last_chapter_name", c.chapterName(server.chapters(c)), "type_list", String.join(",", c.categories),
                    "collect_num", c.popularity / 10, "addtime", time(e.getValue())));
        }
        return a;
    }

    /** PersonalBookBean: the book with its comics (comic_info). */
    JSONObject personalBook(JSONObject book) {
        return jsonObject("book_id", book.getLongValue("book_id"), "title", book.getString("title"), "comic_num", comicsOf(book).size(),
                "authorid", book.getLongValue("authorid"), "status", 1, "createtime", time(book.getLongValue("createtime")),
                "updatetime", time(book.getLongValue("updatetime")), "comic_info", bookComicBeans(book));
    }

    /** BookBean: a book list as the shelf and the recommendations list it, is_follow 1 when the viewer follows it. */
    JSONObject bookBean(JSONObject book, JSONObject viewer) {
        JSONArray covers = new JSONArray(), ids = new JSONArray(), names = new JSONArray();
        for (String id : new ArrayList<>(comicsOf(book).keySet())) {
            SeedData.Comic c = SeedData.comic(id);
            covers.add(AppServer.cover(c));
            ids.add(c.id);
            names.add(c.name);
        }
        return jsonObject("book_id", book.getString("book_id"), "book_name", book.getString("title"), "reason", "", "content", "",
                "comic_num", ids.size(), "img_urls", covers, "cids", ids, "cnames", names, "book_types", new JSONArray(),
                "is_follow", viewer != null && followedBooksOf(viewer.getString("Uid")).contains(book.getString("book_id")) ? 1 : 0);
    }

    /** get_user_info_book: the user's (user_id) book lists; nobody has paid, so the limit stands. */
    AppServer.Reply userBooks(AppServer.Req r) {
        String uid = r.param("user_id");
        if (uid == null) {
            JSONObject u = server.user(r);
            uid = u == null ? "" : u.getString("Uid");
        }
        JSONArray list = new JSONArray();
        List<JSONObject> mine = new ArrayList<>(booksOf(uid));
        Collections.reverse(mine);
        for (JSONObject b : mine) {
            list.add(personalBook(b));
        }
        return ok(jsonObject("book_list", list, "payed", false, "reach_book_list_limit", mine.size() >= BOOK_LIMIT));
    }

    /** set_book_info: action addcomic, delcomic, delbook, del_all_book or del_all_comic on the user's book lists. */
    AppServer.Reply setBookInfo(AppServer.Req r) {
        JSONObject u = server.user(r);
        String action = String.valueOf(r.param("action"));
        if (u == null) {
            return legacy(1, null, "Unknown user.");
        }
        List<JSONObject> mine = booksOf(u.getString("Uid"));
        if ("delbook".equals(action) || "del_all_book".equals(action)) {
            String ids = "," + r.param("book_id_list") + ",";
            mine.removeIf(b -> "del_all_book".equals(action) || ids.contains("," + b.getString("book_id") + ","));
            return legacy(0, null, "ok");
        }
        JSONObject book = book(u.getString("Uid"), String.valueOf(r.param("book_id")));
        if (book == null) {
            return legacy(5, null, "Book list not found.");
        }
        if ("addcomic".equals(action)) {
            AppServer.Reply full = addComics(book, r.param("comic_id_list"));
            return full != null ? full : legacy(0, null, "ok");
        }
        if ("delcomic".equals(action) || "del_all_comic".equals(action)) {
            String ids = "," + r.param("comic_id_list") + ",";
            comicsOf(book).keySet().removeIf(id -> "del_all_comic".equals(action) || ids.contains("," + id + ","));
            book.put("updatetime", now());
            return legacy(0, null, "ok");
        }
        return legacy(6, null, "Unknown action.");
    }

    AppServer.Reply renameBook(AppServer.Req r) {
        JSONObject u = server.user(r);
        JSONObject book = u == null ? null : book(u.getString("Uid"), String.valueOf(r.param("book_id")));
        String title = r.param("new_title");
        if (book == null || title == null || title.trim().isEmpty()) {
            return legacy(5, null, book == null ? "Book list not found." : "Enter a title for the book list.");
        }
        book.put("title", title.trim());
        return legacy(0, null, "ok");
    }

    /** Any user's book list by id, for a detail page. */
    JSONObject anyBook(String bookId) {
        for (String uid : books.keySet()) {
            JSONObject b = book(uid, bookId);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** get_book_info_user_center_body (PersonalBookDetailResult): the book and its comics. */
    AppServer.Reply bookDetail(AppServer.Req r) {
        JSONObject book = anyBook(String.valueOf(r.param("book_id")));
        if (book == null) {
            return AppServer.Reply.json(200, jsonObject("status", 5, "msg", "Book list not found.", "servicetime", now()));
        }
        return ok(jsonObject("book_info", personalBook(book), "book_list", bookComicBeans(book), "payed", false,
                "reach_book_lists_comic_limit", comicsOf(book).size() >= BOOK_COMIC_LIMIT));
    }

    /** booklist_comics (ShelfBookMoreResultBean): the book list and its comics as list items. */
    AppServer.Reply bookComics(AppServer.Req r) {
        JSONObject book = anyBook(String.valueOf(r.param("book_id")));
        if (book == null) {
            return AppServer.Reply.json(200, jsonObject("status", 5, "msg", "Book list not found.", "servicetime", now()));
        }
        List<SeedData.Comic> comics = new ArrayList<>();
        for (String id : new ArrayList<>(comicsOf(book).keySet())) {
            comics.add(SeedData.comic(id));
        }
        JSONArray one = new JSONArray();
        one.add(bookBean(book, server.user(r)));
        return ok(jsonObject("booklist", one, "comic_lists", server.items(comics, server.user(r))));
    }

    Set<String> followedBooksOf(String uid) {
        return followedBooks.computeIfAbsent(uid, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** follow_book / unfollow_book: the user follows or stops following the book list (book_id). */
    AppServer.Reply followBook(AppServer.Req r, boolean add) {
        JSONObject u = server.user(r);
        if (u == null) {
            return legacy(1, null, "Unknown user.");
        }
        String bookId = String.valueOf(r.param("book_id"));
        if (anyBook(bookId) == null) {
            return legacy(5, null, "Book list not found.");
        }
        if (add) {
            followedBooksOf(u.getString("Uid")).add(bookId);
        } else {
            followedBooksOf(u.getString("Uid")).remove(bookId);
        }
        return legacy(0, null, "ok");
    }

    /** follow_booklist: the book lists (BookBean) the user follows, the last followed first; deleted ones drop out. */
    AppServer.Reply followedBookList(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return AppServer.Reply.json(200, jsonObject("status", 1, "msg", "Please log in first.", "servicetime", now()));
        }
        List<String> ids;
        Set<String> followed = followedBooksOf(u.getString("Uid"));
        synchronized (followed) {
            ids = new ArrayList<>(followed);
        }
        Collections.reverse(ids);
        JSONArray a = new JSONArray();
        for (String id : ids) {
            JSONObject book = anyBook(id);
            if (book != null) {
                a.add(bookBean(book, u));
            }
        }
        return ok(a);
    }

    /** Other users' book lists that hold comics, newest first, paged. */
    JSONArray publicBooks(JSONObject viewer, int page, int size) {
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : books.entrySet()) {
            if (viewer == null || !e.getKey().equals(viewer.getString("Uid"))) {
                synchronized (e.getValue()) {
                    for (JSONObject b : e.getValue()) {
                        if (!comicsOf(b).isEmpty()) {
                            all.add(b);
                        }
                    }
                }
            }
        }
        all.sort((a, b) -> Long.compare(b.getLongValue("updatetime"), a.getLongValue("updatetime")));
        JSONArray a = new JSONArray();
        for (JSONObject b : all) {
            a.add(bookBean(b, viewer));
        }
        return AppServer.page(a, page, size);
    }

    // endregion

    // region message centre

    List<JSONObject> messagesOf(String uid) {
        return messages.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    void message(String uid, int type, String title, String content, boolean feedback) {
        messagesOf(uid).add(jsonObject("msgId", nextId.getAndIncrement(), "msgType", type, "title", title, "content", content,
                "jumpTo", "", "canClick", 0, "createTime", now(), "read", false, "feedback", feedback));
    }

    /** The user's messages of one type (0 all), newest first. */
    List<JSONObject> messagesOf(JSONObject u, int type) {
        List<JSONObject> list = new ArrayList<>();
        if (u != null) {
            synchronized (messagesOf(u.getString("Uid"))) {
                for (JSONObject m : messagesOf(u.getString("Uid"))) {
                    if (type == 0 || m.getIntValue("msgType") == type) {
                        list.add(m);
                    }
                }
            }
        }
        Collections.reverse(list);
        return list;
    }

    List<JSONObject> unread(JSONObject u, int type) {
        List<JSONObject> list = messagesOf(u, type);
        list.removeIf(m -> m.getBooleanValue("read"));
        return list;
    }

    AppServer.Reply messageList(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return legacy(1, null, "Please log in first.");
        }
        JSONArray all = new JSONArray(new ArrayList<>(messagesOf(u, r.intParam("msg_type", 0))));
        return legacy(0, AppServer.page(all, r.intParam("page", 1), r.intParam("rows", 20)).toJSONString(), "ok");
    }

    /** allRead (msg_type) or reportRecord (msg_ids): marks the messages read. */
    AppServer.Reply markRead(AppServer.Req r, String ids) {
        JSONObject u = server.user(r);
        if (u == null) {
            return legacy(1, null, "Please log in first.");
        }
        for (JSONObject m : messagesOf(u, ids == null ? r.intParam("msg_type", 0) : 0)) {
            if (ids == null || ("," + ids + ",").contains("," + m.getLongValue("msgId") + ",")) {
                m.put("read", true);
            }
        }
        return legacy(0, null, "ok");
    }

    /** readFeedback: the newest unread answer to the user's feedback, or no data. */
    AppServer.Reply latestFeedback(AppServer.Req r) {
        for (JSONObject m : unread(server.user(r), 0)) {
            if (m.getBooleanValue("feedback")) {
                return legacy(0, m.toJSONString(), "ok");
            }
        }
        return legacy(0, "", "ok");
    }

    // endregion

    // region teenager mode and feedback

    AppServer.Reply setTeenagerPassword(AppServer.Req r) {
        JSONObject u = server.user(r);
        String pwd = r.param("pwd");
        if (u == null || pwd == null) {
            return AppServer.Reply.json(200, jsonObject("status", 1, "msg", "Enter a password.", "servicetime", now()));
        }
        teenagerPasswords.put(u.getString("Uid"), pwd);
        return ok(null);
    }

    AppServer.Reply checkTeenagerPassword(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null || r.param("pwd") == null || !r.param("pwd").equals(teenagerPasswords.get(u.getString("Uid")))) {
            return AppServer.Reply.json(200, jsonObject("status", 1, "msg", "Wrong password.", "servicetime", now()));
        }
        return ok(null);
    }

    /** model_status: 1 turns teenager mode on (once a password is set), 2 off; kept on the user. */
    AppServer.Reply teenagerStatus(AppServer.Req r) {
        JSONObject u = server.user(r);
        int status = r.intParam("teenager_model_status", 0);
        if (u == null || (status != 1 && status != 2) || (status == 1 && !teenagerPasswords.containsKey(u.getString("Uid")))) {
            return AppServer.Reply.json(200, jsonObject("status", 1, "msg", "Set a password first.", "servicetime", now()));
        }
        u.put("teenager_model_status", status);
        return ok(null);
    }

    /** tickets/upload: a picture for a ticket (multipart part "image", a JPEG or PNG) is kept and served at its URL. */
    AppServer.Reply uploadTicketImage(AppServer.Req r) {
        byte[] pic = picture(r, "image");
        if (pic == null) {
            return legacy(1, null, "No picture received.");
        }
        String path = "feedback/" + nextId.getAndIncrement() + ".jpg";
        server.images.put("img/" + path, pic);
        return legacy(0, jsonObject("image_url", AppServer.IMAGE_BASE + path).toJSONString(), "ok");
    }

    /**
     * tickets/create: the feedback (message, tktype, contact, the uploaded pictures' image_url_1, image_url_2, ...) is
     * filed; its receipt comes as a system message.
     */
    AppServer.Reply createTicket(AppServer.Req r) {
        JSONObject u = server.user(r);
        String text = r.param("message");
        if (u == null || text == null || text.trim().isEmpty()) {
            return legacy(1, null, "Please describe the problem.");
        }
        long ticket = nextId.getAndIncrement();
        JSONArray images = new JSONArray();
        for (int i = 1; r.param("image_url_" + i) != null; i++) {
            images.add(r.param("image_url_" + i));
        }
        tickets.computeIfAbsent(u.getString("Uid"), k -> Collections.synchronizedList(new ArrayList<>())).add(jsonObject("ticket_id", ticket,
                "message", text.trim(), "tktype", r.intParam("tktype", 0), "contact", r.param("contact"), "image_urls", images));
        message(u.getString("Uid"), MSG_SYSTEM, "Feedback received",
                "Ticket " + ticket + " (" + r.param("tktype") + "): " + text.trim(), true);
        return legacy(0, jsonObject("ticket_id", ticket).toJSONString(), "ok");
    }

    /** The user's last filed ticket, or null. */
    JSONObject lastTicket(String uid) {
        List<JSONObject> filed = tickets.getOrDefault(uid, Collections.emptyList());
        return filed.isEmpty() ? null : filed.get(filed.size() - 1);
    }

    // endregion
}

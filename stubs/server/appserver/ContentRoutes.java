// Part of the stand-in for the app's own HTTP API (see AppServer), on the test class path only: the
// content paths: home, classify, ranks, updates, free and similar lists, push, the app's own adverts, skin, horn.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class ContentRoutes implements AppServer.Routes {

    /** The comics free to read this week (the limited-free list). */
    static final List<String> LIMIT_FREE = Arrays.asList("10003", "10006");

    /** Advert place ids: 5 the splash, 26 the feed place in today's updates. */
    static final int SPLASH_PLACE = 5, FEED_PLACE = 26;

    /** Fan points a user earns on a comic: on the shelf, read, and per comment. */
    static final int POINTS_SHELF = 100, POINTS_READ = 50, POINTS_COMMENT = 20;
    /** Fan points per coin given in gifts, per monthly ticket and per diamond tipped, as the gift screen shows them (a 10-coin gift +50, a ticket +1000, a 10-diamond tip +500). */
    static final int POINTS_GIFT_COIN = 5, POINTS_TICKET = 1000, POINTS_TIP_DIAMOND = 50;
    /** The highest fan level, the app's (UserLevelUtils.MAX_LEVEL): no points are needed past it. */
    static final int MAX_LEVEL = 10;

    /** What unlocking a paid chapter with energy coins returns: this percent of its price in energy coins (a diamond is 100). */
    static final int CHASE_RETURN_PERCENT = 10;

    /** The price of a horn in diamonds (the horn dialog's 10宝石购买). */
    static final int HORN_PRICE = 10;
    /** The price of reviving an expired horn in diamonds (the horn dialog's 5宝石复活过期小喇叭), which gives it a new week. */
    static final int HORN_REVIVE_PRICE = 5;

    /** The mine page's entry rows (MineEntrySettings): id, title, subtitle, the link each opens; the last is the dress-up page. */
    static final String[][] MINE_SETTINGS = {
            {"mine_task", "任务中心", "做任务领奖励", "tisamanapp://goto?page=task"},
            {"mine_vip", "开通会员", "畅读会员漫画", "tisamanapp://goto?page=rechargevip&vipType=2"},
            {"mine_update", "更新提醒", "追更不错过", "tisamanapp://goto?page=updatecard"},
            {"mine_dress", "个性装扮", "换一套底部图标", "https://m.comics.example/h5/dress/index.html"}};

    static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private final AppServer server;
    private final ThemeRoutes themes;
    final Map<String, JSONObject> pushBinds = new ConcurrentHashMap<>();                 // uid -> bind type, target id, tags
    final Map<String, List<JSONObject>> horns = new ConcurrentHashMap<>();               // uid -> horn props
    final List<JSONObject> hornMessages = Collections.synchronizedList(new ArrayList<>());
    final AtomicLong nextHornId = new AtomicLong(1);
    final Map<String, List<JSONObject>> hornReplies = new ConcurrentHashMap<>();         // horn message id -> replies, oldest first
    final Map<String, Set<String>> quickServed = new ConcurrentHashMap<>();              // uid -> comics the quick-read feed served
    final Map<String, Set<String>> likes = new ConcurrentHashMap<>();                    // uid -> comics liked

    ContentRoutes(AppServer server) {
        this.server = server;
        this.themes = new ThemeRoutes(server);
    }

    @Override
    public AppServer.Reply route(AppServer.Req r) {
        switch (r.path) {
            // home float layer
            case "top/quick_read": return quickRead(r);
            case "api/v1/comics/get_like": return AppServer.ok(AppServer.jsonObject("is_like", likesOf(server.user(r)).contains(String.valueOf(r.param("comic_id")))));
            case "api/v1/comics/set_like": return setLike(r);
            case "recommend/corr_float": return corrFloat(r);
            case "top/tidy_chapter_info": return tidyChapters(r);
            case "top/mars_read": return marsRead(r);
            case "history/rand_rec":
            case "collection/rand_rec": return randRec(r);
            case "api/v1/comics/author_role_details": return authorDetails(r);
            case "userapi/user/v2/get_base_chapter_pay_form": return AppServer.ok(AppServer.jsonObject("user_group_id", -10,
                    "first_charge_rule", "", "unlock_rule", "", "stay_rule", ""));
            // a home section's more list
            case "top/v5/more":
            case "top/classify/more": return sectionMore(r);
            case "wallpaper_api/v2/pay/comic_list": return wallpaperComics(r);
            // a label's comics
            case "recommend/first_tag/v1/get_comic": return labelComics(r);
            // fans and comic ranks
            case "fans_ranking/leaderboard": return fansBoard(r);
            case "fans_ranking/special_myself": return fansMyself(r);
            case "recommend/comic_detail_rank_list/self_rank_info": return selfRank(r);
            case "recommend/comic_detail_rank_list/get_full_rank": return fullRank(r);
            // updates by day
            case "updated_api/get_update_head": return AppServer.ok(AppServer.jsonObject("dayBeanList", updateDays()));
            case "updated_api/get_update_content": return updateContent(r);
            // comic chase (energy coins)
            case "investment/v1/energy_coin/static_info": return AppServer.ok(AppServer.jsonObject("background_picture_url",
                    AppServer.IMAGE_BASE + "chase/background.png", "unlock_statement", "Unlock chapters with energy coins.",
                    "exchange_rate_statement", "1 energy coin = 1 coin.", "profit_statement", "Chasers share the comic's unlock profit.",
                    "settlement_time_statement", "Settled daily at 00:00."));
            case "investment/v1/energy_coin/dynamic_info": return chaseDynamic(r);
            case "investment/v1/energy_coin/broadcast": return chaseBroadcast(r);
            case "investment/v1/energy_coin/profit": return chapterProfit(r);
            case "api/v1/vip/energy_coin/assets": {
                JSONObject u = server.user(r);
                return AppServer.ok(AppServer.jsonObject("quantity", u == null ? 0 : u.getLongValue("energyCoins")));
            }
            // VIP free and limited-free lists
            case "oc/opos/standList": return standList(r);
            case "api/v1/comics/get_limit_free_comics": return limitFree(r);
            // similar comics
            case "collect_api/collect_more_recommend": return similar(r);
            // push
            case "pushapi/v1/bind_device/set_bind_device": return bindDevice(r);
            case "pushapi/v1/usertag/add": return addTags(r);
            // the app's own adverts
            case "adapi/ad/v1/get_homepage": return AppServer.ok(adverts(server.user(r)));
            case "adapi/ad/v1/custom_ad": return customAd(r);
            // horn (loudspeaker)
            case "socialapi/v1/loudspeaker/get_user_loudspeaker": return hornProps(r);
            case "socialapi/v1/loudspeaker/send_message": return sendHorn(r);
            case "socialapi/v1/loudspeaker/buy_loudspeaker": return buyHorn(r);
            case "socialapi/v1/loudspeaker/get_show_message": return showHorns(r);
            case "socialapi/v1/loudspeaker/get_detail_message": return hornDetail(r);
            case "socialapi/v1/loudspeaker/like_message": return likeHorn(r);
            case "socialapi/v1/loudspeaker/handle_overdue_loudspeaker": return reviveHorn(r);
            // a horn message's replies and reports (the message panel's 评论Ta and 举报)
            case "socialapi/v1/comment/commit_comment": return replyHorn(r);
            case "socialapi/v1/comment/report_comment": return reportHorn(r);
            // a horn message's detail page (the panel's and the reply toast's 查看详情): the message and its replies
            case "h5/horn/detail.html": return hornPage(r);
            // skin: the theme in use, the dress-up page with the theme store, the themes' icon archives
            default:
                return themes.route(r);
        }
    }

    // region home float layer and more lists

    /** quick_read: the comic with the chapter to read next (the last read one, else the first). */
    AppServer.Reply quickRead(AppServer.Req r) {
        SeedData.Comic c = SeedData.comic(r.param("comic_id"));
        if (c == null) {
            return AppServer.Reply.json(200, AppServer.jsonObject("status", 1, "msg", "comic not found", "servicetime", AppServer.now()));
        }
        JSONObject u = server.user(r);
        JSONObject read = u == null ? null : server.historyOf(u).get(c.id);
        int current = readChapter(u, c);
        JSONArray types = new JSONArray();
        for (String t : c.categories) {
            types.add(AppServer.jsonObject("name", AppServer.categoryName(t)));
        }
        return AppServer.ok(AppServer.jsonObject("comic_id", c.id, "comic_name", c.name, "comic_desc", c.desc, "comic_type", types,
                "curr_chapter_id", String.valueOf(c.chapterId(current)), "curr_chapter_name", c.chapterName(current),
                "curr_chapter_count", current, "total_chapter_count", server.chapters(c),
                "last_chapter_id", String.valueOf(c.chapterId(server.chapters(c))), "last_chapter_name", c.chapterName(server.chapters(c)),
                "isCollected", u != null && server.shelfOf(u).containsKey(c.id), "shoucang", c.popularity / 10,
                "comic_status", c.status, "has_record", read == null ? 0 : 1, "comic_chapter", server.chapter(c, current)));
    }

    Set<String> likesOf(JSONObject u) {
        return likes.computeIfAbsent(u == null ? "" : u.getString("Uid"), k -> ConcurrentHashMap.newKeySet());
    }

    /** set_like (comic_id, is_like): the user's like of the comic, or its withdrawal. */
    AppServer.Reply setLike(AppServer.Req r) {
        JSONObject u = server.user(r);
        SeedData.Comic c = SeedData.comic(r.param("comic_id"));
        if (u == null || c == null) {
            return AppServer.Reply.json(200, AppServer.jsonObject("status", 1, "msg", u == null ? "unknown user" : "comic not found", "servicetime", AppServer.now()));
        }
        if (Boolean.parseBoolean(r.param("is_like"))) {
            likesOf(u).add(c.id);
        } else {
            likesOf(u).remove(c.id);
        }
        return AppServer.ok("ok");
    }

    /** The chapter of the comic the user read last, else the first. */
    int readChapter(JSONObject u, SeedData.Comic c) {
        JSONObject read = u == null ? null : server.historyOf(u).get(c.id);
        int current = 1;
        for (int n = 1; read != null && n <= server.chapters(c); n++) {
            if (String.valueOf(c.chapterId(n)).equals(read.getString("chapter_id"))) {
                current = n;
            }
        }
        return current;
    }

    /** tidy_chapter_info: the comic's chapters start_no..end_no (from 0, both included), first chapter first. */
    AppServer.Reply tidyChapters(AppServer.Req r) {
        SeedData.Comic c = SeedData.comic(r.param("comic_id"));
        if (c == null) {
            return AppServer.Reply.json(200, AppServer.jsonObject("status", 1, "msg", "comic not found", "servicetime", AppServer.now()));
        }
        JSONArray list = new JSONArray();
        for (int n = r.intParam("start_no", 0) + 1; n <= r.intParam("end_no", -1) + 1 && n <= server.chapters(c); n++) {
            JSONObject ch = server.chapter(c, n);
            list.add(AppServer.jsonObject("chapter_topic_id", ch.get("chapter_topic_id"), "chapter_name", ch.get("chapter_name"),
                    "chapter_cover", ch.get("chapter_img"), "chapter_image", ch.get("chapter_img"), "price", ch.get("price")));
        }
        return AppServer.ok(AppServer.jsonObject("tidyChapterBeanList", list));
    }

    /**
     * mars_read: the quick-read feed, the comics not yet served to the caller, most popular first, each at the chapter the
     * caller read last (else its first); once all were served, an empty list ends the feed and the next call starts anew.
     */
    AppServer.Reply marsRead(AppServer.Req r) {
        JSONObject u = server.user(r);
        Set<String> served = quickServed.computeIfAbsent(u == null ? "" : u.getString("Uid"), k -> ConcurrentHashMap.newKeySet());
        JSONArray list = new JSONArray();
        for (SeedData.Comic c : AppServer.byPopularity(SeedData.COMICS)) {
            if (!served.add(c.id)) {
                continue;
            }
            int n = readChapter(u, c);
            list.add(AppServer.jsonObject("comic_id", c.id, "comic_name", c.name, "chapter_id", String.valueOf(c.chapterId(n)), "chapter_name", c.chapterName(n)));
        }
        if (list.isEmpty()) {
            served.clear();
        }
        return AppServer.ok(AppServer.jsonObject("section_id", "quick_read", "section_name", "Quick read", "comic_info", list));
    }

    /** rand_rec: page_size comics the user (uid) has not on the shelf, most popular first. */
    AppServer.Reply randRec(AppServer.Req r) {
        JSONObject u = server.user(r);
        JSONArray list = new JSONArray();
        for (SeedData.Comic c : AppServer.byPopularity(SeedData.COMICS)) {
            if (list.size() < r.intParam("page_size", 6) && (u == null || !server.shelfOf(u).containsKey(c.id))) {
                JSONObject item = server.comicItem(c, u);
                item.put("img_url", AppServer.cover(c));
                item.put("reason", AppServer.categoryName(c.categories.get(0)));
                list.add(item);
            }
        }
        return AppServer.ok(AppServer.jsonObject("section_id", "rand_rec", "section_name", "猜你喜欢", "comic_info", list));
    }

    /** The authors of the data set, numbered from 1 in its order (author_role_id). */
    static List<String> authors() {
        List<String> authors = new ArrayList<>();
        for (SeedData.Comic c : SeedData.COMICS) {
            if (!authors.contains(c.author)) {
                authors.add(c.author);
            }
        }
        return authors;
    }

    /** author_role_details: the author of author_role_id with their comics; an unknown id is not found. */
    AppServer.Reply authorDetails(AppServer.Req r) {
        int id = r.intParam("author_role_id", 0);
        List<String> authors = authors();
        if (id < 1 || id > authors.size()) {
            return AppServer.Reply.json(404, AppServer.jsonObject("status", 1, "msg", "author not found", "servicetime", AppServer.now()));
        }
        String name = authors.get(id - 1);
        JSONArray comics = new JSONArray();
        for (SeedData.Comic c : AppServer.byPopularity(SeedData.COMICS)) {
            if (c.author.equals(name)) {
                comics.add(AppServer.jsonObject("comic_id", c.id, "comic_name", c.name, "last_chapter_name", c.chapterName(server.chapters(c)),
                        "total_view_num", c.popularity));
            }
        }
        return AppServer.ok(AppServer.jsonObject("author_role_id", id, "class_urlid", String.valueOf(id), "head_url", AppServer.IMAGE_BASE + "author/" + id + ".png",
                "title", name, "groupname", "作者", "detail_desc", name + " has " + comics.size() + " comics here.", "comic_info_arr", comics));
    }

    /** The other comics sharing a category with the comic, most popular first. */
    static List<SeedData.Comic> related(SeedData.Comic c) {
        List<SeedData.Comic> list = new ArrayList<>();
        for (SeedData.Comic other : AppServer.byPopularity(SeedData.COMICS)) {
            if (!other.id.equals(c.id) && !Collections.disjoint(other.categories, c.categories)) {
                list.add(other);
            }
        }
        return list;
    }

    /** corr_float: one section of the comics related to cid, paged. */
    AppServer.Reply corrFloat(AppServer.Req r) {
        SeedData.Comic c = SeedData.comic(r.param("cid"));
        if (c == null) {
            return AppServer.Reply.json(200, AppServer.jsonObject("status", 1, "msg", "comic not found", "servicetime", AppServer.now()));
        }
        JSONArray data = new JSONArray();
        data.add(AppServer.jsonObject("section_id", "corr_" + c.id, "section_name", "More like " + c.name,
                "comic_info", AppServer.page(server.items(related(c), server.user(r)), r.intParam("page_num", 1), r.intParam("page_size", 20))));
        return AppServer.ok(data);
    }

    /** The full comic list behind a home or channel section id, or null for an unknown id. */
    static List<SeedData.Comic> sectionComics(String sectionId) {
        if ("1".equals(sectionId) || "2".equals(sectionId)) {
            return AppServer.byPopularity(SeedData.COMICS);
        }
        for (SeedData.Category cat : SeedData.CATEGORIES) {
            if (("c" + cat.id).equals(sectionId)) {
                return SeedData.comicsIn(cat.type);
            }
            if (("ch" + cat.id).equals(sectionId) || ("ch" + cat.id + "a").equals(sectionId)) {
                return AppServer.byPopularity(SeedData.comicsIn(cat.type));
            }
        }
        return null;
    }

    /** Sets show_more on a section that shows fewer comics than its full list. */
    static JSONObject withMore(JSONObject section) {
        List<SeedData.Comic> all = sectionComics(section.getString("section_id"));
        boolean more = all != null && section.getJSONArray("comic_info").size() < all.size();
        section.put("config", AppServer.jsonObject("show_header", section.get("show_header"), "show_more", more ? 1 : 0));
        return section;
    }

    /** top/v5/more and top/classify/more: only the section asked by section_id, one page of it. */
    AppServer.Reply sectionMore(AppServer.Req r) {
        String id = r.param("section_id");
        List<SeedData.Comic> all = sectionComics(id);
        if (all == null) {
            return AppServer.Reply.json(200, AppServer.jsonObject("status", 1, "msg", "section not found", "servicetime", AppServer.now()));
        }
        String name = "1".equals(id) ? "Featured" : "Popular";
        for (SeedData.Category cat : SeedData.CATEGORIES) {
            if (id.matches("ch?" + cat.id + "a?")) {
                name = cat.name;
            }
        }
        JSONArray data = new JSONArray();
        data.add(server.section(id, name, r.intParam("section_display_type", 2),
                AppServer.page(server.items(all, server.user(r)), r.intParam("page_num", 1), r.intParam("page_size", 18))));
        return AppServer.ok(data);
    }

    /** pay/comic_list: the HD wallpapers' more list, one entry per comic with wallpapers (its first, and how many), a page at a time. */
    AppServer.Reply wallpaperComics(AppServer.Req r) {
        Map<String, JSONObject> byComic = new LinkedHashMap<>();
        for (ReadingRoutes.Wallpaper w : ReadingRoutes.WALLPAPERS) {
            JSONObject entry = byComic.computeIfAbsent(w.comicId, id -> AppServer.jsonObject("comic_id", id, "comic_name", SeedData.comic(id).name,
                    "current_wallpaper_id", w.id, "current_wallpaper_image_url", w.image(), "wallpaper_quantity", 0));
            entry.put("wallpaper_quantity", entry.getIntValue("wallpaper_quantity") + 1);
        }
        return AppServer.ok(AppServer.page(new JSONArray(new ArrayList<>(byComic.values())), r.intParam("page_index", 1), r.intParam("page_size", 18)));
    }

    /**
     * first_tag/get_comic: the comics of the label (a category's name or type), most popular first, a page at a time;
     * type 1 leaves out those on the user's shelf. The count and the head comic are of the whole list.
     */
    AppServer.Reply labelComics(AppServer.Req r) {
        String tag = String.valueOf(r.param("first_tag")).trim();
        JSONObject u = server.user(r);
        List<SeedData.Comic> all = new ArrayList<>();
        for (SeedData.Category cat : SeedData.CATEGORIES) {
            if (cat.name.equalsIgnoreCase(tag) || cat.type.equalsIgnoreCase(tag)) {
                for (SeedData.Comic c : AppServer.byPopularity(SeedData.comicsIn(cat.type))) {
                    if (r.intParam("type", 0) != 1 || u == null || !server.shelfOf(u).containsKey(c.id)) {
                        all.add(c);
                    }
                }
            }
        }
        return AppServer.ok(AppServer.jsonObject("total_count", all.size(), "head_comic_id", all.isEmpty() ? "" : all.get(0).id,
                "comic_info", AppServer.page(server.items(all, u), r.intParam("page_num", 1), r.intParam("page_size", 15))));
    }

    // endregion

    // region fans and comic ranks

    /** A user's fan points on a comic earned since a time (seconds): shelf, reading, comments, gifts, monthly tickets and tips. */
    int fanPoints(JSONObject u, String comicId, long since) {
        Long shelved = server.shelfOf(u).get(comicId);
        JSONObject read = server.historyOf(u).get(comicId);
        int points = shelved != null && shelved >= since ? POINTS_SHELF : 0;
        points += read != null && read.getLongValue("read_time") >= since ? POINTS_READ : 0;
        synchronized (server.comments(comicId)) {
            for (JSONObject c : server.comments(comicId)) {
                long time = c.getLongValue("createtime");
                time = time > 100_000_000_000L ? time / 1000 : time; // milliseconds or seconds
                points += u.getString("Uid").equals(c.getString("Uid")) && time >= since ? POINTS_COMMENT : 0;
            }
        }
        List<JSONObject> given = server.money.supports.getOrDefault(comicId, Collections.emptyList());
        synchronized (given) {
            for (JSONObject g : given) {
                if (u.getString("Uid").equals(g.getString("uid")) && g.getLongValue("time") >= since) {
                    points += g.getIntValue("coins") * POINTS_GIFT_COIN + g.getIntValue("tickets") * POINTS_TICKET + g.getIntValue("diamonds") * POINTS_TIP_DIAMOND;
                }
            }
        }
        return points;
    }

    /** The comic's fans by the points earned since a time, most points first, as FansRankBean objects with their rank. */
    List<JSONObject> fans(String comicId, long since) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : server.users.values()) {
            int points = fanPoints(u, comicId, since);
            if (points > 0) {
                list.add(fan(u, points, 0));
            }
        }
        list.sort((a, b) -> a.getLongValue("fan_points") != b.getLongValue("fan_points")
                ? Long.compare(b.getLongValue("fan_points"), a.getLongValue("fan_points")) : a.getString("user_id").compareTo(b.getString("user_id")));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("rank", i + 1);
            list.get(i).put("current_position", "No." + (i + 1));
        }
        return list;
    }

    static JSONObject fan(JSONObject u, int points, int rank) {
        int level = Math.min(points / 100 + 1, MAX_LEVEL);
        return AppServer.jsonObject("user_id", u.getString("Uid"), "name", u.getString("Uname"), "level", level, "next_level", Math.min(level + 1, MAX_LEVEL),
                "fan_points", points, "need_points", level < MAX_LEVEL ? level * 100 - points : 0, "rank", rank, "current_position", rank > 0 ? "No." + rank : "Not ranked");
    }

    /** leaderboard: type 1 the fans by all their points, type 2 by this week's (the last seven days). */
    AppServer.Reply fansBoard(AppServer.Req r) {
        String comicId = r.param("comicId", "comic_id");
        if (SeedData.comic(comicId) == null) {
            return AppServer.Reply.json(200, AppServer.jsonObject("status", 1, "msg", "comic not found", "servicetime", AppServer.now()));
        }
        long since = r.intParam("type", 1) == 1 ? 0 : AppServer.now() - 7 * 24 * 3600;
        JSONArray all = new JSONArray(new ArrayList<>(fans(comicId, since)));
        return AppServer.ok(AppServer.jsonObject("lists", AppServer.page(all, r.intParam("page_num", 1), r.intParam("page_size", 100))));
    }

    /** special_myself: the fan count, the caller's own entry and the special titles (none is awarded here). */
    AppServer.Reply fansMyself(AppServer.Req r) {
        String comicId = r.param("comicId", "comic_id");
        if (SeedData.comic(comicId) == null) {
            return AppServer.Reply.json(200, AppServer.jsonObject("status", 1, "msg", "comic not found", "servicetime", AppServer.now()));
        }
        List<JSONObject> fans = fans(comicId, 0);
        JSONObject u = server.user(r);
        JSONObject myself = u == null ? AppServer.jsonObject() : fan(u, fanPoints(u, comicId, 0), 0);
        for (JSONObject f : fans) {
            if (u != null && u.getString("Uid").equals(f.getString("user_id"))) {
                myself = f;
            }
        }
        // Each title is sent, empty while nobody holds it: the rank screen binds all four.
        JSONObject none = AppServer.jsonObject("user_id", "");
        return AppServer.ok(AppServer.jsonObject("num_fans", fans.size(), "myself", myself,
                "special", AppServer.jsonObject("chief", none, "emporor", none, "king", none, "sponsor", none)));
    }

    /** self_rank_info: the comic's place in the rank of its first category. */
    AppServer.Reply selfRank(AppServer.Req r) {
        SeedData.Comic c = SeedData.comic(r.param("comic_id"));
        if (c == null) {
            return AppServer.Reply.json(200, AppServer.jsonObject("status", 1, "msg", "comic not found", "servicetime", AppServer.now()));
        }
        String type = c.categories.get(0);
        int rank = AppServer.byPopularity(SeedData.comicsIn(type)).indexOf(c) + 1;
        return AppServer.ok(AppServer.jsonObject("booklist_id", "rank_" + type, "booklist_title", AppServer.categoryName(type) + " rank",
                "comic_id", c.id, "rank", rank));
    }

    /** get_full_rank: the comics of a category rank (booklist_id rank_TYPE) and the other ranks. */
    AppServer.Reply fullRank(AppServer.Req r) {
        String id = String.valueOf(r.param("booklist_id"));
        String type = id.startsWith("rank_") ? id.substring(5) : "";
        List<SeedData.Comic> list = SeedData.comicsIn(type);
        if (list.isEmpty()) {
            return AppServer.Reply.json(200, AppServer.jsonObject("status", 1, "msg", "rank not found", "servicetime", AppServer.now()));
        }
        JSONArray others = new JSONArray();
        for (SeedData.Category cat : SeedData.CATEGORIES) {
            List<SeedData.Comic> ranked = AppServer.byPopularity(SeedData.comicsIn(cat.type));
            if (!cat.type.equals(type) && !ranked.isEmpty()) {
                long total = 0;
                for (SeedData.Comic c : ranked) {
                    total += c.popularity / 10;
                }
                others.add(AppServer.jsonObject("title", cat.name + " rank", "booklist_id", "rank_" + cat.type,
                        "top1_comicid", ranked.get(0).id, "total_shoucang", total, "comic_cover", AppServer.cover(ranked.get(0))));
            }
        }
        return AppServer.ok(AppServer.jsonObject("title", AppServer.categoryName(type) + " rank",
                "comic_info", server.items(AppServer.byPopularity(list), server.user(r)), "relate_booklist_info", others));
    }

    // endregion

    // region updates by day

    /** A serial comic updates once a week, on a weekday (1 Monday .. 7 Sunday) given by its id. */
    static int updateWeekday(SeedData.Comic c) {
        return SeedData.UPDATE_WEEKDAYS.getOrDefault(c.id, (int) (Long.parseLong(c.id) % 7) + 1);
    }

    /** The last seven days, today last: title (weekday, or 今天) and day (the date). */
    static JSONArray updateDays() {
        JSONArray days = new JSONArray();
        LocalDate today = LocalDate.now();
        for (int back = 6; back >= 0; back--) {
            LocalDate d = today.minusDays(back);
            days.add(AppServer.jsonObject("title", back == 0 ? "今天" : WEEKDAYS[d.getDayOfWeek().getValue() - 1], "day", d.toString()));
        }
        return days;
    }

    /** Whether one of the comic's chapters published since the start came out on the day. */
    boolean publishedOn(SeedData.Comic c, LocalDate day) {
        for (int n = c.chapters + 1; n <= server.chapters(c); n++) {
            if (Instant.ofEpochSecond(server.chapterTime(c, n)).atZone(ZoneId.systemDefault()).toLocalDate().equals(day)) {
                return true;
            }
        }
        return false;
    }

    /** get_update_content: the serial comics that update on the day's weekday, and those with a chapter out that day. */
    AppServer.Reply updateContent(AppServer.Req r) {
        LocalDate day;
        try {
            day = LocalDate.parse(r.param("day"));
        } catch (RuntimeException e) {
            return AppServer.Reply.json(200, AppServer.jsonObject("status", 1, "msg", "unknown day", "servicetime", AppServer.now()));
        }
        JSONArray list = new JSONArray();
        for (SeedData.Comic c : SeedData.COMICS) {
            if (c.status == 1 && updateWeekday(c) == day.getDayOfWeek().getValue() || publishedOn(c, day)) {
                List<String> types = new ArrayList<>();
                for (String t : c.categories) {
                    types.add(AppServer.categoryName(t));
                }
                list.add(AppServer.jsonObject("comic_id", c.id, "comic_name", c.name, "author_name", c.author,
                        "comic_chapter_id", String.valueOf(c.chapterId(server.chapters(c))), "comic_chapter_name", c.chapterName(server.chapters(c)),
                        "shoucang", c.popularity / 10, "chapter_feature", c.chapterName(server.chapters(c)), "comic_feature", c.desc,
                        "comic_type", types, "comic_cover", AppServer.cover(c), "horizontal_img_url", AppServer.cover(c),
                        "vertical_img_url", AppServer.cover(c)));
            }
        }
        String title = day.equals(LocalDate.now()) ? "今天" : WEEKDAYS[day.getDayOfWeek().getValue() - 1];
        return AppServer.ok(AppServer.jsonObject("comicUpdateDate_new", title, "infoBeanList", list));
    }

    // endregion

    // region comic chase

    /** The users that have the comic on their shelf. */
    List<JSONObject> chasers(SeedData.Comic c) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : server.users.values()) {
            if (server.shelfOf(u).containsKey(c.id)) {
                list.add(u);
            }
        }
        return list;
    }

    /**
     * dynamic_info: the serial comics as candidates, with how many users chase each, their chapters' mean price and what
     * unlocking one returns (the chasers' profit is settled daily, which the stand-in never does, so nothing was returned yet).
     */
    AppServer.Reply chaseDynamic(AppServer.Req r) {
        JSONArray candidates = new JSONArray();
        for (SeedData.Comic c : AppServer.byPopularity(SeedData.COMICS)) {
            if (c.status == 1) {
                int total = 0;
                for (int n = 1; n <= c.chapters; n++) {
                    total += SeedData.CHAPTER_PRICES.getOrDefault(c.chapterId(n), 0);
                }
                candidates.add(AppServer.jsonObject("comic_id", c.id, "comic_name", c.name, "participant_quantity", chasers(c).size(),
                        "chapter_average_price", total / c.chapters, "unlock_chapter_profit", returned(total / c.chapters),
                        "chapter_unlock_price", total / c.chapters));
            }
        }
        return AppServer.ok(AppServer.jsonObject("profit_total", 0, "personal_profit", 0, "candidate_quantity", candidates.size(),
                "candidate_info_list", candidates));
    }

    /** The energy coins returned for unlocking a chapter of the price in diamonds. */
    static int returned(int diamonds) {
        return diamonds * MoneyRoutes.ENERGY_COINS_A_DIAMOND * CHASE_RETURN_PERCENT / 100;
    }

    /** profit (comic_id, chapter_id): what unlocking the comic's chapter with energy coins returns; a free chapter returns none. */
    AppServer.Reply chapterProfit(AppServer.Req r) {
        SeedData.Comic c = SeedData.comic(r.param("comic_id"));
        int n = 0;
        for (int i = 1; c != null && i <= server.chapters(c); i++) {
            n = String.valueOf(c.chapterId(i)).equals(r.param("chapter_id")) ? i : n;
        }
        if (n == 0) {
            return AppServer.Reply.json(200, AppServer.jsonObject("status", 1, "msg", "chapter not found", "servicetime", AppServer.now()));
        }
        return AppServer.ok(AppServer.jsonObject("energy_coin_profit", returned(SeedData.CHAPTER_PRICES.getOrDefault(c.chapterId(n), 0))));
    }

    /** broadcast: who chases which serial comic, paged. */
    AppServer.Reply chaseBroadcast(AppServer.Req r) {
        JSONArray all = new JSONArray();
        for (SeedData.Comic c : SeedData.COMICS) {
            if (c.status == 1) {
                for (JSONObject u : chasers(c)) {
                    all.add(AppServer.jsonObject("content", u.getString("Uname") + " is chasing " + c.name));
                }
            }
        }
        return AppServer.ok(AppServer.page(all, Math.max(r.intParam("page_index", 1), 1), r.intParam("page_size", 20)));
    }

    // endregion

    // region VIP free, limited free, similar

    /** standList: the operation slots asked by standUniqueNames; VipFreeComics lists the VIP comics, MineEntrySettings the mine page rows, HomepagePopup the popups a test put up. */
    AppServer.Reply standList(AppServer.Req r) {
        String names = r.param("standUniqueNames", "standUniqueName");
        JSONArray data = new JSONArray();
        for (String name : names == null ? new String[0] : names.split(",")) {
            if ("VipFreeComics".equals(name.trim())) {
                JSONArray slots = new JSONArray();
                for (SeedData.Comic c : SeedData.comicsIn("vip")) {
                    slots.add(AppServer.jsonObject("oposId", "vip_" + c.id, "opId", "vip_" + c.id, "title", c.name, "subtitle", c.desc,
                            "standUniqueName", name.trim(), "mgResourceVO", AppServer.jsonObject("url", AppServer.cover(c)),
                            "mgOperationVO", AppServer.jsonObject("opId", "vip_" + c.id, "opName", c.name,
                                    "opActionInfo", "app://page?page=dir&comic_id=" + c.id)));
                }
                data.add(AppServer.jsonObject("standUniqueName", name.trim(), "data", slots));
            } else if ("MineEntrySettings".equals(name.trim())) {
                JSONArray slots = new JSONArray();
                for (String[] e : MINE_SETTINGS) {
                    slots.add(AppServer.jsonObject("oposId", e[0], "opId", e[0], "oposName", e[1], "title", e[1], "subtitle", e[2],
                            "standUniqueName", name.trim(), "mgResourceVO", AppServer.jsonObject("url", AppServer.IMAGE_BASE + "mine/" + e[0] + ".png"),
                            "mgOperationVO", AppServer.jsonObject("opId", e[0], "opName", e[1], "opActionInfo", e[3])));
                }
                data.add(AppServer.jsonObject("standUniqueName", name.trim(), "data", slots));
            } else if ("HomepagePopup".equals(name.trim()) && !server.homepagePopups.isEmpty()) {
                data.add(AppServer.jsonObject("standUniqueName", name.trim(), "data", server.homepagePopups));
            } else {
                JSONArray slots = server.money.stand(name.trim(), r); // the welfare centre's and the VIP discount stands
                if (slots != null) {
                    data.add(AppServer.jsonObject("standUniqueName", name.trim(), "data", slots));
                }
            }
        }
        return AppServer.ok(data);
    }

    /** get_limit_free_comics: this week's limited-free comics. */
    AppServer.Reply limitFree(AppServer.Req r) {
        JSONObject u = server.user(r);
        JSONArray list = new JSONArray();
        for (String id : LIMIT_FREE) {
            SeedData.Comic c = SeedData.comic(id);
            List<String> types = new ArrayList<>();
            for (String t : c.categories) {
                types.add(AppServer.categoryName(t));
            }
            list.add(AppServer.jsonObject("comic_id", c.id, "comic_name", c.name, "comic_feature", c.desc, "popularity", c.popularity,
                    "type_list", String.join(",", types), "is_collect", u != null && server.shelfOf(u).containsKey(c.id),
                    "shoucang", c.popularity / 10));
        }
        return AppServer.ok(AppServer.jsonObject("today_limit_free_comic_arr", list));
    }

    /** collect_more_recommend: one section per category of cid, with the other comics in it. */
    AppServer.Reply similar(AppServer.Req r) {
        SeedData.Comic c = SeedData.comic(r.param("cid"));
        if (c == null) {
            return AppServer.Reply.json(200, AppServer.jsonObject("status", 1, "msg", "No such comic to match.", "servicetime", AppServer.now()));
        }
        JSONArray sections = new JSONArray();
        for (String type : c.categories) {
            List<SeedData.Comic> others = new ArrayList<>();
            for (SeedData.Comic other : AppServer.byPopularity(SeedData.comicsIn(type))) {
                if (!other.id.equals(c.id)) {
                    others.add(other);
                }
            }
            sections.add(AppServer.jsonObject("section_id", type, "reason", "Also " + AppServer.categoryName(type),
                    "reason_mark", AppServer.categoryName(type), "comics", server.items(others, server.user(r))));
        }
        return AppServer.ok(sections);
    }

    // endregion

    // region push

    JSONObject pushBind(JSONObject u) {
        return pushBinds.computeIfAbsent(u.getString("Uid"), k -> AppServer.jsonObject("tags", new JSONArray()));
    }

    /** set_bind_device: keeps the caller's push vendor (bind_type) and token (target_id). */
    AppServer.Reply bindDevice(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null || r.param("target_id") == null) {
            return AppServer.legacy(1, null, u == null ? "unknown user" : "No push token given.");
        }
        JSONObject bind = pushBind(u);
        bind.put("bind_type", r.intParam("bind_type", 0));
        bind.put("target_id", r.param("target_id"));
        return AppServer.legacy(0, bind.toJSONString(), "ok");
    }

    /** usertag/add: adds the JSON array of tags to the caller's push tags. */
    AppServer.Reply addTags(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return AppServer.legacy(1, null, "unknown user");
        }
        JSONArray tags = pushBind(u).getJSONArray("tags");
        for (Object tag : JSONArray.parseArray(String.valueOf(r.param("tags")))) {
            if (!tags.contains(tag)) {
                tags.add(tag);
            }
        }
        return AppServer.legacy(0, tags.toJSONString(), "ok");
    }

    // endregion

    // region the app's own adverts

    /** The app's own link to a comic's page (its page=dir, as the push clicks open it), which an advert's tap opens. */
    static String comicLink(SeedData.Comic c) {
        return "tisamanapp://goto?page=dir&comic_id=" + c.id;
    }

    /** The comic the splash advertises: the most popular unread one sharing a category with the user's reading; none for a user who read nothing. */
    SeedData.Comic splashComic(JSONObject u) {
        if (u == null) {
            return null;
        }
        Map<String, JSONObject> read = server.historyOf(u);
        for (String id : new ArrayList<>(read.keySet())) {
            for (SeedData.Comic c : related(SeedData.comic(id))) {
                if (!read.containsKey(c.id)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** get_homepage: the image splash (type 5, place 5) for a reader, and the own feed place (type 8, sdk 6) in today's updates. */
    JSONArray adverts(JSONObject u) {
        JSONArray a = new JSONArray();
        SeedData.Comic c = splashComic(u);
        if (c != null) {
            a.add(AppServer.jsonObject("advertise", AppServer.jsonObject("id", 5001, "advertiseTypeId", 5, "advertisePlaceId", SPLASH_PLACE,
                    "name", c.name, "closeTime", 3, "playOrderId", 0, "playOrderIntervalId", 1, "countDown", 1, "countDownTime", 3),
                    "addAdvertiseMedia", Collections.singletonList(AppServer.jsonObject("id", "5001" + c.id, "url", AppServer.cover(c),
                            "jumpUrl", comicLink(c), "sdkType", 0, "comic_id", Long.parseLong(c.id)))));
        }
        a.add(AppServer.jsonObject("advertise", AppServer.jsonObject("id", 2601, "advertiseTypeId", 8, "advertisePlaceId", FEED_PLACE,
                "name", "feed", "sdktype", 6, "advertiseSdkPlaceId", "own_feed", "playOrderIntervalId", 1)));
        return a;
    }

    /** custom_ad: the own feed advert, the most popular comic not on the caller's shelf. */
    AppServer.Reply customAd(AppServer.Req r) {
        JSONObject u = server.user(r);
        for (SeedData.Comic c : AppServer.byPopularity(SeedData.COMICS)) {
            if (u == null || !server.shelfOf(u).containsKey(c.id)) {
                return AppServer.ok(AppServer.jsonObject("title", c.name, "description", c.desc, "source", comicLink(c), "image_mode", 0,
                        "images", Collections.singletonList(AppServer.jsonObject("id", "feed_" + c.id, "imageUrl", AppServer.cover(c)))));
            }
        }
        return AppServer.ok(AppServer.jsonObject("title", "", "images", new JSONArray()));
    }

    // endregion

    // region horn

    /** A user's horn props: each user gets one free horn a week, kept until sent. */
    List<JSONObject> hornsOf(JSONObject u) {
        return horns.computeIfAbsent(u.getString("Uid"), k -> Collections.synchronizedList(new ArrayList<>(Collections.singletonList(horn(k)))));
    }

    /** A new horn prop of the user, usable for a week. */
    JSONObject horn(String uid) {
        return AppServer.jsonObject("id", nextHornId.getAndIncrement(), "ts", AppServer.now(), "uid", uid, "item_count", 1, "item_type", 1,
                "sub_item_type", 1, "overdue_ts", AppServer.now() + 7 * 24 * 3600);
    }

    /** The user's horns run out now, as a week unused leaves them (AppServer.hornsRunOut). */
    void hornsRunOut(JSONObject u) {
        synchronized (hornsOf(u)) {
            for (JSONObject h : hornsOf(u)) {
                h.put("overdue_ts", AppServer.now());
            }
        }
    }

    AppServer.Reply hornProps(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return AppServer.legacy(1, null, "unknown user");
        }
        return AppServer.legacy(0, AppServer.jsonObject("servicetime", AppServer.now(), "items", new ArrayList<>(hornsOf(u))).toJSONString(), "ok");
    }

    /** buy_loudspeaker: a horn for HORN_PRICE of the user's diamonds (status 3 when they don't cover it), kept a week. */
    AppServer.Reply buyHorn(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null || "device".equals(u.getString("type"))) {
            return AppServer.legacy(2, null, "Please log in first.");
        }
        if (!server.spendDiamonds(u, HORN_PRICE, "Horn")) {
            return AppServer.legacy(3, null, "Not enough diamonds.");
        }
        JSONObject horn = horn(u.getString("Uid"));
        hornsOf(u).add(horn);
        return AppServer.legacy(0, AppServer.jsonObject("loudspeaker", horn).toJSONString(), "ok");
    }

    /** send_message: spends the caller's horn item_id on a message shown to everyone. */
    AppServer.Reply sendHorn(AppServer.Req r) {
        JSONObject u = server.user(r);
        String content = r.param("content");
        if (u == null || "device".equals(u.getString("type"))) {
            return AppServer.legacy(2, null, "Please log in first.");
        }
        JSONObject horn = null;
        synchronized (hornsOf(u)) {
            for (JSONObject h : hornsOf(u)) {
                if (h.getString("id").equals(r.param("item_id")) && h.getLongValue("overdue_ts") > AppServer.now()) {
                    horn = h;
                }
            }
        }
        if (horn == null || content == null || content.trim().isEmpty()) {
            return AppServer.legacy(3, null, horn == null ? "No horn to send with." : "Empty message.");
        }
        hornsOf(u).remove(horn);
        JSONObject msg = AppServer.jsonObject("id", nextHornId.getAndIncrement(), "ts", AppServer.now(), "uid", u.getString("Uid"),
                "name", u.getString("Uname"), "cartoon_id", r.param("comic_id"), "cartoon_name", r.param("comic_name"),
                "chapter_id", r.param("chapter_id"), "chapter_name", r.param("chapter_name"), "message", content.trim(),
                "like_count", 0, "dislike_count", 0, "reply_count", 0, "report_count", 0, "is_unshelve", 0);
        hornMessages.add(msg);
        return AppServer.legacy(0, AppServer.jsonObject("loudspeaker_msg", msg).toJSONString(), "ok");
    }

    /** get_show_message: the messages sent after last_msg_id, oldest first (the caller keeps the last id). */
    AppServer.Reply showHorns(AppServer.Req r) {
        long after = r.param("last_msg_id") == null ? 0 : Long.parseLong(r.param("last_msg_id"));
        JSONArray list = new JSONArray();
        synchronized (hornMessages) {
            for (JSONObject m : hornMessages) {
                if (m.getLongValue("id") > after) {
                    list.add(AppServer.jsonObject("id", m.get("id"), "uid", m.get("uid"), "name", m.get("name"), "message", m.get("message")));
                }
            }
        }
        return AppServer.legacy(0, AppServer.jsonObject("msg", list).toJSONString(), "ok");
    }

    JSONObject hornMessage(String id) {
        synchronized (hornMessages) {
            for (JSONObject m : hornMessages) {
                if (m.getString("id").equals(id)) {
                    return m;
                }
            }
        }
        return null;
    }

    AppServer.Reply hornDetail(AppServer.Req r) {
        JSONObject m = hornMessage(r.param("id"));
        return m == null ? AppServer.legacy(1, null, "Message not found.") : AppServer.legacy(0, AppServer.jsonObject("msg", m).toJSONString(), "ok");
    }

    /** like_message: adds the taps (count) to the message's likes. */
    AppServer.Reply likeHorn(AppServer.Req r) {
        JSONObject m = hornMessage(r.param("msg_id"));
        if (m == null) {
            return AppServer.legacy(1, null, "Message not found.");
        }
        synchronized (m) {
            m.put("like_count", m.getIntValue("like_count") + Math.max(r.intParam("count", 1), 1));
        }
        return AppServer.legacy(0, AppServer.jsonObject("like_count", m.getIntValue("like_count")).toJSONString(), "ok");
    }

    /** handle_overdue_loudspeaker: the user's expired horn id lives a week again for HORN_REVIVE_PRICE of their diamonds (status 3 when they don't cover it). */
    AppServer.Reply reviveHorn(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null || "device".equals(u.getString("type"))) {
            return AppServer.legacy(2, null, "Please log in first.");
        }
        JSONObject horn = null;
        synchronized (hornsOf(u)) {
            for (JSONObject h : hornsOf(u)) {
                if (h.getString("id").equals(r.param("id")) && h.getLongValue("overdue_ts") <= AppServer.now()) {
                    horn = h;
                }
            }
        }
        if (horn == null) {
            return AppServer.legacy(1, null, "No expired horn to revive.");
        }
        if (!server.spendDiamonds(u, HORN_REVIVE_PRICE, "Horn revived")) {
            return AppServer.legacy(3, null, "Not enough diamonds.");
        }
        horn.put("overdue_ts", AppServer.now() + 7 * 24 * 3600);
        return AppServer.legacy(0, AppServer.jsonObject("loudspeaker", horn).toJSONString(), "ok");
    }

    /** commit_comment: the caller's reply (content) to the horn message comment_id, kept with it (UserComment, as current_comment). */
    AppServer.Reply replyHorn(AppServer.Req r) {
        JSONObject u = server.user(r);
        JSONObject m = hornMessage(r.param("comment_id"));
        String content = r.param("content");
        if (u == null || "device".equals(u.getString("type"))) {
            return AppServer.legacy(2, null, "Please log in first.");
        }
        if (m == null || content == null || content.trim().isEmpty()) {
            return AppServer.legacy(m == null ? 1 : 3, null, m == null ? "Message not found." : "Empty reply.");
        }
        JSONObject reply = AppServer.jsonObject("comment_id", nextHornId.getAndIncrement(), "post_time", AppServer.now(), "comment_level", 2,
                "content", content.trim(), "commenter", AppServer.jsonObject("uid", u.getLongValue("Uid"), "name", u.getString("Uname"), "sex", u.getIntValue("Usex")),
                "like_count", 0, "dislike_count", 0, "reply_count", 0);
        hornReplies.computeIfAbsent(m.getString("id"), k -> Collections.synchronizedList(new ArrayList<>())).add(reply);
        synchronized (m) {
            m.put("reply_count", m.getIntValue("reply_count") + 1);
        }
        return AppServer.legacy(0, AppServer.jsonObject("current_comment", reply).toJSONString(), "ok");
    }

    /** report_comment: the caller reports the horn message comment_id for one of the comment report reasons (report_reason_id); counted on it. */
    AppServer.Reply reportHorn(AppServer.Req r) {
        JSONObject u = server.user(r);
        JSONObject m = hornMessage(r.param("comment_id"));
        int reason = r.intParam("report_reason_id", 0);
        if (u == null || reason < 1 || reason > ReadingRoutes.REPORT_REASONS.length) {
            return AppServer.legacy(1, null, u == null ? "Please log in first." : "Unknown reason.");
        }
        if (m == null) {
            return AppServer.legacy(2, null, "Message not found.");
        }
        synchronized (m) {
            m.put("report_count", m.getIntValue("report_count") + 1);
        }
        return AppServer.legacy(0, null, "ok");
    }

    /** GET h5/horn/detail.html?id=: the horn message and the replies kept with it, oldest first (an unknown id gets the plain h5 page). */
    AppServer.Reply hornPage(AppServer.Req r) {
        JSONObject m = hornMessage(r.param("id"));
        if (m == null) {
            return null;
        }
        StringBuilder replies = new StringBuilder();
        for (JSONObject reply : new ArrayList<>(hornReplies.getOrDefault(m.getString("id"), Collections.emptyList()))) {
            replies.append("<li>").append(html(reply.getJSONObject("commenter").getString("name"))).append("：")
                    .append(html(reply.getString("content"))).append("</li>");
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Horn</title></head><body><h1>" + html(m.getString("name"))
                + "</h1><p>" + html(m.getString("message")) + "</p><h2>" + m.getIntValue("reply_count") + " replies</h2><ul>" + replies
                + "</ul></body></html>";
        return new AppServer.Reply(200, "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // endregion
}

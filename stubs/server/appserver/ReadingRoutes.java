// Part of the stand-in for the app's own HTTP API (see AppServer), on the test class path only: the
// reading paths: detail, reader and danmaku, comments, covers, cartoons, score, shield, wallpapers, H5 pages.
package appserver;

import static appserver.AppServer.jsonObject;
import static appserver.AppServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class ReadingRoutes implements AppServer.Routes {

    /** A wallpaper: one of a list (wallpaper_list_id) drawn for a comic's chapter, priced in diamonds (0 free). */
    static final class Wallpaper {
        final long id, listId;
        final String comicId, name;
        final int chapter, price;

        Wallpaper(long id, long listId, String comicId, int chapter, int price, String name) {
            this.id = id;
            this.listId = listId;
            this.comicId = comicId;
            this.chapter = chapter;
            this.price = price;
            this.name = name;
        }

        String chapterId() {
            return String.valueOf(SeedData.comic(comicId).chapterId(chapter));
        }

        String image() {
            return AppServer.IMAGE_BASE + "wallpaper/" + id + ".png";
        }
    }

    /** A cartoon (animation) made from a comic, with its episodes' prices in diamonds (0 free). */
    static final class Cartoon {
        final long id;
        final String name, comicId;
        final int[] prices;

        Cartoon(long id, String name, String comicId, int... prices) {
            this.id = id;
            this.name = name;
            this.comicId = comicId;
            this.prices = prices;
        }

        long episodeId(int number) {
            return id * 100 + number;
        }
    }

    static final List<Wallpaper> WALLPAPERS = Arrays.asList(
            new Wallpaper(501, 51, "10001", 1, 30, "Harbor at dawn"),
            new Wallpaper(502, 51, "10001", 2, 30, "Harbor at night"),
            new Wallpaper(503, 52, "10005", 1, 50, "The hoard"),
            new Wallpaper(504, 52, "10005", 2, 0, "The ledger"),
            new Wallpaper(505, 53, "10006", 1, 20, "Moonlit bloom"));

    static final List<Cartoon> CARTOONS = Arrays.asList(
            new Cartoon(8001, "Sky Harbor: The Series", "10001", 0, 30, 30),
            new Cartoon(8002, "Dragon Ledger: Shorts", "10005", 0, 20),
            new Cartoon(0, "Moon Garden: Clips", "10006", 0, 0)); // the first one on the server: its episodes' ids are 1 and 2

    /** Comics whose body shows the reward (gift) entry in place of the score. */
    static final Set<String> REWARD_COMICS = new LinkedHashSet<>(Arrays.asList("10003", "10005"));

    /** Comics by chapter charge status (8: discounted for VIP members, the VIP-tagged ones). */
    static final Map<String, List<String>> CHARGE_STATUS_COMICS = Collections.singletonMap("8", SeedData.VIP);

    /** The danmaku styles: style, name, VIP level (0 all, 1 VIP, 2 platinum VIP), colour. */
    static final String[][] DANMAKU_STYLES = {
            {"normal", "Default", "0", "#00000000"},
            {"vip", "VIP", "1", "#80FF6E6E"},
            {"svip", "Platinum VIP", "2", "#80E6B36A"}};

    /** The reasons a comment can be reported for, numbered from 1. */
    static final String[] REPORT_REASONS = {"垃圾广告", "色情低俗", "人身攻击", "剧透"};

    /** Titles of the H5 pages by their folder under h5/. */
    static final Map<String, String> H5_TITLES = new LinkedHashMap<>();

    static {
        H5_TITLES.put("about", "About us");
        H5_TITLES.put("protocol", "Agreement");
        H5_TITLES.put("rule", "Rules");
        H5_TITLES.put("vip", "VIP privileges");
        H5_TITLES.put("horn", "Horn");
        H5_TITLES.put("welfare", "Welfare");
        H5_TITLES.put("sign", "Sign-in");
        H5_TITLES.put("readvoucher", "Reading tickets");
    }

    private final AppServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<String, Set<Long>> savedLists = new ConcurrentHashMap<>();       // uid -> wallpaper lists saved
    private final Map<String, Set<Long>> collectedWallpapers = new ConcurrentHashMap<>(); // uid -> wallpapers collected
    private final Map<String, Set<Long>> boughtWallpapers = new ConcurrentHashMap<>();  // uid -> wallpapers bought
    private final Map<String, List<JSONObject>> barrages = new ConcurrentHashMap<>();  // comic_chapter -> danmaku
    private final Map<String, Map<String, JSONObject>> scores = new ConcurrentHashMap<>(); // comic -> uid -> score
    private final Map<String, Map<String, JSONObject>> covers = new ConcurrentHashMap<>(); // uid -> comic_direction -> cover
    private final Map<String, Set<Long>> collectedCartoons = new ConcurrentHashMap<>();
    private final Map<String, Map<Long, Long>> unlockedEpisodes = new ConcurrentHashMap<>(); // uid -> episode -> unlock time
    private final Map<String, JSONObject> viewLogs = Collections.synchronizedMap(new LinkedHashMap<>()); // uid_anim -> last episode played, the last played last
    private final Map<String, Set<String>> supporters = new ConcurrentHashMap<>();       // comment -> uids who liked it
    private final Map<String, Set<String>> shares = new ConcurrentHashMap<>();           // uid -> comics shared

    ReadingRoutes(AppServer server) {
        this.server = server;
    }

    @Override
    public AppServer.Reply route(AppServer.Req r) {
        switch (r.path) {
            // wallpapers
            case "wallpaper_api/v1/get_banner": return ok(wallpaperSection("banner", "Featured", true, listIds()));
            case "wallpaper_api/v1/get_wallpaper_stream": return ok(wallpaperSection("stream", "Wallpapers", false,
                    AppServer.page(listIds(), r.intParam("page_num", 1), r.intParam("page_size", 10))));
            case "wallpaper_api/v1/get_daily_section": return ok(wallpaperSection("daily", "Daily wallpapers", false, listIds()));
            case "wallpaper_api/v1/get_collect": return legacyOk(wallpaperSection("collect", "Saved", false,
                    new JSONArray(new ArrayList<>(set(savedLists, r)))));
            case "wallpaper_api/v1/wallpaper_detail": return wallpaperDetail(r);
            case "wallpaper_api/v1/collect": return saveList(r);
            case "wallpaper_api/v1/delete": return unsaveLists(r);
            case "wallpaper_api/v2/pay/get_all": return ok(jsonObject("wallpapers", paidWallpapers(r, r.param("comic_id"), r.param("chapter_id"), null)));
            case "wallpaper_api/v2/pay/get_collect": return ok(jsonObject("wallpapers", paidWallpapers(r, null, null, set(collectedWallpapers, r))));
            case "wallpaper_api/v2/pay/get_paid": return ok(jsonObject("wallpapers", paidWallpapers(r, null, null, set(boughtWallpapers, r))));
            case "wallpaper_api/v2/pay/purchase": return purchaseWallpapers(r);
            case "wallpaper_api/v2/pay/collect": return collectWallpaper(r);
            case "wallpaper_api/v2/pay/delete": return deleteOwn(r);
            // danmaku
            case "barrage/get_all_config":
            case "barrage/get_online_config": return ok(jsonObject("valid", 1, "barrage_configs", danmakuStyles()));
            case "barrage/post": return postBarrage(r);
            case "barrage/retrieve": return ok(retrieveBarrage(r.param("sourceId"), r.intParam("pageId", 0)));
            case "barrage/report": return reportBarrage(r);
            // the detail's recommended and similar comics
            case "recommend/corr_multi":
            // the reader's last-chapter end: its recommended comics (the first section) and the next comic
            case "recommend/corr": return relatedComics(r);
            case "recommend/v1/next_comic": return nextComic(r);
            // comments
            case "api/v1/comics/comments/get_comment": return comment(r);
            case "api/v1/comics/comments/support": return supportComment(r);
            case "api/v1/comics/comments/report/get_reason": return ok(jsonObject("report_comment_reason_arr", reportReasons()));
            case "api/v1/comics/comments/report/up": return reportComment(r);
            case "api/v1/config/get_oss_privilege": return ossPrivilege(r);
            // the record of a comic's share
            case "api/v1/comics/share": return shareComic(r);
            // custom covers
            case "api/v1/comics/get_custom_cover_list": return coverList(r);
            case "api/v1/comics/get_have_set_cover": return ok(jsonObject("comicCoverBeanList", setCovers(r)));
            case "api/v1/comics/set_cover": return setCover(r);
            case "api/v1/comics/cancel_cover": return cancelCover(r);
            // cartoons
            case "animation/v1/info": return cartoonInfo(r);
            case "animation/v1/unlock": return unlockEpisodes(r);
            case "animation/v1/chapter_unlock_info_list": return ok(unlockInfo(r));
            case "animation/v1/unlock_list": return legacyOk(unlockedCartoons(r));
            case "animation/v1/unlock_chapter_list": return unlockedEpisodes(r);
            case "animation/v1/video_info": return videoInfo(r);
            case "animation/v1/collection": return collectCartoon(r);
            case "animation/v1/collection_list": return ok(jsonObject("collection_list", collectedCartoons(r), "collection_down_total", 0,
                    "collection_down_list", new JSONArray()));
            case "animation/v1/batch_collection": return uncollectCartoons(r);
            case "animation/v1/view_log": return viewLog(r);
            case "animation/v1/history_list": return ok(cartoonHistory(r));
            case "animation/v1/stat": return ok("ok");
            // score
            case "api/v1/comics/get_self_comic_score": return selfScore(r);
            case "api/v1/comics/release_comic_score":
            case "api/v1/comics/update_comic_score": return saveScore(r);
            // VIP discount (charge status) comics
            case "api/v1/comics/getcomicinfo_charge_status": return chargeStatusComics(r);
            default:
                return r.path.startsWith("h5/") && "GET".equals(r.method) ? h5Page(r) : null;
        }
    }

    /** Fills the comic body's score and reward entry from the scores kept here. */
    void detail(JSONObject body, SeedData.Comic c) {
        body.put("comic_score_info", scoreInfo(c.id));
        body.put("alter_show_score_to_reward_switch", REWARD_COMICS.contains(c.id));
        body.put("custom_cover_switch", SeedData.CUSTOM_COVERS.contains(c.id));
        body.put("is_support_enercoin_unlock", SeedData.CHASE_UNLOCK.contains(c.id) ? 1 : 0);
    }

    static AppServer.Reply legacyOk(Object data) {
        return AppServer.legacy(0, data.toString(), "ok");
    }

    static AppServer.Reply fail(int status, String msg) {
        return AppServer.Reply.json(200, jsonObject("status", status, "msg", msg, "servicetime", AppServer.now()));
    }

    Set<Long> set(Map<String, Set<Long>> store, AppServer.Req r) {
        JSONObject u = server.user(r);
        return store.computeIfAbsent(u == null ? "" : u.getString("Uid"), k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** Every value of a repeated form or query parameter. */
    static List<Long> longs(AppServer.Req r, String name) {
        List<Long> values = new ArrayList<>();
        for (String pair : r.raw.split("&")) {
            if (pair.startsWith(name + "=")) {
                try {
                    values.add(Long.parseLong(AppServer.decode(pair.substring(name.length() + 1)).trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return values;
    }

    // region wallpapers

    static JSONArray listIds() {
        JSONArray ids = new JSONArray();
        for (Wallpaper w : WALLPAPERS) {
            if (!ids.contains(w.listId)) {
                ids.add(w.listId);
            }
        }
        return ids;
    }

    static List<Wallpaper> inList(long listId) {
        List<Wallpaper> list = new ArrayList<>();
        for (Wallpaper w : WALLPAPERS) {
            if (w.listId == listId) {
                list.add(w);
            }
        }
        return list;
    }

    static Wallpaper wallpaper(long id) {
        for (Wallpaper w : WALLPAPERS) {
            if (w.id == id) {
                return w;
            }
        }
        return null;
    }

    /** A wallpaper list as WallpaperBean (its first wallpaper) or, for a banner, HomeWallpaperBannerItem. */
    static JSONObject listItem(long listId, boolean banner) {
        Wallpaper w = inList(listId).get(0);
        String image = w.image();
        SeedData.Comic c = SeedData.comic(w.comicId);
        if (banner) {
            return jsonObject("wallpaper_list_id", listId, "wallpaper_id", w.id, "comic_id", Long.parseLong(w.comicId), "img_url", image,
                    "reason", c.name, "isFreeWallpaper", w.price > 0 ? 0 : 1);
        }
        return jsonObject("wallpaper_id", w.id, "wallpaper_list_id", listId, "list_id", String.valueOf(listId), "comic_id", w.comicId,
                "wallpaper_name", w.name, "wallpaper_feature", c.name, "exclusive", w.price > 0 ? "1" : "0",
                "display_scale", 0.75f, "image_url", image, "wallpaper_type", Collections.singletonList(c.categories.get(0)));
    }

    /** A wallpaper section (WallpaperResultBean / the home banner and stream parts). */
    static JSONObject wallpaperSection(String id, String name, boolean banner, JSONArray listIds) {
        JSONArray items = new JSONArray();
        for (Object listId : listIds) {
            items.add(listItem(((Number) listId).longValue(), banner));
        }
        return jsonObject("section_id", id, "section_name", name, "section_type", banner ? "banner" : "", "display_type", banner ? 1 : 2,
                "section_order", 0, "wallpaper_info", items);
    }

    /** wallpaper_detail: the asked list first, then the section's other lists, a page at a time. */
    AppServer.Reply wallpaperDetail(AppServer.Req r) {
        long first = r.intParam("wallpaper_list_id", 0);
        if (inList(first).isEmpty()) {
            return AppServer.legacy(1, null, "Wallpaper not found.");
        }
        JSONArray ids = new JSONArray();
        ids.add(first);
        for (Object id : listIds()) {
            if (((Number) id).longValue() != first) {
                ids.add(id);
            }
        }
        JSONArray details = new JSONArray();
        for (Object id : AppServer.page(ids, r.intParam("page_num", 1), r.intParam("page_size", 10))) {
            JSONArray wallpapers = new JSONArray();
            for (Wallpaper w : inList(((Number) id).longValue())) {
                JSONObject bean = listItem(w.listId, false);
                bean.put("wallpaper_id", w.id);
                bean.put("wallpaper_name", w.name);
                bean.put("image_url", w.image());
                wallpapers.add(bean);
            }
            details.add(jsonObject("wallpaper_list_id", id, "wallpapers", wallpapers));
        }
        return legacyOk(jsonObject("section_id", r.param("section_id"), "section_name", "Wallpapers", "wallpaper_detail", details));
    }

    AppServer.Reply saveList(AppServer.Req r) {
        long listId = r.intParam("wallpaper_list_id", 0);
        if (server.user(r) == null || inList(listId).isEmpty()) {
            return AppServer.legacy(1, null, server.user(r) == null ? "Please log in first." : "Wallpaper not found.");
        }
        set(savedLists, r).add(listId);
        return AppServer.legacy(0, null, "ok");
    }

    AppServer.Reply unsaveLists(AppServer.Req r) {
        set(savedLists, r).removeAll(longs(r, "wallpaper_list_ids"));
        return AppServer.legacy(0, null, "ok");
    }

    /** Paid wallpapers (WallpaperPayBean) of a comic (and chapter), or those whose ids are in only. */
    JSONArray paidWallpapers(AppServer.Req r, String comicId, String chapterId, Set<Long> only) {
        JSONArray a = new JSONArray();
        Set<Long> bought = set(boughtWallpapers, r);
        Set<Long> collected = set(collectedWallpapers, r);
        for (Wallpaper w : WALLPAPERS) {
            boolean chapterMatches = chapterId == null || "0".equals(chapterId) || w.chapterId().equals(chapterId);
            if ((only != null && only.contains(w.id)) || (only == null && w.comicId.equals(comicId) && chapterMatches)) {
                a.add(jsonObject("wallpaper_id", w.id, "comic_id", w.comicId, "comic_name", SeedData.comic(w.comicId).name,
                        "chapter_id", w.chapterId(), "chapter_name", SeedData.comic(w.comicId).chapterName(w.chapter), "chapter_sort_num", w.chapter,
                        "image_url", w.image(), "tiny_image_postfix", "",
                        "price", w.price, "already_buy", w.price == 0 || bought.contains(w.id) ? 1 : 0,
                        "already_collect", collected.contains(w.id) ? 1 : 0, "comic_feature", w.name, "status", 1));
            }
        }
        return a;
    }

    /** v2/pay/purchase: the wallpaper_ids not bought yet, paid with the user's diamonds at their prices; status 3 when these don't cover them. */
    AppServer.Reply purchaseWallpapers(AppServer.Req r) {
        JSONObject u = server.user(r);
        Set<Long> bought = set(boughtWallpapers, r);
        List<Wallpaper> wanted = new ArrayList<>();
        int price = 0;
        for (long id : new LinkedHashSet<>(longs(r, "wallpaper_ids"))) {
            Wallpaper w = wallpaper(id);
            if (w == null) {
                return fail(2, "Wallpaper not found.");
            }
            if (!bought.contains(id)) {
                wanted.add(w);
                price += w.price;
            }
        }
        if (u == null) {
            return fail(1, "Please log in first.");
        }
        if (!server.spendDiamonds(u, price, "Wallpapers: " + wanted.size())) {
            return fail(3, "Not enough diamonds.");
        }
        for (Wallpaper w : wanted) {
            bought.add(w.id);
        }
        return ok("ok");
    }

    AppServer.Reply collectWallpaper(AppServer.Req r) {
        Wallpaper w = wallpaper(r.intParam("wallpaper_id", 0));
        if (server.user(r) == null || w == null) {
            return fail(1, server.user(r) == null ? "Please log in first." : "Wallpaper not found.");
        }
        set(collectedWallpapers, r).add(w.id);
        return ok("ok");
    }

    /** v2/pay/delete: takes the wallpapers out of the user's own (bought and collected) ones. */
    AppServer.Reply deleteOwn(AppServer.Req r) {
        set(boughtWallpapers, r).removeAll(longs(r, "wallpaper_ids"));
        set(collectedWallpapers, r).removeAll(longs(r, "wallpaper_ids"));
        return ok("ok");
    }

    // endregion

    // region danmaku

    static JSONArray danmakuStyles() {
        JSONArray a = new JSONArray();
        for (String[] s : DANMAKU_STYLES) {
            a.add(jsonObject("style", s[0], "name", s[1], "tips", s[1], "vipLevel", Integer.parseInt(s[2]), "bgColor", s[3],
                    "textColor", "#FFFFFF", "borderColor", s[3], "alpha", 1));
        }
        return a;
    }

    /** barrage/post: kept under its source (comic_chapter) and page; answers ResultBean with an HTTP-like code. */
    AppServer.Reply postBarrage(AppServer.Req r) {
        JSONObject u = server.user(r);
        String source = r.param("sourceId");
        String msg = r.param("msg");
        if (u == null || source == null || msg == null || msg.trim().isEmpty()) {
            return AppServer.Reply.json(200, jsonObject("status", 1, "code", 200, "msg", u == null ? "Please log in first." : "Empty danmaku.",
                    "servicetime", AppServer.now()));
        }
        JSONObject d = jsonObject("barrageId", String.valueOf(nextId.getAndIncrement()), "msg", msg.trim(), "pageId", r.intParam("pageId", 1),
                "uId", u.getString("Uid"), "style", r.param("style"), "x", parse(r.param("x")), "y", parse(r.param("y")),
                "timeLine", String.valueOf(AppServer.now()), "praiseCount", "0", "reportCount", "0");
        barrages.computeIfAbsent(source, k -> Collections.synchronizedList(new ArrayList<>())).add(d);
        return AppServer.Reply.json(200, jsonObject("status", 0, "code", 200, "msg", "ok", "servicetime", AppServer.now(), "data", d.toJSONString()));
    }

    /** barrage/report: the user's report of a danmaku by its id (the danmaku list's 举报), counted on it. */
    AppServer.Reply reportBarrage(AppServer.Req r) {
        if (server.user(r) == null) {
            return fail(1, "Please log in first.");
        }
        for (List<JSONObject> list : barrages.values()) {
            synchronized (list) {
                for (JSONObject d : list) {
                    if (d.getString("barrageId").equals(r.param("barrageId"))) {
                        d.put("reportCount", String.valueOf(d.getIntValue("reportCount") + 1));
                        return ok("ok");
                    }
                }
            }
        }
        return fail(2, "Danmaku not found.");
    }

    static float parse(String f) {
        try {
            return Float.parseFloat(f);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** barrage/retrieve: the danmaku of a source by page (BarrageBean: pageId, data), one page or all. */
    JSONArray retrieveBarrage(String source, int pageId) {
        Map<Integer, JSONArray> byPage = new LinkedHashMap<>();
        List<JSONObject> all = barrages.getOrDefault(String.valueOf(source), Collections.emptyList());
        synchronized (all) {
            for (JSONObject d : all) {
                if (pageId == 0 || d.getIntValue("pageId") == pageId) {
                    byPage.computeIfAbsent(d.getIntValue("pageId"), k -> new JSONArray()).add(d);
                }
            }
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, JSONArray> e : byPage.entrySet()) {
            a.add(jsonObject("pageId", e.getKey(), "data", e.getValue()));
        }
        return a;
    }

    // endregion

    /** corr_multi: two sections, the most popular other comics and those sharing a category with cid. */
    AppServer.Reply relatedComics(AppServer.Req r) {
        SeedData.Comic c = SeedData.comic(r.param("cid"));
        if (c == null) {
            return fail(1, "comic not found");
        }
        List<SeedData.Comic> popular = new ArrayList<>();
        List<SeedData.Comic> similar = new ArrayList<>();
        for (SeedData.Comic other : AppServer.byPopularity(SeedData.COMICS)) {
            if (other != c && popular.size() < r.intParam("page_size", 6)) {
                popular.add(other);
            }
            if (other != c && similar.size() < r.intParam("page_size_second", 6) && !Collections.disjoint(other.categories, c.categories)) {
                similar.add(other);
            }
        }
        JSONArray sections = new JSONArray();
        sections.add(jsonObject("section_id", "recommend", "comic_info", server.items(popular, server.user(r))));
        sections.add(jsonObject("section_id", "similar", "comic_info", server.items(similar, server.user(r))));
        return ok(sections);
    }

    /** next_comic: the comic offered after comic_id's last chapter, the first one related to it (as corr_float). */
    AppServer.Reply nextComic(AppServer.Req r) {
        SeedData.Comic c = SeedData.comic(r.param("comic_id"));
        if (c == null) {
            return fail(1, "comic not found");
        }
        SeedData.Comic next = ContentRoutes.related(c).get(0);
        return ok(jsonObject("comic_id", next.id, "comic_name", next.name, "comic_cover", AppServer.cover(next), "comic_author", next.author,
                "comic_status", next.status, "chapter_count", server.chapters(next), "comic_desc", next.desc,
                "reason", "More like " + c.name));
    }

    // region comments

    AppServer.Reply comment(AppServer.Req r) {
        String id = r.param("comment_id");
        for (List<JSONObject> list : server.comments.values()) {
            synchronized (list) {
                for (JSONObject c : list) {
                    if (c.getString("id").equals(id)) {
                        return ok(seenBy(c, server.user(r)));
                    }
                }
            }
        }
        return fail(1, "Comment not found.");
    }

    /** The comment as the user sees it: issupport 1 when they like it. */
    JSONObject seenBy(JSONObject c, JSONObject u) {
        JSONObject copy = c.clone();
        copy.put("issupport", u != null && supporters.getOrDefault(c.getString("id"), Collections.emptySet()).contains(u.getString("Uid")) ? 1 : 0);
        return copy;
    }

    /**
     * PUT comments/support (JSON CommentPraiseRequest): status 1 likes commentId, 0 takes the like back, and the
     * count follows; 101 when the caller's like already stood so (the app then leaves the count as it is).
     */
    AppServer.Reply supportComment(AppServer.Req r) {
        JSONObject u = server.user(r);
        for (List<JSONObject> list : server.comments.values()) {
            synchronized (list) {
                for (JSONObject c : list) {
                    if (u != null && c.getString("id").equals(r.param("commentId"))) {
                        boolean like = "1".equals(r.param("status"));
                        Set<String> who = supporters.computeIfAbsent(c.getString("id"), k -> ConcurrentHashMap.newKeySet());
                        if (!(like ? who.add(u.getString("Uid")) : who.remove(u.getString("Uid")))) {
                            return AppServer.legacy(101, null, "ok");
                        }
                        c.put("supportcount", c.getLongValue("supportcount") + (like ? 1 : -1));
                        return AppServer.legacy(1, null, "ok");
                    }
                }
            }
        }
        return AppServer.legacy(3, null, u == null ? "Please log in first." : "Comment not found.");
    }

    static JSONArray reportReasons() {
        JSONArray a = new JSONArray();
        for (int i = 0; i < REPORT_REASONS.length; i++) {
            a.add(jsonObject("report_comment_reason_id", i + 1, "content", REPORT_REASONS[i]));
        }
        return a;
    }

    /** report/up: the caller reports comment_id for one of the reasons; kept with the comment. */
    AppServer.Reply reportComment(AppServer.Req r) {
        JSONObject u = server.user(r);
        int reason = r.intParam("report_comment_reason_id", 0);
        if (u == null || reason < 1 || reason > REPORT_REASONS.length) {
            return fail(1, u == null ? "Please log in first." : "Unknown reason.");
        }
        for (List<JSONObject> list : server.comments.values()) {
            synchronized (list) {
                for (JSONObject c : list) {
                    if (c.getString("id").equals(r.param("comment_id"))) {
                        c.put("reportcount", c.getIntValue("reportcount") + 1);
                        return ok("ok");
                    }
                }
            }
        }
        return fail(2, "Comment not found.");
    }

    /** get_oss_privilege: an upload grant for a signed-in user, under a folder of their own; a visitor is refused (403). */
    AppServer.Reply ossPrivilege(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null || "device".equals(u.getString("type"))) {
            return AppServer.Reply.json(200, jsonObject("StatusCode", 403, "ErrorCodes", "NotSignedIn", "ErrorMessage", "Please log in first."));
        }
        return AppServer.Reply.json(200, jsonObject("StatusCode", 200, "AccessKeyId", "standin-" + u.getString("Uid"), "AccessKeySecret", "standin",
                "SecurityToken", "standin-" + nextId.getAndIncrement(), "Expiration", String.valueOf(AppServer.now() + 3600),
                "AvailablePath", Collections.singletonList(r.param("type") + "/" + u.getString("Uid") + "/")));
    }

    // endregion

    /** share: a signed-in user's share of comicid, kept; no share reward is seeded, so data holds no share_read. */
    AppServer.Reply shareComic(AppServer.Req r) {
        JSONObject u = server.user(r);
        SeedData.Comic c = SeedData.comic(r.param("comicid"));
        if (u == null || "device".equals(u.getString("type")) || c == null) {
            return fail(1, c != null ? "Please log in first." : "Comic not found.");
        }
        shares.computeIfAbsent(u.getString("Uid"), k -> ConcurrentHashMap.newKeySet()).add(c.id);
        return ok(jsonObject());
    }

    // region custom covers

    Map<String, JSONObject> coversOf(AppServer.Req r) {
        JSONObject u = server.user(r);
        return covers.computeIfAbsent(u == null ? "" : u.getString("Uid"), k -> new ConcurrentHashMap<>());
    }

    /** Each comic has two horizontal (direction 1) and two vertical (direction 2) covers; ids are comic_direction_n. */
    AppServer.Reply coverList(AppServer.Req r) {
        SeedData.Comic c = SeedData.comic(r.param("comic_id"));
        if (c == null || !SeedData.CUSTOM_COVERS.contains(c.id)) {
            return AppServer.Reply.json(200, jsonObject("status", 1, "msg", c == null ? "comic not found" : "The comic has no custom covers.", "data", jsonObject()));
        }
        Map<String, JSONObject> mine = coversOf(r);
        JSONObject lists = jsonObject();
        for (int direction = 1; direction <= 2; direction++) {
            JSONArray a = new JSONArray();
            JSONObject set = mine.get(c.id + "_" + direction);
            for (int n = 1; n <= 2; n++) {
                String id = c.id + "_" + direction + "_" + n;
                boolean isCover = set != null && id.equals(set.getString("customCoverId"));
                a.add(jsonObject("customCoverId", id, "coverName", id, "directionType", direction, "isCover", isCover,
                        "userCustomCoverId", isCover ? set.getString("userCustomCoverId") : "0"));
            }
            lists.put(direction == 1 ? "horizontalList" : "verticalList", a);
        }
        return ok(lists);
    }

    JSONArray setCovers(AppServer.Req r) {
        Map<String, JSONObject> byComic = new LinkedHashMap<>();
        for (JSONObject set : coversOf(r).values()) {
            JSONObject bean = byComic.computeIfAbsent(set.getString("comicId"), k -> jsonObject("comicId", k, "horizontalCoverName", "",
                    "verticalCoverName", ""));
            bean.put(set.getIntValue("directionType") == 1 ? "horizontalCoverName" : "verticalCoverName", set.getString("customCoverId"));
        }
        return new JSONArray(new ArrayList<>(byComic.values()));
    }

    AppServer.Reply setCover(AppServer.Req r) {
        String id = String.valueOf(r.param("custom_cover_id"));
        String[] parts = id.split("_");
        if (server.user(r) == null || parts.length != 3 || !parts[0].equals(r.param("comic_id")) || !SeedData.CUSTOM_COVERS.contains(parts[0])
                || !parts[1].matches("[12]") || !parts[2].matches("[12]")) {
            return AppServer.Reply.json(200, jsonObject("status", 1, "msg", "Unknown cover.", "data", jsonObject()));
        }
        String userCoverId = String.valueOf(nextId.getAndIncrement());
        coversOf(r).put(parts[0] + "_" + parts[1], jsonObject("comicId", parts[0], "directionType", Integer.parseInt(parts[1]),
                "customCoverId", id, "userCustomCoverId", userCoverId));
        return ok(jsonObject("userCustomCoverId", userCoverId));
    }

    AppServer.Reply cancelCover(AppServer.Req r) {
        String userCoverId = r.param("user_custom_cover_id");
        boolean removed = coversOf(r).values().removeIf(set -> set.getString("userCustomCoverId").equals(userCoverId));
        return removed ? ok("ok") : AppServer.Reply.json(200, jsonObject("status", 1, "msg", "Cover not set.", "data", jsonObject()));
    }

    // endregion

    // region cartoons

    static Cartoon cartoon(String id) {
        for (Cartoon c : CARTOONS) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        return null;
    }

    static JSONObject episode(Cartoon c, int n) {
        return jsonObject("chapter_id", c.episodeId(n), "video_id", "v" + c.episodeId(n), "chapter_name", "Episode " + n,
                "chapter_title", c.name + " " + n, "chapter_price", c.prices[n - 1], "chapter_charge_status", c.prices[n - 1] > 0 ? "1" : "0",
                "free_time", c.prices[n - 1] > 0 ? 60 : 0, "total_duration", 300, "media_total_duration", 300);
    }

    /** animation/v1/info: the cartoon with its episodes (status 1000 when unknown) and the user's collect and last play. */
    AppServer.Reply cartoonInfo(AppServer.Req r) {
        Cartoon c = cartoon(r.param("anim_id"));
        if (c == null) {
            return AppServer.Reply.json(200, jsonObject("status", 1000, "msg", "Cartoon not found.", "data", jsonObject()));
        }
        JSONArray episodes = new JSONArray();
        for (int n = c.prices.length; n >= 1; n--) { // newest first; the app turns them round
            episodes.add(episode(c, n));
        }
        JSONObject u = server.user(r);
        JSONObject last = u == null ? null : viewLogs.get(u.getString("Uid") + "_" + c.id);
        SeedData.Comic comic = SeedData.comic(c.comicId);
        return ok(jsonObject("anim_id", c.id, "anim_name", c.name, "anim_feature", comic.desc, "anim_desc", comic.desc,
                "update_progress_type", comic.status == 2 ? "FINISH" : "UPDATING", "update_progress_type_text", comic.status == 2 ? "Finished" : "Updating",
                "last_chapter_title", "Episode " + c.prices.length, "chapters_count", c.prices.length, "relate_comic_id", Integer.parseInt(c.comicId),
                "anim_view", 0, "already_collect", set(collectedCartoons, r).contains(c.id), "chapter_list", episodes,
                "animation_class_list", Collections.singletonList(jsonObject("class_id", 1, "class_name", AppServer.categoryName(comic.categories.get(0)))),
                "current_chapter_id", last == null ? 0 : last.getIntValue("chapter_id"),
                "play_position", last == null ? 0 : last.getIntValue("play_position")));
    }

    Map<Long, Long> unlocked(AppServer.Req r) {
        JSONObject u = server.user(r);
        return unlockedEpisodes.computeIfAbsent(u == null ? "" : u.getString("Uid"), k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** The user's unlocked episodes of the cartoon (none of an unknown one), the first unlocked first. */
    List<Long> unlockedOf(AppServer.Req r, Cartoon c) {
        List<Long> ids = new ArrayList<>();
        for (Long id : new ArrayList<>(unlocked(r).keySet())) {
            if (c != null && id / 100 == c.id) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * unlock (pay_type DIAMOND): the chapter_id_list episodes not unlocked yet, paid with the user's diamonds at their
     * prices; 4014 when these don't cover them (the page reads it as diamonds not enough).
     */
    AppServer.Reply unlockEpisodes(AppServer.Req r) {
        JSONObject u = server.user(r);
        Cartoon c = cartoon(r.param("anim_id"));
        if (u == null || c == null || !"DIAMOND".equals(r.param("pay_type"))) {
            return fail(4, u == null ? "Please log in first." : c == null ? "Cartoon not found." : "Only diamonds unlock episodes.");
        }
        Map<Long, Long> mine = unlocked(r);
        List<Long> wanted = new ArrayList<>();
        int price = 0;
        for (long id : new LinkedHashSet<>(longs(r, "chapter_id_list"))) {
            int n = (int) (id - c.id * 100);
            if (n < 1 || n > c.prices.length) {
                return fail(4, "Episode not found.");
            }
            if (!mine.containsKey(id)) {
                wanted.add(id);
                price += c.prices[n - 1];
            }
        }
        if (!server.spendDiamonds(u, price, "Episodes: " + c.name)) {
            return fail(4014, "Not enough diamonds.");
        }
        for (long id : wanted) {
            mine.put(id, AppServer.now());
        }
        return ok(jsonObject("total_chapter", c.prices.length, "uid", u.getLongValue("Uid"), "anim_id", c.id, "diamond", u.getIntValue("diamonds"),
                "rest_gold_vip_unlock_times", 0, "unlock_info_list", unlockInfo(r)));
    }

    /** chapter_unlock_info_list: the user's unlocked episodes of anim_id (SingleCartoonEpisodeUnlockInfo). */
    JSONArray unlockInfo(AppServer.Req r) {
        JSONArray a = new JSONArray();
        for (Long id : unlockedOf(r, cartoon(r.param("anim_id")))) {
            a.add(jsonObject("chapter_id", id, "is_permanent", true, "pay_type", "DIAMOND", "unlock_type", 1));
        }
        return a;
    }

    /** unlock_list: the cartoons the user unlocked episodes of (BuyRecordCartoonBean), a page at a time. */
    JSONArray unlockedCartoons(AppServer.Req r) {
        JSONArray a = new JSONArray();
        for (Cartoon c : CARTOONS) {
            int count = unlockedOf(r, c).size();
            if (count > 0) {
                String cover = AppServer.cover(SeedData.comic(c.comicId));
                JSONObject last = episode(c, c.prices.length);
                a.add(jsonObject("anim_id", String.valueOf(c.id), "anim_name", c.name, "already_unlock_count", count, "chapters_count", c.prices.length,
                        "last_chapter_id", last.getLongValue("chapter_id"), "last_chapter_title", last.getString("chapter_title"),
                        "last_chapter_name", last.getString("chapter_name"), "update_progress_type", "UPDATING",
                        "anim_cover_image", jsonObject("cover_2_1", cover, "cover_3_4", cover, "cover_4_3", cover)));
            }
        }
        return AppServer.page(a, r.intParam("page_num", 1), r.intParam("page_size", 20));
    }

    /** unlock_chapter_list: the user's unlocked episodes of anim_id (BuyRecordCartoonChapterResult). */
    AppServer.Reply unlockedEpisodes(AppServer.Req r) {
        Cartoon c = cartoon(r.param("anim_id"));
        if (c == null) {
            return fail(4, "Cartoon not found.");
        }
        String cover = AppServer.cover(SeedData.comic(c.comicId));
        JSONArray a = new JSONArray();
        for (Long id : unlockedOf(r, c)) {
            JSONObject ep = episode(c, (int) (id - c.id * 100));
            a.add(jsonObject("chapter_id", ep.getString("chapter_id"), "chapter_name", ep.getString("chapter_name"), "chapter_title", ep.getString("chapter_title"),
                    "pay_type", "DIAMOND", "real_price", ep.getIntValue("chapter_price"), "chapter_covers_list", Collections.singletonList(cover),
                    "unlock_time", unlocked(r).get(id)));
        }
        return ok(jsonObject("anim_id", String.valueOf(c.id), "anim_name", c.name, "diamond_unlock_count", a.size(), "free_unlock_count", 0,
                "anim_cover_image", jsonObject("cover_2_1", cover, "cover_3_4", cover, "cover_4_3", cover), "unlock_chapter_list", a));
    }

    AppServer.Reply videoInfo(AppServer.Req r) {
        String videoId = String.valueOf(r.param("video_id"));
        for (Cartoon c : CARTOONS) {
            for (int n = 1; n <= c.prices.length; n++) {
                if (videoId.equals("v" + c.episodeId(n))) {
                    return ok(jsonObject("video_id", videoId, "video_url", "http://video.comics.example/anim/" + c.id + "/" + n + ".mp4",
                            "cover_url", AppServer.cover(SeedData.comic(c.comicId)), "total_duration", 300, "play_auth", ""));
                }
            }
        }
        return fail(1, "Video not found.");
    }

    AppServer.Reply collectCartoon(AppServer.Req r) {
        Cartoon c = cartoon(r.param("anim_id"));
        if (server.user(r) == null || c == null) {
            return fail(1, "Cartoon not found.");
        }
        if ("CANCEL".equals(r.param("action"))) {
            set(collectedCartoons, r).remove(c.id);
        } else {
            set(collectedCartoons, r).add(c.id);
        }
        return ok("ok");
    }

    /** The user's collected cartoons (CartoonNetCollectBean), the last collected first. */
    JSONArray collectedCartoons(AppServer.Req r) {
        List<Long> ids = new ArrayList<>(set(collectedCartoons, r));
        Collections.reverse(ids);
        JSONArray a = new JSONArray();
        for (Long id : ids) {
            Cartoon c = cartoon(String.valueOf(id));
            String cover = AppServer.cover(SeedData.comic(c.comicId));
            a.add(jsonObject("anim_id", String.valueOf(c.id), "anim_name", c.name, "comic_cover", cover, "chapters_count", c.prices.length,
                    "last_chapter_id", c.episodeId(c.prices.length), "last_chapter_title", "Episode " + c.prices.length,
                    "update_progress_type", "UPDATING", "anim_cover_image", jsonObject("cover_2_1", cover, "cover_3_4", cover, "cover_4_3", cover),
                    "offline", false));
        }
        return a;
    }

    /** batch_collection (CANCEL): takes the anim_id_list cartoons out of the user's collection. */
    AppServer.Reply uncollectCartoons(AppServer.Req r) {
        set(collectedCartoons, r).removeAll(longs(r, "anim_id_list"));
        return AppServer.legacy(0, null, "ok");
    }

    AppServer.Reply viewLog(AppServer.Req r) {
        JSONObject u = server.user(r);
        Cartoon c = cartoon(r.param("anim_id"));
        if (u == null || c == null) {
            return fail(1, "Cartoon not found.");
        }
        viewLogs.remove(u.getString("Uid") + "_" + c.id);
        viewLogs.put(u.getString("Uid") + "_" + c.id, jsonObject("chapter_id", r.intParam("chapter_id", 0), "play_position", r.intParam("play_position", 0),
                "view_time", AppServer.now()));
        return ok("ok");
    }

    /** history_list: the user's view logs (CartoonNetHistoryBean), the last played first. */
    JSONArray cartoonHistory(AppServer.Req r) {
        JSONObject u = server.user(r);
        JSONArray a = new JSONArray();
        synchronized (viewLogs) {
            for (Map.Entry<String, JSONObject> e : viewLogs.entrySet()) {
                if (u == null || !e.getKey().startsWith(u.getString("Uid") + "_")) {
                    continue;
                }
                Cartoon c = cartoon(e.getKey().substring(e.getKey().indexOf('_') + 1));
                JSONObject log = e.getValue();
                JSONObject current = episode(c, (int) (log.getLongValue("chapter_id") - c.id * 100));
                JSONObject last = episode(c, c.prices.length);
                SeedData.Comic comic = SeedData.comic(c.comicId);
                String cover = AppServer.cover(comic);
                a.add(0, jsonObject("anim_id", String.valueOf(c.id), "anim_name", c.name, "comic_cover", cover, "chapters_count", c.prices.length,
                        "current_chapter_id", log.getString("chapter_id"), "current_chapter_title", current.getString("chapter_title"),
                        "current_chapter_name", current.getString("chapter_name"), "last_chapter_id", last.getString("chapter_id"),
                        "last_chapter_title", last.getString("chapter_title"), "last_chapter_name", last.getString("chapter_name"),
                        "update_progress_type", comic.status == 2 ? "FINISH" : "UPDATING", "view_time", log.getLongValue("view_time"),
                        "play_position", log.getIntValue("play_position"), "anim_cover_image", jsonObject("cover_2_1", cover, "cover_3_4", cover, "cover_4_3", cover)));
            }
        }
        return a;
    }

    // endregion

    // region score

    Map<String, JSONObject> scoresOf(String comicId) {
        return scores.computeIfAbsent(String.valueOf(comicId), k -> new ConcurrentHashMap<>());
    }

    /** The comic's ComicScoreInfo: how many scored it and their mean score out of 10. */
    JSONObject scoreInfo(String comicId) {
        int sum = 0;
        List<JSONObject> all = new ArrayList<>(scoresOf(comicId).values());
        for (JSONObject s : all) {
            sum += s.getJSONObject("comic_score").getIntValue("score");
        }
        return jsonObject("people_num", all.size(), "score", all.isEmpty() ? 0f : Math.round(sum * 10f / all.size()) / 10f);
    }

    AppServer.Reply selfScore(AppServer.Req r) {
        JSONObject u = server.user(r);
        JSONObject mine = u == null ? null : scoresOf(r.param("comic_id")).get(u.getString("Uid"));
        return AppServer.legacy(0, mine == null ? null : mine.toJSONString(), "ok");
    }

    /** release_comic_score adds the user's score of a comic, update_comic_score changes it (comic_score_id); score 1..10. */
    AppServer.Reply saveScore(AppServer.Req r) {
        JSONObject u = server.user(r);
        SeedData.Comic c = SeedData.comic(r.param("comic_id"));
        int score = r.intParam("score", 0);
        if (u == null || c == null) {
            return AppServer.legacy(1, null, u == null ? "Please log in first." : "comic not found");
        }
        if (score < 1 || score > 10) {
            return AppServer.legacy(2, null, "The score must be 1 to 10.");
        }
        JSONObject mine = scoresOf(c.id).get(u.getString("Uid"));
        boolean update = r.path.endsWith("update_comic_score");
        if (update != (mine != null) || (update && !mine.getJSONObject("comic_score").getString("comic_score_id").equals(r.param("comic_score_id")))) {
            return AppServer.legacy(3, null, update ? "No such score to update." : "You have already scored this comic.");
        }
        long id = update ? mine.getJSONObject("comic_score").getLongValue("comic_score_id") : nextId.getAndIncrement();
        List<String> images = new ArrayList<>();
        for (String pair : r.raw.split("&")) {
            if (pair.startsWith("image_arr=")) {
                images.add(AppServer.decode(pair.substring("image_arr=".length())));
            }
        }
        scoresOf(c.id).put(u.getString("Uid"), jsonObject("content", r.param("content") == null ? "" : r.param("content"),
                "comic_score", jsonObject("comic_score_id", id, "score", score), "image_arr", images));
        return AppServer.legacy(0, null, "ok");
    }

    // endregion

    AppServer.Reply chargeStatusComics(AppServer.Req r) {
        List<SeedData.Comic> list = new ArrayList<>();
        for (String id : CHARGE_STATUS_COMICS.getOrDefault(String.valueOf(r.param("charge_status")), Collections.emptyList())) {
            list.add(SeedData.comic(id));
        }
        return ok(jsonObject("desc", list.size() + " comics discounted for VIP members", "list", server.items(list, server.user(r))));
    }

    /** GET h5/FOLDER/...: a small page titled after its folder. */
    AppServer.Reply h5Page(AppServer.Req r) {
        String[] parts = r.path.split("/");
        String folder = parts.length > 1 ? parts[1] : "";
        String title = H5_TITLES.getOrDefault(folder, folder.isEmpty() ? "Page" : Character.toUpperCase(folder.charAt(0)) + folder.substring(1));
        String page = parts[parts.length - 1].replaceAll("\\.html?$", "");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + page + (r.param("id") == null ? "" : " " + r.param("id").replaceAll("[^0-9A-Za-z_-]", "")) + "</p></body></html>";
        return new AppServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}

// Part of the stand-in for the app's own HTTP API (see AppServer), on the test class path only: the
// money, task and shop paths: records, coupons, gifts, chasing cards, paid chapters (bought with held diamonds, energy coins or common reading tickets), whole-book sales, lingfu, book spirit, tasks and sign-in, shop goods, orders and addresses; payment stays unpaid.
package appserver;

import static appserver.AppServer.legacy;
import static appserver.AppServer.now;
import static appserver.AppServer.jsonObject;
import static appserver.AppServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

final class MoneyRoutes implements AppServer.Routes {

    /** Gifts given with coins: id, name, price in coins. */
    static final Object[][] GIFTS = {{"1", "Flower", 10}, {"2", "Cake", 50}, {"3", "Crown", 200}};
    /** Appreciation amounts in diamonds. */
    static final int[] APPRECIATES = {10, 50, 100, 500};
    /** The welfare centre's entries: name, jump url. */
    static final String[][] WELFARES = {{"Read and earn", "https://welfare.example/read"}, {"Invite friends", "https://welfare.example/invite"}};
    /** Lingfu spells on sale: id, name, type, level, star coin price, point price. */
    static final Object[][] SPELLS = {{1, "Lucky spell", 1, 1, 30, 300}, {2, "Sure spell", 2, 2, 60, 600}, {3, "Turn spell", 3, 1, 20, 200}};
    static final int SPELL_REFRESHES = 3, SPELL_REFRESH_PRICE = 10;
    /** Advance coupon groups: id, name, then the seed comics whose coupons it sells (stars 1 to 3 each). */
    static final Object[][] ADVANCE_GROUPS = {{1, "Summer", new String[]{"10001", "10003", "10005"}}, {2, "Autumn", new String[]{"10002", "10004", "10006"}}};
    /**
     * An advance coupon turned into luck, by its star (index 0 unused): its price in coins and in star coins, and the
     * luck it gives, least and most (the stand-in gives the least).
     */
    static final int[] CONVERT_GOLD = {0, 10, 20, 30}, CONVERT_STAR = {0, 1, 2, 3};
    static final int[][] CONVERT_LUCK = {{0, 0}, {100, 150}, {200, 300}, {300, 450}};
    /** Draw prices in star coins: one draw, five draws (with its diamond award). */
    static final int DRAW_PRICE = 10, MULTI_DRAW_PRICE = 45, MULTI_DRAW_AWARD = 5;
    /** Shop goods: id, name, description, inventory, then SKUs of id, name, price in fen. */
    static final Object[][] GOODS = {
            {1, "Sky Harbor poster", "A2 poster of the floating port", 20, new Object[][]{{11, "Matte", 2900}, {12, "Glossy", 3500}}},
            {2, "Dragon Ledger mug", "Ceramic mug, 350 ml", 0, new Object[][]{{21, "White", 4900}}},
            {3, "Moon Garden badge set", "Five enamel badges", 50, new Object[][]{{31, "Set", 1990}}}};
    /** Shop goods are on sale until a week after the stand-in started (seconds, as e_time). */
    static final long SALE_END = now() + 7 * 86400;
    /** Star coin combos: id, price in fen, star coins, coins given with them. */
    static final int[][] STAR_COINS = {{1, 600, 60, 0}, {2, 3000, 300, 30}, {3, 9800, 1000, 150}};
    /** Energy coin combos: id, price in fen, energy coins, energy coins given with them (1 yuan buys 1,000, as a diamond's 100 coins). */
    static final int[][] ENERGY_COINS = {{1, 600, 6000, 0}, {2, 3000, 30000, 3000}, {3, 9800, 98000, 15000}};
    /** What a chapter's diamond costs in energy coins (the app's ComicEnergyCoinLogic.ONE_DIAMOND_EXCHANGE_ENERGY_COIN). */
    static final int ENERGY_COINS_A_DIAMOND = 100;
    /** The VIP pendants (avatar frames): id, name, type (1 gold, 2 diamond VIP), image, what earns it. */
    static final Object[][] PENDANTS = {{1, "Gold frame", 1, "vip_gold.png", "Gold VIP"}, {2, "Diamond frame", 2, "vip_diamond.png", "Diamond VIP"}};
    /** The welfare centre's tabs: title, the stand that fills it (its daily tasks, or WELFARES). */
    static final String[][] WELFARE_TABS = {{"Daily tasks", "WelfareCenterDaily"}, {"Events", "WelfareCenterEvents"}};
    /** The seed task that is the daily sign-in (SeedData.TASKS). */
    static final int SIGN_IN_TASK = 1;
    /** Book spirits: calls a user may make a day, slots they hold, and the price of one more slot in diamonds. */
    static final int ELF_CALLS_PER_DAY = 2, ELF_SLOTS = 3, ELF_SLOT_PRICE = 100;
    /** A comic with paid chapters sells whole at this percent of their total, from a day before the stand-in started to a week after (seconds). */
    static final int WHOLE_BOOK_RATE = 80;
    static final long WHOLE_BOOK_START = now() - 86400, WHOLE_BOOK_END = WHOLE_BOOK_START + 8 * 86400;
    /** Chasing cards exchanged for invitations: combo id, invitations it takes, chasing_type (1 half a year, 2 a year), name, days a bound comic is chased. */
    static final Object[][] CHASING_COMBOS = {{1, 1, 1, "半年追更卡", 183}, {2, 3, 2, "一年追更卡", 365}};
    /** Cards a user may exchange in all; days an unbound card stays usable; diamonds a bound card's one change of comic costs. */
    static final int CHASING_CARD_LIMIT = 5, CHASING_UNUSED_DAYS = 30, CHASING_CHANGE_PRICE = 100;

    private final AppServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    final Map<String, List<JSONObject>> coinLog = new ConcurrentHashMap<>();     // uid -> coin changes, newest first
    final Map<String, List<JSONObject>> diamondLog = new ConcurrentHashMap<>();  // uid -> diamond changes, newest first
    final Map<String, List<JSONObject>> starCoinLog = new ConcurrentHashMap<>(); // uid -> star coin changes, newest first
    final Map<String, List<JSONObject>> energyLog = new ConcurrentHashMap<>();   // uid -> energy coin changes, newest first
    final Map<String, List<JSONObject>> readingTickets = new ConcurrentHashMap<>(); // uid -> common reading tickets given (ReadTicketBean, number left), oldest first
    final Map<String, List<JSONObject>> ticketUses = new ConcurrentHashMap<>();  // uid -> reading tickets used (ReadTicketBean), newest first
    final Map<String, Map<String, Integer>> monthTickets = new ConcurrentHashMap<>(); // comic -> uid -> tickets
    final Map<String, List<JSONObject>> monthTicketLog = new ConcurrentHashMap<>(); // uid -> monthly tickets gained and voted, newest first
    final Map<String, List<JSONObject>> supports = new ConcurrentHashMap<>();   // comic -> gifts, monthly tickets and tips given: uid, coins, tickets, diamonds, time
    final Map<String, Integer> spellRefreshes = new ConcurrentHashMap<>();      // uid -> refreshes used
    final Map<String, List<JSONObject>> couponsHeld = new ConcurrentHashMap<>(); // uid -> drawn advance coupons, oldest first
    final Map<String, List<JSONObject>> spellsOwned = new ConcurrentHashMap<>(); // uid -> bought spells, one entry per group and item
    final Map<String, List<JSONObject>> addresses = new ConcurrentHashMap<>();  // uid -> addresses
    final Map<String, List<JSONObject>> orders = new ConcurrentHashMap<>();     // uid -> orders, newest first
    final Map<String, List<JSONObject>> elfs = new ConcurrentHashMap<>();       // uid -> book spirits
    final Map<String, String> elfCompanions = new ConcurrentHashMap<>();        // uid -> companion spirit id
    final Map<String, Map<LocalDate, Integer>> elfCalls = new ConcurrentHashMap<>(); // uid -> day -> calls
    final Map<String, String> shareTokens = new ConcurrentHashMap<>();          // invitation share token -> inviter uid
    final Map<String, String> inviters = new ConcurrentHashMap<>();             // invitee uid -> inviter uid
    final Map<String, List<JSONObject>> invitees = new ConcurrentHashMap<>();   // inviter uid -> invitations completed, oldest first
    final Map<String, Integer> invitesSpent = new ConcurrentHashMap<>();        // uid -> invitations exchanged for cards
    final Map<String, List<JSONObject>> chasingCards = new ConcurrentHashMap<>(); // uid -> chasing cards (ChasingBean), oldest first
    final Map<String, Map<String, List<JSONObject>>> boughtChapters = new ConcurrentHashMap<>(); // uid -> comic -> chapters bought (BuyComicHistoryChapterBean, times in ms), oldest first

    MoneyRoutes(AppServer server) {
        this.server = server;
    }

    @Override
    public AppServer.Reply route(AppServer.Req r) {
        switch (r.path) {
            // records: reading tickets come only with a paid recharge (a test's own call gives the common ones, PaidBalances); vouchers never do, so they stay empty
            case "api/v1/vip/gold/info_detail": return records(r, coinLog, "coins", "details");
            case "api/v1/vip/diamond/info_detail": return records(r, diamondLog, "diamonds", "list");
            case "api/v1/vip/star_coin/info_detail": return starCoinRecords(r);
            // a membership comes only with a paid order, which never happens: no VIP records
            case "api/v1/vip/get_vip_detail": return legacy(0, jsonObject("list", new JSONArray()).toJSONString(), null);
            case "api/v1/comics/get_reading_ticket": {
                JSONObject page = ticketPage(r, "readTicketBeanList", "totalPage", tickets(server.user(r), true));
                page.put("totalReadingTicketNumber", ticketCount(server.user(r)));
                return ok(page);
            }
            case "api/v1/comics/get_reading_ticket_use_detail": return ok(ticketPage(r, "reading_ticket_use_detail_arr", "total_page",
                    ticketUses.getOrDefault(uid(server.user(r)), Collections.emptyList())));
            case "api/v1/comics/get_reading_ticket_overdue_detail": return ok(ticketPage(r, "readTicketBeanList", "totalPage", tickets(server.user(r), false)));
            case "api/v1/vip/get_vip_voucher_detail": return legacy(0, jsonObject("user_vip_voucher_arr", new JSONArray()).toJSONString(), null);
            // auto-renewal: a contract is signed only by a paid order, which never happens, so none is held
            case "api/v1/vip/auto_renew_homepage": return autoRenewHome(server.user(r));
            // the VIP page: the user's membership with the combo offered, the pendants, and the gift bags, which come
            // only with a paid membership, so a user holds none
            case "api/v1/vip/home_vip": return homeVip(server.user(r));
            case "pendant_api/get": return ok(jsonObject("vip_type", 0, "pendant_info_list", pendants()));
            case "api/v1/vip/vip_exclusive_gift_bag/get_list": return ok(jsonObject("user_vip_exclusive_gift_bag_arr", new JSONArray()));
            case "api/v1/comics/advance_coupon/get_advance_coupon_info_detail": return couponRecords(r);
            // Chasing cards are earned by inviting friends (a friend's account completes the invitation of the share
            // token) and exchanged for the invitations (chasing/buy, no payment); the user's cards, then the picker.
            case "socialapi/v1/invitation/get_share_token": return shareToken(r);
            // The app's own call after each sign-in names no share token: a request without one is refused (400),
            // and that refusal is what has the app load its config (CheckConfigInterceptor) before the main screen.
            case "socialapi/v1/invitation/complete_invitation": return r.param("share_token") == null
                    ? AppServer.Reply.json(400, jsonObject("status", 400, "msg", "share_token is required.")) : completeInvitation(r);
            case "api/v1/comics/chasing/get_homepage":
            case "api/v1/comics/chasing/get_my_record": return chasingHome(r);
            case "api/v1/comics/chasing/get_invited_record": return invitedRecord(r);
            case "api/v1/comics/chasing/buy": return exchangeCard(r);
            case "api/v1/comics/chasing/get_detail": return chasingDetail(r);
            case "api/v1/comics/chasing/search_comic": return ok(jsonObject("sort_comic_rsp_arr", chasingSearch(r.param("search_key"))));
            case "api/v1/comics/chasing/bind_comic":
            case "api/v1/comics/chasing/change_comic": return bindChasingComic(r);
            // paid chapters
            case "api/v1/comics/chapter_pay_form/get_config": return ok(jsonObject("b_upper_limit_times", 5, "b_effective_duration", 7200,
                    "b_retrigger_duration", 43200, "c_discount", 0, "c_valid_time", 0, "d_valid_time", 0));
            case "api/v1/comics/purchase_chapters_diamonds_coin": return buyChapters(r);
            case "api/v1/comics/get_purchased_chapters_2": return purchasedChapters(r);
            case "api/v1/comics/get_buyed_comic_info": return boughtComics(r);
            case "api/v1/comics/get_buyed_comic_info_chapter": return ok(new JSONArray(new ArrayList<>(boughtOf(server.user(r), r.param("comic_id")))));
            // gifts, appreciation, monthly tickets
            case "api/v1/comics/get_gifts": return legacy(0, gifts().toJSONString(), null);
            case "api/v1/comics/give_gift": return giveGift(r);
            case "api/v1/comics/get_appreciates": return legacy(0, appreciates().toJSONString(), null);
            case "api/v1/comics/give_appreciate": return giveAppreciate(r);
            case "api/v1/comics/monthly_ticket": return monthlyTicket(r);
            case "api/v1/comics/monthly_ticket/detail": return monthTicketRecords(r);
            // lingfu
            case "api/v1/comics/advance_coupon/get_spell_shop": return spellShop(r);
            case "api/v1/comics/advance_coupon/buy_spell": return buySpell(r);
            case "api/v1/comics/advance_coupon/get_my_spell": return mySpells(r);
            case "api/v1/comics/advance_coupon/refresh_spell_shop": return refreshSpells(r);
            case "api/v1/comics/advance_coupon/use_my_spell": return fail(1, "You own no such spell.");
            // advance coupons: the groups on sale, the user's balances and draw prices, draws paid in star coins
            case "api/v1/comics/advance_coupon/comic_dashboard": return ok(jsonObject("all_advance_coupon_groups", advanceGroups()));
            case "api/v1/comics/advance_coupon/asset_dashboard": return assetDashboard(r);
            case "api/v1/comics/advance_coupon/draw": return draw(r);
            case "api/v1/comics/advance_coupon/convert_advance_coupon": return convert(r);
            case "api/v1/comics/advance_coupon/spell_board": return ok(jsonObject("type", 0, "queue", new JSONArray()));
            case "api/v1/comics/advance_coupon/marquee": return marquee(r);
            // book spirits
            case "bookelfapi/v1/bookelf/getelfhomepage": return elfHome(r);
            case "bookelfapi/v1/bookelf/getwildbookelf": return wildElfs(r);
            case "bookelfapi/v1/bookelf/getcallcount": return legacy(0, callCount(server.user(r)).toJSONString(), null);
            case "bookelfapi/v1/bookelf/callbookelf": return callElf(r);
            case "bookelfapi/v1/bookelf/getnextbookelfslotprice": return legacy(0, jsonObject("price", ELF_SLOT_PRICE, "nextSlot", ELF_SLOTS + 1).toJSONString(), null);
            case "bookelfapi/v1/bookelf/buybookelfslot": return legacy(3, null, "Not enough diamonds.");
            case "bookelfapi/v1/bookelf/customiseUICfg": return legacy(0, elfUiConfig().toJSONString(), null);
            case "bookelfapi/v1/bookelf/customizebookelf":
            case "bookelfapi/v1/bookelf/editbookelf":
            case "bookelfapi/v1/bookelf/setcompanybookelf":
            case "bookelfapi/v1/bookelf/cancelcompanybookelf":
            case "bookelfapi/v1/bookelf/relievebookelf":
            case "bookelfapi/v1/bookelf/synthesizebookelf": return changeElf(r);
            // tasks, welfare and sign-in
            case "taskapi/v2/task/more_welfare": return ok(jsonObject("welfares", welfares()));
            // No VIP days or tickets are handed out as benefits here: no dashboard and no notice.
            case "welfareapi/v1/multipleBenefits/top_dashboard": return ok(jsonObject());
            // star coins: the combos on sale (no sale window); paying for one (star_coin/recharge) stays unpaid
            case "api/v1/vip/star_coin/combos": return ok(jsonObject("combo_list", starCoinCombos(), "is_open", 0, "start_time", 0, "end_time", 0));
            // what the assets are, under the recharge and star coin screens (RechargeDescriptionBean)
            case "userapi/info/v1/asset_description": return ok(assetDescriptions());
            case "api/v1/vip/star_coin/asset_description": return ok(starCoinDescription());
            // energy coins: the combos on sale; paying for one (energy_coin recharge) stays unpaid
            case "api/v1/vip/energy_coin/combos": return ok(energyCoinCombos());
            // The chasers' profit is settled daily, which the stand-in never does: no profit is shared, so there is no message.
            case "api/v1/vip/energy_coin/profit_message": return ok(null);
            // the user's energy coin records: those a paid combo gave (PaidBalances) and those chapters took, newest first
            case "api/v1/vip/energy_coin/log_list": return ok(AppServer.page(new JSONArray(new ArrayList<>(energyLog.getOrDefault(uid(server.user(r)),
                    Collections.emptyList()))), r.intParam("page_index", 1), r.intParam("page_size", 20)));
            case "signactionapi/v3/dashboard": return signDashboard(r);
            // shop
            case "m_api/v1/homepage": return ok(jsonObject("notice", JSON.parseArray("[{\"content\":\"Orders ship within 7 days.\"}]"),
                    "g_list", goodsList(), "h_list", JSON.parseArray("[{\"hid\":\"1\",\"h_name\":\"Posters\",\"jump_type\":2,\"gid\":1,\"h_url\":\""
                            + AppServer.IMAGE_BASE + "shop/banner1.png\"}]")));
            case "m_api/v1/good_info": return goodInfo(r);
            case "m_api/v1/address_list": return ok(jsonObject("list", addressesOf(server.user(r))));
            case "m_api/v1/address_edit": return editAddress(r);
            case "m_api/v1/mall_pay": return createOrder(r);
            case "m_api/v1/order_list": return orderList(r);
            case "m_api/v1/order_info": return orderInfo(r);
            case "m_api/v1/confirm_receipt": return fail(1, "The order has not shipped.");
            default:
                return null;
        }
    }

    /** vip/auto_renew_homepage: the user without a contract, offered the seed's monthly diamond combo; no gifts in the data set. */
    static AppServer.Reply autoRenewHome(JSONObject u) {
        if (u == null) {
            return fail(1, "unknown user");
        }
        SeedData.VipCombo offer = SeedData.VIP_COMBOS.stream().filter(v -> v.vipType == 2 && v.days == 30).findFirst().get();
        return ok(jsonObject("price", offer.price, "original_price", offer.price, "vip_exclusive_gift_bag_arr", new JSONArray(),
                "user_info", jsonObject("uid", u.getLongValue("Uid"), "name", u.getString("Uname"), "is_vip", u.getIntValue("isvip") == 1,
                        "diamond_expire_time", u.getLongValue("diamondViptime"), "gold_expire_time", u.getLongValue("goldVipTime"), "is_auto_renew", 0)));
    }

    /** The user's membership as held, none ever paid for (VipUserInfo). */
    static JSONObject vipUser(JSONObject u) {
        return jsonObject("uid", u.getLongValue("Uid"), "name", u.getString("Uname"), "is_vip", u.getIntValue("isvip") == 1,
                "level", u.getIntValue("Ulevel"), "vip_level", u.getIntValue("viplevel"), "expire_time", u.getLongValue("Uviptime"),
                "gold_expire_time", u.getLongValue("goldVipTime"), "diamond_expire_time", u.getLongValue("diamondViptime"),
                "pendant", "", "is_auto_renew", 0);
    }

    /**
     * vip/home_vip: the user's membership (vipUser), and the combo tips above the open button: the seed's cheapest
     * combo, and the members' chapter price.
     */
    static AppServer.Reply homeVip(JSONObject u) {
        if (u == null) {
            return fail(1, "unknown user");
        }
        SeedData.VipCombo cheapest = SeedData.VIP_COMBOS.stream().min((a, b) -> Integer.compare(a.price, b.price)).get();
        int discount = Math.round(AppServer.VIP_CHAPTER_DISCOUNT * 100);
        JSONObject info = vipUser(u);
        info.put("combo_tips", jsonObject("mainTitle", cheapest.title + " \u00a5" + cheapest.price / 100, "subTitle", "Members pay " + discount + "% for paid chapters"));
        return ok(info);
    }

    static JSONArray pendants() {
        JSONArray a = new JSONArray();
        for (Object[] p : PENDANTS) {
            a.add(jsonObject("pendant_id", p[0], "pendant_name", p[1], "pendant_type", p[2], "pendant_url", p[3], "required_condition", p[4],
                    "access_url", "", "order_id", 0, "start_get_time", 0, "end_get_time", 0));
        }
        return a;
    }

    static AppServer.Reply fail(int status, String msg) {
        return AppServer.Reply.json(200, jsonObject("status", status, "code", status, "msg", msg, "servicetime", now()));
    }

    /** search_comic: the comics whose name or author holds the key, as the picker's search lists them. */
    static JSONArray chasingSearch(String key) {
        JSONArray found = new JSONArray();
        for (SeedData.Comic c : AppServer.search(key)) {
            found.add(jsonObject("comic_id", Long.parseLong(c.id), "comic_newid", c.id, "comic_name", c.name,
                    "comic_type", c.categories.get(0), "last_chapter_name", c.chapterName(c.chapters)));
        }
        return found;
    }

    static String uid(JSONObject u) {
        return u == null ? "" : u.getString("Uid");
    }

    // region records

    /** A change of the user's coins, for their records (GoldCoinDetailBean.Details; times in ms). */
    void logCoins(JSONObject u, int change, String what) {
        coinLog.computeIfAbsent(uid(u), k -> Collections.synchronizedList(new ArrayList<>())).add(0, jsonObject("Cgottime", System.currentTimeMillis(),
                "Cgotcoin", change, "Cremaincoin", u.getIntValue("coins"), "coin_change", (change > 0 ? "+" : "") + change,
                "Cgotdes", what, "is_overdue", 0, "Coverduetime", 0));
    }

    /** A change of the user's diamonds, for their records (DiamondDetailBean.DiamondRecord, type 13 a recharge; times in ms). */
    void logDiamonds(JSONObject u, int change, String what) {
        diamondLog.computeIfAbsent(uid(u), k -> Collections.synchronizedList(new ArrayList<>())).add(0, jsonObject("time", System.currentTimeMillis(),
                "change", (change > 0 ? "+" : "") + change, "content", what, "type", change > 0 ? 13 : 0));
    }

    /** A change of the user's star coins, for their records (StarCoinBean; time in ms). */
    void logStarCoins(JSONObject u, int change, String what) {
        starCoinLog.computeIfAbsent(uid(u), k -> Collections.synchronizedList(new ArrayList<>())).add(0, jsonObject("time", System.currentTimeMillis(),
                "change", (change > 0 ? "+" : "") + change, "content", what));
    }

    /** star_coin/info_detail (rows, page from 1): the user's star coins held and a page of their records (DataStarCoinRecord). */
    AppServer.Reply starCoinRecords(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return fail(1, "unknown user");
        }
        List<JSONObject> list = new ArrayList<>(starCoinLog.getOrDefault(uid(u), Collections.emptyList()));
        int rows = Math.max(1, r.intParam("rows", 10));
        return ok(jsonObject("star_coins", u.getIntValue("starCoins"), "total_pages", (list.size() + rows - 1) / rows,
                "list", AppServer.page(new JSONArray(new ArrayList<>(list)), r.intParam("page", 1), rows)));
    }

    /** A change of the user's energy coins, for their records (EnergyCoinRecordBean; time in seconds). */
    void logEnergyCoins(JSONObject u, int change, String what) {
        energyLog.computeIfAbsent(uid(u), k -> Collections.synchronizedList(new ArrayList<>())).add(0, jsonObject("create_time", now(),
                "content", what, "quantity", change));
    }

    /** Takes the price from the user's energy coins where they cover it, into their records as what; answers whether they did. */
    boolean spendEnergyCoins(JSONObject u, int price, String what) {
        synchronized (u) {
            if (u.getIntValue("energyCoins") < price) {
                return false;
            }
            u.put("energyCoins", u.getIntValue("energyCoins") - price);
            logEnergyCoins(u, -price, what);
            return true;
        }
    }

    /** Common reading tickets for the user (ReadTicketBean, type 1), given at the time and usable until the expiry (seconds). */
    void giveReadingTickets(JSONObject u, int count, long given, long expires) {
        readingTickets.computeIfAbsent(uid(u), k -> Collections.synchronizedList(new ArrayList<>())).add(jsonObject("ticket_type", 1,
                "number", count, "get_time", given, "overdue_time", expires, "use_desc", "Unlocks one paid chapter"));
    }

    /** The user's common reading tickets not used, those still valid (or those expired), soonest expiry first. */
    List<JSONObject> tickets(JSONObject u, boolean valid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : new ArrayList<>(readingTickets.getOrDefault(uid(u), Collections.emptyList()))) {
            if (t.getIntValue("number") > 0 && t.getLongValue("overdue_time") > now() == valid) {
                list.add(t);
            }
        }
        list.sort((a, b) -> Long.compare(a.getLongValue("overdue_time"), b.getLongValue("overdue_time")));
        return list;
    }

    /** How many valid common reading tickets the user holds. */
    int ticketCount(JSONObject u) {
        return tickets(u, true).stream().mapToInt(t -> t.getIntValue("number")).sum();
    }

    /** get_reading_ticket, its use and overdue details: a page (page from 1, pagesize) of the records, under the list's name, with the pages there are. */
    static JSONObject ticketPage(AppServer.Req r, String name, String pages, List<JSONObject> list) {
        int size = Math.max(1, r.intParam("pagesize", 10));
        return jsonObject(name, AppServer.page(new JSONArray(new ArrayList<>(list)), r.intParam("page", 1), size), pages, (list.size() + size - 1) / size);
    }

    /**
     * gold/info_detail and diamond/info_detail: the user's changes of the balance (coins: task credits, gifts;
     * diamonds: recharges, spends) from the log, newest first, paged, under the list's name.
     */
    AppServer.Reply records(AppServer.Req r, Map<String, List<JSONObject>> log, String balance, String name) {
        JSONObject u = server.user(r);
        if (u == null) {
            return fail(1, "unknown user");
        }
        List<JSONObject> list = new ArrayList<>(log.getOrDefault(uid(u), Collections.emptyList()));
        int rows = r.intParam("rows", 10), page = r.intParam("page", 1);
        JSONArray details = new JSONArray();
        for (int i = (page - 1) * rows; i >= 0 && i < list.size() && i < page * rows; i++) {
            details.add(list.get(i));
        }
        return ok(jsonObject(balance, u.getIntValue(balance), name, details));
    }

    // endregion

    // region chasing cards

    /** get_share_token: the user's invitation token, the same each time (ShareTokenBean); no coins are given for sharing. */
    AppServer.Reply shareToken(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return legacy(1, null, "unknown user");
        }
        String token = null;
        for (Map.Entry<String, String> e : shareTokens.entrySet()) {
            if (e.getValue().equals(uid(u))) {
                token = e.getKey();
            }
        }
        if (token == null) {
            token = "invite-" + UUID.randomUUID();
            shareTokens.put(token, uid(u));
        }
        return legacy(0, jsonObject("token", token, "coin", 0).toJSONString(), null);
    }

    /**
     * complete_invitation: the signed-in account (not a visitor) that came through an invitation link completes it,
     * and counts once for the holder of the link's share token (share_token); an account is invited only once, and
     * never by itself.
     */
    AppServer.Reply completeInvitation(AppServer.Req r) {
        JSONObject u = server.user(r);
        String inviter = shareTokens.get(String.valueOf(r.param("share_token")));
        if (u == null || "device".equals(u.getString("type"))) {
            return fail(1, "Sign in to accept the invitation.");
        }
        if (inviter == null || inviter.equals(uid(u)) || inviters.putIfAbsent(uid(u), inviter) != null) {
            return fail(2, "No invitation to complete.");
        }
        invitees.computeIfAbsent(inviter, k -> Collections.synchronizedList(new ArrayList<>())).add(jsonObject("invitee_uid", uid(u),
                "invitee_name", u.getString("Uname"), "create_time", System.currentTimeMillis()));
        return ok("ok");
    }

    /** The combo whose field at the index (0 its id, 2 its chasing_type) has the value, or null. */
    static Object[] chasingCombo(int index, int value) {
        for (Object[] c : CHASING_COMBOS) {
            if ((int) c[index] == value) {
                return c;
            }
        }
        return null;
    }

    /**
     * The user's invitations and cards (UpdateCardInfo): invitations counted, cards exchanged, exchanges left of
     * CHASING_CARD_LIMIT, invitations not yet exchanged, whether they reach a card, and the combos.
     */
    JSONObject chasingInfo(JSONObject u) {
        int invited = invitees.getOrDefault(uid(u), Collections.emptyList()).size();
        int cards = chasingCards.getOrDefault(uid(u), Collections.emptyList()).size();
        int available = invited - invitesSpent.getOrDefault(uid(u), 0);
        JSONArray combos = new JSONArray();
        int cheapest = Integer.MAX_VALUE;
        for (Object[] c : CHASING_COMBOS) {
            combos.add(jsonObject("chasing_combo_id", c[0], "left_top_text", "邀请" + c[1] + "人", "price", c[1], "middle_text", c[3],
                    "right_bottom_text", "追更" + c[4] + "天"));
            cheapest = Math.min(cheapest, (int) c[1]);
        }
        return jsonObject("can_get", cards < CHASING_CARD_LIMIT && available >= cheapest, "invited_people_num", invited,
                "count_get_card_num", cards, "remain_can_exchange_chasing_card_num", CHASING_CARD_LIMIT - cards,
                "available_people_num", available, "chasing_combo_arr", combos);
    }

    /** get_homepage, get_my_record: chasingInfo of the user. */
    AppServer.Reply chasingHome(AppServer.Req r) {
        JSONObject u = server.user(r);
        return u == null ? legacy(1, null, "unknown user") : legacy(0, chasingInfo(u).toJSONString(), null);
    }

    /** get_invited_record: the friends counted for the user, oldest first. */
    AppServer.Reply invitedRecord(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return legacy(1, null, "unknown user");
        }
        JSONArray list = new JSONArray();
        list.addAll(invitees.getOrDefault(uid(u), Collections.emptyList()));
        return legacy(0, jsonObject("tips", "A friend counts once they sign in through your invitation.", "chasing_invite_record_arr", list).toJSONString(), null);
    }

    /** chasing/buy: exchanges the combo's invitations for an unused card (no payment), within CHASING_CARD_LIMIT. */
    AppServer.Reply exchangeCard(AppServer.Req r) {
        JSONObject u = server.user(r);
        Object[] combo = chasingCombo(0, r.intParam("chasing_combo_id", 0));
        if (u == null || combo == null) {
            return legacy(1, null, u == null ? "unknown user" : "No such chasing card.");
        }
        synchronized (this) {
            JSONObject info = chasingInfo(u);
            if (info.getIntValue("remain_can_exchange_chasing_card_num") <= 0) {
                return legacy(2, null, "No more chasing cards can be exchanged.");
            }
            if (info.getIntValue("available_people_num") < (int) combo[1]) {
                return legacy(3, null, "Not enough invitations for this card.");
            }
            invitesSpent.merge(uid(u), (int) combo[1], Integer::sum);
            long id = nextId.getAndIncrement();
            chasingCards.computeIfAbsent(uid(u), k -> Collections.synchronizedList(new ArrayList<>())).add(jsonObject("chasing_info_id", id,
                    "uid", u.getLongValue("Uid"), "chasing_info_type", 1, "chasing_type", combo[2], "chasing_status", 1, "status", 1,
                    "comic_id", 0, "comic_name", "", "create_time", now(), "update_time", now(),
                    "activate_overdue_time", now() + CHASING_UNUSED_DAYS * 86400L, "valid_expire_time", 0,
                    "changed_price", CHASING_CHANGE_PRICE, "changed_num", 0, "reach_change_limit", false));
            return legacy(0, jsonObject("chasing_info_id", id).toJSONString(), null);
        }
    }

    /** get_detail: the user's cards (ChasingDetails), and how many of them are unused or in use. */
    AppServer.Reply chasingDetail(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return fail(1, "unknown user");
        }
        JSONArray cards = new JSONArray();
        cards.addAll(chasingCards.getOrDefault(uid(u), Collections.emptyList()));
        long valid = cards.stream().filter(c -> ((JSONObject) c).getIntValue("chasing_info_type") <= 2).count();
        return ok(jsonObject("chasing_info_arr", cards, "valid_chasing_card_num", valid));
    }

    /**
     * bind_comic: an unused card of the user's is bound to the comic, which it then chases for its combo's days;
     * change_comic: a bound card's comic is changed once, for CHASING_CHANGE_PRICE diamonds. One card a comic.
     */
    AppServer.Reply bindChasingComic(AppServer.Req r) {
        JSONObject u = server.user(r);
        boolean change = r.path.endsWith("change_comic");
        String cardId = r.param("chasing_info_id");
        SeedData.Comic comic = SeedData.comic(String.valueOf(r.param("comic_id")));
        JSONObject card = null;
        for (JSONObject c : chasingCards.getOrDefault(uid(u), Collections.emptyList())) {
            if (c.getString("chasing_info_id").equals(cardId)) {
                card = c;
            }
        }
        if (u == null || card == null || card.getIntValue("chasing_info_type") != (change ? 2 : 1)) {
            return fail(1, "You hold no such chasing card.");
        }
        if (comic == null) {
            return fail(2, "No such comic.");
        }
        synchronized (this) {
            for (JSONObject c : chasingCards.get(uid(u))) {
                if (c.getIntValue("chasing_info_type") == 2 && comic.id.equals(c.getString("comic_id"))) {
                    return fail(3, "A chasing card is already bound to this comic.");
                }
            }
            if (change) {
                if (card.getBooleanValue("reach_change_limit")) {
                    return fail(4, "This card's comic has been changed already.");
                }
                if (!server.spendDiamonds(u, CHASING_CHANGE_PRICE, "Chasing card: " + comic.name)) {
                    return fail(5, "Not enough diamonds.");
                }
                card.put("changed_num", card.getIntValue("changed_num") + 1);
                card.put("reach_change_limit", true);
            } else {
                int days = (int) chasingCombo(2, card.getIntValue("chasing_type"))[4];
                card.put("chasing_info_type", 2);
                card.put("chasing_status", 2);
                card.put("valid_expire_time", now() + days * 86400L);
            }
            card.put("comic_id", Long.parseLong(comic.id));
            card.put("comic_name", comic.name);
            card.put("update_time", now());
        }
        return ok(null);
    }

    // endregion

    // region paid chapters

    List<JSONObject> boughtOf(JSONObject u, String comic) {
        return boughtChapters.computeIfAbsent(uid(u), k -> new ConcurrentHashMap<>())
                .computeIfAbsent(String.valueOf(comic), k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /**
     * purchase_chapters_diamonds_coin (comic_id, chapter_ids comma-joined, gandc 1: with diamonds, 10: the whole
     * comic, 20: with energy coins, for a comic of CHASE_UNLOCK, 6 with reading_ticket_type 1: with common reading
     * tickets): the priced chapters of the ids (for the whole comic, all) not bought yet are paid from the user's
     * diamonds at their prices (the whole comic at WHOLE_BOOK_RATE), or from their energy coins at
     * ENERGY_COINS_A_DIAMOND a diamond, refused (3) when these don't cover them, or with one valid reading ticket
     * each, refused (4018) when too few are valid; another way is refused (2). Answers the balances left (UserCountBean).
     */
    AppServer.Reply buyChapters(AppServer.Req r) {
        JSONObject u = server.user(r);
        SeedData.Comic c = SeedData.comic(r.param("comic_id"));
        int way = r.intParam("gandc", 0);
        boolean energy = way == 20 && c != null && SeedData.CHASE_UNLOCK.contains(c.id), ticket = way == 6 && r.intParam("reading_ticket_type", 0) == 1;
        if (u == null || c == null || way != 1 && way != 10 && !energy && !ticket) {
            return fail(2, "Unknown comic or way of buying.");
        }
        List<JSONObject> mine = boughtOf(u, c.id);
        synchronized (u) {
            List<JSONObject> chosen = unbought(c, mine, way == 10 ? null : "," + r.param("chapter_ids") + ",");
            int price = chosen.stream().mapToInt(e -> e.getIntValue("diamonds")).sum() * (way == 10 ? WHOLE_BOOK_RATE : 100) / 100;
            if (chosen.isEmpty()) {
                return fail(1, "No chapter to buy.");
            }
            if (energy && !spendEnergyCoins(u, price * ENERGY_COINS_A_DIAMOND, "Chapters: " + c.name + " "
                    + chosen.stream().map(e -> e.getString("chapter_name")).collect(Collectors.joining(", ")))) {
                return fail(3, "Not enough energy coins.");
            }
            if (ticket && !useTickets(u, c, chosen)) {
                return fail(4018, "No valid reading ticket.");
            }
            if (!energy && !ticket && !server.spendDiamonds(u, price, (way == 10 ? "Whole comic: " : "Chapters: ") + c.name)) {
                return fail(3, "Not enough diamonds.");
            }
            if (energy || ticket) { // each chapter is recorded as bought that way
                for (JSONObject e : chosen) {
                    e.put("energy_coins", energy ? e.getIntValue("diamonds") * ENERGY_COINS_A_DIAMOND : 0);
                    e.put("diamonds", 0);
                    e.put("Ltype", way);
                }
            }
            if (way == 10) { // each chapter is recorded at its part of the sale's price, the rounding's rest on the first
                int rest = price;
                for (JSONObject e : chosen) {
                    e.put("diamonds", e.getIntValue("diamonds") * WHOLE_BOOK_RATE / 100);
                    rest -= e.getIntValue("diamonds");
                }
                chosen.get(0).put("diamonds", chosen.get(0).getIntValue("diamonds") + rest);
            }
            mine.addAll(chosen);
        }
        return ok(jsonObject("coins", u.getIntValue("coins"), "diamonds", u.getIntValue("diamonds"), "unlockType", way == 10 ? 1 : way));
    }

    /** Uses one of the user's valid common reading tickets for each chapter, soonest expiry first, into their use records; answers whether they held enough. */
    boolean useTickets(JSONObject u, SeedData.Comic c, List<JSONObject> chapters) {
        List<JSONObject> valid = tickets(u, true);
        if (ticketCount(u) < chapters.size()) {
            return false;
        }
        List<JSONObject> uses = ticketUses.computeIfAbsent(uid(u), k -> Collections.synchronizedList(new ArrayList<>()));
        for (JSONObject chapter : chapters) {
            JSONObject t = valid.stream().filter(v -> v.getIntValue("number") > 0).findFirst().get();
            t.put("number", t.getIntValue("number") - 1);
            uses.add(0, jsonObject("ticket_type", t.getIntValue("ticket_type"), "number", 1, "use_time", now(), "comic_id", c.id,
                    "comic_name", c.name, "use_desc", c.name + " " + chapter.getString("chapter_name")));
        }
        return true;
    }

    /** The comic's priced chapters of the ids (null: all) that are not in mine, as bought ones. */
    List<JSONObject> unbought(SeedData.Comic c, List<JSONObject> mine, String ids) {
        List<JSONObject> chosen = new ArrayList<>();
        for (int n = 1; n <= server.chapters(c); n++) {
            String id = String.valueOf(c.chapterId(n));
            int p = SeedData.CHAPTER_PRICES.getOrDefault(c.chapterId(n), 0);
            if (p > 0 && (ids == null || ids.contains("," + id + ",")) && mine.stream().noneMatch(e -> id.equals(e.getString("chapter_id")))) {
                chosen.add(jsonObject("chapter_id", id, "chapter_name", c.chapterName(n), "chapter_domain", "mhpic.comics.example", "is_expire", false,
                        "coin", 0, "diamonds", p, "energy_coins", 0, "create_time", System.currentTimeMillis(), "Ltype", 1, "topic_order_num", n, "rule", ""));
            }
        }
        return chosen;
    }

    /** get_purchased_chapters_2: the comic's chapters the user bought, each for good, with diamonds (UnlockComicChapterBean). */
    AppServer.Reply purchasedChapters(AppServer.Req r) {
        JSONArray ids = new JSONArray(), types = new JSONArray();
        for (JSONObject e : new ArrayList<>(boughtOf(server.user(r), r.param("comic_id")))) {
            ids.add(e.getString("chapter_id"));
            types.add(1);
        }
        return ok(jsonObject("comicId", r.param("comic_id"), "all_buyed_comic_chapter_id_arr", ids, "all_buyed_comic_chapter_unlock_type_arr", types,
                "permanent_buyed_comic_chapter_id_arr", ids, "advance_released_comic_chapter_id_arr", new JSONArray()));
    }

    /** get_buyed_comic_info (page, rows): the comics the user bought chapters of, last bought first (BuyComicHistoryBean). */
    AppServer.Reply boughtComics(AppServer.Req r) {
        JSONObject u = server.user(r);
        List<JSONObject> comics = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : boughtChapters.getOrDefault(uid(u), Collections.emptyMap()).entrySet()) {
            List<JSONObject> chapters = new ArrayList<>(e.getValue());
            if (chapters.isEmpty()) {
                continue;
            }
            SeedData.Comic c = SeedData.comic(e.getKey());
            int diamonds = chapters.stream().mapToInt(ch -> ch.getIntValue("diamonds")).sum();
            comics.add(jsonObject("uid", u.getLongValue("Uid"), "comic_id", c.id, "comic_name", c.name, "comic_cover", AppServer.cover(c),
                    "latest_chapter", c.chapterName(server.chapters(c)), "maxtime", chapters.get(chapters.size() - 1).getLongValue("create_time"),
                    "golds", diamonds, "coins", 0, "chapters_count", chapters.size(), "diamond_buy_count", chapters.size(),
                    "free_buy_count", 0, "not_free_buy_count", chapters.size(), "has_video", 0));
        }
        comics.sort((a, b) -> Long.compare(b.getLongValue("maxtime"), a.getLongValue("maxtime")));
        int rows = r.intParam("rows", 50), page = r.intParam("page", 1);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * rows; i >= 0 && i < comics.size() && i < page * rows; i++) {
            list.add(comics.get(i));
        }
        return legacy(0, list.toJSONString(), null);
    }

    // endregion

    // region whole-book sale

    /**
     * The comic body's whole-book fields (ComicBean): the total of the chapters' prices in diamonds, and a
     * sale at WHOLE_BOOK_RATE within its window in seconds; status 2 is a sale in force, 1 bought (the user
     * holds all its priced chapters). A comic without paid chapters has no sale.
     */
    void wholeBook(JSONObject body, SeedData.Comic c, JSONObject u) {
        int total = 0;
        for (int n = 1; n <= c.chapters; n++) {
            total += SeedData.CHAPTER_PRICES.getOrDefault(c.chapterId(n), 0);
        }
        body.put("allprice", total);
        if (total > 0) {
            body.putAll(jsonObject("support_whole_comic_buy", true,
                    "whole_comic_buy_status", u != null && unbought(c, boughtOf(u, c.id), null).isEmpty() ? 1 : 2, "whole_comic_buy_start_timestamp", WHOLE_BOOK_START,
                    "whole_comic_buy_end_timestamp", WHOLE_BOOK_END, "whole_comic_buy_discount_rate", WHOLE_BOOK_RATE,
                    "whole_comic_buy_discount_price", total * WHOLE_BOOK_RATE / 100));
        }
    }

    // endregion

    // region gifts, appreciation, monthly tickets

    static JSONArray gifts() {
        JSONArray a = new JSONArray();
        for (Object[] g : GIFTS) {
            a.add(jsonObject("Gid", g[0], "Gname", g[1], "Gprice", g[2]));
        }
        return a;
    }

    static JSONArray appreciates() {
        JSONArray a = new JSONArray();
        for (int i = 0; i < APPRECIATES.length; i++) {
            a.add(jsonObject("id", i + 1, "present", APPRECIATES[i]));
        }
        return a;
    }

    /** give_gift (giftid, count): status 3 when the user's coins don't cover it, else the coins are spent. */
    AppServer.Reply giveGift(AppServer.Req r) {
        JSONObject u = server.user(r);
        Object[] gift = null;
        for (Object[] g : GIFTS) {
            if (g[0].equals(r.param("giftid"))) {
                gift = g;
            }
        }
        int count = r.intParam("count", 0);
        if (u == null || gift == null || count <= 0 || SeedData.comic(r.param("comicid")) == null) {
            return legacy(1, null, "Unknown gift or comic.");
        }
        int cost = (Integer) gift[2] * count;
        synchronized (u) {
            if (u.getIntValue("coins") < cost) {
                return legacy(3, null, "Not enough coins.");
            }
            u.put("coins", u.getIntValue("coins") - cost);
        }
        logCoins(u, -cost, count + " x " + gift[1]);
        support(r.param("comicid"), u, cost, 0, 0);
        return legacy(0, jsonObject("name", gift[1], "coin", cost, "usercoin", u.getIntValue("coins")).toJSONString(), null);
    }

    /** give_appreciate (gold, in diamonds): status 3 when the user's diamonds don't cover it, else they count for the user's fan points. */
    AppServer.Reply giveAppreciate(AppServer.Req r) {
        JSONObject u = server.user(r);
        int gold = r.intParam("gold", 0);
        if (u == null || gold <= 0 || SeedData.comic(r.param("comicId")) == null) {
            return legacy(1, null, "Unknown amount or comic.");
        }
        if (!server.spendDiamonds(u, gold, "Tip: " + SeedData.comic(r.param("comicId")).name)) {
            return legacy(3, null, "Not enough diamonds.");
        }
        support(r.param("comicId"), u, 0, 0, gold);
        return legacy(0, jsonObject("usergold", u.getIntValue("diamonds"), "paygold", gold).toJSONString(), null);
    }

    /** monthly_ticket (comicid, yuepiao): spends the user's monthly tickets (Cticket) on the comic. */
    AppServer.Reply monthlyTicket(AppServer.Req r) {
        JSONObject u = server.user(r);
        int num = r.intParam("yuepiao", 0);
        String comic = r.param("comicid");
        if (u == null || num <= 0 || SeedData.comic(comic) == null) {
            return legacy(1, null, "Unknown comic or count.");
        }
        synchronized (u) {
            if (u.getIntValue("Cticket") < num) {
                return legacy(3, null, "Not enough monthly tickets.");
            }
            u.put("Cticket", u.getIntValue("Cticket") - num);
        }
        monthTickets.computeIfAbsent(comic, k -> new ConcurrentHashMap<>()).merge(uid(u), num, Integer::sum);
        support(comic, u, 0, num, 0);
        logMonthTickets(u, -num, "Monthly ticket: " + SeedData.comic(comic).name);
        return legacy(0, null, "ok");
    }

    /** A change of the user's monthly tickets, for their records (RecordBean; times in ms). */
    void logMonthTickets(JSONObject u, int change, String what) {
        monthTicketLog.computeIfAbsent(uid(u), k -> Collections.synchronizedList(new ArrayList<>())).add(0, jsonObject("operatetime", System.currentTimeMillis(),
                "content", what, "change", (change > 0 ? "+" : "") + change));
    }

    /** monthly_ticket/detail: the user's monthly tickets gained and voted from the log, newest first, paged (MonthTicketBean). */
    AppServer.Reply monthTicketRecords(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return fail(1, "unknown user");
        }
        List<JSONObject> list = new ArrayList<>(monthTicketLog.getOrDefault(uid(u), Collections.emptyList()));
        int rows = r.intParam("rows", 10), page = r.intParam("page", 1);
        return ok(jsonObject("yuepiao", u.getIntValue("Cticket"), "record", AppServer.page(new JSONArray(new ArrayList<>(list)), page, rows),
                "total_pages", (list.size() + rows - 1) / rows));
    }

    /** Keeps what the user gave the comic (coins on gifts, monthly tickets, diamonds on tips), for its fan points (ContentRoutes.fanPoints). */
    void support(String comic, JSONObject u, int coins, int tickets, int diamonds) {
        supports.computeIfAbsent(comic, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(jsonObject("uid", uid(u), "coins", coins, "tickets", tickets, "diamonds", diamonds, "time", now()));
    }

    // endregion

    // region advance coupons

    /** The groups, each on sale from a day before the stand-in started to a week after (milliseconds). */
    JSONArray advanceGroups() {
        JSONArray groups = new JSONArray();
        for (Object[] g : ADVANCE_GROUPS) {
            JSONArray coupons = new JSONArray();
            for (String id : (String[]) g[2]) {
                SeedData.Comic c = SeedData.comic(id);
                for (int star = 1; star <= 3; star++) {
                    coupons.add(jsonObject("comic_id", Integer.parseInt(c.id), "comic_name", c.name, "name", c.name, "star", star, "total_num", 10, "level_num", 10));
                }
            }
            groups.add(jsonObject("group_id", g[0], "group_name", g[1], "valid_start_time", WHOLE_BOOK_START * 1000,
                    "valid_end_time", WHOLE_BOOK_END * 1000, "all_advance_coupon", coupons));
        }
        return groups;
    }

    /** The advance coupon group of the id, or null. */
    static Object[] advanceGroup(int id) {
        for (Object[] g : ADVANCE_GROUPS) {
            if (g[0].equals(id)) {
                return g;
            }
        }
        return null;
    }

    List<JSONObject> couponsOf(JSONObject u) {
        return couponsHeld.computeIfAbsent(uid(u), k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /**
     * draw (group_id, penta_draw 1 for five): paid in star coins at the dashboard's price (five give the award back),
     * refused when they don't cover it; the user's n-th coupon of a group is for its comics in turn, one star more each round.
     */
    AppServer.Reply draw(AppServer.Req r) {
        JSONObject u = server.user(r);
        Object[] group = advanceGroup(r.intParam("group_id", 0));
        if (u == null || group == null) {
            return fail(1, "Unknown group.");
        }
        boolean five = r.intParam("penta_draw", 0) == 1;
        int price = five ? MULTI_DRAW_PRICE : DRAW_PRICE;
        synchronized (u) {
            if (u.getIntValue("starCoins") < price) {
                return fail(3, "Not enough star coins.");
            }
            u.put("starCoins", u.getIntValue("starCoins") - price + (five ? MULTI_DRAW_AWARD : 0));
        }
        logStarCoins(u, -price + (five ? MULTI_DRAW_AWARD : 0), five ? "Five advance coupon draws" : "Advance coupon draw");
        String[] comics = (String[]) group[2];
        List<JSONObject> mine = couponsOf(u);
        JSONArray drawn = new JSONArray();
        for (int i = 0; i < (five ? 5 : 1); i++) {
            int n = (int) mine.stream().filter(e -> e.get("group_id").equals(r.intParam("group_id", 0))).count();
            SeedData.Comic c = SeedData.comic(comics[n % comics.length]);
            int star = 1 + n / comics.length % 3;
            mine.add(jsonObject("id", String.valueOf(nextId.getAndIncrement()), "group_id", r.intParam("group_id", 0), "comic_id", c.id, "comic_name", c.name,
                    "star", star, "used", false, "created_time", now()));
            drawn.add(jsonObject("comic_id", Integer.parseInt(c.id), "comic_name", c.name, "name", c.name, "subname", star + "-star", "star", star));
        }
        return ok(jsonObject("advance_coupons", drawn, "donate_star", five ? MULTI_DRAW_AWARD : 0));
    }

    /** marquee (page_size, page_no from 0): the coupons that all users drew, newest first, each with who drew it. */
    AppServer.Reply marquee(AppServer.Req r) {
        List<JSONObject> drawn = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> held : couponsHeld.entrySet()) {
            JSONObject u = server.users.get(held.getKey());
            for (JSONObject c : new ArrayList<>(held.getValue())) {
                drawn.add(jsonObject("id", c.getIntValue("id"), "uid", held.getKey(), "name", u == null ? "" : u.getString("Uname"), "pendant", "",
                        "comic_name", c.get("comic_name"), "coupon_star", c.get("star"), "created_time", c.get("created_time")));
            }
        }
        drawn.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id")); // ids grow with each draw
        return ok(jsonObject("marquee", AppServer.page(new JSONArray(new ArrayList<>(drawn)), r.intParam("page_no", 0) + 1, r.intParam("page_size", 20))));
    }

    /** get_advance_coupon_info_detail (type 0 unused, 1 used): the user's coupons by comic and star (AdvanceCouponRecordItemBean). */
    AppServer.Reply couponRecords(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return fail(1, "unknown user");
        }
        boolean used = r.intParam("type", 0) == 1;
        Map<String, JSONObject> items = new LinkedHashMap<>();
        int unused = 0;
        for (JSONObject c : new ArrayList<>(couponsOf(u))) {
            unused += c.getBooleanValue("used") ? 0 : 1;
            if (c.getBooleanValue("used") == used) {
                JSONObject item = items.computeIfAbsent(c.getString("comic_id") + "/" + c.get("star"), k -> jsonObject("comic_id", c.get("comic_id"),
                        "comic_name", c.get("comic_name"), "name", c.get("comic_name"), "subname", c.get("star") + "-star", "desc", "",
                        "star", c.get("star"), "count", 0, "coupon_ids", new JSONArray()));
                item.put("count", item.getIntValue("count") + 1);
                item.getJSONArray("coupon_ids").add(c.getString("id"));
            }
        }
        JSONArray list = new JSONArray();
        list.addAll(items.values());
        return ok(jsonObject("unused_count", unused, "used_count", couponsOf(u).size() - unused, "advance_coupons", list,
                "gold_convert_price", CONVERT_GOLD, "star_convert_price", CONVERT_STAR,
                "gold_convert_lucky_count", CONVERT_LUCK, "star_convert_lucky_count", CONVERT_LUCK));
    }

    /**
     * convert_advance_coupon (type 1 coins / 2 star coins, coupon_ids repeated): the user's unused coupons of the ids
     * turn into luck at the prices and the least luck that the records send; refused when the balance doesn't cover it.
     */
    AppServer.Reply convert(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return fail(1, "unknown user");
        }
        List<Long> ids = ReadingRoutes.longs(r, "coupon_ids");
        boolean star = r.intParam("type", 1) == 2;
        String field = star ? "starCoins" : "coins";
        int price = 0, luck = 0;
        synchronized (u) {
            List<JSONObject> chosen = new ArrayList<>();
            for (JSONObject c : new ArrayList<>(couponsOf(u))) {
                if (!c.getBooleanValue("used") && ids.contains(c.getLong("id"))) {
                    chosen.add(c);
                    price += (star ? CONVERT_STAR : CONVERT_GOLD)[c.getIntValue("star")];
                    luck += CONVERT_LUCK[c.getIntValue("star")][0];
                }
            }
            if (chosen.isEmpty()) {
                return fail(1, "No such coupons.");
            }
            if (u.getIntValue(field) < price) {
                return fail(3, star ? "Not enough star coins." : "Not enough coins.");
            }
            u.put(field, u.getIntValue(field) - price);
            u.put("luckValue", u.getIntValue("luckValue") + luck);
            if (star) {
                logStarCoins(u, -price, "Advance coupons to luck");
            }
            chosen.forEach(c -> c.put("used", true));
        }
        if (!star) {
            logCoins(u, -price, "Advance coupons to luck");
        }
        return ok(jsonObject("lucky_value", luck));
    }

    /** asset_dashboard (group_id): the user's unused coupons and star coins, and the draw prices. */
    AppServer.Reply assetDashboard(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return fail(1, "unknown user");
        }
        long unused = couponsOf(u).stream().filter(c -> !c.getBooleanValue("used")).count();
        return ok(jsonObject("advance_coupon_count", unused, "star", u.getIntValue("starCoins"), "diamond_count", u.getIntValue("diamonds"), "up_desc", "",
                "single_draw_price", jsonObject("original_price", DRAW_PRICE, "practical_price", DRAW_PRICE, "free_times", 0, "half_times", 0, "free_time_cd", 0),
                "multi_draw_price", jsonObject("original_price", DRAW_PRICE * 5, "practical_price", MULTI_DRAW_PRICE, "award_diamond", MULTI_DRAW_AWARD)));
    }

    // endregion

    // region lingfu

    /** A spell of the shop as LingFuInfo reads it, for one of the group's comics in turn. */
    static JSONObject spell(Object[] s, int group) {
        Object[] g = advanceGroup(group);
        String[] comics = (String[]) (g == null ? ADVANCE_GROUPS[0] : g)[2];
        SeedData.Comic c = SeedData.comic(comics[((Integer) s[0] - 1) % comics.length]);
        return jsonObject("id", s[0], "item_id", s[0], "group_id", group, "comic_id", Integer.parseInt(c.id), "comic_name", c.name,
                "spell_name", s[1], "spell_type", s[2], "star_level", s[3],
                "price_star", s[4], "price_point", s[5], "count_num", 1, "already_buy", 0, "refresh_day", 7,
                "img_url", AppServer.IMAGE_BASE + "spell/" + s[0] + ".png", "guide", "", "use_introduce", "");
    }

    AppServer.Reply spellShop(AppServer.Req r) {
        JSONArray list = new JSONArray();
        int group = r.intParam("group_id", 1);
        for (Object[] s : SPELLS) {
            list.add(spell(s, group));
        }
        int used = spellRefreshes.getOrDefault(uid(server.user(r)), 0);
        return ok(jsonObject("spell_list", list, "rest_refresh_count", SPELL_REFRESHES - used, "refresh_price", SPELL_REFRESH_PRICE));
    }

    /** buy_spell (item_id, type 1 star coins / 2 luck): refused when the balance doesn't cover the price. */
    AppServer.Reply buySpell(AppServer.Req r) {
        JSONObject u = server.user(r);
        for (Object[] s : SPELLS) {
            if (u != null && String.valueOf(s[0]).equals(r.param("item_id"))) {
                boolean star = r.intParam("type", 1) == 1;
                int price = (Integer) (star ? s[4] : s[5]);
                String field = star ? "starCoins" : "luckValue";
                synchronized (u) {
                    if (u.getIntValue(field) < price) {
                        return fail(3, star ? "Not enough star coins." : "Not enough luck.");
                    }
                    u.put(field, u.getIntValue(field) - price);
                }
                if (star) {
                    logStarCoins(u, -price, "Spell: " + s[1]);
                }
                int group = r.intParam("group_id", 1);
                List<JSONObject> mine = spellsOwned.computeIfAbsent(uid(u), k -> Collections.synchronizedList(new ArrayList<>()));
                synchronized (mine) {
                    JSONObject owned = mine.stream().filter(e -> e.getIntValue("group_id") == group && e.get("item_id").equals(s[0])).findFirst().orElse(null);
                    if (owned == null) {
                        mine.add(spell(s, group));
                    } else {
                        owned.put("count_num", owned.getIntValue("count_num") + 1);
                    }
                }
                return ok("ok");
            }
        }
        return fail(1, "Unknown spell.");
    }

    /** get_my_spell (group_id): the spells the user bought for the group, with how many of each (LingFuUserOwnedData). */
    AppServer.Reply mySpells(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return fail(1, "unknown user");
        }
        int group = r.intParam("group_id", 1);
        JSONArray list = new JSONArray();
        for (JSONObject e : new ArrayList<>(spellsOwned.getOrDefault(uid(u), Collections.emptyList()))) {
            if (e.getIntValue("group_id") == group) {
                list.add(e);
            }
        }
        return ok(jsonObject("user_spell_list", list));
    }

    /** refresh_spell_shop: costs the refresh price in star coins, a few times a day. */
    AppServer.Reply refreshSpells(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null || spellRefreshes.getOrDefault(uid(u), 0) >= SPELL_REFRESHES) {
            return fail(1, "No refreshes left.");
        }
        synchronized (u) {
            if (u.getIntValue("starCoins") < SPELL_REFRESH_PRICE) {
                return fail(3, "Not enough star coins.");
            }
            u.put("starCoins", u.getIntValue("starCoins") - SPELL_REFRESH_PRICE);
        }
        logStarCoins(u, -SPELL_REFRESH_PRICE, "Spell shop refresh");
        spellRefreshes.merge(uid(u), 1, Integer::sum);
        return ok("ok");
    }

    // endregion

    // region book spirits

    List<JSONObject> elfsOf(String uid) {
        return elfs.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** A new spirit (BookSpiritDetails), interested in the comic it came from. */
    JSONObject newElf(String owner, SeedData.Comic c, int level, boolean wild) {
        int id = nextId.getAndIncrement();
        return jsonObject("id", id, "owner_uid", owner, "level", level, "name", "Spirit of " + c.name, "number", id, "is_wild", wild,
                "image_url", AppServer.IMAGE_BASE + "elf/" + id + ".png", "hairColor", 0, "faceShape", 0, "imageDirection", 0,
                "born_time", now(), "interest", JSON.parseArray("[{\"name\":\"" + c.name + "\",\"comicid\":" + c.id + "}]"),
                "type", wild ? 1 : 0);
    }

    AppServer.Reply elfHome(AppServer.Req r) {
        String target = r.param("targetUid") != null ? r.param("targetUid") : uid(server.user(r));
        JSONArray list = new JSONArray();
        list.addAll(elfsOf(target));
        return legacy(0, jsonObject("companyElfId", Integer.parseInt(elfCompanions.getOrDefault(target, "0")), "elfs", list).toJSONString(), null);
    }

    /** getwildbookelf: one wild spirit for each comic on the user's shelf that no spirit of theirs is tied to yet. */
    AppServer.Reply wildElfs(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return legacy(1, null, "Please log in first.");
        }
        JSONArray list = new JSONArray();
        for (String comic : new ArrayList<>(server.shelfOf(u).keySet())) {
            if (elfsOf(uid(u)).stream().noneMatch(e -> comic.equals(e.getJSONArray("interest").getJSONObject(0).getString("comicid")))) {
                list.add(newElf(uid(u), SeedData.comic(comic), 1, true));
            }
        }
        return legacy(0, jsonObject("companyElfId", 0, "elfs", list).toJSONString(), null);
    }

    JSONObject callCount(JSONObject u) {
        int calls = elfCalls.getOrDefault(uid(u), Collections.emptyMap()).getOrDefault(LocalDate.now(), 0);
        return jsonObject("uid", uid(u), "callElfCount", calls, "ticketLeftCount", ELF_CALLS_PER_DAY - calls);
    }

    /** callbookelf: a call ticket of today brings a spirit of a comic the user has not got one of, into a free slot. */
    AppServer.Reply callElf(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return legacy(1, null, "Please log in first.");
        }
        List<JSONObject> mine = elfsOf(uid(u));
        if (callCount(u).getIntValue("ticketLeftCount") <= 0) {
            return legacy(2, null, "No call tickets left today.");
        }
        if (mine.size() >= ELF_SLOTS) {
            return legacy(4, null, "Every slot is taken.");
        }
        SeedData.Comic comic = SeedData.COMICS.get(mine.size() % SeedData.COMICS.size());
        JSONObject elf = newElf(uid(u), comic, 1, false);
        mine.add(elf);
        elfCalls.computeIfAbsent(uid(u), k -> new ConcurrentHashMap<>()).merge(LocalDate.now(), 1, Integer::sum);
        JSONObject count = callCount(u);
        return legacy(0, jsonObject("book_elf", elf, "callElfCount", count.get("callElfCount"), "ticketLeftCount", count.get("ticketLeftCount")).toJSONString(), null);
    }

    /**
     * The dress sheet's choices: the sheet puts its own original cell (index 0) first, so these are
     * the others, each shown by its swatch picture; the sheet shows a dressed portrait at the
     * template with its {...} part replaced by "spirit number/(direction * 10000 + colour)".
     */
    static JSONObject elfUiConfig() {
        JSONArray hair = new JSONArray(), direction = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            hair.add(jsonObject("eIndex", i, "eValue", AppServer.IMAGE_BASE + "elf/hair/" + i + ".png", "eMark", "", "isOrigin", false));
        }
        for (int i = 1; i <= 2; i++) {
            direction.add(jsonObject("eIndex", i, "eValue", AppServer.IMAGE_BASE + "elf/direction/" + i + ".png", "eMark", "", "isOrigin", false));
        }
        return jsonObject("changeFaceImgUrl", AppServer.IMAGE_BASE + "elf/dressed/{face}.png", "hairColorValidElements", hair, "imageDirectionValidElements", direction);
    }

    /** The changes to the user's own spirits: dress, rename, companion, release, and two of one level merged into one a level up. */
    AppServer.Reply changeElf(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return legacy(1, null, "Please log in first.");
        }
        String action = r.path.substring(r.path.lastIndexOf('/') + 1);
        List<JSONObject> mine = elfsOf(uid(u));
        if ("cancelcompanybookelf".equals(action)) {
            elfCompanions.remove(uid(u));
            return legacy(0, null, "ok");
        }
        if ("synthesizebookelf".equals(action)) {
            JSONObject left = find(mine, r.param("bookElfLeftId")), right = find(mine, r.param("bookElfRightId"));
            if (left == null || right == null || left == right || left.getIntValue("level") != right.getIntValue("level")) {
                return legacy(1, null, "Choose two different spirits of one level.");
            }
            mine.remove(left);
            mine.remove(right);
            JSONObject elf = newElf(uid(u), SeedData.comic(left.getJSONArray("interest").getJSONObject(0).getString("comicid")),
                    left.getIntValue("level") + 1, false);
            mine.add(elf);
            return legacy(0, jsonObject("book_elf", elf, "ticketLeftCount", callCount(u).get("ticketLeftCount")).toJSONString(), null);
        }
        JSONObject elf = find(mine, r.param("bookElfId"));
        if (elf == null) {
            return legacy(1, null, "No such spirit.");
        }
        switch (action) {
            case "customizebookelf":
                for (String k : new String[]{"hairColor", "faceShape", "imageDirection"}) {
                    elf.put(k, r.intParam(k, elf.getIntValue(k)));
                }
                return legacy(0, jsonObject("book_elf", elf).toJSONString(), null);
            case "editbookelf":
                if (r.param("newName") == null || r.param("newName").trim().length() > 12) {
                    return legacy(1, null, "A name has 1 to 12 characters.");
                }
                elf.put("name", r.param("newName").trim());
                return legacy(0, null, "ok");
            case "setcompanybookelf":
                elfCompanions.put(uid(u), elf.getString("id"));
                return legacy(0, null, "ok");
            default: // relievebookelf
                mine.remove(elf);
                elfCompanions.remove(uid(u), elf.getString("id"));
                return legacy(0, null, "ok");
        }
    }

    static JSONObject find(List<JSONObject> list, String id) {
        synchronized (list) {
            for (JSONObject e : list) {
                if (e.getString("id").equals(id)) {
                    return e;
                }
            }
        }
        return null;
    }

    // endregion

    // region tasks, welfare and sign-in

    static JSONArray welfares() {
        JSONArray a = new JSONArray();
        for (int i = 0; i < WELFARES.length; i++) {
            a.add(jsonObject("name", WELFARES[i][0], "jump_url", WELFARES[i][1], "url", AppServer.IMAGE_BASE + "welfare/" + (i + 1) + ".png", "order", i + 1));
        }
        return a;
    }

    /** signactionapi/v3/dashboard: this week's days, today signed when the user finished the sign-in task. */
    AppServer.Reply signDashboard(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return fail(1, "unknown user");
        }
        SeedData.Task sign = null;
        for (SeedData.Task t : SeedData.TASKS) {
            if (t.id == SIGN_IN_TASK) {
                sign = t;
            }
        }
        boolean signed = server.doneOf(u).getOrDefault(SIGN_IN_TASK, 0) >= sign.times;
        int today = LocalDate.now().getDayOfWeek().getValue();
        JSONArray week = new JSONArray();
        for (int day = 1; day <= 7; day++) {
            week.add(jsonObject("day_index", day, "sign_or_not", signed && day == today ? 1 : 0, "award", jsonObject("type", 1, "count", sign.gold)));
        }
        return ok(jsonObject("sign_day", signed ? 1 : 0, "can_sign_in", signed ? 0 : 1, "current_day_index", today, "can_retroactive_sign", 0,
                "week_sign_preview", week, "week_sign_asset", jsonObject("total_days", signed ? 1 : 0, "awards", new JSONArray())));
    }

    static JSONObject asset(String name, String icon, String description) {
        return jsonObject("asset_name", name, "description", description, "icon", AppServer.IMAGE_BASE + "asset/" + icon + ".png");
    }

    /** The recharge screen's assets: diamonds at the products' rate, and the coins the tasks give. */
    static JSONArray assetDescriptions() {
        SeedData.Product first = SeedData.PRODUCTS.get(0);
        JSONArray a = new JSONArray();
        a.add(asset("Diamonds", "diamond", first.diamonds * 100 / first.price + " diamonds a yuan. Diamonds buy paid chapters and wallpapers."));
        a.add(asset("Coins", "coin", "Coins come with the tasks. Coins buy gifts for the comics."));
        return a;
    }

    /** The star coin screen's asset: star coins at the first combo's rate. */
    static JSONArray starCoinDescription() {
        JSONArray a = new JSONArray();
        a.add(asset("Star coins", "star_coin", STAR_COINS[0][2] * 100 / STAR_COINS[0][1] + " star coins a yuan. Star coins draw advance coupons and buy spells."));
        return a;
    }

    static JSONArray starCoinCombos() {
        JSONArray a = new JSONArray();
        for (int[] c : STAR_COINS) {
            a.add(jsonObject("id", c[0], "symbol", "\u00a5", "price", c[1], "star_coins", c[2], "coin", c[3], "gold", 0, "status", 1,
                    "middle_tips", "", "upper_left_tips", "", "extra", "", "area", ""));
        }
        return a;
    }

    static JSONArray energyCoinCombos() {
        JSONArray a = new JSONArray();
        for (int[] c : ENERGY_COINS) {
            a.add(jsonObject("id", c[0], "product_id", c[0], "price", c[1], "energy_coins", c[2], "give_energy_coins", c[3],
                    "middle_tips", c[3] > 0 ? "+" + c[3] : ""));
        }
        return a;
    }

    /** An operation slot (XnOpOposInfo) of the stand, opening the url. */
    static JSONObject slot(String stand, String id, String title, String subtitle, String url, long start, long end) {
        return jsonObject("oposId", id, "opId", id, "oposName", title, "oposUniqueName", id, "title", title, "subtitle", subtitle,
                "standUniqueName", stand, "mgResourceVO", jsonObject("url", AppServer.IMAGE_BASE + "welfare/" + id + ".png"),
                "mgOperationVO", jsonObject("opId", id, "opName", title, "opActionInfo", url, "startTime", start, "endTime", end));
    }

    /**
     * The slots of the stands held here (oc/opos/standList, ContentRoutes): the welfare centre's header (sign-in and
     * task centre, by what the user has done today), its tabs and their lists, and the VIP page's discount comics
     * (those of the discount list, charge status 8); null for another stand.
     */
    JSONArray stand(String name, AppServer.Req r) {
        JSONObject u = server.user(r);
        JSONArray slots = new JSONArray();
        switch (name) {
            case "WelfareCenterHeader": {
                int left = 0, coins = 0;
                for (SeedData.Task t : SeedData.TASKS) {
                    if (server.doneOf(u).getOrDefault(t.id, 0) < t.times) {
                        left++;
                        coins += t.gold;
                    }
                }
                boolean signed = server.doneOf(u).getOrDefault(SIGN_IN_TASK, 0) > 0;
                slots.add(slot(name, "SignTask", "Daily sign-in", signed ? "Signed in today" : "Sign in today", "https://h5.comics.example/h5/sign/", 0, 0));
                slots.add(slot(name, "TaskCenter", "Task centre", left + " tasks left, " + coins + " coins", "https://h5.comics.example/h5/task/", 0, 0));
                slots.add(slot(name, "Welfares", "More welfare", WELFARES.length + " events", "https://h5.comics.example/h5/welfare/", 0, 0));
                return slots;
            }
            case "WelfareCenterTab":
                for (String[] tab : WELFARE_TABS) {
                    slots.add(slot(name, tab[1], tab[0], "", "", 0, 0));
                }
                return slots;
            case "WelfareCenterDaily":
                for (SeedData.Task t : SeedData.TASKS) {
                    if (t.type == 1) {
                        slots.add(slot(name, "task" + t.id, t.name, Math.min(server.doneOf(u).getOrDefault(t.id, 0), t.times) + "/" + t.times
                                + " done, " + t.gold + " coins", "https://h5.comics.example/h5/task/", 0, 0));
                    }
                }
                return slots;
            case "WelfareCenterEvents":
                for (int i = 0; i < WELFARES.length; i++) {
                    slots.add(slot(name, "welfare" + (i + 1), WELFARES[i][0], "Open to every reader", WELFARES[i][1],
                            WHOLE_BOOK_START, WHOLE_BOOK_END));
                }
                return slots;
            case "VipDiscountComics":
                for (String id : ReadingRoutes.CHARGE_STATUS_COMICS.get("8")) {
                    SeedData.Comic c = SeedData.comic(id);
                    JSONObject s = slot(name, "discount_" + c.id, c.name, c.desc, "app://page?page=dir&comic_id=" + c.id, 0, 0);
                    s.put("mgResourceVO", jsonObject("url", AppServer.cover(c)));
                    slots.add(s);
                }
                return slots;
            default:
                return null;
        }
    }

    // endregion

    // region shop

    static Object[] goods(String gid) {
        for (Object[] g : GOODS) {
            if (String.valueOf(g[0]).equals(gid)) {
                return g;
            }
        }
        return null;
    }

    static JSONObject goodsInfo(Object[] g) {
        JSONArray skus = new JSONArray();
        for (Object[] s : (Object[][]) g[4]) {
            skus.add(jsonObject("tid", s[0], "t_name", s[1], "price", s[2], "t_url", AppServer.IMAGE_BASE + "shop/sku" + s[0] + ".png"));
        }
        return jsonObject("gid", g[0], "g_name", g[1], "desc", g[2], "info", g[2], "inventory", g[3], "status", (Integer) g[3] > 0 ? 1 : 2,
                "e_time", SALE_END, "good_type", skus, "g_url_list", JSON.parseArray("[{\"g_url\":\"" + AppServer.IMAGE_BASE + "shop/goods" + g[0] + ".png\"}]"));
    }

    static JSONArray goodsList() {
        JSONArray a = new JSONArray();
        for (Object[] g : GOODS) {
            a.add(goodsInfo(g));
        }
        return a;
    }

    AppServer.Reply goodInfo(AppServer.Req r) {
        Object[] g = goods(r.param("gid"));
        return g == null ? fail(504, "The goods no longer exist.") : ok(goodsInfo(g));
    }

    List<JSONObject> addressesOf(JSONObject u) {
        return addresses.computeIfAbsent(uid(u), k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** address_edit: id 0 adds an address, another id replaces that one; name, phone and address are needed. */
    AppServer.Reply editAddress(AppServer.Req r) {
        JSONObject u = server.user(r);
        if (u == null) {
            return fail(1, "Please log in first.");
        }
        if (r.param("u_name") == null || r.param("phone") == null || r.param("address") == null || r.param("province") == null) {
            return fail(2, "Fill in the name, phone, region and address.");
        }
        int id = r.intParam("id", 0);
        List<JSONObject> list = addressesOf(u);
        JSONObject a = null;
        for (JSONObject e : list) {
            if (e.getIntValue("id") == id) {
                a = e;
            }
        }
        if (a == null) {
            a = jsonObject("id", nextId.getAndIncrement());
            list.add(a);
        }
        for (String k : new String[]{"u_name", "phone", "province", "city", "district", "township", "address"}) {
            a.put(k, r.param(k) == null ? "" : r.param(k));
        }
        return ok(jsonObject("id", a.getIntValue("id")));
    }

    /** mall_pay: keeps the order, unpaid (status 0), and answers the pay payload that the pay stand-in leaves unpaid. */
    AppServer.Reply createOrder(AppServer.Req r) {
        JSONObject u = server.user(r);
        JSONObject address = null;
        for (JSONObject a : u == null ? Collections.<JSONObject>emptyList() : addressesOf(u)) {
            if (a.getIntValue("id") == r.intParam("address_id", 0)) {
                address = a;
            }
        }
        JSONArray batch = r.param("g_list") == null ? new JSONArray() : JSON.parseArray(r.param("g_list"));
        if (u == null || address == null || batch.isEmpty()) {
            return fail(1, "Choose a delivery address.");
        }
        JSONObject wanted = batch.getJSONObject(0);
        Object[] g = goods(wanted.getString("gid"));
        if (g == null) {
            return fail(504, "The goods no longer exist.");
        }
        if ((Integer) g[3] <= 0) {
            return fail(505, "Sold out.");
        }
        JSONArray skus = new JSONArray();
        int total = 0;
        for (Object item : wanted.getJSONArray("good_type")) {
            JSONObject sku = (JSONObject) item;
            for (Object[] s : (Object[][]) g[4]) {
                if (s[0].equals(sku.getInteger("tid")) && sku.getIntValue("number") > 0) {
                    total += (Integer) s[2] * sku.getIntValue("number");
                    skus.add(jsonObject("tid", s[0], "t_name", s[1], "price", s[2], "number", sku.getIntValue("number"), "gid", g[0],
                            "g_name", g[1], "inventory", g[3], "status", 1, "t_url", AppServer.IMAGE_BASE + "shop/sku" + s[0] + ".png"));
                }
            }
        }
        if (skus.isEmpty()) {
            return fail(1, "Choose a style.");
        }
        int oid = nextId.getAndIncrement();
        JSONObject order = jsonObject("oid", oid, "trade_number", "T" + now() + oid, "order_time", LocalDate.now().toString(), "gid", g[0],
                "g_name", g[1], "pay_price", total, "status", 0, "pay_type", r.intParam("pay_type", 3), "good_type", skus, "uid", uid(u));
        for (String k : new String[]{"u_name", "phone", "province", "city", "district", "township", "address"}) {
            order.put(k, address.getString(k));
        }
        orders.computeIfAbsent(uid(u), k -> Collections.synchronizedList(new ArrayList<>())).add(0, order);
        return ok(jsonObject("oid", String.valueOf(oid), "extra", jsonObject("orderId", String.valueOf(oid), "url", "unpaid-order-" + oid)));
    }

    AppServer.Reply orderList(AppServer.Req r) {
        List<JSONObject> list = new ArrayList<>(orders.getOrDefault(uid(server.user(r)), Collections.emptyList()));
        int size = r.intParam("p_size", 10), page = r.intParam("p_number", 1);
        JSONArray a = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < list.size() && i < page * size; i++) {
            a.add(list.get(i));
        }
        return ok(jsonObject("t_count", list.size(), "list", a));
    }

    AppServer.Reply orderInfo(AppServer.Req r) {
        for (JSONObject order : orders.getOrDefault(uid(server.user(r)), Collections.emptyList())) {
            if (order.getString("oid").equals(r.param("oid"))) {
                return ok(order);
            }
        }
        return fail(1, "No such order.");
    }

    // endregion
}

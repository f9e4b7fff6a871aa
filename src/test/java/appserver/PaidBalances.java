package appserver;

import com.alibaba.fastjson.JSONObject;

/**
 * What a user would hold after a payment, which the server stand-in never takes (its payments stay
 * unpaid): a test whose job rests on a paid balance gives it here.
 */
public final class PaidBalances {

    private PaidBalances() {
    }

    /** Monthly tickets for the user of the uid, as a paid VIP membership gives them (give_monthly_ticket_number), in their monthly ticket records. */
    public static void monthlyTickets(AppServer server, String uid, int count) {
        JSONObject u = server.users.get(uid);
        synchronized (u) {
            u.put("Cticket", u.getIntValue("Cticket") + count);
        }
        server.money.logMonthTickets(u, count, "VIP membership");
    }

    /** Star coins for the user of the uid, as a star coin combo paid for would give them, in their star coin records. */
    public static void starCoins(AppServer server, String uid, int count) {
        JSONObject u = server.users.get(uid);
        synchronized (u) {
            u.put("starCoins", u.getIntValue("starCoins") + count);
        }
        server.money.logStarCoins(u, count, "Star coin recharge");
    }

    /** Diamonds for the user of the uid, as a diamond recharge paid for would give them, in their diamond records. */
    public static void diamonds(AppServer server, String uid, int count) {
        JSONObject u = server.users.get(uid);
        synchronized (u) {
            u.put("diamonds", u.getIntValue("diamonds") + count);
        }
        server.money.logDiamonds(u, count, "Diamond recharge");
    }

    /** Energy coins for the user of the uid, as an energy coin combo paid for would give them, in their energy coin records. */
    public static void energyCoins(AppServer server, String uid, int count) {
        JSONObject u = server.users.get(uid);
        synchronized (u) {
            u.put("energyCoins", u.getIntValue("energyCoins") + count);
        }
        server.money.logEnergyCoins(u, count, "Energy coin recharge");
    }

    /**
     * Common reading tickets for the user of the uid, as a paid recharge would give them (give_common_reading_ticket_number),
     * given at the time and usable until the expiry (seconds; one given long ago may have expired).
     */
    public static void readingTickets(AppServer server, String uid, int count, long given, long expires) {
        server.money.giveReadingTickets(server.users.get(uid), count, given, expires);
    }
}

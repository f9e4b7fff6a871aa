// The small data set behind appserver.AppServer (the stand-in for the app's own server, on the test
// class path only): categories, authors, comics with chapters of placeholder pages, a few users,
// comments, tasks and shop products, written as plain Java literals.
package appserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class SeedData {

    static final class Category {
        final String id, type, name;

        Category(String id, String type, String name) {
            this.id = id;
            this.type = type;
            this.name = name;
        }
    }

    static final class Comic {
        final String id, name, author, desc;
        final List<String> categories;
        final int status;          // 1 serial, 2 completed
        final int chapters;
        final long popularity;

        Comic(String id, String name, String author, String desc, int status, int chapters, long popularity, String... categories) {
            this.id = id;
            this.name = name;
            this.author = author;
            this.desc = desc;
            this.status = status;
            this.chapters = chapters;
            this.popularity = popularity;
            this.categories = Arrays.asList(categories);
        }

        /** Chapter topic ids are numeric: comic id * 100 + chapter number. */
        long chapterId(int number) {
            return Long.parseLong(id) * 100 + number;
        }

        /** Chapter names as the app parses them: "第N话 title", or "第N话" for a chapter without a title in the data set. */
        String chapterName(int number) {
            List<String> titles = CHAPTER_TITLES.getOrDefault(id, List.of());
            return "第" + number + "话" + (number <= titles.size() ? " " + titles.get(number - 1) : "");
        }
    }

    static final class User {
        final String uid, name;

        User(String uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    static final class Comment {
        final String comicId, uid, content;

        Comment(String comicId, String uid, String content) {
            this.comicId = comicId;
            this.uid = uid;
            this.content = content;
        }
    }

    static final class Task {
        final int id, type, times, gold, exp, operate, minutes; // minutes: Timelength, what the timed reading task (operate 10) asks for
        final String name;

        Task(int id, String name, int type, int times, int gold, int exp, int operate) {
            this(id, name, type, times, gold, exp, operate, 0);
        }

        Task(int id, String name, int type, int times, int gold, int exp, int operate, int minutes) {
            this.minutes = minutes;
            this.id = id;
            this.name = name;
            this.type = type;
            this.times = times;
            this.gold = gold;
            this.exp = exp;
            this.operate = operate;
        }
    }

    static final class Product {
        final int id, price, diamonds;

        Product(int id, int price, int diamonds) {
            this.id = id;
            this.price = price;
            this.diamonds = diamonds;
        }
    }

    static final class VipCombo {
        final int id, vipType, days, price;   // price in fen
        final String title;

        VipCombo(int id, int vipType, int days, int price, String title) {
            this.id = id;
            this.vipType = vipType;
            this.days = days;
            this.price = price;
            this.title = title;
        }
    }

    static final int PAGES_PER_CHAPTER = 3;

    static final List<Category> CATEGORIES = Arrays.asList(
            new Category("1", "adventure", "Adventure"),
            new Category("2", "romance", "Romance"),
            new Category("3", "comedy", "Comedy"),
            new Category("4", "fantasy", "Fantasy"));

    static final List<Comic> COMICS = Arrays.asList(
            new Comic("10001", "Sky Harbor", "Lin Qiao", "A young pilot keeps a floating port running.", 1, 3, 9800, "adventure"),
            new Comic("10002", "Paper Moon Cafe", "Mara Voss", "Two rivals share the night shift of a small cafe.", 2, 2, 7600, "romance"),
            new Comic("10003", "The Last Courier", "Kenji Aoyama", "One parcel, one desert, one week to deliver it.", 1, 3, 8800, "adventure"),
            new Comic("10004", "Laugh Track", "Lin Qiao", "A sitcom crew that cannot stop breaking character.", 2, 2, 5400, "comedy"),
            new Comic("10005", "Dragon Ledger", "Kenji Aoyama", "An accountant audits the hoard of a dragon.", 1, 3, 9100, "fantasy", "comedy"),
            new Comic("10006", "Moon Garden", "Mara Voss", "A gardener grows flowers that bloom only by moonlight.", 1, 2, 6300, "fantasy", "romance"));

    /**
     * Older comics, kept on the server but in no list of it: the reading task opens one of them for a reader without a
     * reading history (TaskPresenter's fixed ids).
     */
    static final List<Comic> BACKLIST = Arrays.asList(
            new Comic("107300", "River Lanterns", "Lin Qiao", "Lanterns float down a river that remembers.", 2, 2, 4100, "fantasy"),
            new Comic("107241", "Night Bus 42", "Mara Voss", "The last bus of the night takes odd passengers.", 2, 2, 3900, "comedy"),
            new Comic("107229", "Salt and Iron", "Kenji Aoyama", "A blacksmith's daughter sails for the salt isles.", 2, 2, 3700, "adventure"),
            new Comic("107212", "Paper Cranes", "Mara Voss", "A thousand cranes, one wish each.", 2, 2, 3500, "romance"),
            new Comic("107203", "The Quiet Library", "Lin Qiao", "Books that rewrite themselves at night.", 2, 2, 3300, "fantasy"),
            new Comic("107268", "Rooftop Garden", "Kenji Aoyama", "Neighbours grow a garden on a city roof.", 2, 2, 3100, "romance"),
            new Comic("106432", "Clockwork Cat", "Lin Qiao", "A mechanical cat looks for its maker.", 2, 2, 2900, "adventure"),
            new Comic("106935", "Snow Postman", "Mara Voss", "Letters delivered across a frozen valley.", 2, 2, 2700, "adventure"),
            new Comic("105967", "Tea for Ghosts", "Kenji Aoyama", "A tea house that serves the departed.", 2, 2, 2500, "comedy"),
            new Comic("105940", "Starling Street", "Lin Qiao", "Kids on one street run a secret radio.", 2, 2, 2300, "comedy"));

    static final List<User> USERS = Arrays.asList(
            new User("900001", "Ann"),
            new User("900002", "Ben"),
            new User("900003", "Chen"));

    static final List<Comment> COMMENTS = Arrays.asList(
            new Comment("10001", "900001", "The harbor scenes are beautiful."),
            new Comment("10001", "900002", "Waiting for the next chapter!"),
            new Comment("10003", "900003", "The desert chase was great."),
            new Comment("10005", "900001", "An auditing dragon, finally."));

    static final List<Task> TASKS = Arrays.asList(
            new Task(2, "Read for a minute", 1, 1, 20, 10, 10, 1),
            new Task(1, "Daily sign-in", 1, 1, 10, 5, 1),
            new Task(3, "Add a comic to the shelf", 0, 1, 30, 10, 17),
            new Task(4, "Write a comment", 1, 1, 15, 5, 33),
            new Task(5, "Read a comic", 2, 1, 20, 10, 8),
            new Task(6, "Bind an account", 0, 1, 50, 10, 35));

    /** Chapter titles by comic, first chapter first. */
    static final Map<String, List<String>> CHAPTER_TITLES = Map.of(
            "10001", List.of("Low Tide", "Crosswind", "Harbor Lights"),
            "10002", List.of("Closing Time", "Last Order"),
            "10003", List.of("The Parcel", "Dune Sea", "Oasis"),
            "10004", List.of("Take One", "Blooper Reel"),
            "10005", List.of("The Hoard", "Missing Coins", "Audit Day"),
            "10006", List.of("First Bloom", "New Moon"));

    /** Paid chapters by topic id, price in diamonds; every other chapter is free. */
    static final Map<Long, Integer> CHAPTER_PRICES = Map.of(1000202L, 30, 1000602L, 50, 1000303L, 40);

    /** The comics whose paid chapters can also be unlocked by chasing (energy coins). */
    static final List<String> CHASE_UNLOCK = Arrays.asList("10003");

    /** The weekday (1 Monday .. 7 Sunday) each serial comic updates on: two of them on Wednesday. */
    static final Map<String, Integer> UPDATE_WEEKDAYS = Map.of("10001", 6, "10003", 1, "10005", 3, "10006", 3);

    /** The comics with custom covers to choose from (two horizontal, two vertical each). */
    static final List<String> CUSTOM_COVERS = Arrays.asList("10001", "10005");

    static final List<Product> PRODUCTS = Arrays.asList(
            new Product(1, 6, 60),
            new Product(2, 30, 300),
            new Product(3, 98, 1000));

    static final List<VipCombo> VIP_COMBOS = Arrays.asList(
            new VipCombo(1, 1, 30, 1500, "1 month gold VIP"),
            new VipCombo(2, 1, 90, 4000, "3 months gold VIP"),
            new VipCombo(3, 2, 30, 2500, "1 month diamond VIP"));

    /** The comics tagged VIP (classify type "vip"). */
    static final List<String> VIP = Arrays.asList("10002", "10005");

    static Comic comic(String id) {
        for (Comic c : COMICS) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        for (Comic c : BACKLIST) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    static List<Comic> comicsIn(String categoryType) {
        List<Comic> list = new ArrayList<>();
        for (Comic c : COMICS) {
            if (categoryType == null || c.categories.contains(categoryType) || "vip".equals(categoryType) && VIP.contains(c.id)) {
                list.add(c);
            }
        }
        return list;
    }

    private SeedData() {
    }
}

// Part of the stand-in for the app's own HTTP API (see AppServer), on the test class path only: the
// skin (theme) paths, handed on by ContentRoutes: the theme in use per user, the dress-up H5 page
// with the theme store, the call that page makes when a theme is chosen, and each theme's archive of
// bottom tab icons.
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class ThemeRoutes implements AppServer.Routes {

    /** The app's own default theme: its icons are built in, so it has no archive. */
    static final long DEFAULT_THEME = 100;

    /** Host named in the archive URLs this server hands out; any host is served by path. */
    static final String RES_BASE = "http://mhpic.comics.example/theme/";

    /** The theme store: id, title, the colour of its icons. */
    static final Object[][] STORE = {
            {102L, "海蓝", 0xFF1E6FD9},
            {103L, "森绿", 0xFF2E9E4F},
            {104L, "落日", 0xFFE8742A}};

    /**
     * A store mistake: this theme's archive was cut short after its md5 was published, so the
     * archive served no longer has the md5 that get_using_theme gives for it.
     */
    static final long BROKEN_THEME = 104;

    /** The tab icon names the app looks for, each as NAME_sel and NAME_unsel, and the back-to-top icon. */
    static final String[] TAB_ICONS = {"icon_tab_home", "icon_tab_classify", "icon_tab_fastread", "icon_tab_shujia", "icon_tab_mine"};
    static final String TO_TOP = "to_top";

    /** The bridge link the dress-up page follows once a theme is chosen (WebViewBridge's "skinthemerefresh"). */
    static final String REFRESH_LINK = "tisamanapp://app?action=skinthemerefresh&callback=onSkinThemeLoaded";

    private final AppServer server;
    private final Map<String, Long> inUse = new ConcurrentHashMap<>();          // uid (or udid of a guest) -> theme id
    private final Map<Long, byte[]> archives = new ConcurrentHashMap<>();       // theme id -> zip as published

    ThemeRoutes(AppServer server) {
        this.server = server;
    }

    @Override
    public AppServer.Reply route(AppServer.Req r) {
        switch (r.path) {
            case "themeapi/v1/icon/get_using_theme": return AppServer.ok(AppServer.jsonObject("theme", theme(inUse.getOrDefault(key(r), DEFAULT_THEME))));
            case "themeapi/v1/icon/set_using_theme": return useTheme(r);
            case "h5/dress/index.html": return dressPage();
            default:
                if (r.path.matches("theme/theme_\\d+\\.zip")) {
                    return archiveReply(Long.parseLong(r.path.replaceAll("\\D", "")));
                }
                return null;
        }
    }

    /** The caller: a known user (by uid, token or the device's visitor user), else the device itself. */
    private String key(AppServer.Req r) {
        JSONObject u = server.user(r);
        return u != null ? "uid:" + u.getString("Uid") : "udid:" + r.param("udid");
    }

    private static Object[] stored(long id) {
        for (Object[] t : STORE) {
            if ((long) t[0] == id) {
                return t;
            }
        }
        return null;
    }

    /** A theme as get_using_theme gives it: the default one without archive, a stored one with its archive's URL and md5. */
    private JSONObject theme(long id) {
        Object[] t = stored(id);
        if (t == null) {
            return AppServer.jsonObject("id", DEFAULT_THEME, "type", 0, "title", "默认", "md5", "", "url", "");
        }
        return AppServer.jsonObject("id", id, "type", 1, "title", t[1], "md5", md5(archive(id)),
                "url", RES_BASE + "theme_" + id + ".zip");
    }

    /** set_using_theme: the dress-up page's choice of a stored theme, or of the default one. */
    AppServer.Reply useTheme(AppServer.Req r) {
        long id;
        try {
            id = Long.parseLong(r.param("id", "theme_id"));
        } catch (RuntimeException e) {
            id = -1;
        }
        if (id != DEFAULT_THEME && stored(id) == null) {
            return AppServer.Reply.json(200, AppServer.jsonObject("status", 1, "msg", "No such theme.", "servicetime", AppServer.now()));
        }
        inUse.put(key(r), id);
        return AppServer.ok(AppServer.jsonObject("theme", theme(id)));
    }

    /**
     * The dress-up page: the store's themes, each with a button whose script tells the server the
     * choice, with the uid and udid the app's "application" interface gives, then follows the
     * bridge link that has the app ask for the theme in use again.
     */
    AppServer.Reply dressPage() {
        StringBuilder items = new StringBuilder("<li>默认 <button onclick=\"useTheme(" + DEFAULT_THEME + ")\">使用</button></li>");
        for (Object[] t : STORE) {
            items.append(String.format("<li><span style=\"color:#%06X\">&#9632;</span> %s <button onclick=\"useTheme(%d)\">使用</button></li>",
                    (int) t[2] & 0xFFFFFF, t[1], (long) t[0]));
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>个性装扮</title><script>"
                + "function useTheme(id){var info=JSON.parse(window.application.getInfo());var x=new XMLHttpRequest();"
                + "x.open('GET','/themeapi/v1/icon/set_using_theme?id='+id+'&uid='+info.uid+'&udid='+info.udid,false);x.send();"
                + "location.href='" + REFRESH_LINK + "';}"
                + "function onSkinThemeLoaded(ok){document.getElementById('tip').textContent=ok?'已换上':'换装失败';}"
                + "</script></head><body><h1>个性装扮</h1><ul>" + items + "</ul><p id=\"tip\"></p></body></html>";
        return new AppServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** GET theme/theme_ID.zip: the archive as served (the broken theme's cut short). */
    AppServer.Reply archiveReply(long id) {
        if (stored(id) == null) {
            return AppServer.Reply.json(404, AppServer.jsonObject("status", 404, "msg", "no such theme archive"));
        }
        byte[] zip = archive(id);
        if (id == BROKEN_THEME) {
            zip = Arrays.copyOf(zip, zip.length / 2);
        }
        return new AppServer.Reply(200, "application/zip", zip);
    }

    /**
     * The archive as published: one folder named like the archive, with skin_normal.json and
     * skin_girl.json (the tab text colours) and normal/ holding the tab icons, each a solid shape in the theme's
     * colour, lighter when unselected.
     */
    private byte[] archive(long id) {
        return archives.computeIfAbsent(id, k -> {
            int colour = (int) stored(k)[2];
            String root = "theme_" + k + "/";
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(root));
                zip.putNextEntry(new ZipEntry(root + "normal/"));
                String hex = String.format("#%06X", colour & 0xFFFFFF);
                byte[] colours = ("{\"tab_text_sel_clr\":\"" + hex + "\",\"tab_text_clr\":\"#999999\"}").getBytes(StandardCharsets.UTF_8);
                entry(zip, root + "skin_normal.json", colours);
                entry(zip, root + "skin_girl.json", colours);
                for (int i = 0; i < TAB_ICONS.length; i++) {
                    entry(zip, root + "normal/" + TAB_ICONS[i] + "_sel.png", icon(i, colour));
                    entry(zip, root + "normal/" + TAB_ICONS[i] + "_unsel.png", icon(i, lighter(colour)));
                }
                entry(zip, root + "normal/" + TO_TOP + ".png", icon(TAB_ICONS.length, colour));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        });
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    static int lighter(int argb) {
        Color c = new Color(argb, true);
        return new Color((c.getRed() + 255) / 2, (c.getGreen() + 255) / 2, (c.getBlue() + 255) / 2).getRGB();
    }

    /** A 90 px icon: one solid shape per tab (circle, square, diamond, triangle, rounded bar, arrow), all covering the centre. */
    static byte[] icon(int shape, int argb) {
        int s = 90;
        BufferedImage img = new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(argb, true));
        switch (shape) {
            case 0: g.fillOval(8, 8, s - 16, s - 16); break;
            case 1: g.fillRect(14, 14, s - 28, s - 28); break;
            case 2: g.fillPolygon(new Polygon(new int[]{s / 2, s - 8, s / 2, 8}, new int[]{8, s / 2, s - 8, s / 2}, 4)); break;
            case 3: g.fillPolygon(new Polygon(new int[]{s / 2, s - 8, 8}, new int[]{8, s - 12, s - 12}, 3)); break;
            case 4: g.fillRoundRect(8, 20, s - 16, s - 40, 24, 24); break;
            default: g.fillPolygon(new Polygon(new int[]{s / 2, s - 10, 10}, new int[]{10, s / 2 + 10, s / 2 + 10}, 3)); g.fillRect(s / 2 - 10, s / 2, 20, s / 2 - 10); break;
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * The stand-in's answers for the picture tools: 历史上的今天 (hao.360.com/histoday, built from
 * data/histoday.txt for the asked date) and 王者荣耀图集 (pvp.qq.com hero list, the
 * m-api.cloudcpte.com skin page and the game.gtimg.cn pictures, from data/heroes.txt). Pictures are
 * small PNGs in a colour taken from their path.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PictureRoutes {
    /** The date of the today page; null: the machine's date. */
    public static volatile MonthDay today;

    private static final Pattern DATE_PAGE = Pattern.compile("/histoday/(\\d\\d)(\\d\\d)\\.html");
    private static final Pattern HISTODAY_IMG = Pattern.compile("/histoday/img/(\\d{4})-(\\d+)\\.png");
    private static final Pattern HERO_IMG = Pattern.compile("/images/yxzj/img201606/heroimg/(\\d+)/\\1\\.jpg");
    private static final Pattern SKIN_IMG = Pattern.compile("/images/yxzj/img201606/skin/hero-info/(\\d+)/\\1-bigskin-(\\d+)\\.jpg");

    private PictureRoutes() {
    }

    static void register() {
        StubServer.route("hao.360.com/histoday/", PictureRoutes::histoday);
        StubServer.route("pvp.qq.com/web201605/js/herolist.json", PictureRoutes::heroList);
        StubServer.route("m-api.cloudcpte.com/wzrytj/", PictureRoutes::skinPage);
        StubServer.route("game.gtimg.cn/images/yxzj/img201606/", PictureRoutes::heroPicture);
    }

    /** The today page at /histoday/, a date's page at /histoday/MMDD.html, the events' pictures. */
    private static void histoday(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher img = HISTODAY_IMG.matcher(path);
        if (img.matches()) {
            int n = Integer.parseInt(img.group(2));
            // An index outside 1 to the number of that date's events, or an MMDD with no events at
            // all, gets a 404.
            if (n < 1 || n > events(img.group(1)).size()) notFound(ex);
            else StubServer.reply(ex, 200, "image/png", png(path));
            return;
        }
        MonthDay date;
        Matcher page = DATE_PAGE.matcher(path);
        try {
            if (path.equals("/histoday/")) date = today != null ? today : MonthDay.now();
            else if (page.matches()) date = MonthDay.of(Integer.parseInt(page.group(1)), Integer.parseInt(page.group(2)));
            else date = null;
        } catch (DateTimeException e) {
            date = null;
        }
        if (date == null) {
            notFound(ex);
            return;
        }
        String mmdd = String.format("%02d%02d", date.getMonthValue(), date.getDayOfMonth());
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>历史上的今天 ")
                .append(date.getMonthValue()).append("月").append(date.getDayOfMonth()).append("日</title></head><body>\n")
                .append("<div class=\"tih-hd\"><h2>").append(date.getMonthValue()).append("月").append(date.getDayOfMonth()).append("日</h2></div>\n")
                .append("<div class=\"tih-list\">\n");
        List<String[]> events = events(mmdd);
        for (int i = 0; i < events.size(); i++) {
            String[] e = events.get(i);
            html.append(i == 0 ? "<dl class=\"tih-item open\">" : "<dl class=\"tih-item\">")
                    .append("<dt><em>").append(i + 1).append("</em>. ").append(e[1]).append("-").append(e[2]).append("</dt>")
                    .append("<dd><img src=\"//hao.360.com/histoday/img/").append(mmdd).append("-").append(i + 1).append(".png\">")
                    .append("<div class=\"desc\">").append(e[3]).append("</div></dd></dl>\n");
        }
        if (events.isEmpty()) html.append("<p class=\"tih-empty\">暂无记录</p>\n");
        html.append("</div>\n<div class=\"doc-ft\">历史上的今天</div></body></html>");
        StubServer.reply(ex, 200, "text/html; charset=utf-8", html.toString());
    }

    /** The events of one date (MMDD), in the table's order. */
    private static List<String[]> events(String mmdd) throws IOException {
        List<String[]> events = new ArrayList<>();
        for (String[] row : table("histoday.txt")) if (row[0].equals(mmdd)) events.add(row);
        return events;
    }

    private static void heroList(HttpExchange ex) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String[] hero : table("heroes.txt")) {
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"ename\":").append(hero[0])
                    .append(",\"cname\":\"").append(hero[1])
                    .append("\",\"title\":\"").append(hero[2])
                    .append("\",\"skin_name\":\"").append(String.join("|", Arrays.copyOfRange(hero, 3, hero.length)))
                    .append("\"}");
        }
        StubServer.reply(ex, 200, "application/json; charset=utf-8", json.append("]").toString());
    }

    /** The hero's page: its skins in data-imgname, each name followed by "&" and a number. */
    private static void skinPage(HttpExchange ex) throws IOException {
        String[] hero = hero(StubServer.query(ex).get("heroid"));
        if (hero == null) {
            notFound(ex);
            return;
        }
        StringBuilder names = new StringBuilder();
        // Skins are joined by '|', each name followed by '&' and its place counting from 0, as in
        // A&0|B&1.
        for (int i = 3; i < hero.length; i++) names.append(i > 3 ? "|" : "").append(hero[i]).append("&").append(i - 3);
        StubServer.reply(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + hero[1] + "</title></head><body>\n<h1>" + hero[1] + " " + hero[2] + "</h1>\n"
                + "<ul class=\"pic-pf-list pic-pf-list3\" data-imgname=\"" + names + "\"></ul>\n</body></html>");
    }

    /** A hero's cover or one of its skins (numbered from 1). */
    private static void heroPicture(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher cover = HERO_IMG.matcher(path);
        Matcher skin = SKIN_IMG.matcher(path);
        boolean found;
        if (cover.matches()) {
            found = hero(cover.group(1)) != null;
        } else if (skin.matches()) {
            String[] hero = hero(skin.group(1));
            int n = Integer.parseInt(skin.group(2));
            // Skin numbers run from 1 to the count of fields after the third, so a row with four
            // skins allows bigskin-1 to bigskin-4.
            found = hero != null && n >= 1 && n <= hero.length - 3;
        } else {
            found = false;
        }
        // The paths end in .jpg, but the body is a PNG, while game.gtimg.cn serves JPEG pictures.
        if (found) StubServer.reply(ex, 200, "image/png", png(path));
        else notFound(ex);
    }

    private static String[] hero(String id) throws IOException {
        for (String[] hero : table("heroes.txt")) if (hero[0].equals(id)) return hero;
        return null;
    }

    /** The rows of a data file, fields split on "|"; lines starting with "#" are comments. */
    private static List<String[]> table(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : StubServer.data(name).split("\n")) {
            // Lines are trimmed before splitting, so trailing spaces or a carriage return do not
            // reach the last field.
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.trim().split("\\|"));
        }
        return rows;
    }

    private static void notFound(HttpExchange ex) throws IOException {
        StubServer.reply(ex, 404, "text/html; charset=utf-8", "<html><body>404 Not Found</body></html>");
    }

    /** A 64x64 PNG in one colour taken from the key. */
    private static byte[] png(String key) throws IOException {
        return StubServer.png(64, key.hashCode() & 0xFFFFFF);
    }
}

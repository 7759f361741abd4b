/*
 * The stand-in server's answers for the app's query API (ItemOnClick's lookups, 明星百科全书, 标准体重计算器): each answer is
 * {"code":200,"msg":"success","newslist":[{...}]} with the keys the app reads, computed from the
 * request and the small tables in stubs/server/data; a key not found gets {"code":250,...} and a
 * malformed request {"code":150,...}, neither with a "newslist".
 */
package standin;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;


final class QueryRoutes {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String[] ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪".split("");
    /** The first day (month * 100 + day) of each sign from 水瓶座 on; before 0120 it is 摩羯座. */
    private static final int[] SIGN_STARTS = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
    private static final String[] SIGNS = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    private QueryRoutes() {
    }

    static void register() {
        StubServer.route("localhost/mobilelocal/", ex -> {
            String phone = StubServer.query(ex).getOrDefault("phone", "").replaceAll("[\\s-]", "");
            // After spaces and hyphens are removed, the number must be a 1 followed by ten digits;
            // its first seven digits are the key into phone_prefix.tsv.
            if (!phone.matches("1\\d{10}")) {
                error(ex, 150, "参数错误");
                return;
            }
            String[] row = find("phone_prefix.tsv", phone.substring(0, 7));
            if (row == null) {
                error(ex, 250, "数据返回为空");
                return;
            }
            answer(ex, fields("mobileprovice", row[1], "mobilearea", row[2], "mobiletype", row[3], "areacode", row[4], "postcode", row[5]));
        });
        StubServer.route("localhost/oil/", ex -> {
            String prov = StubServer.query(ex).getOrDefault("prov", "").trim();
            for (String[] row : table("oil_price.tsv")) {
                // A province matches a row when it starts with that row's name, so a fuller form
                // such as 北京市 finds 北京; the first such row wins.
                if (!prov.isEmpty() && prov.startsWith(row[0])) {
                    answer(ex, fields("prov", row[0], "p0", row[1], "p89", row[2], "p92", row[3], "p95", row[4], "p98", row[5]));
                    return;
                }
            }
            error(ex, 250, "数据返回为空");
        });
        StubServer.route("localhost/idcard/", QueryRoutes::idCard);
        StubServer.route("localhost/ipquery/", ex -> {
            String ip = StubServer.query(ex).getOrDefault("ip", "").trim();
            if (!ip.matches("(\\d{1,3}\\.){3}\\d{1,3}")) {
                error(ex, 150, "参数错误");
                return;
            }
            String[] best = null;
            for (String[] row : table("ip_info.tsv")) {
                // A key ending in '.' is a prefix; the longest matching key wins, so 1.2.3. beats
                // 1.2., and an exact address beats both.
                boolean hit = row[0].endsWith(".") ? ip.startsWith(row[0]) : ip.equals(row[0]);
                if (hit && (best == null || row[0].length() > best[0].length())) best = row;
            }
            if (best == null) {
                error(ex, 250, "数据返回为空");
                return;
            }
            answer(ex, fields("continent", best[1], "country", best[2], "province", best[3], "city", best[4],
                    "district", best[5], "isp", best[6], "longitude", best[7], "latitude", best[8]));
        });
        StubServer.route("localhost/alexa/", ex -> {
            String[] row = find("alexa.tsv", domain(ex));
            if (row == null) {
                error(ex, 250, "数据返回为空");
                return;
            }
            answer(ex, fields("pv_rank", row[1], "uv_rank", row[2], "rank_delta", row[3], "local_name", row[4], "local_rank", row[5]));
        });
        StubServer.route("localhost/whois/", ex -> {
            String[] row = find("whois.tsv", domain(ex));
            if (row == null) {
                error(ex, 250, "数据返回为空");
                return;
            }
            answer(ex, fields("registrant", row[1], "registrar", row[2], "email", row[3], "creation_date", row[4],
                    "expiration_date", row[5], "dns_server", row[6]));
        });
        StubServer.route("localhost/naming/", ex -> {
            List<String[]> names = table("names.txt");
            Collections.shuffle(names);
            // num is clamped to the range 1 to the table size: 0 gives one name, and 50 against a
            // 20-row table gives 20.
            int num = Math.min(names.size(), Math.max(1, Integer.parseInt(StubServer.query(ex).getOrDefault("num", "10"))));
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] row : names.subList(0, num)) list.add(fields("naming", row[0]));
            answer(ex, list);
        });
        StubServer.route("localhost/qingshi/", ex -> {
            String[] row = any("qingshi.tsv");
            answer(ex, fields("title", row[0], "content", row[1]));
        });
        StubServer.route("localhost/verse/", ex -> {
            String[] row = any("verses.tsv");
            answer(ex, fields("content", row[0], "note", row[1], "source", row[2]));
        });
        StubServer.route("localhost/starinfo/index", ex -> {
            String[] row = find("stars.tsv", StubServer.query(ex).getOrDefault("name", "").trim());
            if (row == null) {
                error(ex, 250, "数据返回为空");
                return;
            }
            answer(ex, fields("name", row[0], "sex", row[1], "nativePlace", row[2], "birthDate", row[3], "high", row[4],
                    "weight", row[5], "desc", row[6], "habit", row[7],
                    "imageURL", "http://localhost/starinfo/cover?name=" + URLEncoder.encode(row[0], StandardCharsets.UTF_8)));
        });
        StubServer.route("localhost/starinfo/cover", ex -> {
            // a portrait placeholder: a square in a colour of the name
            int rgb = Color.HSBtoRGB((StubServer.query(ex).getOrDefault("name", "").hashCode() & 0xff) / 255f, 0.4f, 0.9f);
            StubServer.reply(ex, 200, "image/png", StubServer.png(64, rgb & 0xFFFFFF));
        });
        StubServer.route("localhost/bmi/", QueryRoutes::bmi);
    }

    /** Birthday, age, sex, zodiac and sign from an 18-digit ID number, the address from its region code. */
    private static void idCard(HttpExchange ex) throws IOException {
        String id = StubServer.query(ex).getOrDefault("id", "").trim().toUpperCase(Locale.ROOT);
        LocalDate birth;
        try {
            if (!id.matches("\\d{17}[\\dX]") || id.charAt(17) != checkDigit(id)) throw new IllegalArgumentException(id);
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            if (birth.isAfter(LocalDate.now())) throw new IllegalArgumentException(id);
        } catch (RuntimeException e) {
            error(ex, 150, "参数错误");
            return;
        }
        String[] region = find("id_region.tsv", id.substring(0, 6));
        if (region == null) {
            error(ex, 250, "数据返回为空");
            return;
        }
        int md = birth.getMonthValue() * 100 + birth.getDayOfMonth();
        String sign = "摩羯座";
        // The loop keeps the last start not after the date: 0315 passes 0120 and 0219 but not
        // 0321, so 双鱼座; 1225 passes 1222, so 摩羯座; 0110 passes none and keeps 摩羯座.
        for (int i = 0; i < SIGN_STARTS.length; i++) if (md >= SIGN_STARTS[i]) sign = SIGNS[i];
        answer(ex, fields("birthday", birth.toString(),
                "age", String.valueOf(Period.between(birth, LocalDate.now()).getYears()),
                "sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女",
                // by the calendar year; the lunar new year is not looked at
                "zodiac", ANIMALS[Math.floorMod(birth.getYear() - 4, 12)],
                "xingzuo", sign,
                "address", region[1]));
    }

    /** The check character of an ID number (GB 11643): weighted sum of the first 17 digits mod 11. */
    static char checkDigit(String id) {
        int sum = 0;
        // Digit i has weight 2^(17−i) mod 11, so the first is 131072 mod 11 = 7 and the last is 2;
        // a remainder of 2 maps to X.
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "10X98765432".charAt(sum % 11);
    }

    /** BMI, its normal range, the ideal and the normal weight for the height, and advice; sex 1 is a woman. */
    private static void bmi(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.query(ex);
        double height, weight;
        try {
            height = Double.parseDouble(q.getOrDefault("height", "")) / 100;
            weight = Double.parseDouble(q.getOrDefault("weight", ""));
        } catch (NumberFormatException e) {
            height = weight = 0;
        }
        if (height <= 0 || weight <= 0) {
            error(ex, 150, "参数错误");
            return;
        }
        boolean woman = "1".equals(q.get("sex"));
        double bmi = weight / (height * height);
        String healthy, tip;
        if (bmi < 18.5) {
            healthy = "偏瘦";
            tip = "体重偏低，注意均衡饮食，适当增加优质蛋白的摄入，配合力量训练。";
        } else if (bmi < 24) {
            healthy = "正常";
            tip = "体重正常，请继续保持规律作息、均衡饮食和适量运动。";
        } else if (bmi < 28) {
            healthy = "偏胖";
            tip = "体重偏高，建议控制饮食热量，少吃油腻甜食，每周坚持有氧运动。";
        } else {
            healthy = "肥胖";
            tip = "已属肥胖，建议在医生指导下制定减重计划，控制饮食并增加运动。";
        }
        // Ideal weight: a 170 cm man gives (170 − 80) × 0.7 = 63.0kg, and a 160 cm woman gives
        // (160 − 70) × 0.6 = 54.0kg.
        double ideal = woman ? (height * 100 - 70) * 0.6 : (height * 100 - 80) * 0.7;
        answer(ex, fields("bmi", String.format(Locale.ROOT, "%.1f", bmi),
                "normbmi", "18.5~23.9",
                "idealweight", String.format(Locale.ROOT, "%.1fkg", ideal),
                "normweight", String.format(Locale.ROOT, "%.1f~%.1fkg", 18.5 * height * height, 23.9 * height * height),
                "healthy", healthy,
                "tip", tip));
    }

    /** The domain of a domain= parameter given as a host or URL: lower case, without scheme, www. and path. */
    private static String domain(HttpExchange ex) {
        return StubServer.query(ex).getOrDefault("domain", "").trim().toLowerCase(Locale.ROOT)
                .replaceFirst("^[a-z]+://", "").replaceFirst("[/:?#].*$", "").replaceFirst("^www\\.", "");
    }

    private static Map<String, String> fields(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static void answer(HttpExchange ex, Map<String, String> entry) throws IOException {
        answer(ex, Collections.singletonList(entry));
    }

    /** The list goes last: the app cuts it out between "newslist": and the next "]" (or "]}"). */
    private static void answer(HttpExchange ex, List<Map<String, String>> list) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 200);
        body.put("msg", "success");
        body.put("newslist", list);
        StubServer.reply(ex, 200, JSON, new GsonBuilder().disableHtmlEscaping().create().toJson(body));
    }

    private static void error(HttpExchange ex, int code, String msg) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        StubServer.reply(ex, 200, JSON, new GsonBuilder().disableHtmlEscaping().create().toJson(body));
    }

    /** The rows of a data table: tab-separated, '#' lines are comments. */
    private static List<String[]> table(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : StubServer.data(name).split("\n")) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t"));
        }
        return rows;
    }

    private static String[] find(String name, String key) throws IOException {
        for (String[] row : table(name)) if (row[0].equals(key)) return row;
        return null;
    }

    private static String[] any(String name) throws IOException {
        List<String[]> rows = table(name);
        return rows.get((int) (Math.random() * rows.size()));
    }
}

/*
 * The stand-in server's answers for the home page: the daily tip and the fortune of the app's API,
 * the exchange rates, the two QWeather endpoints and their pictures, and the banner pictures. The
 * weather now of a city is the widgets' weather of that city today (WeatherRoutes).
 */
package standin;

import static standin.StubServer.query;
import static standin.StubServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;


final class HomeRoutes {
    private static final String JSON = "application/json; charset=utf-8";
    /** QWeather's condition codes of the weather model's conditions. */
    private static final Map<String, String> CONDITIONS = Map.of("晴", "100", "多云", "101", "阴", "104",
            "雷阵雨", "302", "小雨", "305", "中雨", "306", "小雪", "400", "中雪", "401");
    /** The air quality of each 50 AQI points (201 to 300 is one band). */
    private static final String[] QUALITIES = {"优", "良", "轻度污染", "中度污染", "重度污染", "重度污染", "严重污染"};
    /** Each request for a tip gets the next one of the table. */
    private static final AtomicInteger tipTurn = new AtomicInteger();

    private HomeRoutes() {
    }

    static void register() {
        StubServer.route("localhost/qiaomen/index", HomeRoutes::tip);
        StubServer.route("localhost/star/index", HomeRoutes::fortune);
        StubServer.route("api.exchange.example/a_huilv/", HomeRoutes::rates);
        StubServer.route("search.heweather.net/sdk/find", HomeRoutes::findCity);
        StubServer.route("widget-api.heweather.net/s6/plugin/sdk", HomeRoutes::weather);
        StubServer.route("a.hecdn.net/img/plugin/", HomeRoutes::picture);
        StubServer.route("localhost/static/banner", HomeRoutes::picture);
        StubServer.route("localhost/static/welcome", ex -> reply(ex, 200, "text/html; charset=utf-8",
                "<html><head><title>萌盒</title></head><body><h1>欢迎使用萌盒</h1></body></html>"));
    }

    private static JsonObject table() throws IOException {
        return JsonParser.parseString(StubServer.data("home.json")).getAsJsonObject();
    }

    private static JsonObject entry(String type, String content) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("content", content);
        return item;
    }

    private static String newslist(JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "success");
        answer.add("newslist", list);
        return answer.toString();
    }

    private static void tip(HttpExchange ex) throws IOException {
        JsonArray tips = table().getAsJsonArray("tips");
        JsonArray list = new JsonArray();
        // floorMod keeps the index in range even after the counter wraps into negatives; with 5
        // tips, turns 0 to 6 give 0, 1, 2, 3, 4, 0, 1.
        list.add(entry("技巧", tips.get(Math.floorMod(tipTurn.getAndIncrement(), tips.size())).getAsString()));
        reply(ex, 200, JSON, newslist(list));
    }

    /** Today's fortune of the sign: nine entries drawn from the sign and the date. */
    private static void fortune(HttpExchange ex) throws IOException {
        JsonObject table = table();
        String astro = query(ex).getOrDefault("astro", "");
        if (!table.getAsJsonArray("signs").contains(new JsonPrimitive(astro))) {
            reply(ex, 200, JSON, "{\"code\":250,\"msg\":\"数据返回为空\"}");
            return;
        }
        // Seeding with the sign and today's date gives a sign the same nine entries all day and
        // others the next day.
        Random day = new Random((astro + LocalDate.now()).hashCode());
        JsonArray colors = table.getAsJsonArray("colors");
        JsonArray signs = table.getAsJsonArray("signs");
        JsonArray summaries = table.getAsJsonArray("summaries");
        JsonArray list = new JsonArray();
        for (String type : new String[] {"综合指数", "爱情指数", "工作指数", "财运指数", "健康指数"}) {
            list.add(entry(type, (50 + day.nextInt(50)) + "%"));
        }
        list.add(entry("幸运颜色", colors.get(day.nextInt(colors.size())).getAsString()));
        list.add(entry("幸运数字", String.valueOf(1 + day.nextInt(9))));
        list.add(entry("贵人星座", signs.get(day.nextInt(signs.size())).getAsString()));
        list.add(entry("今日概述", summaries.get(day.nextInt(summaries.size())).getAsString()));
        reply(ex, 200, JSON, newslist(list));
    }

    /** One yuan in each currency, moving a little from day to day, and the date. */
    private static void rates(HttpExchange ex) throws IOException {
        JsonObject answer = new JsonObject();
        LocalDate today = LocalDate.now();
        // The factor cycles from 0.997 to 1.003 over seven days: day 3 of the year gives 3 % 7 − 3
        // = 0, so 1.0; day 100 gives 2 − 3 = −1, so 0.999.
        double move = 1 + (today.getDayOfYear() % 7 - 3) / 1000.0;
        for (Map.Entry<String, JsonElement> rate : table().getAsJsonObject("rates").entrySet()) {
            answer.addProperty(rate.getKey(), Math.round(rate.getValue().getAsDouble() * move * 10000) / 10000.0);
        }
        answer.addProperty("date", today.toString());
        reply(ex, 200, JSON, answer.toString());
    }

    private static String heWeather(JsonObject entry) {
        JsonArray entries = new JsonArray();
        entries.add(entry);
        JsonObject answer = new JsonObject();
        answer.add("HeWeather6", entries);
        return answer.toString();
    }

    /** The city of the table named, or nearest to "longitude,latitude". */
    private static void findCity(HttpExchange ex) throws IOException {
        String location = query(ex).getOrDefault("location", "");
        JsonObject found = null;
        String[] xy = location.split(",");
        double best = Double.MAX_VALUE;
        for (JsonElement element : table().getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            if (city.get("location").getAsString().equals(location)) {
                found = city;
                break;
            }
            if (xy.length != 2) continue;
            try {
                double dx = Double.parseDouble(xy[0]) - city.get("lon").getAsDouble();
                double dy = Double.parseDouble(xy[1]) - city.get("lat").getAsDouble();
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    found = city;
                }
            } catch (NumberFormatException e) {
                break;
            }
        }
        JsonObject entry = new JsonObject();
        if (found == null) {
            entry.addProperty("status", "unknown location");
        } else {
            JsonObject basic = new JsonObject();
            for (String key : new String[] {"cid", "location", "parent_city", "admin_area", "lon", "lat"}) basic.add(key, found.get(key));
            basic.addProperty("cnty", "中国");
            JsonArray basics = new JsonArray();
            basics.add(basic);
            entry.add("basic", basics);
            entry.addProperty("status", "ok");
        }
        reply(ex, 200, JSON, heWeather(entry));
    }

    /** The weather now of the city id: the widgets' weather of that city today (WeatherRoutes). */
    private static void weather(HttpExchange ex) throws IOException {
        String cid = query(ex).getOrDefault("location", "");
        JsonObject entry = new JsonObject();
        entry.addProperty("status", "unknown location");
        for (JsonElement element : table().getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            if (!city.get("cid").getAsString().equals(cid)) continue;
            WeatherRoutes.Day today = WeatherRoutes.today(city.get("location").getAsString());
            if (today == null) break;
            boolean wet = today.weather.contains("雨") || today.weather.contains("雪");
            JsonObject now = new JsonObject();
            now.addProperty("cond_code", CONDITIONS.get(today.weather));
            now.addProperty("cond_txt", today.weather);
            now.addProperty("wind_dir", today.wind);
            now.addProperty("wind_sc", String.valueOf(today.power));
            now.addProperty("tmp", String.valueOf(today.now()));
            // Precipitation is one of two fixed values keyed on 雨 or 雪 in the condition, while
            // QWeather reports a measured amount.
            now.addProperty("pcpn", wet ? "0.6" : "0.0");
            JsonObject air = new JsonObject();
            air.addProperty("aqi", String.valueOf(today.aqi));
            // (aqi − 1) / 50 picks the band: 100 gives 1, 良; 250 and 300 both give 重度污染; anything
            // above 300 is capped at 6, 严重污染.
            air.addProperty("qlty", QUALITIES[Math.min(6, (today.aqi - 1) / 50)]);
            JsonObject rain = new JsonObject();
            rain.addProperty("txt", wet ? "未来两小时有降水" : "最近两小时无降水");
            entry.addProperty("status", "ok");
            entry.add("now", now);
            entry.add("air_now_city", air);
            // The alarm list is always empty, while QWeather lists the active weather warnings.
            entry.add("alarm", new JsonArray());
            entry.add("rain", rain);
        }
        reply(ex, 200, JSON, heWeather(entry));
    }

    /** A small PNG in a colour drawn from its path. */
    private static void picture(HttpExchange ex) throws IOException {
        reply(ex, 200, "image/png", StubServer.png(64, ex.getRequestURI().getPath().hashCode() & 0xFFFFFF));
    }
}

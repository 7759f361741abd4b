/*
 * The stand-in server's weather API of the home-screen widgets (api.weather.example/ios/amap/):
 * a four-day forecast and the weather now, computed for the city asked (?city=), the city nearest to
 * the coordinates asked (?lat=&lng=), or without either for the caller's network location, from the
 * city table weather_cities.tsv, the season and the date. A city not in the table gets no forecast.
 * The home card's weather now (HomeRoutes) is the same model's: today() of the city.
 */
package standin;

import static standin.StubServer.query;
import static standin.StubServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Loads the city table anew on each request. It picks a city by exact name, by the nearest point
 * with the longitude difference scaled by cos(latitude), or as the table's first row, then builds
 * four Day objects starting today. Each Day seeds a Random with the city name and date and draws
 * its values in a fixed order, so reordering the draws changes every generated day. The
 * temperature now blends the night low and the day high by the hour.
 */
final class WeatherRoutes {
    private static final String JSON = "application/json; charset=utf-8";
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final String[] WINDS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    private WeatherRoutes() {
    }

    static void register() {
        StubServer.route("api.weather.example/ios/amap/", WeatherRoutes::forecast);
    }

    /** One row of the city table. */
    private static final class City {
        String name, forecastCity, adcode, district;
        double lat, lng, mean, swing, wet;
    }

    private static List<City> cities() throws IOException {
        List<City> list = new ArrayList<>();
        for (String line : StubServer.data("weather_cities.tsv").split("\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            City c = new City();
            c.name = f[0];
            c.forecastCity = f[1];
            c.adcode = f[2];
            c.district = f[3];
            c.lat = Double.parseDouble(f[4]);
            c.lng = Double.parseDouble(f[5]);
            c.mean = Double.parseDouble(f[6]);
            c.swing = Double.parseDouble(f[7]);
            c.wet = Double.parseDouble(f[8]) / 100;
            list.add(c);
        }
        return list;
    }

    private static void forecast(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        List<City> cities = cities();
        JsonObject out = new JsonObject();
        out.addProperty("status", "1");
        out.addProperty("info", "OK");
        City city = null;
        String source;
        if (q.containsKey("city")) {
            source = "manual";
            String asked = q.get("city").trim();
            for (City c : cities) {
                if (asked.equals(c.name) || asked.equals(c.forecastCity)) city = c;
            }
        } else if (q.containsKey("lat") && q.containsKey("lng")) {
            source = "gps";
            double lat = Double.parseDouble(q.get("lat"));
            double lng = Double.parseDouble(q.get("lng"));
            double best = Double.MAX_VALUE;
            for (City c : cities) {
                double d = Math.pow(c.lat - lat, 2) + Math.pow((c.lng - lng) * Math.cos(Math.toRadians(lat)), 2);
                if (d < best) {
                    best = d;
                    city = c;
                }
            }
        } else {
            // the caller's address is on this machine, in no city's range: the table's first city
            source = "ip";
            city = cities.get(0);
        }
        JsonArray forecasts = new JsonArray();
        out.add("forecasts", forecasts);
        if (city == null) {
            out.addProperty("count", "0");
            reply(ex, 200, JSON, out.toString());
            return;
        }
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        JsonArray casts = new JsonArray();
        Day today = null;
        for (int i = 0; i < 4; i++) {
            Day day = new Day(city, now.toLocalDate().plusDays(i));
            if (i == 0) today = day;
            casts.add(day.json());
        }
        JsonObject area = new JsonObject();
        area.addProperty("city", city.forecastCity);
        area.addProperty("adcode", city.adcode);
        area.addProperty("reporttime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        area.add("casts", casts);
        forecasts.add(area);
        out.addProperty("count", "1");

        int temp = today.now();
        out.addProperty("loc_source", source);
        out.addProperty("district", source.equals("gps") ? city.district : "");
        out.addProperty("live_city", city.name);
        out.addProperty("temperature", String.valueOf(temp));
        out.addProperty("live_weather", today.weather);
        out.addProperty("apparent_temp", String.valueOf(temp + (temp >= 26 ? 2 : temp <= 10 ? -today.power : 0)));
        out.addProperty("wind_text", today.wind + " " + today.power + "级");
        out.addProperty("aqi", today.aqi);
        out.addProperty("precip_text", "近期 " + today.rainChance + "%");
        out.addProperty("precip_icon", today.weather.contains("雪") ? "snow" : today.weather.contains("雨") ? "rain" : "none");
        reply(ex, 200, JSON, out.toString());
    }

    /** The weather today of the table's city of that name, or null for a city not in the table. */
    static Day today(String name) throws IOException {
        for (City c : cities()) if (name.equals(c.name)) return new Day(c, LocalDate.now(ZONE));
        return null;
    }

    /** A city's weather on one date: the same city and date always give the same day. */
    static final class Day {
        final LocalDate date;
        final int day, night, power, aqi, rainChance;
        final String weather, wind;

        Day(City city, LocalDate date) {
            this.date = date;
            // Unlike a real weather service, nothing here is observed: the values come only from
            // the table row, the day of year and this seed, so a repeat request on the same date
            // gets the same day.
            Random r = new Random((city.name + date).hashCode());
            // coldest around 20 January, warmest half a year later
            double season = city.mean - city.swing * Math.cos(2 * Math.PI * (date.getDayOfYear() - 20) / 365.0);
            double middle = season + (r.nextDouble() - 0.5) * 4;
            double spread = 3.5 + r.nextDouble() * 2.5;
            day = (int) Math.round(middle + spread);
            night = (int) Math.round(middle - spread);
            double roll = r.nextDouble();
            boolean wet = roll < city.wet;
            if (wet) weather = day <= 2 ? (roll < city.wet / 2 ? "中雪" : "小雪")
                    : day >= 25 && roll < city.wet / 3 ? "雷阵雨" : roll < city.wet / 2 ? "中雨" : "小雨";
            else if (roll < city.wet + 0.2) weather = "阴";
            else if (roll < city.wet + 0.45) weather = "多云";
            else weather = "晴";
            wind = WINDS[r.nextInt(WINDS.length)];
            power = 1 + r.nextInt(wet ? 5 : 3);
            // stiller, colder air holds more haze
            aqi = 20 + r.nextInt(60) + (int) Math.max(0, (10 - season) * 6) / power;
            rainChance = wet ? 60 + r.nextInt(36) : (int) Math.round(city.wet * 40 * r.nextDouble());
        }

        /** The temperature now: between the night low and the day high, highest at 14:00. */
        int now() {
            ZonedDateTime now = ZonedDateTime.now(ZONE);
            double hour = now.getHour() + now.getMinute() / 60.0;
            double warmth = hour < 2 || hour >= 20 ? 0 : Math.max(0, Math.cos((hour - 14) / 12 * Math.PI));
            return (int) Math.round(night + (day - night) * warmth);
        }

        JsonObject json() {
            JsonObject cast = new JsonObject();
            cast.addProperty("date", date.toString());
            cast.addProperty("week", String.valueOf(date.getDayOfWeek().getValue()));
            cast.addProperty("dayweather", weather);
            cast.addProperty("nightweather", weather);
            cast.addProperty("daytemp", String.valueOf(day));
            cast.addProperty("nighttemp", String.valueOf(night));
            cast.addProperty("daywind", wind.replace("风", ""));
            cast.addProperty("nightwind", wind.replace("风", ""));
            cast.addProperty("daypower", power <= 3 ? "1-3" : "4-5");
            cast.addProperty("nightpower", power <= 3 ? "1-3" : "4-5");
            return cast;
        }
    }
}

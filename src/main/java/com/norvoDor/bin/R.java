package com.norvoDor.bin;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_launcher_background = 2131034180;
        public static int splash_bg = 2131034210;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_foreground = 2131165299;
        public static int launch_background = 2131165300;
        public static int splash_logo = 2131165315;
        public static int widget_bg_memorial = 2131165319;
        public static int widget_bg_timenow = 2131165320;
        public static int widget_bg_timenow_pill = 2131165321;
        public static int widget_bg_weather_cloudy = 2131165322;
        public static int widget_bg_weather_details = 2131165323;
        public static int widget_bg_weather_dusk = 2131165324;
        public static int widget_bg_weather_night = 2131165325;
        public static int widget_bg_weather_night_storm = 2131165326;
        public static int widget_bg_weather_rain = 2131165327;
        public static int widget_bg_weather_sunny = 2131165328;
        public static int widget_love_balloons = 2131165329;
        public static int widget_love_head = 2131165330;
        public static int widget_prog_day = 2131165331;
        public static int widget_prog_month = 2131165332;
        public static int widget_prog_week = 2131165333;
        public static int widget_prog_year = 2131165334;

        private drawable() {
        }
    }

    public static final class id {
        public static int widget_memorial_balloons = 2131230955;
        public static int widget_memorial_days = 2131230956;
        public static int widget_memorial_root = 2131230957;
        public static int widget_memorial_since = 2131230958;
        public static int widget_memorial_title = 2131230959;
        public static int widget_prog_day_bar = 2131230960;
        public static int widget_prog_day_pct = 2131230961;
        public static int widget_prog_month_bar = 2131230962;
        public static int widget_prog_month_pct = 2131230963;
        public static int widget_prog_week_bar = 2131230964;
        public static int widget_prog_week_pct = 2131230965;
        public static int widget_prog_year_bar = 2131230966;
        public static int widget_prog_year_pct = 2131230967;
        public static int widget_timenow_lunar = 2131230968;
        public static int widget_timenow_lunar_row = 2131230969;
        public static int widget_timenow_root = 2131230970;
        public static int widget_timenow_solar = 2131230971;
        public static int widget_timenow_zodiac = 2131230972;
        public static int widget_wdet_aqi = 2131230973;
        public static int widget_wdet_city = 2131230974;
        public static int widget_wdet_feels = 2131230975;
        public static int widget_wdet_glyph = 2131230976;
        public static int widget_wdet_high = 2131230977;
        public static int widget_wdet_low = 2131230978;
        public static int widget_wdet_precip = 2131230979;
        public static int widget_wdet_root = 2131230980;
        public static int widget_wdet_temp = 2131230981;
        public static int widget_wdet_wind = 2131230982;
        public static int widget_weather_city = 2131230983;
        public static int widget_weather_cond = 2131230984;
        public static int widget_weather_d0 = 2131230985;
        public static int widget_weather_d1 = 2131230986;
        public static int widget_weather_d2 = 2131230987;
        public static int widget_weather_d3 = 2131230988;
        public static int widget_weather_glyph = 2131230989;
        public static int widget_weather_range = 2131230990;
        public static int widget_weather_root = 2131230991;
        public static int widget_weather_temp = 2131230992;

        private id() {
        }
    }

    public static final class layout {
        public static int widget_memorial = 2131427389;
        public static int widget_timenow = 2131427390;
        public static int widget_timenow_wide = 2131427391;
        public static int widget_weather = 2131427392;
        public static int widget_weather_details = 2131427393;
        public static int widget_weather_details_wide = 2131427394;
        public static int widget_weather_wide = 2131427395;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;

        private mipmap() {
        }
    }

    public static final class string {
        public static int widget_memorial_desc = 2131624002;
        public static int widget_memorial_label = 2131624003;
        public static int widget_timenow_desc = 2131624004;
        public static int widget_timenow_label = 2131624005;
        public static int widget_weather_desc = 2131624006;
        public static int widget_weather_details_desc = 2131624007;
        public static int widget_weather_details_label = 2131624008;
        public static int widget_weather_label = 2131624009;

        private string() {
        }
    }

    public static final class style {
        public static int LaunchTheme = 2131689635;
        public static int NormalTheme = 2131689636;

        private style() {
        }
    }

    public static final class xml {
        public static int mengbox_file_paths = 2131820549;
        public static int network_security_config = 2131820550;
        public static int widget_memorial_info = 2131820551;
        public static int widget_timenow_info = 2131820552;
        public static int widget_weather_details_info = 2131820553;
        public static int widget_weather_info = 2131820554;

        private xml() {
        }
    }
}

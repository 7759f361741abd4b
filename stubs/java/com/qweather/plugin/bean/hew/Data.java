/*
 * Stand-in for the QWeather plugin (not served here): the weather of a city now.
 */
package com.qweather.plugin.bean.hew;

import java.util.List;

public class Data {
    private String status;
    private NowBean now;
    private AirNowCityBean air_now_city;
    private List<AlarmBean> alarm;
    private RainBean rain;

    public String getStatus() {
        return status;
    }

    public NowBean getNow() {
        return now;
    }

    public AirNowCityBean getAir_now_city() {
        return air_now_city;
    }

    public List<AlarmBean> getAlarm() {
        return alarm;
    }

    public RainBean getRain() {
        return rain;
    }

    public static class NowBean {
        private String cond_code;
        private String cond_txt;
        private String pcpn;
        private String tmp;
        private String wind_dir;
        private String wind_sc;

        public String getCond_code() {
            return cond_code;
        }

        public String getCond_txt() {
            return cond_txt;
        }

        public String getPcpn() {
            return pcpn;
        }

        public String getTmp() {
            return tmp;
        }

        public String getWind_dir() {
            return wind_dir;
        }

        public String getWind_sc() {
            return wind_sc;
        }
    }

    public static class AirNowCityBean {
        private String aqi;
        private String qlty;

        public String getAqi() {
            return aqi;
        }

        public String getQlty() {
            return qlty;
        }
    }

    public static class AlarmBean {
        private String level;
        private String type;

        public String getLevel() {
            return level;
        }

        public String getType() {
            return type;
        }
    }

    public static class RainBean {
        private String txt;

        public String getTxt() {
            return txt;
        }
    }
}

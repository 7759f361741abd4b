/*
 * Stand-in for the QWeather plugin (not served here): one city found by a search.
 */
package com.qweather.plugin.bean.hew;

public class SearchBasic {
    private String cid;
    private String location;
    private String parent_city;
    private String admin_area;

    public String getCid() {
        return cid;
    }

    public String getLocation() {
        return location;
    }

    public String getParent_city() {
        return parent_city;
    }

    public String getAdmin_area() {
        return admin_area;
    }
}

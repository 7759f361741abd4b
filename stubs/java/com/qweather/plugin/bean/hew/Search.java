/*
 * Stand-in for the QWeather plugin (not served here): the answer of a city search.
 */
package com.qweather.plugin.bean.hew;

import java.util.List;

public class Search {
    private List<SearchBasic> basic;

    public List<SearchBasic> getBasic() {
        return basic;
    }
}

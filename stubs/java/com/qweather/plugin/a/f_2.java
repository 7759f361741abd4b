/*
 * Stand-in for the QWeather plugin (not served here, obfuscated names kept): the answer of a request
 * parsed into a list of beans.
 */
package com.qweather.plugin.a;

import java.util.List;

public interface f_2<T> {
    void a(List<T> list);

    void a(Throwable e);
}

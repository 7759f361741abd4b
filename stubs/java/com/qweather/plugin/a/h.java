/*
 * Stand-in for the QWeather plugin (not served here, obfuscated names kept): the answer of a request
 * as the JSON text of its first entry.
 */
package com.qweather.plugin.a;

public interface h {
    void a(String data);

    void a(Throwable e);
}

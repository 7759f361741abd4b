/*
 * Static flags record which metrics the native layer can read on this device. CheckSupport fills
 * every flag by calling each JniTools reader once, then returns the overlay's line count from
 * those flags.
 */
package com.norvoDor.bin.Perfmon;

/**
 * What this device can report, as probed through JniTools.
 */
public class Support {
    public static boolean support_cpufreq;
    public static boolean support_cpuload;
    public static boolean support_adrenofreq;
    public static boolean support_cpubw;
    public static boolean support_gpubw;
    public static boolean support_llcbw;
    public static boolean support_m4m;
    public static boolean support_temp;
    public static boolean support_mem;
    public static boolean support_current;
    public static boolean support_fps;

    /** Probes every metric (-1, or an empty frame rate, is unsupported); the number of lines the window shows. */
    public static int CheckSupport() {
        // Frequency counts as supported only when core 0 reports more than zero, whereas most
        // other readers accept zero.
        support_cpufreq = JniTools.getcpufreq(0) > 0;
        support_cpuload = JniTools.checkcpuload();
        support_adrenofreq = JniTools.getadrenofreq() >= 0;
        support_cpubw = JniTools.getcpubw() >= 0;
        support_gpubw = JniTools.getgpubw() >= 0;
        support_llcbw = JniTools.getllcbw() >= 0;
        support_m4m = JniTools.getm4m() >= 0;
        support_temp = JniTools.getmaxtemp() >= 0;
        support_mem = JniTools.getmemusage() >= 0;
        // Any value except -1 counts as supported, so negative readings still enable the current
        // line.
        support_current = JniTools.getcurrent() != -1;
        support_fps = !JniTools.getfps().isEmpty();
        // The count is one header line, plus one per core when either CPU metric is supported,
        // plus one per other supported metric. For example, 8 cores with load only, plus
        // temperature and FPS, gives 1 + 8 + 2 = 11. cpunum must already be set.
        int lines = 1 + (support_cpufreq || support_cpuload ? RefreshingDateThread.cpunum : 0);
        for (boolean one : new boolean[] {support_adrenofreq, support_cpubw, support_gpubw, support_llcbw,
                support_m4m, support_temp, support_mem, support_current, support_fps}) {
            if (one) lines++;
        }
        return lines;
    }
}

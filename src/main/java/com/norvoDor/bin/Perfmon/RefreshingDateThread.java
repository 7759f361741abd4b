/*
 * Builds the overlay text from native metric calls on a background thread every second and posts
 * it to the main thread, since a TextView may only be changed there. The loop runs while
 * FloatingWindow.do_exit is false, so the service stops it by setting that flag. FloatingWindow
 * also calls lines() once directly for the first text. cpunum and the Support flags must be set
 * beforehand, because they decide which lines appear.
 */
package com.norvoDor.bin.Perfmon;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Refreshes the floating window's lines from JniTools once a second while the window runs.
 */
public class RefreshingDateThread extends Thread {
    /**
     * The CPU core count that is shown in the header and looped over. Support.CheckSupport also
     * reads it to count lines, so it must be set before that call.
     */
    public static int cpunum;
    private final TextView window;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RefreshingDateThread(TextView window) {
        this.window = window;
    }

    @Override
    public void run() {
        while (!FloatingWindow.do_exit) {
            // The text is built on this thread and held in a local variable, so the posted
            // runnable shows exactly this snapshot.
            String text = lines();
            main.post(() -> window.setText(text));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the thread at once, even while do_exit is still false.
                return;
            }
        }
    }

    /** One line a supported metric, FloatingWindow.linen in all. */
    static String lines() {
        StringBuilder out = new StringBuilder("CPU: " + cpunum + "核");
        // With cpunum 2 and only load supported, this adds two lines such as "CPU0: 37% ", one per
        // core, matching the count in Support.CheckSupport.
        if (Support.support_cpufreq || Support.support_cpuload) {
            for (int i = 0; i < cpunum; i++) {
                out.append("\nCPU").append(i).append(": ");
                // An offline core (status 0) gets a single label, and its load and frequency are
                // not read.
                if (JniTools.getcpuonlinestatus(i) == 0) {
                    out.append("离线");
                    continue;
                }
                if (Support.support_cpuload) out.append(JniTools.getcpuload(i)).append("% ");
                if (Support.support_cpufreq) out.append(JniTools.getcpufreq(i)).append("MHz");
            }
        }
        if (Support.support_adrenofreq) out.append("\nGPU: ").append(JniTools.getadrenofreq()).append("MHz ").append(JniTools.getadrenoload()).append("%");
        if (Support.support_cpubw) out.append("\nCPU带宽: ").append(JniTools.getcpubw());
        if (Support.support_gpubw) out.append("\nGPU带宽: ").append(JniTools.getgpubw());
        if (Support.support_llcbw) out.append("\nLLC带宽: ").append(JniTools.getllcbw());
        if (Support.support_m4m) out.append("\nM4M: ").append(JniTools.getm4m());
        if (Support.support_temp) out.append("\n温度: ").append(JniTools.getmaxtemp()).append("℃");
        if (Support.support_mem) out.append("\n内存: ").append(JniTools.getmemusage()).append("%");
        if (Support.support_current) out.append("\n电流: ").append(JniTools.getcurrent()).append("mA");
        if (Support.support_fps) out.append("\nFPS: ").append(JniTools.getfps());
        return out.toString();
    }
}

/*
 * Declares static native methods that return device readings such as frame rate and per-core
 * figures, all implemented in a native library that the static initializer loads when the class is
 * first initialized.
 */
package com.norvoDor.bin.Perfmon;

public class JniTools {

    public static native boolean checkcpuload();

    public static native String getfps();//帧率

    public static native int getcpuload(int i);//cpu占用率

    //cpu频率
    public static native int getcpufreq(int i);

    public static native int getgpubw();//gpu带宽

    public static native int getcpubw();//cpu带宽

    public static native int getcpunum();//cpu核心数

    public static native int getcpuonlinestatus(int i);//cpu在线状态

    public static native int getadrenofreq();//高通gpu频率

    public static native int getadrenoload();//高通gpu占用率

    public static native int getcurrent();//电流

    public static native int getm4m();

    public static native int getmincpubw();

    public static native int getllcbw();//llc带宽

    public static native int getmemusage();//内存占用

    public static native int getmaxtemp();


    static {
        // If the library cannot be found, this throws UnsatisfiedLinkError and class
        // initialization fails, so none of the natives become callable.
        System.loadLibrary("tools");
    }
}

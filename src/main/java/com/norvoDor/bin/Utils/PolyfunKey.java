package com.norvoDor.bin.Utils;

//密匙点 随机数 组
public class PolyfunKey {

    public static final int initialSize = 4000;   //初始化密匙的数据量
    /**
     * Unlike the other two, pc is not final, so it can change at runtime.
     */
    public static int pc = 600;          //密匙的数据组数
    public static final int graMax = 30;

}

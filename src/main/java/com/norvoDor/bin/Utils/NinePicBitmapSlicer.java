/*
 * Fixes the grid for the BitmapSlicer base at three columns by three rows, nine pieces.
 */
package com.norvoDor.bin.Utils;

/**
 * 九宫格 图片切片器
 */
public class NinePicBitmapSlicer extends BitmapSlicer {

    @Override
    public int getHorizontalPicNumber() {
        return 3;
    }

    @Override
    public int getVerticalPicNumber() {
        return 3;
    }
}

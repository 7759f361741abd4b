/*
 * A mutable pair of integer coordinates, set in the constructor and read directly.
 */
package com.norvoDor.bin.Utils;

//点的类  x,y
public class PointBean {
    public int x;
    public int y;

    public PointBean(int x, int y) {
        this.x = x;
        this.y = y;
    }
}

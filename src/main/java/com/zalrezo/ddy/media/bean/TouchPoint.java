package com.zalrezo.ddy.media.bean;

/**
 * One pointer of a touch event; x and y are fractions of the screen width and height.
 */
public class TouchPoint {
    public int id;
    public float x;
    public float y;

    public TouchPoint(int id, float x, float y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }
}

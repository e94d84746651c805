package com.oblevik.helpers.collage;

/**
 * The collage mask being split into slots: its size, its pixels and which of them are done.
 */
public class CollageHelper {
    public static int maskWidth;
    public static int maskHeight;
    public static int[] pixels;
    public static boolean[] pixelsChecked;
}

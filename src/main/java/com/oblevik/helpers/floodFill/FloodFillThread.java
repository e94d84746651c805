package com.oblevik.helpers.floodFill;

import android.graphics.Bitmap;
import android.graphics.Point;

public class FloodFillThread {
    public int aliasCounter;

    public FloodFillThread(Object a, Object b, Bitmap bitmap, Point dot, int targetColor, int replacementColor, int[] array, boolean c) {
    }
}

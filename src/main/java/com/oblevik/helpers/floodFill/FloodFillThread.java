package com.oblevik.helpers.floodFill;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.oblevik.helpers.collage.CollageHelper;

import java.util.ArrayDeque;

/**
 * Fills, in the constructor, the 4-connected transparent region of CollageHelper.pixels around
 * dot that is not yet checked: the region gets replacementColor in array and bitmap, the rest 0.
 */
public class FloodFillThread {
    public int aliasCounter;

    public FloodFillThread(Object a, Object b, Bitmap bitmap, Point dot, int targetColor, int replacementColor, int[] array, boolean c) {
        int w = CollageHelper.maskWidth, h = CollageHelper.maskHeight;
        ArrayDeque<Integer> stack = new ArrayDeque<>();
        stack.push(dot.y * w + dot.x);
        while (!stack.isEmpty()) {
            int p = stack.pop();
            if (CollageHelper.pixelsChecked[p] || (CollageHelper.pixels[p] >>> 24) != 0)
                continue;
            CollageHelper.pixelsChecked[p] = true;
            array[p] = replacementColor;
            aliasCounter++;
            int x = p % w, y = p / w;
            if (x > 0) stack.push(p - 1);
            if (x < w - 1) stack.push(p + 1);
            if (y > 0) stack.push(p - w);
            if (y < h - 1) stack.push(p + w);
        }
        bitmap.setPixels(array, 0, w, 0, 0, w, h);
    }
}

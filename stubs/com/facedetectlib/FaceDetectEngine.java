// Stand-in for the face detection engine (com.facedetectlib, not served): skin-tone regions, not a real detector.
package com.facedetectlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.basefacedetect.models.BaseFace;

import java.util.ArrayList;

public class FaceDetectEngine {

    public FaceDetectEngine(Context context, Object options) {
    }

    /** One face per 4-connected skin-tone region of at least 1% of the picture, as its bounding box. */
    public ArrayList<BaseFace> detect(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float k = Math.min(1f, 200f / Math.max(w, h)); // work on at most 200 px a side
        int sw = Math.max(1, Math.round(w * k)), sh = Math.max(1, Math.round(h * k));
        int[] px = new int[sw * sh];
        Bitmap.createScaledBitmap(bitmap, sw, sh, false).getPixels(px, 0, sw, 0, 0, sw, sh);
        boolean[] skin = new boolean[px.length];
        for (int i = 0; i < px.length; i++) {
            int r = (px[i] >> 16) & 255, g = (px[i] >> 8) & 255, b = px[i] & 255;
            skin[i] = r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15;
        }
        ArrayList<BaseFace> faces = new ArrayList<>();
        int[] stack = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            if (!skin[i])
                continue;
            int n = 0, top = 0, minX = sw, minY = sh, maxX = 0, maxY = 0;
            skin[i] = false;
            stack[top++] = i;
            while (top > 0) {
                int p = stack[--top], x = p % sw, y = p / sw;
                n++;
                minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                for (int q : new int[]{x > 0 ? p - 1 : -1, x < sw - 1 ? p + 1 : -1, p - sw, p + sw}) {
                    if (q >= 0 && q < px.length && skin[q]) {
                        skin[q] = false;
                        stack[top++] = q;
                    }
                }
            }
            if (n * 100 >= px.length)
                faces.add(new BaseFace(new Rect(minX * w / sw, minY * h / sh, (maxX + 1) * w / sw, (maxY + 1) * h / sh)));
        }
        return faces;
    }
}

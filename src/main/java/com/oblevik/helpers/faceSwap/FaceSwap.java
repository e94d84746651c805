/*
 * Keeps one lazily made instance whose finalImage holds the latest swap result, which
 * PhotoStudio.clearAllBitmaps later recycles and nulls.
 */
package com.oblevik.helpers.faceSwap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.basefacedetect.models.BaseFace;

public class FaceSwap {
    private static FaceSwap instance;
    public Bitmap finalImage;
    public boolean showTutorial = true;

    public static FaceSwap getInstance() {
        if (instance == null)
            instance = new FaceSwap();
        return instance;
    }

    /** finalImage becomes a copy of the picture with each face drawn, scaled, into the other's rect. */
    public void swapFaces(Bitmap picture, BaseFace a, BaseFace b) {
        // Both draws read from the unchanged source picture, not from result. So the second draw
        // still copies b's original face even where the two rects overlap.
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(picture, a.getFaceRect(), b.getFaceRect(), paint);
        canvas.drawBitmap(picture, b.getFaceRect(), a.getFaceRect(), paint);
        finalImage = result;
    }
}

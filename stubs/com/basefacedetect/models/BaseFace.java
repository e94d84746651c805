// Stand-in for the face detection base library's face (com.basefacedetect, not served).
package com.basefacedetect.models;

import android.graphics.Rect;

public class BaseFace {
    private final Rect faceRect;

    public BaseFace(Rect faceRect) { this.faceRect = faceRect; }

    /** In the detected bitmap's pixels. */
    public Rect getFaceRect() { return faceRect; }

    public float getWidth() { return faceRect.width(); }

    public float getHeight() { return faceRect.height(); }
}

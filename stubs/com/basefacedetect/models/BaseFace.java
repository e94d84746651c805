// Placeholder.
package com.basefacedetect.models;

import android.graphics.Rect;

public class BaseFace {
    public Rect getFaceRect() { return new Rect(); }
    public float getWidth() { return 0; }
    public float getHeight() { return 0; }
}

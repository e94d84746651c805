package com.oblevik.helpers.faceSwap;

import android.graphics.Bitmap;

public class FaceSwap {
    private static FaceSwap instance;
    public Bitmap finalImage;
    public boolean showTutorial = true;

    public static FaceSwap getInstance() {
        if (instance == null)
            instance = new FaceSwap();
        return instance;
    }
}

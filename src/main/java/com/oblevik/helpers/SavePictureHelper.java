package com.oblevik.helpers;

import android.content.Context;
import android.graphics.Bitmap;

public class SavePictureHelper {
    public static final SavePictureHelper INSTANCE = new SavePictureHelper();

    public String saveImage(Context context, String name, String folder, Bitmap bitmap) {
        return null;
    }
}

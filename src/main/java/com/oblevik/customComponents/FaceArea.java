package com.oblevik.customComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.basefacedetect.models.BaseFace;

public class FaceArea extends View {
    public FaceArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addImage(int drawableId, float scale, BaseFace face) {
    }
}

package com.oblevik.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class WorkAreaView extends View {
    public static boolean lookAtLastValues;
    public static float lastX, lastY, lastScaleX, lastScaleY, lastAngle;

    public Canvas mCanvas;
    public ArrayList<Path> paths = new ArrayList<>();
    public ArrayList<Paint> paints = new ArrayList<>();
    public ArrayList<Path> undonePaths = new ArrayList<>();
    public ArrayList<Paint> undonePaints = new ArrayList<>();

    public WorkAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addImage(Bitmap bitmap, int number, int type) {
    }

    public void removeAllImages() {
    }

    public void setDraw() {
    }
}
